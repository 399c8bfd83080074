/*
 * Callback reporting an integer activation status along with its app key.
 */
package app.hub.event;

public interface ActivationListener {
    void onActivationState(int status, String appkey);
}
