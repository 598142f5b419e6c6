/*
 * Shows a splash layout for three seconds, then opens the main navigator when a user id is stored
 * and the login screen otherwise. onResume and onPause share time and delay_time, so a pause keeps
 * the remaining wait instead of restarting it.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;

public class SplashActivity extends Activity {

	Handler handler;
	Runnable runnable;
	long time = 3000;
	Intent splashIntent;
	long delay_time;
	SessionManager session;
	String sUser_id;
	boolean login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_activity);
		
		session = new SessionManager(getApplicationContext());
		HashMap<String, String>user = session.getUserDetais();
		sUser_id = user.get("user_id");	
		
		handler = new Handler();
		runnable = new Runnable() {
            public void run() {
            	if (sUser_id != null){
            		splashIntent = new Intent(SplashActivity.this,navigator_mainAcitivity.class);
            	} else {
            		splashIntent = new Intent(SplashActivity.this,loginActivity.class);
            	}
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splashIntent);
                finish();
                overridePendingTransition(R.anim.abc_fade_in,
                        R.anim.abc_fade_out);
            }
        };
	}
	@Override
    public void onResume() {
        super.onResume();
        // time holds the wait still owed: 3000 on the first resume, and the remainder after a
        // pause.
        delay_time = time;
        handler.postDelayed(runnable, delay_time);
        // From here on, time is reused as the start instant, which onPause reads back.
        time = System.currentTimeMillis();
    }
	
	 @Override
	    public void onPause() {
	        super.onPause();
	        handler.removeCallbacks(runnable);
	        // Leftover wait: pausing 1000 ms into a 3000 ms wait sets time to 2000, which the next
	        // onResume posts.
	        time = delay_time - (System.currentTimeMillis() - time);
	    }

}
