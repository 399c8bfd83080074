/*
 * Static helpers that check download URLs and turn them into local .apk paths, creating the parent
 * directory when needed.
 */
package com.calsator.libs.download;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Des： 下载的URl格式校验
 */

public class DownloadFileUtils {
    /**
     * 判断字符串是否是空值
     *
     * @return true 为 null or "" or blank
     */
    public static boolean isEmpty(String value) {
        // Whitespace-only strings count as empty because the value is trimmed first.
        return value == null || value.trim().length() < 1;
    }

    /**
     * 是否是 URL 地址，针对本项目
     *
     * @param value url 地址
     * @return 是 ture 否则 false
     */
    public static boolean isHttpUrl(String value) {
        if (isEmpty(value)) {
            return false;
        }
        // Any value starting with http passes, so https does too, and nothing else about the URL
        // is checked.
        return value.startsWith("http");
    }

    /**
     * 给定一个 URL 路径，获取文件 name 及格式（目前全部以 .apk 结尾）
     *
     * @param url http://192.168.1.25/download/100023.apk
     * @return /100023.apk
     */
    public static String getFileName(String url) {
        if (isHttpUrl(url) == false) {
            return null;
        }
        int index = url.lastIndexOf("/");
        String fileName;
        if (index > 0 && url.endsWith(".apk")) {
            fileName = url.substring(index);
        } else {
            fileName = md5(url) + ".apk";
        }
        return fileName;
    }

    public static String md5(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(str.getBytes());
        // Signum 1 makes BigInteger read the 16 digest bytes as a positive number before printing
        // them in base 16.
        return new BigInteger(1, digest.digest()).toString(16);
    }

    /**
     * 拼接地址
     *
     * @param url       “http://192.168.1.2:8080/download/2345.apk”
     * @param parentDir "sdcard/download/"
     * @return "sdcard/download//2345.apk"
     */
    public static String buildFilePath(String url, String parentDir) {
        String fileName = getFileName(url);
        if (isEmpty(fileName)) {
            return null;
        }
        if (isEmpty(parentDir)) {
            return null;
        }

        File dir = new File(parentDir);
        // A path that exists but is a plain file cannot hold the download, so null is returned.
        if (dir.exists() && dir.isDirectory() == false) {
            return null;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(parentDir);
        // e.g. parentDir dl and a hashed name h.apk give dl/h.apk, with the separator added only
        // because dl lacked one.
        if (parentDir.endsWith(File.separator) == false) {
            sb.append(File.separator);
        }
        sb.append(fileName);
        return sb.toString();
    }
}
