/*
 * The checked error VideoPlayer.prepare throws, with a message naming the URI and the cause.
 */
package cn.m4399.support.videoplay;

public class MPlayerException extends Exception {
    public MPlayerException(String message) {
        super(message);
    }
}
