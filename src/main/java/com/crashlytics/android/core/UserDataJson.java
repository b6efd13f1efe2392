/*
 * JSON object built from a user entry, holding its id, name and email under the userId, userName
 * and userEmail keys.
 */
package com.crashlytics.android.core;

import org.json.JSONException;
import org.json.JSONObject;

final class UserDataJson extends JSONObject {
	private CustomKeyEntry user;

	UserDataJson(CustomKeyEntry user) throws JSONException {
		this.user = user;
		// JSONObject.put with a null value removes the key, so absent fields are left out.
		put("userId", user.id);
		put("userName", user.name);
		put("userEmail", user.email);
	}
}
