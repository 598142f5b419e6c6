/*
 * Keeps the signed-in user's details in a private SharedPreferences file and sends the user to the
 * login screen when there are none. creteLoginSession writes a login flag plus six strings, and
 * getUserDetais and User_LogIn read them back. checkLogin redirects when the flag is unset, and
 * logoutUser posts a logout request, wipes the file and restarts at login. The one Editor made in
 * the constructor is reused by every write.
 */
package app.jalmenex.jobbkk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SessionManager {
	String LINK_LOGOUT = "https://m.jobbkk.com/call/seeker/reqseekerLogout";
    private MyHttpPoster poster;
 // Sharedpref file name
    private static final String PREF_NAME = "user_data";
    
    // All Shared Preferences Keys
    private static final String 
    User_LogIn = "user_login";    
    
    public static final String
    USER_NAME = "user_name",
    USER_ID = "user_id",
    PASSWORD_USER = "password",
    TOKEN_KEY = "token_key",
    SEEKER_ID = "seeker_id",
    REGIS_ID = "regis_id";
 
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    
	SharedPreferences.Editor edit;
	Context mContext;
	 
	public SessionManager(Context context) {
		this.mContext = context;
		pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		edit = pref.edit();
	}
	
	public void creteLoginSession(String user_name, String password,
			String user_id,String token_key,  String seeker_id, String regis_id) {
		// The flag, not the stored strings, is what User_LogIn and checkLogin test.
		edit.putBoolean(User_LogIn, true);
		edit.putString(USER_NAME, user_name);
		edit.putString(PASSWORD_USER, password);
		edit.putString(USER_ID, user_id);
		edit.putString(TOKEN_KEY, token_key);
		edit.putString(SEEKER_ID, seeker_id);
		edit.putString(REGIS_ID, regis_id);
		// commit writes synchronously, so a read right after this call sees the new values.
		edit.commit(); 
	}
	
	public void checkLogin(){
		if (!this.User_LogIn()) {
			Intent i = new Intent(mContext, loginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK lets this start from a context that is not an Activity, such as the
			// application context.
			mContext.startActivity(i);
		}
	}
	
	public HashMap<String, String>getUserDetais() {
		HashMap<String, String>user = new HashMap<String, String>();
		
		// Keys never written are put with a null value rather than left out.
		user.put(USER_NAME, pref.getString(USER_NAME, null));
		user.put(PASSWORD_USER, pref.getString(PASSWORD_USER, null));
		user.put(USER_ID, pref.getString(USER_ID, null));
		user.put(TOKEN_KEY, pref.getString(TOKEN_KEY, null));
		user.put(SEEKER_ID, pref.getString(SEEKER_ID, null));
		user.put(REGIS_ID, pref.getString(REGIS_ID, null));
		return user;
	}
	
	public boolean User_LogIn(){
		return pref.getBoolean(User_LogIn, false);
	}
	public void logoutUser(String deviceID, String Token){
		poster = new MyHttpPoster(LINK_LOGOUT);
		
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();  
		data.add(new BasicNameValuePair("device_id", deviceID));
		data.add(new BasicNameValuePair("token", Token));

		Log.w("res log post : ", deviceID);
		// The Handler is bound to the calling thread's Looper; only a message with what 1 is read,
		// as the response string, and it is only logged.
		poster.doPost(data, new Handler(){
			@Override
            public void handleMessage(Message msg) { 
            	switch(msg.what){
            	case 1: 
            		String resultStr = (String) msg.obj;
            		Log.w("RESPONSE", resultStr);
            		break;
            	default:
            		break;
            	}
            }
		});
		
		
		// Clears the login flag and every stored value, whatever the logout reply turns out to be.
		edit.clear();
		edit.commit();
		
		// Staring Login Activity
		Intent newIntent = new Intent(mContext, loginActivity.class);
		newIntent.addCategory(Intent.CATEGORY_HOME);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setFlags replaces the CLEAR_TOP added above, leaving NEW_TASK and CLEAR_TASK, so the
		// login screen starts alone in a fresh task.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(newIntent);
		
		
	}

}
