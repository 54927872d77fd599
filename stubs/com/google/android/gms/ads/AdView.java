/*
 * Stand-in for Google Mobile Ads' AdView: a plain view that takes the room of its ad size and
 * loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	/** No ad is served here, so the unit is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	/** No ad is served here: the request is dropped. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = adSize == null ? 0 : adSize.getWidthInPixels(getContext());
		int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
