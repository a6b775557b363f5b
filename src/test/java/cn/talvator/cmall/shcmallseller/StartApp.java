package cn.talvator.cmall.shcmallseller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;

/**
 * The start (README): `mvn -q test -Dtest=StartApp`. Plays the host: the stand-in server, the
 * application from the manifest, the print service bound, then the launcher screen, whose texts
 * are printed and whose picture is saved as target/start.png. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        LoginActivity activity = launch(LoginActivity.class, null);
        View root = activity.getWindow().getDecorView();
        System.out.println(texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/start.png");
    }
}
