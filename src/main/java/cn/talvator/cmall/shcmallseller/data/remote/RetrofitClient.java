package cn.talvator.cmall.shcmallseller.data.remote;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.BuildConfig;
import cn.talvator.cmall.shcmallseller.data.model.BaseResponse;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * The one HTTP client of the app: OkHttp + Gson + RxJava 2.
 * Base URL: the system property cmall.api.url when set (runs and tests point it at the stand-in
 * server), else CMallService.Product_Base_URL or Test_Base_URL by BuildConfig.PRODUCT_API_HOST.
 */
public class RetrofitClient {

    private static final String API_URL_PROPERTY = "cmall.api.url";

    private static RetrofitClient sInstance;

    private final String mBaseUrl;
    private final Retrofit mRetrofit;

    /**
     * Raw on purpose: a typed transformer breaks every `.subscribe(BaseObserver<X>)` in the
     * presenters. 在io线程请求, 在主线程回调.
     */
    public static ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * BaseResponse<T> -> T. A reply whose code is not success becomes a ResponseThrowable with the
     * server's code and message; any other failure is mapped by ExceptionHandle.
     */
    public static ObservableTransformer transformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.map(new Function<BaseResponse<Object>, Object>() {
                @Override
                public Object apply(BaseResponse<Object> response) throws Exception {
                    if (!response.isSuccess()) {
                        throw new ExceptionHandle.ResponseThrowable(response.getCode(), response.getMessage());
                    }
                    return response.getData();
                }
            }).onErrorResumeNext(new Function<Throwable, ObservableSource<Object>>() {
                @Override
                public ObservableSource<Object> apply(Throwable throwable) throws Exception {
                    return Observable.error(ExceptionHandle.handleException(throwable));
                }
            });
        }
    };

    private RetrofitClient(String baseUrl) {
        mBaseUrl = baseUrl;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Timber.tag("RetrofitClient").d("baseUrl=%s", baseUrl);
    }

    /**
     * One client at a time; it is built again only if the base URL setting has changed
     * (a test that starts a new stand-in server on another port).
     */
    public static synchronized RetrofitClient getInstance(Context context) {
        String baseUrl = baseUrl();
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RetrofitClient(baseUrl);
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    private static String baseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = BuildConfig.PRODUCT_API_HOST ? CMallService.Product_Base_URL : CMallService.Test_Base_URL;
        }
        // Retrofit wants the base URL to end with "/".
        return url.endsWith("/") ? url : url + "/";
    }
}
