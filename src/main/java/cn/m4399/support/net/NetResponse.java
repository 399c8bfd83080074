package cn.m4399.support.net;

/**
 * A plain HTTP reply: status code and body.
 */
public class NetResponse {
    /**
     * The HTTP status as received; the body is already decoded text.
     */
    private final int code;
    private final String body;

    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "NetResponse{code=" + code + ", body=" + body + '}';
    }
}
