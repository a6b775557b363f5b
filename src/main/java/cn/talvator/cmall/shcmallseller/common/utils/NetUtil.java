package cn.talvator.cmall.shcmallseller.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态. new NetUtil(app).init() keeps the application context for isNetworkConnected().
 */
public class NetUtil {

    private static Context sContext;

    private final Context mContext;

    public NetUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init() {
        sContext = mContext;
    }

    /**
     * True when there is an active network that is connected. Before init() there is no context
     * to ask, and the request itself is left to find out.
     */
    public static boolean isNetworkConnected() {
        if (sContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
