/*
 * Builds the view of a roll image ad, scaling the material dimensions by a factor given at
 * construction. createImageView inflates the roll layout, sizes and loads the rounded image, then
 * picks and inflates a close view through a view stub. Finally it gives the whole layout centred
 * FrameLayout params at the unscaled ad size. Video materials yield null.
 */
package cn.m4399.ad.render;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.m4399.ad.R;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.view.AdRoundedImageView;
import cn.m4399.support.AppContext;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceProvider;

public class RollImageRenderer implements AdRenderer {
    /**
     * Multiplier for the image size and the close-view margins; RollAdPresenter passes 1 or a
     * value in (0, 2].
     */
    private final double scale;

    public RollImageRenderer(double scale) {
        this.scale = scale;
    }

    @SuppressLint("InflateParams")
    private RelativeLayout createLayout() {
        LayoutInflater inflater = AppContext.getInflater();
        return (RelativeLayout) inflater.inflate(R.layout.m4399ad_roll_content, null);
    }

    /**
     * Must run before stub.inflate, because the stub applies its layout resource and params when
     * it inflates. The top and right margins are materialHeight * scale / 18, so a height of 360
     * at scale 1 gives 20 px each.
     */
    private void layoutCloseView(ViewStub stub, AdSizeProvider.AdRect size, AdCloseMode closeMode) {
        ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) stub.getLayoutParams();
        viewParams.topMargin = viewParams.rightMargin = (int) (size.materialHeight * scale / 18);
        // Auto-closable ads get the countdown text layout and keep the stub's own width and
        // height.
        if (closeMode.isAutoClosable()) {
            // delay closable
            stub.setLayoutResource(R.layout.m4399ad_tv_delay_auto_close);
        } else {
            stub.setLayoutResource(R.layout.m4399ad_img_btn_manual_close);
            // Keep the close button scale within [0.7, 1]
            double currentCloseScale = this.scale < 0.7 ? 0.7 : (this.scale > 1 ? 1 : this.scale);
            // The square button side is the close-size dimension times the clamped scale,
            // truncated to whole pixels.
            viewParams.width = viewParams.height = (int) (ResourceProvider.getResources()
                    .getDimensionPixelSize(R.dimen.m4399ad_imgBtn_close_size) * currentCloseScale);
        }
    }

    @Override
    public View createImageView(View.OnClickListener listener, ImageMaterial image,
                           AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        // AD size
        AdSizeProvider.AdRect size = sizeProvider.calculateImageRect(image);

        final View contentLayout = createLayout();
        Logger.verbose("Roll ad measure: %s, %s", size, scale);

        // AD image
        AdRoundedImageView imageView = (AdRoundedImageView) contentLayout
                .findViewById(R.id.m4399ad_id_view_ad_content);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The int cast truncates, so a width of 300 at scale 0.75 gives 225 px.
        params.width = (int) (size.materialWidth * scale);
        params.height = (int) (size.materialHeight * scale);
        imageView.loadImage(image.getImage(), R.dimen.m4399ad_roll_image_corner_radius);
        imageView.setOnClickListener(listener);

        // AD close button
        ViewStub stub = (ViewStub) contentLayout.findViewById(R.id.m4399ad_id_close_view_stub);
        layoutCloseView(stub, size, closeMode);
        // Replaces the stub with the chosen close layout; the view found next by the close-ad id
        // comes from that layout.
        stub.inflate();
        contentLayout.findViewById(R.id.m4399ad_id_view_close_ad).setOnClickListener(listener);
        // Set Layout size
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(size.adWidth, size.adHeight);
        fp.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(fp);
        return contentLayout;
    }

    @Override
    public View createVideoView(View.OnClickListener listener, VideoMaterial videoMaterial,
                           AdSizeProvider sizeProvider, AdCloseMode closeMode) {
        // Roll ads render images only; callers get null for video.
        return null;
    }
}
