/*
 * Extracts the "cip" field from a response that wraps a JSON object in other text, returning null
 * on any failure.
 */
package com.calsator.libs.util;

import org.json.JSONObject;

public class IpParser {
    public static String parseClientIp(String sResult) {
        try {
            int openBrace = sResult.indexOf("{");

            int closeBrace = sResult.indexOf("}");

            // Takes the first "{" through the first "}", so x={"cip":"v"}; yields "v".
            String sub = sResult.substring(openBrace, closeBrace + 1);

            JSONObject json = new JSONObject(sub);
            return json.getString("cip");


        } catch (Exception e) {

        }
        return null;
    }
}
