/*
 * Lets the user choose the app lock background from bundled asset images, downloadable wallpapers
 * or a gallery photo. onCreate fills the grid with one enabled entry per file in the "bg" asset
 * folder and starts a WallpaperList request with ApListUpdateHandler as its callback. Tapping a
 * disabled entry starts a WallpaperDownloader for it, and tapping an enabled entry decodes it and
 * passes it to setBackground. Results with request code 1001 are treated as a picked gallery
 * image: it is decoded, turned upright from its EXIF data and center-cropped before saving. Every
 * chosen bitmap is written by SaveChosenBackgroundTask, and asset and gallery choices also store
 * their path under "app_bg".
 */
package global.gallerylock.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.broadcast.DownloadCallback;
import global.gallerylock.broadcast.ListCallback;
import global.gallerylock.broadcast.WallpaperDownloader;
import global.gallerylock.broadcast.WallpaperList;
import global.gallerylock.pathlist.PathEntry;

import java.io.IOException;
import java.util.ArrayList;

public class BackGroundsActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Filled from the display metrics in onCreate; every decode and crop below targets screenWidth
	 * by screenHeight - 100 pixels.
	 */
	int screenWidth, screenHeight;
	String assetFolder;

	BackgroundGridAdapter backgroundAdapter;
	ArrayList<PathEntry> backgrounds = new ArrayList<PathEntry>();
	/**
	 * Written only in onItemClick, just before a download starts, so it holds the grid position
	 * the latest download was started for.
	 */
	int pendingPosition;
	private DownloadCallback downloadCallback = new BackgroundChangeHandler(this);
	private ListCallback wallpaperListCallback = new ApListUpdateHandler(this);
	ArrayList<String> selectedPaths = new ArrayList<String>();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Scales by the larger of the two ratios so the image covers the whole target, then centers
	 * it, letting the overflow fall outside the canvas. Example: a 1000x500 source into maxWidth
	 * 400, maxHeight 800 gives ratios 0.4 and 1.6, so ratio 1.6, a scaled size of 1600x800 and
	 * left = (400 - 1600) / 2 = -600, trimming 600 px from each side. Note the parameter order is
	 * height before width.
	 */
	private Bitmap cropCenter(Bitmap bitmap, int maxHeight, int maxWidth) {

		Bitmap destBitmap;
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();

		float ratio = Math.max((float) maxWidth / srcWidth,
				(float) maxHeight / srcHeight);

		float scaledWidth = srcWidth * ratio;
		float scaledHeight = srcHeight * ratio;

		float left = (maxWidth - scaledWidth) / 2;
		float top = (maxHeight - scaledHeight) / 2;
		// The target rectangle for the new, scaled version of the source bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// create an empty bitmap destination bitmap to draw the result onto
		destBitmap = Bitmap.createBitmap(maxWidth, maxHeight,
				bitmap.getConfig());

		// create a canvas to draw onto the new bitmap
		Canvas canvas = new Canvas(destBitmap);

		// draw the source bitmap: preserve ratio, fill the canvas, anchor the center

		canvas.drawBitmap(bitmap, null, targetRect, null);
		return destBitmap;
	}

	// we pass the image path so we can check Exif data,
	// and on the image to rotate
	private Bitmap applyExifRotation(String pathName, Bitmap bitmapSrc) {

		// The matrix starts as identity; only the 90, 180 and 270 orientations add a rotation, so
		// every other EXIF value yields an unrotated bitmap.
		Matrix matrix = new Matrix();
		ExifInterface exif = null;
		if (pathName != null) {
			try {
				exif = new ExifInterface(pathName);
			} catch (IOException e1) {
				e1.printStackTrace();
				// An unreadable EXIF header returns null rather than the source bitmap;
				// onActivityResult then fails in cropCenter and shows its error toast.
				return null;
			}
		}

		if (exif != null) {
			// read the rotation data
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			// set the the rotation angle in the matrix to correspond to
			// what is saved in Exif
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.preRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.preRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.preRotate(270);
				break;
			}

			// rotate the bitmap and returns it
			return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(),
					bitmapSrc.getHeight(), matrix, true);
		} else {

			// Reached only when pathName is null, so a bitmap without a known path is also
			// reported as null.
			return null;
		}
	}

	/**
	 * Queries the media provider for the DATA column of the URI and returns the first row's value;
	 * when the query gives no cursor, the URI's own path component is used instead. A null URI
	 * returns null, and an empty result makes getString throw, which the caller's catch turns into
	 * the error toast.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		String path = null;
		if (contentUri != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			if (cursor == null) {
				path = contentUri.getPath();
			} else {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	public void setBackground(Bitmap myBitmap) {
		// Saving is delegated to SaveChosenBackgroundTask; nothing here waits on its result, so
		// callers go on at once.
		new SaveChosenBackgroundTask(BackGroundsActivity.this, myBitmap).execute(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1001 is the request code handled as a picked gallery image.
			if (requestCode == 1001) {
				if (data != null) {
					try {

						String imagePath = getRealPathFromUri(data.getData());
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first decode only reads the image dimensions, so inSampleSize can be
						// chosen before any pixels are allocated.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imagePath, options);

						// Calculate inSampleSize
						options.inSampleSize = GalleryUtils
								.calculateInSampleSize(options, screenWidth,
										screenHeight - 100);

						// Decode bitmap with inSampleSize set
						options.inJustDecodeBounds = false;
						// The second decode loads pixels downsampled by the chosen inSampleSize.
						Bitmap myBitmap = BitmapFactory.decodeFile(imagePath,
								options);

						Bitmap rotatedBitmap = applyExifRotation(imagePath,
								myBitmap);
						Bitmap cropedBitmap = cropCenter(rotatedBitmap,
								screenHeight - 100, screenWidth);
						setBackground(cropedBitmap);
						// The original file path is stored, not the cropped bitmap.
						prefsEditor.putString("app_bg", imagePath);
						prefsEditor.commit();
						Toast.makeText(BackGroundsActivity.this,
								"Background has been set", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
						Toast.makeText(
								BackGroundsActivity.this,
								"Error setting gallry background\n try again",
								Toast.LENGTH_SHORT).show();
					}
					// The activity closes after success or failure alike, but only when the result
					// carried data.
					finish();
				}
			}

			// This result only confirms the lock background; its data is not read.
			if (requestCode == 321) {
				Toast.makeText(BackGroundsActivity.this,
						"Lock Background has been set", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_grounds);
		findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		prefsEditor = prefs.edit();
		GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// The same folder name is used for listing the assets and for building each entry's asset
		// URL prefix.
		assetFolder = "bg";

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setTypeface(GalleryUtils.typeface);

		GridView gridView = (GridView) findViewById(R.id.gridView1);
		String[] list;
		try {
			list = getAssets().list(assetFolder);
			for (String imageName : list) {
				backgrounds.add(new PathEntry("file:///android_asset/"
						+ assetFolder + "/" + imageName, null, true));
			}
		} catch (IOException e) {
			// If listing fails, the grid starts without asset entries and the activity keeps
			// running.
			e.printStackTrace();
		}
		backgroundAdapter = new BackgroundGridAdapter(this, backgrounds,
				assetFolder);
		gridView.setAdapter(backgroundAdapter);
		gridView.setOnItemClickListener(this);
		// The WallpaperList instance is not kept; results come back only through
		// wallpaperListCallback.
		new WallpaperList(BackGroundsActivity.this, "applock", wallpaperListCallback);

		findViewById(R.id.rlBack).setOnClickListener(
				new BackgroundsBackClickListener(this));
		findViewById(R.id.rlBtnGallery).setOnClickListener(
				new PickImageClickListener(this));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		PathEntry entry = backgrounds.get(position);

		// A disabled entry is not shown yet; it is downloaded first.
		if (!entry.enabled) {
			pendingPosition = position;
			WallpaperDownloader downloader = new WallpaperDownloader(
					BackGroundsActivity.this, downloadCallback);
			downloader.download(entry.name);
		} else {
			// Asset entries are recognized by "android_asset" in their name, and stripping the URL
			// prefix leaves the relative asset path, for example "bg/x.jpg".
			if (entry.name.contains("android_asset")) {
				Toast.makeText(BackGroundsActivity.this, 1 + "",
						Toast.LENGTH_SHORT).show();
				setBackground(GalleryUtils.decodeSampledBitmapFromAssets(
						getApplicationContext(), backgrounds.get(position).name
								.replace("file:///android_asset/", ""),
						screenWidth, screenHeight - 100));
				// Only the asset branch stores "app_bg"; choosing a file from filesDir leaves the
				// preference unchanged.
				prefsEditor.putString("app_bg", backgrounds.get(position).name);
				prefsEditor.commit();
			} else {
				Toast.makeText(BackGroundsActivity.this, 2 + "",
						Toast.LENGTH_SHORT).show();
				// The file is looked up in filesDir/BackGround under the last path segment of
				// entry.name.
				setBackground(GalleryUtils.decodeSampledBitmapFromFile(getFilesDir() + "/BackGround/" + new java.io.File(entry.name).getName(),
						screenWidth, screenHeight - 100));
			}
		}
	}

	@Override
	protected void onPause() {
		// Called before super.onPause so the fade_in and slideout animations apply to leaving this
		// screen.
		overridePendingTransition(android.R.anim.fade_in, R.anim.slideout);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
