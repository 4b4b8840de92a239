/*
 * Holds a state token and an access token in a SecurePreferences instance behind a single lazily
 * created shared instance. Both getters return an empty string when nothing was stored.
 * getInstance builds the instance with the context of its first call; later calls return that
 * instance and ignore their context.
 */
package com.sytevel.myiscan.shoppingtripmanager.storage;

import android.content.Context;

import com.sytevel.selfscan.helpers.storage.SecurePreferences;

public class SecuredStorage {

	private static SecuredStorage mInstance;

    private SecurePreferences mSecurePrefs;

    private SecuredStorage(Context context) {
        this.mSecurePrefs = new SecurePreferences(context, "credits", "YOUR_SECURE_PREFERENCES_KEY", true);
    }

    public String getStateToken() {
        return this.mSecurePrefs.getString("state_token", "");
    }

    public void setStateToken(String identifier) {
    	this.mSecurePrefs.put("state_token", identifier);
    }

    public String getAccessToken(){
        return this.mSecurePrefs.getString("access_token", "");
    }

    public void setAccessToken(String accessToken){
        this.mSecurePrefs.put("access_token", accessToken);
    }

    public static SecuredStorage getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new SecuredStorage(context);
        }

        return mInstance;
    }
}
