/*
 * Produces the view of a rewarded video ad from a video material, and rejects image materials with
 * an exception. createVideoView inflates a fresh layout, while bindView reuses a layout the caller
 * already has. Both go through bindVideoView, which sizes the video surface and the outer layout
 * from the size provider and inflates the material's action area. It then routes clicks on the
 * action area, its button, the close button and the sound control to one listener. Whether the ad
 * can be closed is decided by the material.
 */
package cn.m4399.ad.render;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.m4399.ad.R;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.AppContext;

public class RewardedVideoRenderer implements AdRenderer {
    @SuppressLint("InflateParams")
    private RelativeLayout createLayout() {
        LayoutInflater inflater = AppContext.getInflater();
        // Inflated without a parent, so the root has no layout params until bindVideoView sets
        // FrameLayout params at its end.
        return (RelativeLayout) inflater.inflate(R.layout.m4399ad_fragment_rewarded_video, null);
    }

    private void bindVideoView(final View contentLayout, View.OnClickListener listener,
                               VideoMaterial video, AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        // One calculation gives both the surface size (materialWidth/Height) and the size of the
        // whole ad (adWidth/Height).
        AdSizeProvider.AdRect size = sizeProvider.calculateVideoRect(video);

        // AD content
        final RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams)
                ((SurfaceView) contentLayout.findViewById(R.id.m4399ad_id_view_ad_content))
                        .getLayoutParams();
        // Edits the surface's own params object in place rather than setting new params on it.
        videoParams.width = size.materialWidth;
        videoParams.height = size.materialHeight;

        // AD action
        LinearLayout actionArea = (LinearLayout) contentLayout.findViewById(R.id
                .m4399ad_id_ad_action_container_shared);
        // The action's inflate must produce a view with the action button id, because the listener
        // is attached to it below.
        video.getAdAction().inflate(actionArea);
        actionArea.setVisibility(View.VISIBLE);
        actionArea.setOnClickListener(listener);
        View actionButton = actionArea.findViewById(R.id.m4399ad_id_btn_ad_action);
        actionButton.setOnClickListener(listener);
        // A closable material gets a clickable close button; otherwise the button is removed from
        // the layout with GONE.
        if (video.isClosable()) {
            // Close ad
            View closeAdButton = contentLayout.findViewById(R.id.m4399ad_id_view_close_ad);
            closeAdButton.setOnClickListener(listener);
        } else {
            //Hide close button
            contentLayout.findViewById(R.id.m4399ad_id_view_close_ad).setVisibility(View.GONE);
        }
        contentLayout.findViewById(R.id.m4399ad_id_fl_sound_control_container).setOnClickListener(listener);
        // Set Layout size
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(size.adWidth, size.adHeight);
        fp.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(fp);
    }

    @Override
    public View createVideoView(View.OnClickListener listener, VideoMaterial video,
                           AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        View contentLayout = createLayout();
        bindVideoView(contentLayout, listener, video, sizeProvider, closeMode);
        return contentLayout;
    }

    /**
     * Rebinds an existing layout, which must carry the same view ids as the rewarded video layout.
     */
    public void bindView(View contentLayout, View.OnClickListener listener,
                         VideoMaterial video, AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        bindVideoView(contentLayout, listener, video, sizeProvider, closeMode);
    }

    @Override
    public View createImageView(View.OnClickListener listener, ImageMaterial image,
                           AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        throw new UnsupportedOperationException("Rewarded Video not support image material");
    }
}
