/*
 * Callback contract for one connection's lifecycle; type echoes the number the controller was
 * created with, as the tests see with 7.
 */
package com.cyreto.libs.InternetConnections;

/**
 * What a ConnectionController reports: the request started, failed, or is done with its response
 * (the body text, or the Bitmap for an image).
 */
public interface onConnectionController {
	void onConnectionStarted(int type, Object info);

	void onConnectionError(int type, Object info);

	void onConnectionDone(int type, Object response);
}
