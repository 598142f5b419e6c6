/*
 * Lets a new user create an account and then signs them in automatically. A tap on register, with
 * the terms box ticked and the four fields filled, starts a chain of asynchronous posts: a
 * username check, then on success an email check, then a local password check, then the
 * registration, then the login. Each step is started from the previous reply's handler on the UI
 * thread. Fields such as pass, re_pass, c_email, accept and registrationId are written by the
 * listeners and read later in the chain, so the order of the steps matters. A successful login
 * stores the session and opens the main screen, and a failure shows a dialog and ends the chain.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HandlerLeak suppression covers the anonymous Handler subclasses that each post creates to
 * receive its reply.
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
public class Register_Mobile extends Activity{
	Button con1,con2,con3,b_regis,b_login,b_forget;
	EditText e_user,e_pass,e_re,e_mail;
	TextView title,tc,tc2,tc3,tc4,txt_link;
	ImageView i1,i2,i3,i4;
	Intent intent;
	// Endpoints in the order the chain uses them: registration, username check, email check and
	// login; the last URL is the terms page shown in the dialog.
	String LINK_API_REGISTER = "https://portal.example/register/resume";
	String LINK_CHECK_USERNAME = "https://portal.example/register/resume/checkuser";
	String LINK_CHECK_EMAIL = "https://portal.example/register/resume/checkemail";
	String LINK_AUTO_LOGIN = "https://m.portal.example/call/seeker/reqSeekerLogin";
	String LINK_CON = "https://portal.example/realtime/termandcondition";
	
	// Shared state filled by listeners and reply handlers; later steps in the chain read what
	// earlier ones stored here.
	String result,response,msg,username,pass,email,re_pass,re_mail,re_sms,success,msg_alert,
	user_id,seeker_id,token,registrationId,base64,label;
	Typeface tf;
	String fontPath = "fonts/supermarket.ttf";
	Boolean cc = true;
	private MyHttpPoster poster;
	SessionManager session;
	
	String TAG = "GCM Tutorial::Activity";
	DialogAlert dialog_al = new DialogAlert();
	// ch becomes true once the server accepts the username and c_email once it accepts the email;
	// checkpassword registers only while c_email is true.
	Boolean ch = false,c_email = false;
	String alert_pass = "Password ใช้ได้เฉพาะตัวอักษร (a-z,A-Z,0-9) และเครื่องหมาย _ เท่านั้น";
	String error_pass = "ต้องมีตัวอักษรมากกว่า 8 ตัวอักษร";
	String accept,password,mes;
	// Reassigned on every isValidPass call.
	private Pattern pattern;
	private Matcher matcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
	
		con1 = (Button)findViewById(R.id.b_con1);
		con2 = (Button)findViewById(R.id.b_con2);
		con3 = (Button)findViewById(R.id.b_con3);
		
		b_regis = (Button)findViewById(R.id.b_regis);
		b_login = (Button)findViewById(R.id.b_login);
		b_forget = (Button)findViewById(R.id.b_forget);
		
		e_user = (EditText)findViewById(R.id.edit_user);
		e_pass = (EditText)findViewById(R.id.edit_pass);
		e_re = (EditText)findViewById(R.id.edit_re_pass);
		e_mail = (EditText)findViewById(R.id.edit_email);
		
		title = (TextView)findViewById(R.id.txt_title);
		tc = (TextView)findViewById(R.id.tc1);
		tc2 = (TextView)findViewById(R.id.tc2);
		tc3 = (TextView)findViewById(R.id.tc3);
		tc4 = (TextView)findViewById(R.id.tc4);
		txt_link = (TextView)findViewById(R.id.txt_link);
		
		i1 = (ImageView)findViewById(R.id.img1);
		i2 = (ImageView)findViewById(R.id.img2);
		i3 = (ImageView)findViewById(R.id.img3);
		i4 = (ImageView)findViewById(R.id.img4);

		tf = Typeface.createFromAsset(getAssets(),fontPath);	
		
		title.setTypeface(tf);
		b_regis.setTypeface(tf);
		b_login.setTypeface(tf);
		b_forget.setTypeface(tf);
		
		e_user.setTypeface(tf);
		e_pass.setTypeface(tf);
		e_re.setTypeface(tf);
		e_mail.setTypeface(tf);
		
		tc.setTypeface(tf);
		tc2.setTypeface(tf);
		tc3.setTypeface(tf);
		tc4.setTypeface(tf);
		
		txt_link.setTypeface(tf);
	
		// Start state: the terms box is unticked and the email and SMS opt-ins are ticked,
		// matching the "1" values set just below. Each checkbox listener keeps its value in step
		// with its selection.
		con1.setSelected(false);
		con2.setSelected(true);
		con3.setSelected(true);
		re_mail = "1";
		re_sms = "1";
		
		String fbEmail = getIntent().getExtras().getString("Email");

		if (fbEmail.length() > 0) 
		{
			int end = fbEmail.indexOf("@");
			e_user.setText(fbEmail.substring(0,end));
			e_mail.setText(fbEmail);
		}
		
		pass = e_pass.getText().toString();
		// Session Manager
		session = new SessionManager(getApplicationContext());

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Asks for the push registration id now: its reply comes later, before the user registers.
		GCMRegistrar.register(this,GCMIntentService.SENDER_ID);
				
		txt_link.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				conditionopen();
			}
		});
		
		con1.setBackgroundDrawable(getResources().getDrawable(R.drawable.customdrawablecheckbox));
		con2.setBackgroundDrawable(getResources().getDrawable(R.drawable.customdrawablecheckbox));
		
		con1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking gives the register button its other background, removes its text and
				// sets accept to "0"; ticking restores it and sets "1". accept stays null until
				// the first tap, but registering needs the box ticked, which only a tap can do.
				if (con1.isSelected()) {
					con1.setSelected(false);
					b_regis.setBackgroundResource(R.drawable.register_2);
					b_regis.setText("");
					accept = "0";
				} else {
					con1.setSelected(true);
					b_regis.setBackgroundResource(R.drawable.btn_regis);
					b_regis.setText("สมัครสมาชิก");
					b_regis.setTextColor(Color.WHITE);
					accept = "1";
				}
			}
		});
		
		con2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (con2.isSelected()) {
					con2.setSelected(false);
					re_mail = "0";
				} else {
					con2.setSelected(true);
					re_mail = "1";
				}
			}

		});
		
		con3.setBackgroundDrawable(getResources().getDrawable(R.drawable.customdrawablecheckbox));
		con3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (con3.isSelected()) {
					con3.setSelected(false);
					re_sms = "0";
				} else {
					con3.setSelected(true);
					re_sms = "1";
				}
			}
		});
		
		b_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both navigation buttons open their screen with CLEAR_TOP and NEW_TASK and then
				// finish this one, so going back does not return to the form.
				intent = new Intent(Register_Mobile.this,loginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
				finish();
			}
		});

		b_forget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(Register_Mobile.this,ForgotPass.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				finish();
			}
		});
		
		b_regis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chain starts only when the terms box is ticked. Registering again and then
				// reading the stored id gives whatever id has arrived so far, and this id is later
				// sent as device_id and saved in the session.
				if (con1.isSelected())
				{
					GCMRegistrar.register(Register_Mobile.this,GCMIntentService.SENDER_ID);
					registrationId = GCMRegistrar.getRegistrationId(getBaseContext());  
					// check only tests that the fields are non-empty; the server checks start in
					// user_acceptconditon.
					if (check()) 
					{
						user_acceptconditon();	
					}
					
				}
				else 
				{
					msg_alert = "กรุณายอมรับข้อตกลงด้วยค่ะ";
					dialog_al.showDialog(Register_Mobile.this,msg_alert);
				}
			}
		});

		e_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {	
				// Runs after every edit, so the length error keeps appearing while typing until
				// the password reaches 8 characters.
				is_Valid_Check(e_pass);
			}
		});
	
		// The touch listeners return false, leaving the touch unconsumed, so the field still gets
		// focus and the cursor as usual; they only add or clear an error hint.
		e_re.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (e_re.getText().toString().isEmpty()) {
			
					e_re.setError(alert_pass);
				}
						
				return false;
			}
		});
		
		e_user.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (e_user.getText().length() > 0) {
					e_user.setError(null);
				}
				
				else if(e_user.getText().toString().isEmpty())
				{
					e_user.setError("Username ใช้ได้เฉพาะตัวอักษร (a-z,A-Z,0-9) และเครื่องหมาย _ เท่านั้น");
				}
							
				return false;
			}
		});
		
		e_pass.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (e_pass.getText().toString().isEmpty()) {
			
					e_pass.setError(alert_pass);
				}
						
				return false;
			}
		});
	}

	// Sets the length error on the password field when its text is shorter than 8 characters, so
	// "abc" gets the error and "abcdefgh" does not.
	public void is_Valid_Check(EditText edt) throws NumberFormatException {
		if (e_pass.getText().toString().length() < 8)
		{
			e_pass.setError(error_pass);	
		}
	}
	
	// The whole string must consist of ASCII letters, digits and underscore: "ab_12" passes and
	// "ab-12" fails. The empty string also passes because of the star.
	public boolean isValidPass(final String pass){	 
	      
	    String PATTERN = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_]*";
	    
	    pattern = Pattern.compile(PATTERN);
	    matcher = pattern.matcher(pass);
	    return matcher.matches();
	 
	}
	
	// Stores both password fields before the posts start; checkpassword reads these copies later,
	// when the email check's reply arrives.
	private void user_acceptconditon() {
		pass = e_pass.getText().toString();
		re_pass = e_re.getText().toString();
		user_yes();
		

	}

	// Runs only from the email check's success handler, as the last local step before
	// registration.
	private void checkpassword() 
	{
		if(!isValidPass(pass)){
			e_pass.setError(alert_pass);
		}
		else
		{
			i2.setVisibility(View.VISIBLE);
			// pass is used as a regex here, but it has just passed isValidPass, so it holds only
			// letters, digits and underscore, which match themselves. The test therefore needs
			// re_pass to equal pass exactly: "ab_1" matches "ab_1" but not "ab_12".
			if (re_pass.matches(pass) && c_email)
			{
				i3.setVisibility(View.VISIBLE);	
				RegisterUser();
			}
			else
			{
				
				e_re.setError("รหัสผ่านไม่ตรงกัน.");			
			} 
			
		}

	}

	// Rereads every field, so any edit made while the checks were pending is what gets sent. The
	// email goes out twice because the form has no separate confirm box. accept, receive_email and
	// receive_sms carry the "0"/"1" strings kept by the checkboxes.
	private void RegisterUser() {
	
		username = e_user.getText().toString();
		pass = e_pass.getText().toString();
		re_pass = e_re.getText().toString();
		email = e_mail.getText().toString();
		
		poster = new MyHttpPoster(LINK_API_REGISTER); 	
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();    		
		data.add(new BasicNameValuePair("username",username));
		data.add(new BasicNameValuePair("pass",pass));
		data.add(new BasicNameValuePair("re_password",re_pass));
		data.add(new BasicNameValuePair("email",email));
		data.add(new BasicNameValuePair("re_email",email));
		data.add(new BasicNameValuePair("accept",accept));
		data.add(new BasicNameValuePair("receive_email",re_mail));
		data.add(new BasicNameValuePair("receive_sms",re_sms));
		
		// The Handler is created on the UI thread, so handleMessage runs there and may touch
		// views. what 1 carries the response text and what 2 is handled as a failed post.
		poster.doPost(data, new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					break;
				case 1:
					response = (String) message.obj;
					try{
						JSONObject json = new JSONObject(response);
						result = json.getString("result");
						
						if (result.equals("error")) {
							dialog_al.showDialog(Register_Mobile.this,json.getString("label"));
						} else if (result.equals("success")) {	
							// Only a "success" result moves on to the automatic login; a result
							// other than "error" or "success" shows nothing.
							LoginAutoAfterRegis(username,pass);
						} 
					}catch (JSONException e) {
						e.printStackTrace();
						dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					}
				break;
				
				default:
					break;
				}

			}
		});

	}
	
	// First server step: posts the username. The reply, not the returned flag, decides what
	// happens next. On success it starts the email check and shows the username tick; on error it
	// shows the server's label.
	private boolean user_yes() {
		username = e_user.getText().toString();
		poster = new MyHttpPoster(LINK_CHECK_USERNAME); 	
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",username));
		poster.doPost(data, new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					break;
				case 1:
					response = (String) message.obj;
					try{
						JSONObject json = new JSONObject(response);
						result = json.getString("result");
						// The label is read on both results, but it is shown only for "error". A
						// missing label key throws JSONException, which shows the error dialog.
						if (result.equals("error")) {
							label = json.getString("label");								
						} else if (result.equals("success")) {
							label = json.getString("label");										
						}
						
						if (result.equals("error")) {
							dialog_al.showDialog(Register_Mobile.this,label);
							ch = false;	
						}
						else if (result.equals("success")) {							
							email_yes();
							i1.setVisibility(View.VISIBLE); 
							ch = true;
						}						
					}catch (JSONException e) {
						e.printStackTrace();
						dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					}
					
				break;
				default:
					break;
				}
			}
		});
		return ch;
	}
	
	// Second server step: on success it shows the email tick, sets c_email and runs the local
	// password check; on error it shows the server's label and the chain stops.
	private boolean email_yes() {
		email = e_mail.getText().toString();
		poster = new MyHttpPoster(LINK_CHECK_EMAIL); 	
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("email",email));
		poster.doPost(data, new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					break;
				case 1:
					response = (String) message.obj;
					try{
						JSONObject json = new JSONObject(response);
						result = json.getString("result");
						if (result.equals("error")) {
							label = json.getString("label");
							dialog_al.showDialog(Register_Mobile.this,label);
							c_email = false;
						} else if (result.equals("success")) {
							label = json.getString("label");
							i4.setVisibility(View.VISIBLE); 
							c_email = true;
							checkpassword();
						}						
					}catch (JSONException e) {
						e.printStackTrace();
						dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาด");
					}
					
				break;
				default:
					break;
				}
			}
		});
		return ch;
	}
	
	// Shows the terms page in a dialog that cannot be cancelled, so only the OK button closes it.
	// JavaScript is enabled for the page, and myWebClient keeps its links inside the dialog.
	private void conditionopen() {

		tf = Typeface.createFromAsset(getAssets(),fontPath);
		
		final Dialog ad = new Dialog(Register_Mobile.this);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.dialog_web);
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ad.setCancelable(false);
		
		WebView mWeb = (WebView) ad.findViewById(R.id.web_dialog);
		Button btn_ok = (Button) ad.findViewById(R.id.btn_ok);
	
		btn_ok.setTypeface(tf);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				ad.cancel();
			}
		});

		mWeb.setWebViewClient(new myWebClient());
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.loadUrl(LINK_CON);
		ad.show();
	}
	
	// Loads every followed link in the same WebView and returns true so no other app opens it. On
	// a certificate error the load is cancelled, so the page is not shown.
	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
	
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
	
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

	}
	
	// Tests username, password, confirmation and email in that order, shows a dialog and focuses
	// the first empty one, and returns true only when all four are non-empty.
	public boolean check() {
		
		boolean check_value = false;
		
		if (e_user.getText().toString().isEmpty()) {
			mes = " \t\tกรุณากรอกชื่อผู้ใช้งานด้วยค่ะ";
			dialog_al.showDialog(Register_Mobile.this,mes);
			e_user.requestFocus();	
		}

		else if(e_pass.getText().toString().isEmpty()){
			mes = " \t\tกรุณากรอกรหัสผ่านด้วยค่ะ";
			dialog_al.showDialog(Register_Mobile.this,mes);
			e_pass.requestFocus();
		}
		else{		
			
			if (e_pass.getText().length() < 8) {				
				e_pass.setError(error_pass);
				e_pass.requestFocus();
			}
			

		
		if(e_re.getText().toString().isEmpty()){
			mes = " \t\tกรุณากรอกยืนยนรหัสผ่านด้วยค่ะ";
			dialog_al.showDialog(Register_Mobile.this,mes);
			e_re.requestFocus();
		}	
	
		else if(e_mail.getText().toString().isEmpty()){
			mes = " \t\tกรุณากรอกอีเมลของผู้ใช้ด้วยค่ะ";
			dialog_al.showDialog(Register_Mobile.this,mes);
			e_mail.requestFocus();
		}	
		else {
		
			check_value = true;
		}
		
		
	}
		
		return check_value;	

	}

	// Last step of the chain. The password is sent Base64 encoded from its UTF-8 bytes, and
	// Base64.DEFAULT ends the text with a newline, so "abc" is sent as "YWJj\n". The plain
	// password is what goes into the session.
	public void LoginAutoAfterRegis(final String username,final String pass) {
		
		try {            
			base64 = Base64.encodeToString(pass.getBytes("UTF-8"),Base64.DEFAULT);       
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();        
        }
		final ProgressDialog progressDialog = ProgressDialog.show(Register_Mobile.this,"","กำลังเข้าสู่ระบบ กรุณารอสักครู่...");	    
        poster = new MyHttpPoster(LINK_AUTO_LOGIN); 	
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("username",username));
		data.add(new BasicNameValuePair("password",base64));
		// registrationId is the push id read when register was tapped.
		data.add(new BasicNameValuePair("device_id",registrationId));

		poster.doPost(data, new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					progressDialog.dismiss();
					msg = "เกิดข้อผิดพลาดในการเข้าสู่ระบบ";
					dialog_al.showDialog(Register_Mobile.this,msg);
					break;
				case 1:
					response = (String) message.obj;
					try{
						JSONObject json = new JSONObject(response);
						success = json.getString("success");
						// "1" stores the session and opens the main screen; "0" shows the server's
						// msg, any other reply the login error. The progress dialog is dismissed in
						// every branch and on a failed post (case 2).
						if (success.equals("1")){
							progressDialog.dismiss();
							user_id = json.getString("user_id");
							seeker_id = json.getString("seeker_id");
							token = json.getString("token");
							msg = json.getString("msg");
							session.creteLoginSession(username, pass, user_id,token,seeker_id,registrationId);
							overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);

							intent = new Intent(Register_Mobile.this, navigator_mainAcitivity.class);
				    	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    	    startActivity(intent);
				            finish();
						}
						else if (success.equals("0")) {
							progressDialog.dismiss();
							msg = json.getString("msg");
							dialog_al.showDialog(Register_Mobile.this,msg);
						} else {
							progressDialog.dismiss();
							dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
						}
					}catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						dialog_al.showDialog(Register_Mobile.this,"เกิดข้อผิดพลาดในการเข้าสู่ระบบ");
					}
				break;

				default:
					break;
				}
			}
		});
		
	}

	
@Override
public void onBackPressed() {
	// Back navigation is disabled on this screen.
}
}
