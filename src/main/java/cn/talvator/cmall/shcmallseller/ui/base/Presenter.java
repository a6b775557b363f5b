/*
 * Lifecycle contract: presenter binds to a view, then releases it.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

public interface Presenter<V extends BaseView> {
    void attachView(V mvpView);

    void detachView();
}
