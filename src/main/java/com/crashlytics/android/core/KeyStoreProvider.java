/*
 * Generic interface that gathers unrelated callbacks: key store stream, password and pins for
 * certificate pinning, handlers for an HTTP request failure and a response, an interceptor hook,
 * session-start and initialize events, two alert data handlers, and a settings step that yields a
 * T.
 */
package com.crashlytics.android.core;

import com.fendaria.cgm.api.AlertSummary;
import com.fendaria.cgm.presentation.AlertSettingsHolder;
import com.fendaria.cgm.appcompatability.webservice.FendariaWebsite;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.fabric.sdk.android.services.settings.SettingsData;

import java.io.IOException;
import java.io.InputStream;

public interface KeyStoreProvider<T> {
	void onFailure(Request call, IOException e);

	FendariaWebsite getCrashlyticsNdkData$913fbec();

	InputStream getKeyStoreStream();

	String getKeyStorePassword();

	void evAlertData(AlertSummary alertSummary);

	void onResponse(Response response);

	/**
	 * Maps the given settings to the implementer's own result type T.
	 */
	T usingSettings(SettingsData crashlyticsBackgroundWorker);

	Response intercept(Interceptor.Chain chain);

	void onSessionStarted();

	void evAlertSettingsData(AlertSettingsHolder alertSettingsHolder);

	String[] getPins();
	
	void onInitialize();
}
