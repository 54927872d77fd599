/*
 * Stand-in for Fabric: with(Context, Kit...) starts the given kits once.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	private static Fabric instance;

	private final Kit[] kits;

	private Fabric(Kit[] kits) {
		this.kits = kits;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (instance == null) {
			instance = new Fabric(kits);
			for (Kit kit : kits) {
				kit.onStart(context.getApplicationContext() != null ? context.getApplicationContext() : context);
			}
		}
		return instance;
	}
}
