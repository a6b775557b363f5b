package cn.talvator.cmall.shcmallseller.common.utils;

import android.os.Build;

/**
 * 设备信息, sent with the login device report.
 */
public class DeviceUtils {

    /** 品牌, e.g. "Xiaomi" */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 系统版本, e.g. "9" */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 型号, e.g. "MI 8" */
    public static String getModel() {
        return Build.MODEL;
    }
}
