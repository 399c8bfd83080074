/*
 * Holds the shared plumbing for native ad data: sending show, click and show-failure callbacks to
 * the main thread, and unwrapping one specific wrapper view from a container. setInteractListener
 * stores the listener in a package-visible field, and subclasses pass it into the static
 * call*Callback helpers. Each helper skips a null listener and goes through runOnUiThread, which
 * uses one static main-looper Handler. The view helpers compare against one class loaded by name
 * at run time.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

/**
 * Note：自渲染的基础类
 */
public abstract class AbstractNativeData implements NativeData {
    private static final String CLASS_NAME_GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";
    /**
     * Holds the listener given to setInteractListener; the static helpers take their listener as
     * an argument, so callers pass this field in.
     */
    MGNativeAd.NativeAdInteractCallback mInteractListener;
    /**
     * One handler on the main looper, shared by all instances.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener) {
        this.mInteractListener = interactListener;
    }

    protected static void runOnUiThread(Runnable runnable) {
        // Already on the main thread the callback runs inline, before the caller returns; from any
        // other thread it runs later, through the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null listener makes the posted callback a no-op.
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback listener
            , final AdError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Forwards the AdError's code and message unchanged.
                    listener.onShowFailed(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }

    protected static boolean isGDTADContainer(View childAt) {
        Class gdtClz = null;
        try {
            // If the class cannot be loaded, the exception is printed and the method returns
            // false.
            gdtClz = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Exact class match only, so subclasses do not count; a null view also gives false.
        return (gdtClz != null && childAt != null && gdtClz.equals(childAt.getClass()));
    }

    protected  static boolean checkRemoveGDTView(ViewGroup baseContainer){

        try{

            //如果gdt组件的子view是GDTADContainer, 则应该把该子view的子view的父组件设为baseContainer
            View childAt = baseContainer.getChildAt(0);
            // Only the first child is checked; an empty container yields null here, so the method
            // returns true with no change.
            if (isGDTADContainer(childAt)) {
                LogUtil.d("子视图是GDTADContainer, 需要移除...");
                // Keeps the wrapper's first child and empties the wrapper so that child has no
                // parent. It then replaces all of the base container's children with that child;
                // any other children of the wrapper are dropped.
                View realAdView = ((ViewGroup)childAt).getChildAt(0);
                ((ViewGroup)childAt).removeAllViews();
                baseContainer.removeAllViews();

                //添加真正的gdt广告view
                baseContainer.addView(realAdView);
            }

            // true means no exception occurred, whether or not a view was moved; any Throwable
            // gives false.
            return true;
        }catch (Throwable th){
            th.printStackTrace();
            return false;
        }
    }

}
