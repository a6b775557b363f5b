package cn.talvator.cmall.shcmallseller.data.remote.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into a ResponseThrowable with a code and a message a seller can
 * read. Codes of the app's own errors start at 1000, away from the server's codes (0 success,
 * 19/259/260 re-login). An HTTP failure keeps its HTTP status as code.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    public static ResponseThrowable handleException(Throwable e) {
        // Already mapped (for example a server error code): hand it on unchanged.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            String text;
            if (httpCode == 404) {
                text = "请求的服务不存在";
            } else if (httpCode == 408 || httpCode == 504) {
                text = "服务器响应超时，请稍后再试";
            } else if (httpCode >= 500) {
                text = "服务器出错，请稍后再试";
            } else {
                text = "网络请求失败";
            }
            return new ResponseThrowable(httpCode, text + "（" + httpCode + "）", e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ResponseThrowable(PARSE_ERROR, "数据解析错误，请稍后再试", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(NETWORK_ERROR, "网络连接失败，请检查网络后重试", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(NETWORK_ERROR, "网络连接超时，请检查网络后重试", e);
        }
        return new ResponseThrowable(UNKNOWN, "未知错误，请稍后再试", e);
    }

    /**
     * What every presenter's onError gets. message and getMessage() hold the same text.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(int code, String message) {
            this(code, message, null);
        }

        public ResponseThrowable(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
