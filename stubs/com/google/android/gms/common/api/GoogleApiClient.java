/*
 * Stand-in for Google Play services' GoogleApiClient: built for a context with the services it
 * uses; connect and disconnect switch it on and off at once (the stand-in services are local).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private final Context context;

	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/** The stand-in services need no setting up, so the service is only named. */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context);
		}
	}
}
