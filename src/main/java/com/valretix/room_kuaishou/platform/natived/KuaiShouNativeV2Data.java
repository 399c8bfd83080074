/*
 * Wraps one Kuaishou native ad item so the generic native layer can read its title, description,
 * images, logo and action text, and bind it to a view container. The constructor collects the URLs
 * of valid images once. The getters read the wrapped item on each call and return "" (or null for
 * the logo) when no item is held. bindAdToView checks the container, registers it with the SDK
 * item, and forwards show and click callbacks both to the event listener given at construction and
 * to the caller's interaction callback.
 */
package com.valretix.room_kuaishou.platform.natived;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.i.a.h;
import com.kwad.sdk.nativead.c_2;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouNativeV2Data extends AbstractNativeData {

    private static final String TAG = "ValretixAds_KuaiShouNativeV2Data";

    /**
     * The SDK item. The getters below check it for null before reading it.
     */
    private h mRealADData;
    private AdEventListener eventListener;
    /**
     * Stays null when the item or its image list is null. Otherwise it holds, in SDK order, only
     * the images whose isValid is true, so it can be empty.
     */
    private List<String> mImageUrlList;

    KuaiShouNativeV2Data(AdEventListener listener, h adData) {
        eventListener = listener;
        this.mRealADData = adData;
        Log.d("xxxx", "KuaiShouNativeV2Data: "+adData.getMaterialType());
        if (null != this.mRealADData) {
            List<c_2> ksImages = this.mRealADData.getImageList();
            if (null != ksImages) {
                // Example: three images with the second invalid give a two-element list holding
                // the first and third URLs.
                mImageUrlList = new ArrayList<>();
                for (c_2 image : ksImages) {
                    if (image.isValid()) {
                        mImageUrlList.add(image.getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public String getTitle() {
        if (null == mRealADData) {
            return "";
        }
        // The title is read from the item's action description.
        return mRealADData.getActionDescription();
    }

    @Override
    public String getIconUrl() {
        // A null item, a null list and an empty list all give "". Only the first image is checked,
        // so "" is returned when it is invalid even if later images are valid.
        if (null == mRealADData || null == mRealADData.getImageList() || mRealADData.getImageList().isEmpty()) {
            return "";
        }

        c_2 ksImage = mRealADData.getImageList().get(0);
        if (ksImage != null && ksImage.isValid()) {
            return ksImage.getImageUrl();
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if (null == mRealADData || null == mRealADData.getImageList() || mRealADData.getImageList().isEmpty()) {
            return "";
        }

        // Uses the same first-image rule as getIconUrl, so the icon URL and the image URL come out
        // the same.
        c_2 ksImage = mRealADData.getImageList().get(0);
        if (ksImage != null && ksImage.isValid()) {
            return ksImage.getImageUrl();
        }
        return "";
    }

    @Override
    public String getActionText() {
        // interaction type 1 is an app download
        if (null != mRealADData && mRealADData.getInteractionType() == 1) {
            // Any other interaction type, and a missing item, get the details label below.
            return "立即下载";
        } else {
            return "查看详情";
        }
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns the list built in the constructor, which may be null.
        return mImageUrlList;
    }

    @Override
    public String getDescription() {
        if (null == mRealADData) {
            return "";
        }
        return mRealADData.getAdDescription();
    }

    @Override
    public Bitmap getAdLogo() {
        if (null == mRealADData) {
            return null;
        }
        // The logo bitmap comes directly from the SDK item.
        return mRealADData.getSdkLogo();
    }

    @Override
    public void bindAdToView(final NativeAdContainer container, List<View> clickableViews, List<View> creativeViews, final MGNativeAd.NativeAdInteractCallback interactCallback) {
        // isShown is true only when the container and all its ancestors are visible. Otherwise
        // error 4001 goes to both the event listener and the interaction callback.
        if (null == container || !container.isShown()) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "Native ads view container is null or invisible.")));
            }
            callErrorCallback(interactCallback, new AdError(4001, "Native ads view container is null or invisible."));
            return;
        }

        // A container with no child views is rejected the same way, with error 4001.
        if (container.getChildCount() <= 0) {
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, this,
                        new AdError(4001, "The ads view container has not children.")));
            }
            callErrorCallback(interactCallback, new AdError(4001, "The ads view container has not children."));
            return;
        }

        List<View> clickViews = new ArrayList<>();
        // The container itself is the one view passed to the SDK as clickable.
        clickViews.add(container);

        if (null != mRealADData) {
            mRealADData.registerViewForInteraction(container, clickViews, new h.a() {
                @Override
                public void onAdShow(h adData) {
                    LogUtil.d(TAG, "onShow");
                    // On show, event type 4 carrying this data is sent, then the caller's show
                    // callback runs.
                    eventListener.onEvent(new AdEvent(4, KuaiShouNativeV2Data.this));
                    callShowAdCallback(interactCallback);
                }

                @Override
                public void onAdClicked(View view, h adData) {
                    LogUtil.d(TAG, "onAdClicked: ");
                    // On click, event type 5 carries this data and the clicked view, then the
                    // caller's click callback runs.
                    eventListener.onEvent(new AdEvent(5, KuaiShouNativeV2Data.this, view));
                    callClickAdCallback(interactCallback);
                }
            });
        } else {
            // With no item held, only the interaction callback hears about the error; the event
            // listener is not notified.
            callErrorCallback(interactCallback, new AdError(-1, "Unknown error!"));
        }
    }
}
