/*
 * Immutable ad size in dp with a precomputed width-to-height ratio. The pair MATCH_PARENT by
 * WRAP_CONTENT, which is NATIVE, is marked by a NaN ratio and sized as the full screen width by 1
 * pixel. The pixel getters scale by display density and need XySdk.init to have set the app
 * context.
 */
package com.xy.sdk;

import android.view.ViewGroup;

public final class AdSize2 {
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public static final AdSize2 BANNER = new AdSize2(320, 50);
	public static final AdSize2 NATIVE = new AdSize2(MATCH_PARENT, WRAP_CONTENT);
	public static final AdSize2 NATIVE_2TO1 = new AdSize2(600, 300);
	public static final AdSize2 NATIVE_3TO2 = new AdSize2(300, 200);
	public static final AdSize2 NATIVE_16TO9 = new AdSize2(640, 360);
	public static final AdSize2 NATIVE_4TO3 = new AdSize2(640, 480);
	public static final AdSize2 NATIVE_1TO1 = new AdSize2(300, 300);
	public static final AdSize2 NATIVE_11TO4 = new AdSize2(660, 240);
	
	private final int width;
	private final int height;
	private final float aspectRatio;
	
	public AdSize2(int width, int height) {
		this.width = width;
		this.height = height;
		// BANNER gives 320/50 = 6.4; a size of 0 by 0 also gives NaN through float division and is
		// then sized like NATIVE.
		this.aspectRatio = (width == MATCH_PARENT && height == WRAP_CONTENT) ? Float.NaN : ((float)width / height);
	}
	
	public float getAspectRatio() {
		return aspectRatio;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getHeightInPixels() {
		if (Float.isNaN(aspectRatio)) {
			return 1;
		}
		// At density 2.0, BANNER's height of 50 becomes 100 px; the cast drops any fraction.
		float density = XySdk.getAppContext().getResources().getDisplayMetrics().density;
		return (int)(height * density);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getWidthInPixels() {
		if (Float.isNaN(aspectRatio)) {
			return ScreenUtil2.getScreenWidth();
		}
		float density = XySdk.getAppContext().getResources().getDisplayMetrics().density;
		// At density 1.5, NATIVE_16TO9's width of 640 becomes 960 px.
		return (int)(width * density);
	}

}
