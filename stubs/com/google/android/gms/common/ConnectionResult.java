// Stand-in for Google Play services' connection result. Its resolution is the account picker:
// it chooses the device's Google account that the system property google.account names and asks
// the activity for a result with the given request code, which the host answers.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.plus.PlusClient;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean hasResolution() {
        return mStatusCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        String account = System.getProperty("google.account");
        if (!hasResolution() || account == null || account.length() == 0) {
            throw new IntentSender.SendIntentException("no account to choose");
        }
        PlusClient.chooseAccount(account);
        activity.startActivityForResult(new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT"), requestCode);
    }
}
