// Stand-in for the push SDK's UTrack: only the alias callback interface the app uses.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
