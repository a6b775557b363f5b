package cn.talvator.cmall.shcmallseller;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.talvator.cmall.shcmallseller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
  // Fields from product flavor: yingyongbao
  public static final boolean PRODUCT_API_HOST = true;
}
