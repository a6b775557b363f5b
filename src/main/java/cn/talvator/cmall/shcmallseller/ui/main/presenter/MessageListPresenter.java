/*
 * Loads a paged list of push messages for a MessageListView and marks single messages as read or
 * deletes them. Each method starts from the shared order parameters that the base presenter adds,
 * then builds a BaseObserver that forwards results to the view. It subscribes that observer to the
 * matching CMallService call after applying RetrofitClient's two transformers. For the list, the
 * caller's RequestMode decides which view callback gets a non-empty page, and whether an empty
 * result means there is no more data or the screen is empty. Marking and deleting only ask the
 * view to refresh on success.
 */
package cn.talvator.cmall.shcmallseller.ui.main.presenter;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.data.model.CommonData;
import cn.talvator.cmall.shcmallseller.data.model.order.MsgInfoList;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;
import cn.talvator.cmall.shcmallseller.ui.main.view.MessageListView;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListPresenter extends BasePresenter<MessageListView> {

    protected RequestMode mode = RequestMode.FIRST;

    public enum RequestMode {
        FIRST, LOAD_MORE, REFRESH
    }

    public MessageListPresenter(Context mContext) {
        super(mContext);
    }


    /**
     * 获取消息列表
     */
    public void getPushList(final int FROM, final RequestMode mode) {
        // The page size is fixed at 10, the caller's FROM is sent as "from", and "last" is always
        // 0, so paging depends entirely on FROM.
        Map<String, Object> params = new HashMap<>();
        // The map returned by addOrderCommonParams is the one used from here on, so the
        // reassignment is needed rather than relying on the original instance.
        params = addOrderCommonParams(params);
        params.put("from", FROM);
        params.put("size", 10);
        params.put("last", 0);
        BaseObserver<MsgInfoList> observer = new BaseObserver<MsgInfoList>() {
            @Override
            public void onNext(MsgInfoList response) {
                if (response != null) {
                    List<MsgInfoList.MsgInfo> data = response.getList();
                    if (data != null && data.size() > 0) {
                        // Only a non-null, non-empty list reaches these branches. For example, 10
                        // items in LOAD_MORE mode go to loadMoreFinish, and the same 10 items in
                        // REFRESH mode go to showRefreshFinish.
                        if (mode == RequestMode.FIRST) {
                            getMvpView().showFinishData(data);
                        } else if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().loadMoreFinish(data);
                        } else if (mode == RequestMode.REFRESH) {
                            getMvpView().showRefreshFinish(data);
                        }
                    } else {
                        // An empty page is an end-of-list signal only when loading more. In FIRST
                        // or REFRESH mode it shows the empty view instead.
                        if (mode == RequestMode.LOAD_MORE) {
                            getMvpView().hasNoMoreData();
                        } else {
                            getMvpView().showEmptyView(null);
                        }
                    }
                } else {
                    // A null response shows the empty view in every mode, including LOAD_MORE,
                    // unlike an empty list.
                    getMvpView().showEmptyView(null);
                }
            }

            @Override
            protected void hideDialog() {
                getMvpView().hideLoading();
            }

            @Override
            protected void showDialog() {
                getMvpView().showLoading();
            }

            // Failures arrive as ExceptionHandle.ResponseThrowable, and the view's errorHandler
            // decides how to present them.
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        // schedulersTransformer is composed before transformer, and subscribeOn(Schedulers.io())
        // sets the subscription scheduler. Subscribing here is what sends the request.
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .getPushList(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 标记推送消息的阅读状态
     *
     * @param type  读取类型
     * @param pn_id 推送消息的ID
     */
    public void readPushNews(int type, int pn_id) {
        // The type and pn_id values are passed to the server unchanged, with no validation here.
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("type", type);
        params.put("pn_id", pn_id);
        // The response body is ignored. Success only asks the view to refresh, and the empty
        // dialog hooks mean no loading indicator is shown while marking.
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData response) {
                getMvpView().refreshView();
            }

            @Override
            protected void hideDialog() {

            }

            @Override
            protected void showDialog() {
            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .readPushNews(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }

    /**
     * 删除消息
     */
    public void deletePushNews(int pn_id) {
        // Only the common parameters and pn_id are sent. Deleting shows no loading indicator, and
        // success asks the view to refresh.
        Map<String, Object> params = new HashMap<>();
        params = addOrderCommonParams(params);
        params.put("pn_id", pn_id);
        BaseObserver<CommonData> observer = new BaseObserver<CommonData>() {
            @Override
            public void onNext(CommonData response) {
                getMvpView().refreshView();
            }

            @Override
            protected void hideDialog() {

            }

            @Override
            protected void showDialog() {

            }

            public void onError(ExceptionHandle.ResponseThrowable e) {
                getMvpView().errorHandler(e);
            }
        };
        RetrofitClient.getInstance(mContext).create(CMallService.class)
                .deletePushNews(params)
                .compose(RetrofitClient.schedulersTransformer)

                // 读取返回的Json
                .compose(RetrofitClient.transformer)

                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

}
