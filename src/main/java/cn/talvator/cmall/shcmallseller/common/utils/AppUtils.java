/*
 * Looks up this app's own PackageInfo with flags 0 and returns its versionName; a
 * NameNotFoundException is logged through Timber under the tag AppUtils instead of being thrown.
 */
package cn.talvator.cmall.shcmallseller.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import timber.log.Timber;

public class AppUtils {

    /**
     * 应用版本名 (versionName), "" if the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.tag("AppUtils").e(e, "getAppVersion");
            return "";
        }
    }
}
