/*
 * Stand-in for Fabric: with(Context, Kit...) sets up the given kits. The stand-in kits need no
 * setting up, so it only hands back the one Fabric.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	private static final Fabric instance = new Fabric();

	private Fabric() {
	}

	public static Fabric with(Context context, Kit... kits) {
		return instance;
	}
}
