/*
 * Performs one HTTP GET, URL-encoded form POST or image download per call on a fresh background
 * thread, and reports through the handler given at construction. start() sends message 0 on the
 * caller's thread before the worker begins. The worker then opens the connection, writes the form
 * body for POST, and reads the response either as UTF-8 text or as a decoded Bitmap. It posts
 * message 2 with the result as obj, and any exception posts 1 instead. Nothing but the handler is
 * shared, so several requests may run at once.
 */
package com.cyreto.libs.InternetConnections;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Runs one HTTP request on its own thread and tells the handler 0 when it starts, 1 on an error,
 * and 2 with the response when it is done: the body text, or the decoded Bitmap for bitmap().
 */
public class HttpConnection {
	/**
	 * Request kinds passed to start(); they are separate from the message codes 0, 1 and 2 sent to
	 * the handler.
	 */
	private static final int GET = 0, POST = 1, BITMAP = 2;
	Handler handler;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		start(GET, url, null);
	}

	public void post(String url, List<NameValuePair> data) {
		start(POST, url, data);
	}

	public void bitmap(String url) {
		start(BITMAP, url, null);
	}

	private void start(final int method, final String url, final List<NameValuePair> data) {
		// Enqueued before the thread is created, so message 0 for a request is always queued ahead
		// of its 1 or 2.
		handler.sendEmptyMessage(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					// Only POST writes a body; GET and BITMAP keep the connection's default
					// method.
					if (method == POST) {
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = connection.getOutputStream();
						// A null data list makes formEncode throw, which lands in the catch below
						// and reports message 1.
						out.write(formEncode(data).getBytes("UTF-8"));
						out.close();
					}
					InputStream in = connection.getInputStream();
					Object response;
					if (method == BITMAP) {
						// decodeStream yields null for bytes that are not an image, and that null
						// is still delivered as a success with message 2.
						response = BitmapFactory.decodeStream(in);
					} else {
						// The whole body is collected as bytes and decoded as UTF-8 once at the
						// end, so a multibyte character split across two 4096-byte chunks stays
						// intact.
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int read;
						while ((read = in.read(buffer)) > 0)
							body.write(buffer, 0, read);
						response = body.toString("UTF-8");
					}
					in.close();
					handler.sendMessage(Message.obtain(handler, 2, response));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					// Runs on success and failure alike; connection is still null when the URL
					// could not be parsed.
					if (connection != null)
						connection.disconnect();
				}
			}
		}).start();
	}

	/**
	 * Joins pairs as name=value with & in list order, each side URL-encoded in UTF-8; an empty
	 * list gives an empty body. Example: (name, نور), (q, a&b) becomes
	 * name=%D9%86%D9%88%D8%B1&q=a%26b.
	 */
	private static String formEncode(List<NameValuePair> data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : data) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
