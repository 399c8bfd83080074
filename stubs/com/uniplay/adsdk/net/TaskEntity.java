/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): one request and its outcome. */
package com.uniplay.adsdk.net;

public class TaskEntity {
    public int taskId;
    public Object outObject;
    public String u_appid;
    public ErrorMsg errorMsg = new ErrorMsg();

    public interface OnResultListener {
        void onError(Object task);

        void onResult(Object task);
    }

    public static class ErrorMsg {
        public String errorMessage;
    }
}
