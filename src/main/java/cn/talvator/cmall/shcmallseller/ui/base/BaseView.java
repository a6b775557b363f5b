/*
 * Contract every screen exposes to presenters: loading indicator, network-error banner and
 * failed-request handling.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showNetError(boolean netError);

    void errorHandler(ExceptionHandle.ResponseThrowable e);
}
