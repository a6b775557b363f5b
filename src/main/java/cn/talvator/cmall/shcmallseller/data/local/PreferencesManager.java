package cn.talvator.cmall.shcmallseller.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one SharedPreferences file. new PreferencesManager(app).init() once in the
 * Application; after that the static calls use it. Objects are stored as Gson JSON strings.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "cmall_seller_prefs";

    private static SharedPreferences sPreferences;
    private static final Gson sGson = new Gson();

    private final Context mContext;

    public PreferencesManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init() {
        sPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Object object) {
        sPreferences.edit().putString(key, sGson.toJson(object)).apply();
    }

    /**
     * null when nothing is stored under key.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return sGson.fromJson(json, clazz);
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    /**
     * 清空 (退出登录)
     */
    public static void clear() {
        sPreferences.edit().clear().apply();
    }
}
