package app.jalmenex.jobbkk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * Keeps links in the page's WebView, refuses pages with certificate errors, and stops the progress
 * animation (null when the progress image held none) once a page has finished.
 */
public class myWebClient extends WebViewClient {
	AnimationDrawable frameAnimation;
	ImageView progress;

	public myWebClient(Context context, AnimationDrawable frameAnimation, ImageView progress) {
		this.frameAnimation = frameAnimation;
		this.progress = progress;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (frameAnimation != null) {
			frameAnimation.setVisible(false, false);
		}
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
