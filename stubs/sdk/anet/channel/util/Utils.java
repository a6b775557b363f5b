// Stand-in for the push SDK's network-layer util class anet.channel.util.Utils: only the
// application context field that BaseActivity reads. PushAgent.getInstance sets it.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
