package cn.talvator.cmall.shcmallseller.data.model;

/**
 * 接口返回的外层结构: {"code": 0, "message": "...", "data": {...}}
 * code 0 means success; any other code is an error whose message is shown to the seller.
 * On success the server must send data as an object (at least {}): RetrofitClient.transformer
 * hands data on to onNext, and RxJava 2 does not allow a null there.
 */
public class BaseResponse<T> {

    private int code;       // 0 成功, 其它为错误码
    private String message; // 错误或提示信息
    private T data;         // 业务数据

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The one success rule (RetrofitClient.transformer).
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
