package cn.talvator.cmall.shcmallseller.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;

/**
 * Base for the pages of the main and search screens. onCreateView inflates getContentLayout(),
 * binds ButterKnife to it, then calls baseInitView() (find views) and baseInit() (presenters, data).
 * Loading, network and error display are handed on to the BaseActivity holding the fragment.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected View mRootView;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getContentLayout(), container, false);
        // The activity, so dialogs built from mContext get a window token.
        mContext = getActivity();
        ButterKnife.bind(this, mRootView);
        baseInitView();
        baseInit();
        return mRootView;
    }

    protected abstract int getContentLayout();

    /**
     * Finds the views of mRootView. Runs before baseInit.
     */
    protected abstract void baseInitView();

    protected abstract void baseInit();

    /**
     * The holding BaseActivity, or null once the fragment is no longer attached to one.
     */
    private BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void showLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideLoading();
        }
    }

    @Override
    public void showNetError(boolean netError) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showNetError(netError);
        }
    }

    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.errorHandler(e);
        }
    }
}
