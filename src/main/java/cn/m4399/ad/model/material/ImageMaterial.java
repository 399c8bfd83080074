/*
 * Image creative that reads an image URL from its JSON, downloads the bitmap through the shared
 * Volley ImageLoader in fillContent, and then reports itself prepared. The loaded bitmap drives
 * both the rendered view, through the renderer's image view, and the width and height in the
 * public ImageAd returned by transform.
 */
package cn.m4399.ad.model.material;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.m4399.ad.R;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AdInfo;
import cn.m4399.ad.api.ImageAd;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.core.AdRenderer;
import cn.m4399.ad.core.AdSizeProvider;
import cn.m4399.support.AppRuntime;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.json.JSONObject;

public class ImageMaterial extends AdMaterial {
    private Bitmap mBitmap;
    private String mUrl;
    private boolean mIsPrepared;

    /**
     * The URL stays null when the "img" object is missing and is empty when it has no "url", and
     * fillContent treats both the same.
     */
    public ImageMaterial(JSONObject content) {
        super(content);
        JSONObject imgContent = content.optJSONObject("img");
        if (imgContent != null) {
            mUrl = imgContent.optString("url");
        }
    }

    private boolean hasUrl() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public void fillContent(final ResultCallback<AdMaterial> callback) {
        // Without a URL, the callback gets a failed result at once on the calling thread and no
        // request is made.
        if (!hasUrl()) {
            callback.onResult(new Result<>(
                    18, false,
                    R.string.m4399ad_error_fill_img_content, this));
            return;
        }
        AppRuntime.getImageLoader().get(mUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(new Result<>(
                        17, false,
                        R.string.m4399ad_error_fill_img_content, ImageMaterial.this));
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageListener can call onResponse first with a null bitmap, for example
                // while the request is still pending. Only a non-null bitmap completes the fill,
                // so the callback runs at most once per successful response.
                if (response.getBitmap() != null) {
                    mBitmap = response.getBitmap();
                    callback.onResult(new Result<AdMaterial>(0, true, "success", ImageMaterial.this));
                    mIsPrepared = true;
                }
            }
        });
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.Image;
    }

    public Bitmap getImage() {
        return mBitmap;
    }

    @Override
    public View inflate(View.OnClickListener listener, AdRenderer renderer, AdSizeProvider sizeProvider, AdArchetype archetype) {
        return renderer.createImageView(listener, this, sizeProvider, archetype.getAdCloseMode());
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public AdInfo transform() {
        // The reported size is the downloaded bitmap's pixel size, not a size given in the JSON.
        return new ImageAd(mUrl, mBitmap.getWidth(), mBitmap.getHeight(), mBitmap);
    }
}
