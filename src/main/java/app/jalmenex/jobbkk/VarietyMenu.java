/*
 * Loads the URL given at construction in a WebView with JavaScript on and shows a frame animation
 * until a page finishes. Links under the site prefix in link_ckeck stay in the WebView, and others
 * are handed to any app that handles them. Each finished page clears the back history, and
 * onDestroy blanks and destroys the WebView.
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

@SuppressLint("ValidFragment")
public class VarietyMenu extends Fragment {
	String tTitle;
	WebView mWeb;
	String mUrl;
	String link_ckeck="https://jobbkk.com/";
	Context context;
	AnimationDrawable frameAnimation;
	ImageView progress;
	
	public VarietyMenu() {
	}

	public VarietyMenu(String url){
		mUrl = url;
		// Kept in the arguments too, so that a recreated fragment loads the same page.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.data_job, container, false);
		mWeb = (WebView)rootView.findViewById(R.id.web_show);
		progress = (ImageView) rootView.findViewById(R.id.imgProgress);
		mWeb.getSettings().setJavaScriptEnabled(true);
		return rootView;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the arguments set by the url constructor; with the empty constructor
		// getArguments() is null and this throws.
		mUrl = getArguments().getString("url");
		try { 
  		    frameAnimation =
  		        (AnimationDrawable) progress.getDrawable();
  		    frameAnimation.setCallback(progress);
  		    frameAnimation.setVisible(true, true);
  		} catch (Exception e) {
  			e.toString();
  		}  
		mWeb.setWebViewClient(new myWebViewClient());
		mWeb.loadUrl(mUrl);
	}
	
	@Override
    public void onDestroy() {
        if (mWeb != null) {
            // Swaps in a blank page before destroy; mWeb is then nulled, so a repeat call skips
            // this block.
            mWeb.loadUrl("about:blank");
            mWeb.destroy();
            mWeb = null;
        }
        super.onDestroy();
    }
	public class myWebViewClient extends WebViewClient {
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
           if(url != null && url.startsWith(link_ckeck)){
				return super.shouldOverrideUrlLoading(view, url);
			}
            // Outside the prefix the link goes to an ACTION_VIEW intent; if no app takes it, the
            // exception is only printed and returning true still keeps the link out of the
            // WebView.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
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
			progress.setVisibility(View.GONE);
			// Runs on every finish, so goBack never finds an earlier page in this WebView.
			view.clearHistory();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel(); 
		}
		
		
	}
	
}
