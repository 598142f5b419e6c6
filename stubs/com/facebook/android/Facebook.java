// Stand-in for the Facebook sign-in SDK: a sign-in service that can't be had here. authorize()
// signs in the account that the system properties facebook.account.name and
// facebook.account.email name, or cancels when none is set. Only the members the app calls.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final long SESSION_MILLIS = 60L * 24 * 3600 * 1000;

    private String mAccessToken;
    private long mAccessExpires;
    String mAccountName;
    String mAccountEmail;

    public Facebook(String appId) {
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        String email = System.getProperty("facebook.account.email");
        if (email == null || email.length() == 0) {
            listener.onCancel();
            return;
        }
        mAccountEmail = email;
        mAccountName = System.getProperty("facebook.account.name", email);
        mAccessToken = UUID.randomUUID().toString();
        mAccessExpires = System.currentTimeMillis() + SESSION_MILLIS;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
