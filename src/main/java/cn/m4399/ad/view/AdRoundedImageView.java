package cn.m4399.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn with rounded corners.
 */
public class AdRoundedImageView extends ImageView {

    public AdRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(Bitmap bitmap, int cornerRadiusResId) {
        float radius = getResources().getDimension(cornerRadiusResId);
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(rounded);
    }
}
