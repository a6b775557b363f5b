package cn.talvator.cmall.shcmallseller.common.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * dp to px at the display's density, rounded to the nearest pixel (10 dp at density 2.0 gives 20).
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
