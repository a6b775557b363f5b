/*
 * Generic presenter base. It holds a reference to its view between attachView and detachView, so
 * getMvpView returns null after detaching. Callers can use checkViewAttached to fail fast. Its
 * helpers fill request maps with the session fields from the application, and clearAccount drops
 * the push alias and local preferences on logout.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Map;

import timber.log.Timber;

public class BasePresenter<T extends BaseView> implements Presenter<T> {

    /**
     * Null before attachView and after detachView; check isViewAttached before calling back into
     * the view from async results.
     */
    private T mMvpView;

    public Context mContext;
    public CMallSellerApplication mApp;

    public BasePresenter(Context context) {
        this.mContext=context;
        mApp=CMallSellerApplication.getInstance();
    }

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        Timber.tag("BasePresenter").d("view detached");
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    /**
     * Throws MvpViewNotAttachedException instead of returning false, so a request started without
     * a view fails at once.
     */
    public void checkViewAttached() {
        if (!isViewAttached())
            throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView)" +
                    "before" + "requesting data to the Presenter");
        }
    }

    /**
     * Adds to the map it is given and returns that same map, so entries with the same keys are
     * overwritten; time is Unix seconds, e.g. 1700000000123 ms becomes 1700000000.
     */
    public  Map<String,Object> addCommonParams(Map<String, Object> params){
        params.put("token", mApp.getTOKEN());
        params.put("ad_uid",mApp.getUID() );
        params.put("time",System.currentTimeMillis()/1000);
        params.put("version","1.1");
        return params;
    }
    /**
     * Same fields as addCommonParams plus shop_id from the application, for requests scoped to the
     * current shop.
     */
    public  Map<String,Object> addOrderCommonParams(Map<String, Object> params){
        params.put("token", mApp.getTOKEN());
        params.put("ad_uid",mApp.getUID() );
        params.put("time",System.currentTimeMillis()/1000);
        params.put("shop_id",mApp.getSHOP_ID());
        params.put("version","1.1");
        return params;
    }

    /**
     * The alias removal callback ignores its result, and preferences are cleared right after the
     * request without waiting for it.
     */
    public void clearAccount(){
          String user_alias = mApp.getUMENG_ALIAS();
          PushAgent.getInstance(mContext).removeAlias(user_alias, "talvator", new UTrack.ICallBack() {
              @Override
              public void onMessage(boolean b, String s) {

              }
          });

        PreferencesManager.clear();
    }
}
