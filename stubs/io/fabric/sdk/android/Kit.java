/*
 * Stand-in for the Fabric Kit: the base type of what Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
	protected Context context;

	void onStart(Context context) {
		this.context = context;
	}
}
