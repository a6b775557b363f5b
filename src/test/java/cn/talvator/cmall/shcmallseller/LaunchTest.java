/*
 * Checks the app's entry point: the running application is the app's own class, the launcher
 * intent names LoginActivity, and that screen opens with the expected title. The activity is
 * started through launch, so stopHost ends it after the test.
 */
package cn.talvator.cmall.shcmallseller;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends JobTestBase {

    /** Start: the manifest's launcher activity opens under the app's Application, titled 登录. */
    @Test
    public void launcherOpensLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CMallSellerApplication);
        // Resolved from the manifest, so a launcher change in the manifest fails this test.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, main);
        assertEquals("登录", ((TextView) login.findViewById(R.id.title_center)).getText().toString());
    }
}
