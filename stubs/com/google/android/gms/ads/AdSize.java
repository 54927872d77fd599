/*
 * Stand-in for Google Mobile Ads' AdSize: the size of a banner in dp; SMART_BANNER spans the
 * width, and its height follows the screen height (32, 50 or 90 dp).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;

	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return width == -1 ? metrics.widthPixels : Math.round(width * metrics.density);
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int dp = height;
		if (height == -2) {
			float screenDp = metrics.heightPixels / metrics.density;
			dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		}
		return Math.round(dp * metrics.density);
	}
}
