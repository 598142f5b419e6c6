/*
 * Signs a job seeker in by typed username and password, by Facebook profile email or by Google+
 * account name, and each route posts to the server through MyHttpPoster. Before each post the GCM
 * registration id is read again and sent as device_id. Each social route makes two posts: the
 * first returns a one-time value, and the second sends the email plus a base64 "secret" built from
 * that value. Replies come back to a Handler as message.what 1 (body string in obj) or 2
 * (failure). The callbacks pass values to each other through shared instance fields.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.widget.LoginButton;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google Play services connection callbacks for mPlusClient, and OnClickListener
 * only for the Google sign-in button; the other buttons get anonymous listeners in onCreate.
 */
public class loginActivity extends Activity implements 
							ConnectionCallbacks, OnConnectionFailedListener,
							OnClickListener{

	/**
	 * Both social checks post here, while only checkInfoUser posts to LINK_LOGIN.
	 */
	String LINK_SOCIAL = "https://m.jobsite.example/call/seeker/reqseekerloginfromsocial";
	String LINK_LOGIN  = "https://m.jobsite.example/call/seeker/reqSeekerLogin";
	
	/**
	 * Static, so it is already set when the facebook field below is built during instance
	 * creation.
	 */
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String TAG = "loginActivity"; 
	
	
	Button btn_login,btn_sendpass,btn_register;
	LoginButton btn_facebook;
	EditText edit_user,edit_pass;
	TextView title;
	/**
	 * These fields carry data between asynchronous callbacks: onetime is written by the first
	 * social post and read by the second, fbEmail and googleEmail are written by the profile
	 * callbacks, and registrationId is refreshed before every post.
	 */
	String success,user_id,seeker_id,msg,base64,emailfb,registrationId,
		   token,fbEmail,fbName,txtUser,txtPass,user_info,googleEmail,onetime;
	String password;
	ArrayList<HashMap<String, String>> arraylist;
	private SharedPreferences mPrefs;
	private ProgressDialog mConnectionProgressDialog;
    private PlusClient mPlusClient;
    private ConnectionResult mConnectionResult;
    /**
     * The same code is passed to startResolutionForResult and matched in onActivityResult, so the
     * two must stay equal.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    
	private Facebook facebook = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	
	JSONArray DataArray = null;
	DialogAlert dialog_al = new DialogAlert();
	SessionManager session;
	GCMIntentService gcm;
	private MyHttpPoster poster;

	/**
	 * Asset path loaded once in onCreate and applied to the buttons, fields and title; the
	 * Facebook button does not get this font.
	 */
	String fontPath = "fonts/supermarket.ttf";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);	
	  	// This activity is both connection listener and failure listener; the client is connected
	  	// in onStart and disconnected in onStop.
	  	mPlusClient = new PlusClient.Builder(this, this, this).setActions("http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity").build();

		setContentView(R.layout.login_layout);

		//connect to google plus
    	mConnectionProgressDialog = new ProgressDialog(this);
    	// Besides showing progress, whether this dialog is showing tells onConnectionFailed that
    	// the user has already pressed sign-in.
    	mConnectionProgressDialog.setMessage("Signing in...");
	  	
		session = new SessionManager(getApplicationContext());
		
		mAsyncRunner = new AsyncFacebookRunner(facebook);

		Typeface tf = Typeface.createFromAsset(getAssets(),  fontPath);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
			
		btn_login	   =(Button) findViewById(R.id.btn_login);
		btn_facebook   =(LoginButton) findViewById(R.id.btn_facebook);
		btn_sendpass  =(Button) findViewById(R.id.btn_sendpass);      
		btn_register   =(Button) findViewById(R.id.btn_register);
		edit_user	   =(EditText) findViewById(R.id.edit_user);
		edit_pass	   =(EditText) findViewById(R.id.edit_pass);
		title          =(TextView) findViewById(R.id.txt_title);
		
		
		btn_login.setTypeface(tf);
		btn_sendpass.setTypeface(tf);
		btn_register.setTypeface(tf);
		edit_user.setTypeface(tf);
		title.setTypeface(tf);
		edit_pass.setTypeface(tf);
		// Alert text shown by every click handler below when openNetwork() reports no connection.
		msg = getResources().getString(R.string.alert_network); // อ่านจากไฟล์ values/strings.xml
		
		/***********************  GCM_PUSH   *************************/	
		
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
	
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Asks for the push registration id now: its reply comes later, before the user logs in.
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
		
		/********   login  ********/
		btn_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Connectivity is checked first, so nothing is posted and only the alert is shown
				// when offline.
				if(openNetwork()){
					/***********************  GCM_PUSH   *************************/	
					GCMRegistrar.register(loginActivity.this, GCMIntentService.SENDER_ID);		
					// Registration is asked for again and the id is read at click time, because
					// the request in onCreate replies asynchronously.
					registrationId = GCMRegistrar.getRegistrationId(getBaseContext());
					
					// Validates the fields and, if they pass, posts the login asynchronously; the
					// result is handled later in the Handler.
					checkInfoUser();
					
				}else{
					dialog_al.showDialog(loginActivity.this, msg);
				}
			}
		});
		
		/********   send password  ********/
		btn_sendpass.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(openNetwork()){
					Intent i =  new Intent(getApplicationContext(),ForgotPass.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// setFlags replaces the CLEAR_TOP added just above, so the effective flags are
					// NEW_TASK|CLEAR_TASK, which start the screen on a fresh task with the back
					// stack cleared.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				}else{
					dialog_al.showDialog(loginActivity.this, msg);
				}
			}
		});

		/********   Register  ********/
		btn_register.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(openNetwork()){
					Intent goRegister = new Intent(getApplicationContext(),Register_Mobile.class);
					goRegister.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					goRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// An empty Email extra marks a manual sign-up; the social checks pass the
					// account email here instead.
					goRegister.putExtra("Email", "");
					startActivity(goRegister);
					finish();
					overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				}else{
					dialog_al.showDialog(loginActivity.this, msg);
				}
			}
		});

		/********  login with facebook  ********/
		btn_facebook.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The click is routed to the Facebook.authorize flow in loginToFacebook rather
				// than to the widget's own login handling.
				loginToFacebook();

			}
		});
		
		
	}//end oncreate
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	        case R.id.sign_in_button:
	            // With no failure stored yet, showing the dialog records the click so the next
	            // onConnectionFailed starts resolution; with one stored, resolution starts at
	            // once.
	            if (!mPlusClient.isConnected()){
	                // Make sure that we will start the resolution (e.g. fire the intent and pop up a
	                // dialog for the user) for any errors that come in.
	                if (mConnectionResult == null) {
	                    mConnectionProgressDialog.show();
	                } else {
	                	  try {
	                          mConnectionResult.startResolutionForResult(this,REQUEST_CODE_RESOLVE_ERR);
	                      } catch (SendIntentException e) {
	                          // Try connecting again.
	                          mConnectionResult = null;
	                          // If the resolution intent can't be sent, the stored result is
	                          // dropped and a fresh connect produces a new one.
	                          mPlusClient.connect();
	                      }
	                }
	            }
	            break;
	    }
	}
	@Override
    protected void onStart() {
        super.onStart();
        // Any connection that succeeds reaches onConnected, which starts the Google server login,
        // whether or not the sign-in button was pressed.
        mPlusClient.connect();
    }

	
    /*************   connect to google   *****************/  
    
    protected void onStop() {
        super.onStop();
        mPlusClient.disconnect();
    }

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	       // Resolution is started here only after a click, because only the click shows the
	       // dialog; otherwise the result is just stored for the next click.
	       if (mConnectionProgressDialog.isShowing()) {
	        // The user clicked the sign-in button already. Start to resolve
	        // connection errors.
	        if (connectionResult.hasResolution()) {
	            try {
	                connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
	            } catch (SendIntentException e) {
	                mPlusClient.connect();
	            }
	        }
	    }

	    // Save the result and resolve the connection failure upon a user click.
	    mConnectionResult = connectionResult;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode,responseCode, intent);
		// Every activity result goes to the Facebook SDK first so its authorize flow can finish;
		// the Google check below ignores codes it doesn't own.
		facebook.authorizeCallback(requestCode, responseCode, intent);	 

	        // Only an OK resolution triggers a reconnect; a cancelled one leaves mConnectionResult
	        // set, so the next click resolves again.
	        if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
	            mConnectionResult = null;
	            mPlusClient.connect();
	    }        
	   	      
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		  	// The account name is kept as googleEmail, the email later sent to the social
		  	// endpoint.
		  	googleEmail = mPlusClient.getAccountName();
			
			Log.w("myapp", "on connect :: "+googleEmail);
			mConnectionProgressDialog.dismiss();
			
	        // The default account is cleared and the client reconnected after the name has been
	        // captured, so the next sign-in has to pick an account again.
	        mPlusClient.clearDefaultAccount();
	        mPlusClient.disconnect();
	        mPlusClient.connect();
	        
	        try {
				// The name was saved in googleEmail above, so the reconnect does not change the
				// email this login sends.
				doLoginFromGoogle();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onDisconnected() {
        Log.d(TAG, "disconnected");
    }

		

    
    /*********************  method  *******************/
	private boolean openNetwork() { 
		// Returns true only when an active network exists and reports connected; no active network
		// gives null and false.
		ConnectivityManager connectMange = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = connectMange.getActiveNetworkInfo(); 
		
		if(netInfo != null) 
		{ 
			return netInfo.isConnected(); 
		} 
			return false; 
	} 

	
	/*
	 * function สำหรับประมวลผลการทำงาน POST a url.
	 */
	private void checkInfoUser(){

		// When check() fails it has already shown the prompt and focused the empty field, so
		// nothing is posted.
		if(check()){
			txtUser = edit_user.getText().toString().trim();
			txtPass = edit_pass.getText().toString().trim();
		    // This dialog is dismissed in the Handler: on failure, on a JSON error, or when the
		    // reply has a non-empty "success".
		    final ProgressDialog progressDialog = ProgressDialog.show(loginActivity.this, "", "กำลังเข้าสู่ระบบ กรุณารอสักครู่...");
			
			/* ข้อมูล password โดยผ่านการเข้ารหัสแบบ base64 */
			try {
				// Base64.DEFAULT adds a trailing newline, so for example "abc" is sent as
				// "YWJj\n".
				base64 = Base64.encodeToString(txtPass.getBytes("UTF-8"), Base64.DEFAULT);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			 poster = new MyHttpPoster(LINK_LOGIN);
			 ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			 data.add(new BasicNameValuePair("username",txtUser));
			 data.add(new BasicNameValuePair("password",base64));
			 data.add(new BasicNameValuePair("device_id",registrationId));
			
			 // The Handler is created here on the main thread, so handleMessage runs there and may
			 // touch dialogs and start activities.
			 poster.doPost(data, new Handler() {
				 
				 @Override
				 public void handleMessage(Message message) {
						 switch (message.what) {
					 
							 case 1: {
								 
								 String response = (String) message.obj;
								 
								 try {
									JSONObject jsonObj = new JSONObject(response);
									// A reply without "success" throws JSONException, which goes
									// to the catch below, which dismisses the dialog and shows the
									// error.
									success = jsonObj.getString("success");//สถานะ
									
									//เช็คค่าว่างใน JSONobj
									if(success.length()>0){
										// With an empty "success" the progress dialog stays up,
										// because no branch below dismisses it.
										progressDialog.dismiss();
									}
									
									// Only "1" and "0" are acted on; any other value changes no
									// fields and shows nothing.
									if(success.equals("1")){//ถ้าเข้าสู่ระบบได้
										user_id = jsonObj.getString("user_id");
										seeker_id = jsonObj.getString("seeker_id");
										token = jsonObj.getString("token");
										msg = jsonObj.getString("msg");
										
									}else if (success.equals("0")){//ถ้าเข้าสู่ระบบไม่ได้			
										msg = jsonObj.getString("msg");
									} 
									
									if(success.equals("1")){
										
											//Create login session
											session.creteLoginSession(txtUser, txtPass,user_id,token,seeker_id,registrationId);
											// On success the task is replaced by the main
											// navigator screen, so back does not return to login.
											Intent i = new Intent(getApplicationContext(),navigator_mainAcitivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
													Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);
											// The transition is set before finish() so it applies
											// to this switch of screens.
											overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
											finish();
										
									}else if(success.equals("0")){
										dialog_al.showDialog(loginActivity.this, msg);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									progressDialog.dismiss();
									dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
								}
							 break;
							 
						 }
						 // Failure branch: the dialog is closed and msg is set to the login error
						 // text before it is shown.
						 case 2: {
							 progressDialog.dismiss();
							 msg = "เกิดข้อผิดพลาดในการเข้าสู่ระบบ";
							 dialog_al.showDialog(loginActivity.this, msg);
						 	break;
						 }
						 
					 }//switch
				 }//handleMessage
			 });	    
		}//if
	
	}//checkInfoUser

	/*************************************************         
	 * function ตรวจสอบความถูกต้องของข้อมูล 
	 *************************************************/
	 public boolean check(){
		 
		 // Raw lengths are checked, so a whitespace-only entry such as "  " (length 2) passes here
		 // but is trimmed to "" in checkInfoUser.
		 boolean icheck = false;
		 msg = " \t\tกรุณากรอกชื่อผู้ใช้ และ รหัสผ่าน";
		 
		 if(edit_user.getText().length() == 0){
			    dialog_al.showDialog(loginActivity.this, msg);
				edit_user.requestFocus();
			}else if(edit_pass.getText().length() == 0){
				dialog_al.showDialog(loginActivity.this, msg);
				edit_pass.requestFocus();
			}else {
				icheck = true;
			}
		 		 
		 return icheck;
	 }
	
	 /**
	  * An empty override, so the back key does nothing on this screen.
	  */
	 public void onBackPressed() {
		 
	 }
	 
	 
	 /***************   Face Book   *********************/
		
		public void loginToFacebook() {
			// Preferences private to this activity; the token and expiry are written to them after
			// authorize succeeds.
			mPrefs = getPreferences(MODE_PRIVATE);
			mPrefs.getString("access_token", null);
			mPrefs.getLong("access_expires", 0);
	 
			// A valid saved session skips the dialog and goes straight to the profile request.
			if(!facebook.isSessionValid()) {
				
				// The "email" permission is what lets getProfileInformation read the email field.
				facebook.authorize(this, new String[] { "email", "publish_stream" }, new DialogListener() {
						 
						@Override
						public void onCancel() {
						}
	 
						@Override
						public void onComplete(Bundle values) {
							// Edit Preferences and update facebook acess_token
							SharedPreferences.Editor editor = mPrefs.edit();
							// The token and its expiry are committed before the profile request.
							editor.putString("access_token", facebook.getAccessToken());
							editor.putLong("access_expires", facebook.getAccessExpires());
							editor.commit();
							getProfileInformation();
							
						}
	 
						@Override
						public void onError(DialogError error) {
	 
						}
	 
						@Override
						public void onFacebookError(FacebookError fberror) {
	 
						}
	 
					});
			} else {
				getProfileInformation();
			}
			
		}
			
		public void getProfileInformation(){
			// Requests the "me" graph object. The listener is called off the main thread, which is
			// why the next login step is posted with runOnUiThread.
			mAsyncRunner.request("me", new RequestListener() {

				@Override
				public void onComplete(String response,Object state) {
					Log.d("Profile", response);
					try{
						JSONObject profile = new JSONObject(response);
						fbName = profile.getString("name");
						// If the profile has no email, getString throws, the catch below logs it,
						// and the login stops with no message.
						fbEmail = profile.getString("email");
						
						runOnUiThread(new Runnable(){
					
							@Override
							public void run() {
								try {
									doLoginFromFacebook();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							}
							
						});
						
					}catch(JSONException e){
						e.printStackTrace();
					}
				}

				// I/O, file, URL and Facebook errors are ignored, so the screen stays as it was.
				@Override
				public void onIOException(IOException e,Object state) {}

				@Override
				public void onFileNotFoundException(FileNotFoundException e,Object state) {}

				@Override
				public void onMalformedURLException(MalformedURLException e,
						Object state) {}

				@Override
				public void onFacebookError(FacebookError e, Object state) {}
			});
		}
	 
    /*  login from facebook   */
	private void doLoginFromFacebook() throws JSONException{
		
		Log.w("myapp", "pass 1");
		// First social step: this endpoint returns the one-time value that
		// checkFacebookEmailFromServer puts in the secret.
		final String url = "https://m.jobsite.example/call/seeker/reqonetimepwd";
		
		/***********************  GCM_PUSH   *************************/	
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);		
		registrationId = GCMRegistrar.getRegistrationId(getBaseContext());
 		
		MyHttpPoster poster = new MyHttpPoster(url); 
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		
		data.add(new BasicNameValuePair("device_id",registrationId)); 
		
		poster.doPost(data,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Unlike the email check, this step shows no progress dialog, so a failure only
				// shows the alert.
				case 2:
					dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					break;
				case 1:
					try {
						String response = (String) msg.obj;
						JSONObject jsonObj = new JSONObject(response);
						// onetime must be set before the email check runs, because that check
						// reads it from the field.
						onetime = jsonObj.getString("onetime");
						
						checkFacebookEmailFromServer();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		    
	}// eof function check user from server
	
	
	
	/*  login with google to server  */
	private void doLoginFromGoogle() throws JSONException{
		
		Log.w("myapp", "pass 1");
		// Same one-time step as for Facebook, followed by the Google email check.
		final String url = "https://m.jobsite.example/call/seeker/reqonetimepwd";
		
		/***********************  GCM_PUSH   *************************/	
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);		
		registrationId = GCMRegistrar.getRegistrationId(getBaseContext());
 		
		MyHttpPoster poster = new MyHttpPoster(url); 
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		
		data.add(new BasicNameValuePair("device_id",registrationId)); 
		
		poster.doPost(data,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					break;
				case 1:
					try {
						String response = (String) msg.obj;
						JSONObject jsonObj = new JSONObject(response);
						onetime = jsonObj.getString("onetime");
						
						// A reply without "onetime" throws and is only logged, so the Google login
						// stops here.
						checkGoogleEmailFromServer();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		    
	}// eof function check user from server
	

	
	/********  check email face book from server  ********/
	private void checkFacebookEmailFromServer(){
		
	    // The secret is the one-time value followed by a fixed suffix, then base64-encoded; for
	    // example a onetime of "42" gives "42" plus the suffix before encoding.
	    final String encryptPass = onetime+"YOUR_SECRET_SALT";
	    final ProgressDialog progressDialog = ProgressDialog.show(loginActivity.this, "", "กำลังเข้าสู่ระบบ กรุณารอสักครู่...");
		/***********************  GCM_PUSH   *************************/	
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);		
		registrationId = GCMRegistrar.getRegistrationId(getBaseContext());
		
		MyHttpPoster poster = new MyHttpPoster(LINK_SOCIAL); 
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("device_id",registrationId)); 
		data.add(new BasicNameValuePair("email",fbEmail)); 
		try {
			// If encoding fails, the secret pair is left out and the post still goes ahead.
			final String base = Base64.encodeToString(encryptPass.getBytes("UTF-8"),Base64.DEFAULT);
			data.add(new BasicNameValuePair("secret",base)); 
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		Log.w("myapp", ",\n"+fbEmail+",\n"+registrationId);
		// Success is "1", "2" means the email has no account yet, and "0" is a refusal whose msg
		// is shown.
		poster.doPost(data,new Handler(){
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					progressDialog.dismiss();
					dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					break;
				case 1:
					try {
						String response = (String) message.obj;
						JSONObject jsonObj = new JSONObject(response);
						success = jsonObj.getString("success");

						// As in checkInfoUser, an empty "success" leaves the progress dialog
						// showing.
						if(success.length()>0){
							progressDialog.dismiss();
						}
						
						if(success.equals("1")){//ถ้าเข้าสู่ระบบได้
							user_id = jsonObj.getString("user_id");
							seeker_id = jsonObj.getString("seeker_id");
							token = jsonObj.getString("token");
							user_info = jsonObj.getString("user_info");
							msg = jsonObj.getString("msg");
						}else if (success.equals("0")){//ถ้าเข้าสู่ระบบไม่ได้			
							msg = jsonObj.getString("msg");
						}
						
						if(success.equals("1")){
							// user_info is base64 of "user,password"
							byte[] data = Base64.decode(user_info, Base64.DEFAULT);
							String text = "";
							
							try {
									text = new String(data, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							
							
							// The text up to the first comma is the user and the rest is the
							// password, so "ann,p,q" gives "ann" and "p,q".
							String myUser = text.substring(0, text.indexOf(","));
							String myPwd = text.substring(text.indexOf(",")+1);
							
							Log.w("myApp", myUser);
							
							// The decoded credentials are stored in the same session shape as a
							// typed login, so later screens need not know how the user signed in.
							session.creteLoginSession(myUser,myPwd,user_id,token,seeker_id,registrationId);
							
							Intent i = new Intent(getApplicationContext(),navigator_mainAcitivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
							finish();
							
						}else if(success.equals("2")){
							Intent goRegister = new Intent(getApplicationContext(),Register_Mobile.class);
							goRegister.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							goRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							goRegister.putExtra("Email", fbEmail);
							startActivity(goRegister);
							overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
							finish();
						}else if(success.equals("0")){
							// A refusal keeps the user on this screen with the server's message.
							dialog_al.showDialog(loginActivity.this, msg);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					}
				}
			}
		});
		    
	}// eof function check user from server
	
	
	/********  check email from google server  ********/
	private void checkGoogleEmailFromServer(){
		
	    // Same secret derivation as the Facebook check, built from the onetime value set by
	    // doLoginFromGoogle.
	    final String encryptPass = onetime+"YOUR_SECRET_SALT";
	    final ProgressDialog progressDialog = ProgressDialog.show(loginActivity.this, "", "กำลังเข้าสู่ระบบ กรุณารอสักครู่...");
		/***********************  GCM_PUSH   *************************/	
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);		
		registrationId = GCMRegistrar.getRegistrationId(getBaseContext());
		
		MyHttpPoster poster = new MyHttpPoster(LINK_SOCIAL); 
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("device_id",registrationId)); 
		// googleEmail holds the account name captured in onConnected.
		data.add(new BasicNameValuePair("email",googleEmail)); 
		try {
			final String base = Base64.encodeToString(encryptPass.getBytes("UTF-8"),Base64.DEFAULT);
			data.add(new BasicNameValuePair("secret",base)); 
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		poster.doPost(data,new Handler(){
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					progressDialog.dismiss();
					dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					break;
				case 1:
					try {
						String response = (String) message.obj;
						JSONObject jsonObj = new JSONObject(response);
						success = jsonObj.getString("success");
						// Logs the raw status before branching.
						Log.w("myapp", success);

						if(success.length()>0){
							progressDialog.dismiss();
						}
						
						if(success.equals("1")){//ถ้าเข้าสู่ระบบได้
							user_id = jsonObj.getString("user_id");
							seeker_id = jsonObj.getString("seeker_id");
							token = jsonObj.getString("token");
							user_info = jsonObj.getString("user_info");
							msg = jsonObj.getString("msg");
						}else if (success.equals("0")){//ถ้าเข้าสู่ระบบไม่ได้			
							msg = jsonObj.getString("msg");
						}
						
						if(success.equals("1")){
							// user_info is base64 of "user,password"
							byte[] data = Base64.decode(user_info, Base64.DEFAULT);
							String text = "";
							
							try {
									text = new String(data, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							
							
							// The same split as the Facebook branch: user before the first comma,
							// password after it.
							String myUser = text.substring(0, text.indexOf(","));
							String myPwd = text.substring(text.indexOf(",")+1);
							
							Log.w("myApp", myUser);
							
							session.creteLoginSession(myUser,myPwd,user_id,token,seeker_id,registrationId);
							
							Intent i = new Intent(getApplicationContext(),navigator_mainAcitivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
							finish();
							
						}else if(success.equals("2")){
							// An unknown Google email opens registration with that email passed as
							// the Email extra.
							Intent goRegister = new Intent(getApplicationContext(),Register_Mobile.class);
							goRegister.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							goRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
									Intent.FLAG_ACTIVITY_CLEAR_TASK);
							goRegister.putExtra("Email", googleEmail);
							startActivity(goRegister);
							overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
							finish();
						}else if(success.equals("0")){
							// A refusal shows the server's message and leaves the sign-in options
							// available.
							dialog_al.showDialog(loginActivity.this, msg);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						dialog_al.showDialog(loginActivity.this, "เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					}
				}
			}
		});
		    
	}// eof function check user from server
	
}
