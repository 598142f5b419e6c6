/*
 * Loads a site page in a WebView as a logged-in user by posting the session's username, password
 * and token as a form body. The URL travels in the fragment arguments and is read back in
 * onActivityCreated, which needs the WebView and progress image that onCreateView set up.
 * myWebViewClient keeps site links inside the view, hands other links to other apps and hides the
 * spinner when a page finishes. onDestroy blanks the WebView and frees it.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

/**
 * Shows a site page in a WebView after posting the stored login to it. The URL is given through
 * the constructor, which keeps it in the arguments.
 */
@SuppressLint("ValidFragment")
public class Menu_URL extends Fragment {
	/**
	 * Static, so it is shared by every instance and overwritten by each onActivityCreated.
	 */
	static String postData;
	WebView mWeb;
	String mUrl,user_id,username,password,token;
	String link_ckeck = "https://jobportal.example/";
	String sUser_id,sUsername,sPassword,sToken,tTitle;
	ImageView progress;
	AnimationDrawable frameAnimation;
	Context context;
	SessionManager session;

	public Menu_URL() {
	}

	public Menu_URL(String url) {
		this.mUrl = url;
		// Kept in the arguments too, so that a recreated fragment loads the same page.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_job, container, false);
		mWeb = (WebView) view.findViewById(R.id.web_show);
		progress = (ImageView) view.findViewById(R.id.imgProgress);
		mWeb.getSettings().setJavaScriptEnabled(true);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUrl = getArguments().getString("url");
		getActivity().getActionBar().setHomeButtonEnabled(true);

		// If the image's drawable is not a frame animation, the cast fails and frameAnimation
		// stays null; the page still loads, but no animation is started.
		try {
			frameAnimation = (AnimationDrawable) progress.getDrawable();
			frameAnimation.setCallback(progress);
			frameAnimation.setVisible(true, true);
		} catch (Exception e) {
			e.toString();
		}
		session = new SessionManager(getActivity());
		session.checkLogin();
		HashMap<String, String> user = session.getUserDetais();
		sUsername = user.get("user_name");
		sPassword = user.get("password");
		sToken = user.get("token_key");

		// Missing session values become the text "null" through encodeParam. user_type is always
		// 2.
		postData = "username=" + encodeParam(sUsername) + "&password=" + encodeParam(sPassword)
				+ "&token=" + encodeParam(sToken) + "&user_type=2";

		mWeb.setWebViewClient(new myWebViewClient());
		mWeb.postUrl(mUrl, EncodingUtils.getBytes(postData, "UTF-8"));

	}

	static String encodeParam(String value) {
		// String.valueOf turns null into "null". Encoding maps "a b&c" to "a+b%26c", and the catch
		// cannot fire because UTF-8 is always supported.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean HtmlLink;

			// Addresses under the site base stay in the WebView, because super returns false. Any
			// other address is opened by another app, or dropped if no app can handle it, and
			// returning true stops the WebView from loading it.
			if (url.startsWith(link_ckeck)) {
				HtmlLink = super.shouldOverrideUrlLoading(view, url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				HtmlLink = true;
			}

			return HtmlLink;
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
			progress.setVisibility(View.GONE);
			// Clearing history after each load means back never steps through earlier pages in the
			// view.
			view.clearHistory();
			view.clearCache(true);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

	}

	@Override
	public void onDestroy() {
		// Loading a blank page before destroy stops the current page. mWeb is set to null so it is
		// not touched after being freed.
		if (mWeb != null) {
			mWeb.loadUrl("about:blank");
			mWeb.destroy();
			mWeb = null;
		}
		super.onDestroy();
	}

}
