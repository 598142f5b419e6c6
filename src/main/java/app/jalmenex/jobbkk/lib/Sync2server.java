/*
 * Posts form fields to a URL and blocks the caller until a reply message arrives, then returns the
 * reply parsed as a JSON array. The message is handled on a temporary HandlerThread, not on the
 * waiting thread, and a one-count latch links the two.
 */
package app.jalmenex.jobbkk.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import app.jalmenex.jobbkk.MyHttpPoster;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Sync2server {
	private JSONArray json_data;

	public JSONArray RequestDataFromServer(String href_url,
			ArrayList<NameValuePair> post_data) {
		Log.w("myhttp", "pass");
		// Waits for this request's own reply, taken on a thread of its own; a failed post or a
		// reply that is not an array gives null.
		json_data = null;
		final CountDownLatch replied = new CountDownLatch(1);
		HandlerThread replies = new HandlerThread("Sync2server");
		replies.start();
		MyHttpPoster poster = new MyHttpPoster(href_url);
		poster.doPost(post_data, new Handler(replies.getLooper()) {
			@Override
            public void handleMessage(Message msg) { 
            	switch(msg.what){
            	case 1:
            		String resultStr = (String) msg.obj;
            		Log.w("myhttp",resultStr);
            		try {
            			json_data = new JSONArray(resultStr);
            		} catch (JSONException e) {
						e.printStackTrace();
					}
            		
            		break;
            	}
            	// Counted down for any message, so a what other than 1 also ends the wait and
            	// leaves json_data null.
            	replied.countDown();
            }
		});
		try {
			replied.await();
		} catch (InterruptedException e) {
			// On interrupt, the flag is restored and the method returns whatever json_data holds,
			// possibly null.
			Thread.currentThread().interrupt();
		}
		replies.quit();
		return json_data;
	}

}
