/*
 * Wraps HTTP work so that every result reaches one listener: each request path posts what codes to
 * handler, which passes them on to the listener tagged with connectionType and asks dialogHandler
 * to show or dismiss the progress dialog. CreatePostConnection builds a multipart/form-data body
 * itself on a new thread, writing the text fields first and then any images, and reads the reply
 * into a string. The GET, POST and image helpers hand handler to HttpConnection instead. The
 * listener and showLoading are read only when a message is handled, so they apply to whatever
 * messages arrive after they are set.
 */
package com.cyreto.libs.InternetConnections;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyreto.libs.ImageFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs HTTP requests off the calling thread and reports back through handler: what 0 is started, 1
 * is error, 2 is done with the response (the body text, or the Bitmap of getImage).
 */
public class ConnectionController {
	/**
	 * Passed back unchanged in every listener callback, so one listener can tell several
	 * controllers apart.
	 */
	int connectionType;
	onConnectionController listener;
	ProgressDialog dialog;
	Boolean showLoading = false;

	public ConnectionController(Context conn, int type) {
		this.connectionType = type;
		dialog = new ProgressDialog(conn);
	}

	/**
	 * Built with no looper argument, so it binds to the constructing thread; listener callbacks
	 * and dialog calls run there even when a worker thread sends the message, so construct this on
	 * the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Started asks dialogHandler to show the dialog (its what 1); error and done below
				// ask it to dismiss (what 0).
				dialogHandler.sendEmptyMessage(1);
				if (listener != null)
					listener.onConnectionStarted(connectionType,
							null);
				break;
			case 1:
				dialogHandler.sendEmptyMessage(0);
				if (listener != null)
					listener.onConnectionError(connectionType,
							null);

				break;
			case 2:
				dialogHandler.sendEmptyMessage(0);
				Object response = msg.obj;
				if (listener != null)
					listener.onConnectionDone(connectionType,
							response);
				break;
			}
		}
	};

	public void startGetConnectoin(String _url) {
		HttpConnection conn = new HttpConnection(handler);
		conn.get(_url);
	}

	public void startPostConnectoin(String _url,
			List<NameValuePair> data) {
		HttpConnection conn = new HttpConnection(handler);
		conn.post(_url, data);
	}

	public void getImage(String _url) {
		HttpConnection conn = new HttpConnection(handler);
		conn.bitmap(_url);
	}

	public void CreatePostConnection(String URL, String[] params,
			String[] paramsNames, String[] imagesLinks, String[] imagesNames) {
		// Sent from the calling thread before the worker starts, so started is queued ahead of
		// done or error, which come from the worker.
		handler.sendEmptyMessage(0);
		Thread t = new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				DataOutputStream outputStream = null;
				String urlServer = URL;
				String lineEnd = "\r\n";
				String twoHyphens = "--";
				// Each part opens with two hyphens and this boundary, and the body ends with the
				// boundary plus two hyphens; the header below must name the same boundary.
				String boundary = "*****";
				try {
					connection = (HttpURLConnection) new URL(urlServer)
							.openConnection();

					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);

					connection.setRequestMethod("POST");
					connection.setRequestProperty("Connection", "Keep-Alive");
					connection.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);

					StringBuilder sb = new StringBuilder();
					// params and paramsNames are read by the same index, so paramsNames must be at
					// least as long as params.
					for (int x = 0; x < params.length; x++) {
						sb.append(twoHyphens + boundary + lineEnd);
						sb.append("Content-Disposition: form-data; name=\""+ paramsNames[x] + "\"" + lineEnd+ lineEnd);
						// Re-reads the default-charset bytes as UTF-8; with Android's UTF-8
						// default the string comes out unchanged.
						String s = new String(params[x].getBytes(), "UTF-8");
						sb.append(s + lineEnd);
					}

					outputStream = new DataOutputStream(connection
							.getOutputStream());
					// All text parts go out in one UTF-8 write before any image, so fields always
					// come before files in the body.
					outputStream.write(sb.toString().getBytes("UTF-8"));
					outputStream.flush();
					
					if(imagesLinks != null){
					for (int x = 0; x < imagesLinks.length; x++) {
						// Null links are skipped and imagesNames is indexed alongside, so a null
						// link sends no part for its name.
						if (imagesLinks[x] != null) {
							outputStream.writeBytes(twoHyphens + boundary
									+ lineEnd);
							outputStream
									.writeBytes("Content-Disposition: form-data; name=\""
											+ imagesNames[x] + "\";filename=\"");
							// The filename sent is the last path segment, e.g. /sdcard/pics/a.jpg
							// gives a.jpg.
							String[] ar = imagesLinks[x].split("/");
							outputStream.writeBytes(ar[ar.length - 1]);
							outputStream.writeBytes("\"" + lineEnd);
							System.gc();
							Runtime rt = Runtime.getRuntime();
							rt.gc();
							// er[1] is the text after the first dot: a.jpg gives jpg, but a.b.jpg
							// gives b, so that file goes as PNG.
							String[] er = ar[ar.length - 1].split("\\.");
							// Only lower-case jpg or jpeg is re-encoded as JPEG. Everything else
							// is sent, and declared, as PNG, where the quality argument has no effect.
							boolean jpeg = er[1].equals("jpg") || er[1].equals("jpeg");
							outputStream.writeBytes("Content-Type: image/"+ (jpeg ? er[1] : "png") + lineEnd + lineEnd);

							System.out.println("imagesLinks[x] : " + imagesLinks[x]);
							// The image is loaded from the path and compressed again, so the
							// file's own bytes are not what gets sent.
							Bitmap im = ImageFactory.getImage(imagesLinks[x], 0, 0);
							 ByteArrayOutputStream baos = new ByteArrayOutputStream();
							if(jpeg){
							 im.compress(Bitmap.CompressFormat.JPEG, 50, baos);
							}else{
							 im.compress(Bitmap.CompressFormat.PNG, 50, baos);
							}
							byte[] data = baos.toByteArray();
							outputStream.write(data);
							outputStream.writeBytes(lineEnd);
							outputStream.flush();
						}
					}
					}
					// The closing boundary, with trailing hyphens, marks the end of the multipart
					// body.
					outputStream.writeBytes(twoHyphens + boundary + twoHyphens
							+ lineEnd);
					outputStream.flush();
					outputStream.close();

					InputStream is = connection.getInputStream();
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is));
					String line;
					StringBuffer response = new StringBuffer();
					// readLine strips line endings, and each line is followed by \r, so a reply of
					// two lines comes back as two \r-terminated pieces.
					while ((line = rd.readLine()) != null) {
						response.append(line);
						response.append('\r');
					}
					rd.close();
					Log.d("response ", response.toString());
					Message message = Message.obtain(handler, 2,
							response.toString());
					handler.sendMessage(message);
					// Returning still runs finally, so the connection is disconnected on success
					// too.
					return;
				} catch (Exception ex) {
					// Any failure, including an error status thrown by getInputStream, ends in
					// what 1 with no detail for the listener.
					handler.sendEmptyMessage(1);
					ex.printStackTrace();
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		});
		t.start();
	}

	public void setOnConnectionDone(onConnectionController
			listen) {
		this.listener = listen;
	}

	public void setLoadingDialogCancelableStatus(Boolean status) {
		dialog.setCancelable(status);
	}

	public void setLoadingDialogMSG(String msg) {
		dialog.setMessage(msg);
	}

	public void setShowLoadingDialog(Boolean status) {
		this.showLoading = status;
	}

	public static boolean isNetworkConnected(Activity ac) {
		ConnectivityManager cm = (ConnectivityManager) ac
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as not connected; a network still
		// connecting counts as connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Carries only two codes, both handled on the constructing thread: what 1 shows the dialog and
	 * what 0 dismisses it.
	 */
	public Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog shows only after setShowLoadingDialog(true); showLoading starts off.
				if (showLoading)
					dialog.dismiss();
				break;
			case 1:
				if (showLoading)
					dialog.show();
				break;
			}
		}
	};
}
