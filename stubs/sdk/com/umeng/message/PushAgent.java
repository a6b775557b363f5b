// Stand-in for the push SDK's PushAgent. There is no push server here: it keeps the handlers
// and settings it is given, makes a device token on register(), keeps aliases per type, and
// hands the message handler to whoever plays the push service (getMessageHandler).
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private final Context mContext;
    private final Map<String, Set<String>> mAliases = new HashMap<>();
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;
    private String mDeviceToken;
    private int mDisplayNotificationNumber;
    private int mNotificationPlaySound;
    private int mNotificationPlayLights;
    private int mNotificationPlayVibrate;
    private boolean mDebugMode;
    private boolean mNotificationOnForeground;

    private PushAgent(Context appContext) {
        mContext = appContext;
        anet.channel.util.Utils.context = appContext;
    }

    /**
     * One object per process. A different application context means a new process (a new test
     * run in the same JVM), which gets a new object.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || (context != null && sInstance.mContext != context.getApplicationContext())) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        mNotificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        mNotificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        mNotificationPlayVibrate = mode;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    // [sic] the name the app calls
    public void setNotificaitonOnForeground(boolean onForeground) {
        mNotificationOnForeground = onForeground;
    }

    public void register(IUmengRegisterCallback callback) {
        if (mDeviceToken == null) {
            mDeviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(mDeviceToken);
    }

    public void onAppStart() {
        Timber.tag(TAG).d("onAppStart");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        Set<String> aliases = mAliases.get(type);
        if (aliases == null) {
            aliases = new HashSet<>();
            mAliases.put(type, aliases);
        }
        aliases.add(alias);
        callBack.onMessage(true, "alias added");
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        Set<String> aliases = mAliases.get(type);
        if (aliases != null) {
            aliases.remove(alias);
        }
        callBack.onMessage(true, "alias removed");
    }
}
