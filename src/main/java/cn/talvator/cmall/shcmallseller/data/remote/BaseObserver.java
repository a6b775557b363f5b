package cn.talvator.cmall.shcmallseller.data.remote;

import cn.talvator.cmall.shcmallseller.common.utils.NetUtil;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of every request: shows the loading dialog while the request runs and hands the
 * presenter a ResponseThrowable on failure.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected abstract void showDialog();

    protected abstract void hideDialog();

    public abstract void onError(ExceptionHandle.ResponseThrowable e);

    @Override
    public void onSubscribe(Disposable d) {
        // 无网络: 不发请求, 直接报网络错误
        if (!NetUtil.isNetworkConnected()) {
            d.dispose();
            onError(new ExceptionHandle.ResponseThrowable(ExceptionHandle.NETWORK_ERROR,
                    "当前网络不可用，请检查网络设置"));
            return;
        }
        showDialog();
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        hideDialog();
    }
}
