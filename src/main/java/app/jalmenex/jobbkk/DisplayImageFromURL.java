/*
 * Fetches one bitmap on a new thread through ImageLoader.loadBitmap, then hands the result to a
 * handler on the main looper, because views may only be changed there.
 */
package app.jalmenex.jobbkk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads one picture off the main thread, sets it on the view and hides the progress bar.
 */
public class DisplayImageFromURL {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DisplayImageFromURL(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar) {
		new Thread() {
			@Override
			public void run() {
				// A null URL or a failed load gives a null bitmap, which leaves the image as it
				// was; the progress bar is hidden in every case, so the spinner never stays up.
				final Bitmap bitmap = url == null ? null : ImageLoader.loadBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}
}
