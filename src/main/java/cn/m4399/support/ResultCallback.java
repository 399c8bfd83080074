package cn.m4399.support;

/**
 * Hears an operation's outcome, success or failure, as a Result.
 */
public interface ResultCallback<T> {
    void onResult(Result<T> result);
}
