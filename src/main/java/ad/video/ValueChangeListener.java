/*
 * Callback that receives an int value's old and new state.
 */
package ad.video;

public interface ValueChangeListener {

    public void change(int oldValue,int newValue);
}
