package app.jalmenex.jobbkk;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts name/value pairs as a UTF-8 form on a background thread. The handler then gets what 1 with
 * the response body as a String in obj, or what 2 when the post fails.
 */
public class MyHttpPoster {
	/**
	 * System property naming another server ("http://127.0.0.1:8080"). When set, every request goes
	 * there instead of the host written in the code, keeping the path and query.
	 */
	public static final String SERVER_SETTING = "jobbkk.server";
	private static final int TIMEOUT = 15000;

	private final String mUrl;

	public MyHttpPoster(String url) {
		mUrl = url;
	}

	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		String query = uri.getRawQuery();
		return server + uri.getRawPath() + (query == null ? "" : "?" + query);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		return out.toByteArray();
	}

	public void doPost(final List<NameValuePair> data, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder form = new StringBuilder();
					for (NameValuePair pair : data) {
						if (form.length() > 0) {
							form.append('&');
						}
						// A pair without a value is sent as an empty field.
						String value = pair.getValue() == null ? "" : pair.getValue();
						form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(value, "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(mUrl)).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() >= 400) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					String body = new String(read(conn.getInputStream()), "UTF-8");
					handler.sendMessage(handler.obtainMessage(1, body));
				} catch (IOException e) {
					handler.sendMessage(handler.obtainMessage(2, e));
				}
			}
		}.start();
	}
}
