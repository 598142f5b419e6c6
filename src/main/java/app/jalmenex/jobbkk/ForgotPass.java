/*
 * Lets the user ask for a password to be sent: it posts the typed username as the email parameter,
 * together with a fixed forgot_type, through MyHttpPoster and shows the outcome in a DialogAlert.
 * Two more buttons move to registration or login. The fields response and success are overwritten
 * by each reply.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPass extends Activity{

	TextView title;
	Button btnSendPass,btnLogin,btnRegister;
	EditText edit_username;
	Intent intent;
	private MyHttpPoster poster;
	String response;
	String username,success;
	String LINK_FORGOT = "https://api.example/mobileapi/api/forgot";
	String forgot_type = "seeker";
	DialogAlert dialog_al = new DialogAlert();
	String fontPath = "fonts/supermarket.ttf";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		Typeface tf = Typeface.createFromAsset(getAssets(),fontPath);

		btnSendPass = (Button)findViewById(R.id.btn_sendpass);
		btnLogin = (Button)findViewById(R.id.btn_login);
		btnRegister = (Button)findViewById(R.id.btn_register);
		edit_username = (EditText)findViewById(R.id.edit_user);
		title = (TextView)findViewById(R.id.txtPosition);

		btnLogin.setTypeface(tf);
		btnSendPass.setTypeface(tf);
		btnRegister.setTypeface(tf);
		edit_username.setTypeface(tf);
		title.setTypeface(tf);


		btnSendPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				username= edit_username.getText().toString();
				// Nothing is posted while the field is empty; check_input shows its own dialog in
				// that case.
				if (check_input()) {
					poster = new MyHttpPoster(LINK_FORGOT);
					ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
						data.add(new BasicNameValuePair("email", username));
						data.add(new BasicNameValuePair("forgot_type", forgot_type));

					// The Handler is created inside onClick on the main thread, so handleMessage
					// runs there and may show dialogs. A what of 1 carries the reply text in obj,
					// a what of 2 shows a fixed message, and other codes do nothing.
					poster.doPost(data, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch(msg.what){
							case 1:
								response = (String)msg.obj;
								try {
									JSONObject root = new JSONObject(response);

									success = root.getString("success");

									// A success value other than "1" or "0" shows nothing. A reply
									// that is not JSON, or that lacks success, throws
									// JSONException and lands in the catch below.
									if(success.equals("1")){
										dialog_al.showDialog(ForgotPass.this, "รหัสผ่านถูกส่งไปยัง อี-เมล์ของท่านแล้ว");
									}else if(success.equals("0")){
										dialog_al.showDialog(ForgotPass.this, "Error");
									}

								} catch (JSONException e) {
									dialog_al.showDialog(ForgotPass.this, "ระบบเกิดข้อผิดพลาด กรุณาทำการส่งใหม่อีกครั้ง");
									e.printStackTrace();
								}

								break;
							case 2:
								dialog_al.showDialog(ForgotPass.this, "การส่งรหัสผิดพลาด กรุณาทำการส่งใหม่อีกครั้ง");
								break;
							}

						}
					});

				}
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After registration starts with an empty Email extra, this screen is finished so
				// that it is not kept under it.
				intent = new Intent (ForgotPass.this,Register_Mobile.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Email","");
				startActivity(intent);
				ForgotPass.this.finish();
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the register button, this does not finish ForgotPass.
				intent = new Intent (ForgotPass.this,loginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}
		});
	}
	
	/**
	 * Only emptiness is checked, not the form of the address. On failure it shows a dialog,
	 * focuses the field and returns false.
	 */
	protected boolean check_input(){
		
		boolean bCheck = true;
		//Check Username field
		if(edit_username.getText().length() == 0)
		{
			dialog_al.showDialog(ForgotPass.this, "  \t\tกรุณากรอกข้อมูลของท่านด้วยค่ะ");
			edit_username.requestFocus();
			bCheck =false;
		}

		return bCheck;
	}
}
