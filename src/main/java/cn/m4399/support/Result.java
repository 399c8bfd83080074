package cn.m4399.support;

/**
 * The outcome of an operation: a code, success or not, a message (given or as a string resource) and its data.
 */
public class Result<T> {
    /**
     * A shared success with no data; success carries code 0 here.
     */
    public static final Result<Void> OK = new Result<>(0, true, "success");

    private final int code;
    private final boolean success;
    private final String message;
    /**
     * 0 means none, and the message string is used instead.
     */
    private final int msgResId;
    private final T data;

    public Result(int code, boolean success, int msgResId) {
        this(code, success, msgResId, null);
    }

    public Result(int code, boolean success, int msgResId, T data) {
        this(code, success, null, msgResId, data);
    }

    public Result(int code, boolean success, String message) {
        this(code, success, message, null);
    }

    public Result(int code, boolean success, String message, T data) {
        this(code, success, message, 0, data);
    }

    private Result(int code, boolean success, String message, int msgResId, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.msgResId = msgResId;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    /**
     * A resource message, when set, wins over the string; it is looked up on every call, not kept.
     */
    public String getMessage() {
        return msgResId != 0 ? ResourceProvider.getString(msgResId) : message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", success=" + success + ", message=" + getMessage() + '}';
    }
}
