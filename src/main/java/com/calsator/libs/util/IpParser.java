package com.calsator.libs.util;

import org.json.JSONObject;

public class IpParser {
    public static String parseClientIp(String sResult) {
        try {
            int con1 = sResult.indexOf("{");

            int con2 = sResult.indexOf("}");

            String sub = sResult.substring(con1, con2 + 1);

            JSONObject json = new JSONObject(sub);
            return json.getString("cip");


        } catch (Exception e) {

        }
        return null;
    }
}
