/*
 * Decodes an image file into a Bitmap and, when asked, rescales it with filtering to an exact
 * width and height.
 */
package com.cyreto.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFactory {

	/**
	 * Decodes the image file at path. A width and height above 0 scale it to that size; 0, 0
	 * leaves it at its own size.
	 */
	public static Bitmap getImage(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A null decode is returned unchanged, and scaling happens only when both sizes are
		// positive, so a width of 0 with a height of 50 also keeps the image at its own size.
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
