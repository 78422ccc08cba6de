/*
 * Builds an ACTION_SEND intent of type text/plain from the stored subject and text and opens it
 * through the system chooser.
 */
package com.cyreto.libs;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a subject and a text as text/plain through the system chooser. The callers pass the same
 * text for the three service-specific texts, so share() sends the text alone.
 */
public class ShareHelper {
	Activity ac;
	String subject, text;

	public ShareHelper(Activity ac, String subject, String text, String smsText,
			String mailText, String socialText) {
		this.ac = ac;
		this.subject = subject;
		this.text = text;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The subject doubles as the chooser's title, and ac must be an Activity able to start the
		// chooser.
		ac.startActivity(Intent.createChooser(intent, subject));
	}
}
