/*
 * Fetches the shops tied to a phone number and passes the result to an attached ShopListMvpView.
 * The request is built from the common parameters plus fixed paging values, runs through
 * RetrofitClient's two transformers on the io scheduler, and reports back through a BaseObserver.
 * Each callback first checks that the view is still attached.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.data.model.ShopAccountList;
import cn.talvator.cmall.shcmallseller.data.remote.BaseObserver;
import cn.talvator.cmall.shcmallseller.data.remote.CMallService;
import cn.talvator.cmall.shcmallseller.data.remote.RetrofitClient;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ShopListPresenter extends BasePresenter<ShopListMvpView> {

	public ShopListPresenter(Context context) {
		super(context);
	}

	/**
	 * 获取店铺列表
	 */
	public void getShopList(String phone) {
		Map<String, Object> params = new HashMap<>();
		// Common parameters go in first, so the four keys put below overwrite any common key with
		// the same name.
		params = addCommonParams(params);
		params.put("phone", phone);
		// The request always sends size 10, from 0 and last 0; callers cannot change them.
		params.put("size", 10);
		params.put("from", 0);
		params.put("last", 0);

		// Each override checks isViewAttached because the activity may have been destroyed and
		// detached while the request ran.
		BaseObserver<ShopAccountList> observer = new BaseObserver<ShopAccountList>() {

			@Override
			protected void hideDialog() {
				// The screen may have closed while the request ran.
				if (isViewAttached()) {
					getMvpView().hideLoading();
				}
			}

			@Override
			protected void showDialog() {
				if (isViewAttached()) {
					getMvpView().showLoading();
				}
			}

			@Override
			public void onError(ExceptionHandle.ResponseThrowable e) {
				Timber.tag("ShopListPresenter").d("message=%s", e.getMessage());
				if (isViewAttached()) {
					getMvpView().showFailedError(e.message);
				}
			}

			@Override
			public void onNext(ShopAccountList shopList) {
				if (isViewAttached()) {
					// The list from the response goes to fillData unchanged, including an empty
					// one, which disables the next-step button.
					getMvpView().fillData(shopList.getList());
				}
			}
		};
		// The chain creates the service from the shared client, applies schedulersTransformer and
		// then transformer, and subscribes on the io scheduler.
		RetrofitClient.getInstance(mContext).
				create(CMallService.class).
				getShopList(params).
				compose(RetrofitClient.schedulersTransformer).
				compose(RetrofitClient.transformer).
				subscribeOn(Schedulers.io()).
				subscribe(observer);
	}
}
