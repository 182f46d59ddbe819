package global.gallerylock.bitmap;

import android.graphics.BitmapFactory;

public abstract class BitmapSampler {

	/**
	 * Returns a power of two, or 1 when neither bound is exceeded. With 4000x3000 and bounds 1000
	 * and 500, halves are 2000 and 1500, and the loop stops at 2.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {

	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
}
