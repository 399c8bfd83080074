/*
 * Contract for building the view of an image or video ad from its material, a size provider and a
 * close mode, wiring the given click listener into it.
 */
package cn.m4399.ad.core;

import android.view.View;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;

public interface AdRenderer {

    View createImageView(View.OnClickListener listener,
                         ImageMaterial image,
                         AdSizeProvider sizeProvider,
                         AdCloseMode closeMode);

    View createVideoView(View.OnClickListener listener,
                         VideoMaterial video,
                         AdSizeProvider sizeProvider,
                         AdCloseMode closeMode);

}
