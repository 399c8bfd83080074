/*
 * Builds the action area of an ad inside a given container, with one public method for each target
 * kind: app, URL and mini game. The app and mini-game areas share inflateAction. It inflates a
 * layout into the container, fills in the name and description, and loads the remote icon, which
 * is cropped to a rounded square once it arrives. The URL area only fills in a description text.
 */
package cn.m4399.ad.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.R;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.support.AppContext;
import cn.m4399.support.image.ImageRequestListener;

import com.android.volley.toolbox.NetworkImageView;

public class ActionAreaBinder {
    /**
     * Draws an opaque rounded square on a transparent ARGB_8888 bitmap the size of the logo, then
     * draws the logo over it, so only logo pixels inside the square remain. The square's side is
     * the shorter logo edge and it sits at the top left. For a 120x80 logo the result is 120x80,
     * with an 80x80 rounded area at the left and the rest transparent. The corner radius comes
     * from a dimension resource.
     */
    private Bitmap toCircleIcon(NetworkImageView imageView, Bitmap logo) {
        Bitmap circleIcon = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(circleIcon);
        final int bitWidth = logo.getWidth() > logo.getHeight() ? logo.getHeight() : logo
                .getWidth();
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitWidth, bitWidth);
        final RectF rectF = new RectF(rect);
        final float roundPx = imageView.getResources()
                .getDimensionPixelOffset(R.dimen.m4399ad_video_down_app_icon);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps incoming logo pixels only where the rounded square already painted the
        // destination, and drops the others.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(logo, rect, rect, paint);
        return circleIcon;
    }

    private View inflateAction(String iconUrl, String name, String desc, int layoutId,
                               ViewGroup container) {
        // With attachToRoot set to true, the returned view is the container itself, so the lookups
        // below search the whole container.
        View actionView = AppContext.getInflater().inflate(layoutId, container, true);
        final NetworkImageView icon = (NetworkImageView) actionView.findViewById(R.id.m4399ad_id_iv_target_icon);
        icon.setImageUrl(iconUrl, new ImageRequestListener() {
            @Override
            protected void onGetImageSuccess(String url, Bitmap bitmap) {
                // The rounded copy replaces the downloaded bitmap before the base listener
                // receives it.
                super.onGetImageSuccess(url, toCircleIcon(icon, bitmap));
            }
        });

        final TextView nameV = (TextView) actionView.findViewById(R.id.m4399ad_id_tv_target_name);
        nameV.setText(name);

        final TextView descV = (TextView) actionView.findViewById(R.id.m4399ad_id_tv_target_desc);
        descV.setText(desc);
        return actionView;
    }

    public void bindApkAction(AdAction.TargetApk action, ViewGroup container) {
        View actionArea = inflateAction(action.getAppIcon(), action.getAppName(), action.getShortDesc(),
                R.layout.m4399ad_merge_app_action_area, container);
        // Installed apps show the play label instead of the button text defined in the layout.
        if (action.isAppInstalled()) {
            TextView actionButton = (TextView) actionArea.findViewById(R.id.m4399ad_id_btn_ad_action);
            actionButton.setText(R.string.m4399ad_action_play);
        }
    }

    public void bindUrlAction(final AdAction.TargetUrl action, ViewGroup container) {
        // The container is again returned here, and it must contain the target description view
        // from the merged layout.
        View actionView = AppContext.getInflater().inflate(R.layout.m4399ad_merge_url_action_area, container, true);
        TextView actioInfo = ((TextView) actionView.findViewById(R.id.m4399ad_id_tv_target_desc));
        actioInfo.setText(action.getUrlDesc());
    }

    public void bindMiniGameAction(AdAction.TargetMiniGame action, ViewGroup container) {
        inflateAction(action.getGameIcon(), action.getGameName(), action.getGameDesc(),
                R.layout.m4399ad_merge_minigame_action_area, container);
    }
}
