package app.jalmenex.jobbkk.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.jalmenex.jobbkk.MyHttpPoster;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Sync2server {
	private JSONArray json_data;

	public JSONArray RequestDataFromServer(String href_url,
			ArrayList<NameValuePair> post_data) {
		Log.w("myhttp", "pass");
		MyHttpPoster poster = new MyHttpPoster(href_url);
		poster.doPost(post_data, new Handler() {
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
            }
		});
		return json_data;
	}

}
