package cn.m4399.ad.api;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.m4399.ad.R;
import cn.m4399.ad.view.BannerAdView;
import cn.m4399.ad.view.RollAdView;
import cn.m4399.support.ContextHolder;

/**
 * The ad views and the kinds of native ad content.
 */
public final class MobileAds {
    /**
     * A holder of nested types only; it is never instantiated.
     */
    private MobileAds() {
    }

    /**
     * Banner ad view.
     */
    public static final class Banner extends BannerAdView {
        public Banner(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Roll for images.
     */
    public static final class Roll extends RollAdView {
        public Roll(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Groups the enums that describe a native ad's content.
     */
    public static class Native {
        /**
         * Image, video or mixed of them?
         */
        public enum MaterialType {
            /**
             * The ad is an image creative
             */
            Image,

            /**
             * The ad is an video creative
             */
            Video,

            /**
             * The ad is a mixed material with video and image
             */
            Mixed,

            /**
             * We still not have supports for this kind of materials.
             */
            Unsupported
        }

        /**
         * Type of currently supported action
         */
        public enum ActionType {
            /**
             * Indicate the action is to download an App
             */
            Download(R.string.m4399ad_action_download),

            /**
             * Indicate the action is to open a Webpage
             */
            Browse(R.string.m4399ad_action_browse),

            /**
             * Indicate the action is to play a video
             */
            Play(R.string.m4399ad_action_play);

            /**
             * String resource id of the action's label, shown as the button text.
             */
            private final int mResId;

            ActionType(int resId) {
                this.mResId = resId;
            }

            /**
             * Resolved on every call through ContextHolder's context, so the label follows that
             * context's resources.
             */
            public String getActionName() {
                return ContextHolder.getContext().getString(mResId);
            }
        }
    }
}
