/*
 * Shows a page in a WebView by posting the stored login details to the URL given at construction.
 * onCreateView builds the views and enables JavaScript. onActivityCreated then reads the session,
 * builds the form body and starts the POST. myWebViewClient keeps navigation under the site prefix
 * in link_ckeck and hides the progress animation when a page finishes.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

@SuppressLint("ValidFragment")
public class SearchWeb extends Fragment {
	String link_ckeck="https://jobbkk.com/";
	int vv;
	WebView mWeb;
	String mUrl;
	SessionManager session;
	String sUser_id,sUsername,sPassword,sToken;
	/**
	 * Static, so every instance shares it, and it is rewritten each time one reaches
	 * onActivityCreated.
	 */
	static String postData;
	View view;
	AnimationDrawable frameAnimation;
	ImageView progress;
	Context context;
	LayoutInflater inflater;
	
	public SearchWeb() {
	}

	@SuppressLint("ValidFragment")
	public SearchWeb(String url) {
		mUrl = url;
		// Kept in the arguments too, so that a recreated fragment loads the same page.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=inflater.getContext();

		view = inflater.inflate(R.layout.searchweb, container, false);
		mWeb = (WebView)view.findViewById(R.id.web_regis);
		
		progress = (ImageView) view.findViewById(R.id.imgProgress);
		mWeb.getSettings().setJavaScriptEnabled(true);
        
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the arguments set by the url constructor; after the empty constructor
		// getArguments() is null and this line throws.
		mUrl = getArguments().getString("url");
		session = new SessionManager(getActivity());
		// checkLogin only starts the login screen; this method keeps going, and with no saved
		// session the values read below are null.
		session.checkLogin();
		
		HashMap<String, String>user = session.getUserDetais();
		sUsername = user.get("user_name");
		sPassword = user.get("password");
		sToken = user.get("token_key");
		
		
			
		// A form-encoded body of four fields: each stored value goes through Menu_URL.encodeParam,
		// and user_type is fixed.
		postData = "username="+Menu_URL.encodeParam(sUsername)+"&password="+Menu_URL.encodeParam(sPassword)
				+"&token="+Menu_URL.encodeParam(sToken)+"&user_type=2";
		
		
		
		try { 
  		    frameAnimation =
  		        (AnimationDrawable) progress.getDrawable();
  		    frameAnimation.setCallback(progress);
  		    frameAnimation.setVisible(true, true);
  		} catch (Exception e) {
  			e.toString();
  		}  
		mWeb.setWebViewClient(new myWebViewClient());
		mWeb.postUrl(mUrl,
				EncodingUtils.getBytes(postData, "UTF-8"));
	}
	
public class myWebViewClient extends WebViewClient {
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links under the prefix get WebViewClient's default, so the WebView loads them; any
            // other link returns true and goes nowhere.
            if(url != null && url.startsWith(link_ckeck)){
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			return true;
        }
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (frameAnimation != null) {
				frameAnimation.setVisible(false, false);
			}
			// Hidden after the first finished page and not shown again for later loads.
			progress.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); 
		}
		
		
	}
}
