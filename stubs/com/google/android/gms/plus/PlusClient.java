// Stand-in for the Google+ sign-in client (a sign-in service that can't be had here): connect()
// signs in the account chosen through ConnectionResult's picker, or reports a failure whose
// resolution is that picker. Only the members the app calls.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {

    /** The device's default account for this app, as the picker leaves it. */
    private static String sChosenAccount;

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private boolean mConnected;

    public static void chooseAccount(String account) {
        sChosenAccount = account;
    }

    PlusClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    public void connect() {
        if (sChosenAccount == null) {
            mConnected = false;
            mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        } else {
            mConnected = true;
            mCallbacks.onConnected(null);
        }
    }

    public void disconnect() {
        if (mConnected) {
            mConnected = false;
            mCallbacks.onDisconnected();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getAccountName() {
        if (!mConnected) {
            throw new IllegalStateException("not connected");
        }
        return sChosenAccount;
    }

    public void clearDefaultAccount() {
        sChosenAccount = null;
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(mCallbacks, mFailedListener);
        }
    }
}
