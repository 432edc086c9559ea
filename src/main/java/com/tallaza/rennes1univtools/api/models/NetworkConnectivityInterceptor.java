/*
 * OkHttp interceptor that checks connectivity before each request. It asks the system
 * ConnectivityManager for the active network and throws NoNetworkException when none is connected,
 * so the request never goes out. Otherwise it passes the request on unchanged.
 */
package com.tallaza.rennes1univtools.api.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.tallaza.rennes1univtools.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkConnectivityInterceptor implements Interceptor {
	public Context mContext;
	public NetworkConnectivityInterceptor(Context context) {
		this.mContext = context;
	}
	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {
		final ConnectivityManager connectivityManager =
				((ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		boolean isConnected = false;
		// A missing ConnectivityManager leaves isConnected false, so the request is refused as
		// offline.
		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			isConnected = activeNetwork != null && activeNetwork.isConnected();
		}
		if (!isConnected) {
			throw new NoNetworkException();
		}
		return chain.proceed(chain.request());
	}
}
