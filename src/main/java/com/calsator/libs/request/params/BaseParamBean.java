/*
 * Holds the common request fields (id, token, timestamp) and renders them as a query string. sign
 * fills them from a request id, a secret and the current time. The static string helpers are
 * shared with the subclasses that build the device parameters.
 */
package com.calsator.libs.request.params;

import com.calsator.libs.util.HashUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseParamBean implements Serializable {

    public String requestId;

    public String apiToken;

    public long timestamp;


    /**
     * Null and whitespace-only strings both count as empty, so "  " returns true.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() < 1;
    }

    /**
     * Returns "" for null or blank input, and also when the encoder throws; otherwise spaces
     * become "+", so "a b" gives "a+b".
     */
    public static String urlEncode(String str) {
        String ret = "";
        if (str == null || str.trim().length() < 1) {
            return ret;
        }
        try {
            ret = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时返回空字符串
        }
        return ret;
    }

    /**
     * 返回公共参数
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        // Values go in unencoded; before sign runs, id and apiToken print as "null" and timestamp
        // as 0.
        sb.append("id=" + requestId);
        sb.append("&");
        sb.append("apiToken=" + apiToken);
        sb.append("&");
        sb.append("timestamp=" + timestamp);
        return sb.toString();
    }

    /**
     * 设置签名信息
     */
    public void sign(String requestId, String apiSecret) {
        // One timestamp feeds both the hashed string and the stored field, so the sent timestamp
        // matches the one that was hashed.
        long ts = System.currentTimeMillis();

        this.requestId = nullToEmpty(requestId);

        // The parts are joined with no separator, e.g. id "a1", secret "s" and ts 1234 give
        // "a1s1234"; a null id or secret adds nothing.
        String tmpStr = this.requestId + nullToEmpty(apiSecret) + ts;

        this.apiToken = HashUtils.hash(tmpStr);

        this.timestamp = ts;
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
