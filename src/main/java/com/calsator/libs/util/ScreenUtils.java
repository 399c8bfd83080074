/*
 * Caches screen size and density values in static fields and converts between pixels and dp. init
 * must run once with a Context to fill the fields; the getters and converters only read them.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigDecimal;

public class ScreenUtils {
	private static int widthPx; // 屏幕宽度像素
	private static int heightPx; // 屏幕高度像素
	/**
	 * Stays -1 until init runs, so conversions done earlier use a negative factor.
	 */
	private static float density = -1.0F; // 像素密度
	private static int densityDpi; // 每英寸像素点数(点密度)
	private static int ppi; // 像素密度
	private static int widthDp; // 屏幕宽度DP
	private static int heightDp; // 屏幕高度DP
	private static float diagonalInches; // 屏幕对角线长度(单位:英寸)
	private static DisplayMetrics metrics;

	private static void ensureInitialized() {
	}
	public static int getWidthPx() {
		ensureInitialized();
		return widthPx;
	}
	public static int getHeightPx() {
		ensureInitialized();
		return heightPx;
	}
	public static float getDensity() {
		ensureInitialized();
		return density;
	}
	public static int getDensityDpi() {
		ensureInitialized();
		return densityDpi;
	}
	public static int getPpi() {
		ensureInitialized();
		return ppi;
	}
	public static float getDiagonalInches() {
		ensureInitialized();
		return diagonalInches;
	}

	public static void init(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		// metrics is replaced even when the WindowManager is missing, and the method then returns
		// with the other fields unchanged.
		metrics = new DisplayMetrics();
		if (windowManager == null) {
			return;
		}

		// From API 17 the real metrics include the system bar areas; older versions report only
		// the usable area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			windowManager.getDefaultDisplay().getRealMetrics(metrics);
		} else {
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}

		// 获取屏幕对角线英寸
		double diagonalInche = 0.0;
		Point point = new Point();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			windowManager.getDefaultDisplay().getRealSize(point);
		} else {
			windowManager.getDefaultDisplay().getSize(point);
		}
		// Diagonal in inches from pixels per inch: 1080 x 1920 at 400 dpi gives sqrt(2.7² + 4.8²)
		// ≈ 5.507.
		diagonalInche = Math.sqrt(Math.pow(point.x / metrics.xdpi, 2)
				+ Math.pow(point.y / metrics.ydpi, 2));
		// Rounding half-up to 5.51 applies only to the stored value; ppi divides by the unrounded
		// diagonal, e.g. sqrt(1080² + 1920²) ≈ 2202.9 / 5.507 ≈ 400.
		BigDecimal big = new BigDecimal(diagonalInche);
		big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
		diagonalInches = big.floatValue();

		// ppi
		ppi = (int) Math.round(Math.sqrt(Math.pow(
				metrics.widthPixels, 2.0)
				+ Math.pow(metrics.heightPixels, 2.0))
				/ diagonalInche);

		density = metrics.density;
		densityDpi = metrics.densityDpi;
		widthPx = metrics.widthPixels;
		heightPx = metrics.heightPixels;
		widthDp = pxToDp(widthPx);
		heightDp = pxToDp(heightPx);

		Log.v("Screen", "density=" + density + ",WidthPx=" + widthPx
				+ ",HeightPx=" + heightPx + ",WidthDp=" + widthDp
				+ ",HeightDp=" + heightDp);
	}

	/***
	 * 根据屏幕密度，将像素单位转换为dp
	 */
	public static int pxToDp(final float pxValue) {
		ensureInitialized();

		// Adding 0.5 before the int cast rounds to nearest: 100 px at density 1.5 is 66.7 + 0.5,
		// which gives 67.
		return (int) (pxValue / density + 0.5f);
	}
	public static int dpToPx(final float dpValue) {
		ensureInitialized();

		return (int) (dpValue * density + 0.5f);
	}
}
