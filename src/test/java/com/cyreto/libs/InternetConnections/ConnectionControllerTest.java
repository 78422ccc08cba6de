/*
 * Robolectric tests that drive ConnectionController against a real local HttpServer on a free
 * port. The server echoes the method and request body as text, or returns a small PNG for /image,
 * and keeps the last request body in uploaded. Each test builds a controller with type 7 whose
 * listener appends "started 7", "error 7" or the raw response to events. result() waits for
 * exactly two events and returns the second. Native graphics mode lets Bitmap compress and decode
 * real image bytes.
 */
package com.cyreto.libs.InternetConnections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.galronor.arabicnames.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionControllerTest extends AppTestBase {
	private HttpServer server;
	private String base;
	private byte[] uploaded;
	private final List<Object> events = new ArrayList<Object>();
	private Activity activity;

	/**
	 * Encodes a blank 4x3 bitmap, used both as the /image reply and as the upload files; the odd
	 * size lets tests check that decoding kept the dimensions.
	 */
	private static byte[] image(Bitmap.CompressFormat format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(format, 100, out);
		return out.toByteArray();
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read for every request before replying, so a GET echoes as "GET " with
			// an empty body.
			byte[] request = exchange.getRequestBody().readAllBytes();
			byte[] reply = exchange.getRequestURI().getPath().equals("/image")
					? image(Bitmap.CompressFormat.PNG)
					: (exchange.getRequestMethod() + " " + new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			// Written on the server thread; the test reads it only after result() has seen the
			// reply, which is sent after this write.
			uploaded = request;
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A real Activity is needed for the controller and for the upload test's cache directory.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		// Stops at once so the port is freed between tests.
		server.stop(0);
	}

	private ConnectionController controller() {
		ConnectionController controller = new ConnectionController(activity, 7);
		controller.setOnConnectionDone(new onConnectionController() {
			public void onConnectionStarted(int type, Object info) {
				events.add("started " + type);
			}

			public void onConnectionError(int type, Object info) {
				events.add("error " + type);
			}

			public void onConnectionDone(int type, Object response) {
				events.add(response);
			}
		});
		return controller;
	}

	private Object result() throws Exception {
		// The two events are started, then either the response or the error.
		waitFor(() -> events.size() == 2);
		assertEquals("started 7", events.get(0));
		return events.get(1);
	}

	@Test
	public void getAndFormPostDeliverTheBodyWithoutALoadingDialog() throws Exception {
		controller().startGetConnectoin(base + "/text");
		assertEquals("GET ", result());
		// No dialog appears because the loading dialog was never enabled on this controller.
		assertNull(ShadowDialog.getLatestDialog());

		events.clear();
		List<NameValuePair> pairs = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "نور"),
				new BasicNameValuePair("q", "a&b"));
		controller().startPostConnectoin(base + "/form", pairs);
		// The Arabic value is percent-encoded from its UTF-8 bytes and the & inside a value
		// becomes %26, so the pairs stay separable.
		assertEquals("POST name=%D9%86%D9%88%D8%B1&q=a%26b", result());
	}

	@Test
	public void getImageDeliversTheBitmap() throws Exception {
		controller().getImage(base + "/image");
		// The cast fails the test if text or null arrived instead of a Bitmap.
		Bitmap bitmap = (Bitmap) result();
		assertEquals(4, bitmap.getWidth());
		assertEquals(3, bitmap.getHeight());
	}

	@Test
	public void multipartUploadSendsFieldsAndImagesWhileTheLoadingDialogShows() throws Exception {
		File jpg = new File(activity.getCacheDir(), "photo.jpg");
		File png = new File(activity.getCacheDir(), "icon.png");
		new FileOutputStream(jpg).write(image(Bitmap.CompressFormat.JPEG));
		new FileOutputStream(png).write(image(Bitmap.CompressFormat.PNG));
		ConnectionController controller = controller();
		controller.setShowLoadingDialog(true);
		// The arrays pair by index: values with field names, and file paths with part names.
		controller.CreatePostConnection(base + "/upload", new String[] { "Ahmad" }, new String[] { "name" },
				new String[] { jpg.getPath(), png.getPath() }, new String[] { "img1", "img2" });

		// Only the method prefix is checked, since the echoed multipart body holds binary bytes.
		assertEquals("POST ", ((String) result()).substring(0, 5));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		// The loading dialog was shown during the upload and is dismissed once the response
		// arrives.
		assertFalse(dialog.isShowing());
		String body = new String(uploaded, StandardCharsets.ISO_8859_1);
		// Parts are framed by the boundary *****: each starts with --***** and the body ends with
		// --*****--.
		assertTrue(body.startsWith("--*****\r\nContent-Disposition"));
		assertTrue(body.contains("name=\"name\"\r\n\r\nAhmad\r\n"));
		assertTrue(body.contains("name=\"img1\";filename=\"photo.jpg\"\r\nContent-Type: image/jpg\r\n\r\n\u00ff\u00d8"));
		assertTrue(body.contains("name=\"img2\";filename=\"icon.png\"\r\nContent-Type: image/png\r\n\r\n\u0089PNG"));
		assertTrue(body.endsWith("--*****--\r\n"));
	}

	@Test
	public void anAddressWhereNothingListensDeliversError() throws Exception {
		// Binds a free port and then closes it, so connections are refused and both request paths
		// must report an error.
		ServerSocket socket = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		controller().startGetConnectoin("http://127.0.0.1:" + port + "/");
		assertEquals("error 7", result());
		events.clear();
		// With empty field arrays and null file arrays, the multipart path also reports error 7
		// when the connection is refused.
		controller().CreatePostConnection("http://127.0.0.1:" + port + "/", new String[0], new String[0], null, null);
		assertEquals("error 7", result());
	}

	@Test
	public void isNetworkConnectedReportsTheHostsNetwork() {
		assertTrue(ConnectionController.isNetworkConnected(activity));
		// Clearing the shadow's active network makes the check report no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(ConnectionController.isNetworkConnected(activity));
	}
}
