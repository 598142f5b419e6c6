// Stand-in for the Facebook SDK's request runner: answers "me" on a background thread with the
// signed-in account's profile as JSON, as the real one does. Only the members the app calls.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    /**
     * Only "me" is answered, from the account fields Facebook kept, and nothing is sent; the SDK
     * sends any path to the Graph API.
     */
    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                if (!mFacebook.isSessionValid()) {
                    listener.onFacebookError(new FacebookError("no session"), null);
                } else if (!"me".equals(graphPath)) {
                    listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
                } else {
                    try {
                        JSONObject profile = new JSONObject();
                        profile.put("name", mFacebook.mAccountName);
                        profile.put("email", mFacebook.mAccountEmail);
                        listener.onComplete(profile.toString(), null);
                    } catch (JSONException e) {
                        listener.onFacebookError(new FacebookError(e.getMessage()), null);
                    }
                }
            }
        }.start();
    }
}
