/*
 * Main app lock screen: lists installed apps through AppListAdapter and, on a tap, flips the app's
 * locked flag and saves it through AppListLoader. onCreate shows a banner ad only when a network
 * is up, seeds a default lock wallpaper when lock_bg.jpg is missing, prompts for usage access on
 * newer releases and forces SetAppPwdActivity while "passSet" is true. onPause keeps
 * MyAppLockService in step with the saved locked list, using the "startApplock" preference and
 * refresh or stop broadcasts, and schedules AppListExitCheckTask one second later. onResume
 * cancels that task. The static instance and appAdapter expose the most recently created screen to
 * other classes.
 */
package global.gallerylock.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import global.gallerylock.AdUnitIds;
import global.gallerylock.MainActivity;
import global.gallerylock.R;
import global.gallerylock.applock.apps.AppEntry;
import global.gallerylock.applock.apps.AppListAdapter;
import global.gallerylock.applock.apps.LoadListener;
import global.gallerylock.calculator.DialogUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class ListApplicationActivity extends Activity implements
		AdapterView.OnItemClickListener, InterstitialAdListener, LoadListener {

	boolean fromUsageSettings;
	PowerManager powerManager;
	AppListLoader lockManager;
	/**
	 * Static and reassigned in every onCreate, so it always refers to the latest screen's adapter.
	 */
	public static AppListAdapter appAdapter;
	public static ListApplicationActivity instance;

	TextView loadingText;

	InterstitialAd interstitialAd;
	TelephonyManager telephonyManager;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Request code for SetAppPwdActivity; onActivityResult reacts only to this code.
	 */
	private final int REQUEST_PASSWORD = 1231;
	/**
	 * True from the moment the password screen is started until it returns RESULT_OK.
	 */
	boolean passwordPending;
	/**
	 * True for 2000 ms after the first back press when the screen was opened without MainActivity.
	 */
	boolean exitPressed;
	/**
	 * Created anew on each onPause when telephonyManager is set, and cancelled in onResume.
	 */
	Timer timer;

	@Override
	public void onComplete() {
		// LoadListener callback from the adapter; hides the loading text once the app list is
		// ready.
		loadingText.setVisibility(View.GONE);
	}

	void saveWallpaper(Context context, Bitmap bitmap) {
		new SaveBackgroundTask(this, bitmap).execute();
	}

	@Override
	public void onComplete(boolean success) {
	}

	/** can the app resolve the given intent? */
	public boolean canResolve(Intent i) {
		// Uses MATCH_DEFAULT_ONLY, so only activities that accept implicit intents count; zero
		// matches returns false.
		PackageManager pm = getPackageManager();
		List<ResolveInfo> intents = pm
				.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

		return intents.size() > 0;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void openUsageAccess() {
		// Reset to false in onResume when the user comes back from the settings screen.
		fromUsageSettings = true;
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// onActivityResult ignores request code 111, so nothing is done with this result.
		startActivityForResult(intent, 111);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// A null active network means no connection; "connecting" already counts as available.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_PASSWORD) {
			// "passSet" reads inverted: true means a password is still needed, so false records
			// that one was chosen.
			prefsEditor.putBoolean("passSet", false);
			prefsEditor.commit();
			passwordPending = false;
		} else if (requestCode == REQUEST_PASSWORD && resultCode != RESULT_OK) {
			Toast.makeText(this, "Must Choose password for app lock",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	public void onAdClicked(Ad arg0) {
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			// The interstitial is shown as soon as it finishes loading.
			interstitialAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		// With MainActivity alive, back simply returns to it; otherwise two presses within 2000 ms
		// are needed to leave.
		if (MainActivity.instance != null) {
			super.onBackPressed();
		} else {
			if (exitPressed) {
				super.onBackPressed();
			} else {
				exitPressed = true;
				Toast.makeText(this, "Please click BACK again to exit",
						Toast.LENGTH_SHORT).show();
				// Clears exitPressed after 2000 ms, so a later single press only warns again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPressed = false;
					}

				}, 2000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity exists; onDestroy clears the flag.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_applist);
		final RelativeLayout adContainerBanner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
		// The banner container is shown and an ad loaded only when a network is available;
		// otherwise it is hidden.
		if (isNetworkAvailable()) {
			adContainerBanner.setVisibility(View.VISIBLE);
			AdView adView = new AdView(this, AdUnitIds.bannerAdPlacement,
					AdSize.BANNER_320_50);
			adContainerBanner.addView(adView);
			adView.loadAd();
		} else {
			adContainerBanner.setVisibility(View.GONE);
		}
		instance = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
		findViewById(R.id.all_ll).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));

		// Sets the shared static typeface; BackGroundsActivity also reads GalleryUtils.typeface.
		GalleryUtils.typeface = Typeface.createFromAsset(getAssets(), "tf.ttf");

		loadingText = (TextView) this.findViewById(R.id.textView2);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		prefsEditor = prefs.edit();
		TextView text = ((TextView) findViewById(R.id.textView1));
		text.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView2))
				.setTypeface(GalleryUtils.typeface);
		ListView listView = (ListView) findViewById(R.id.listView1);

		// Row color comes from the "PrimaryColor" preference and falls back to
		// toolbar_color_unselected.
		appAdapter = new AppListAdapter(this, prefs.getInt("PrimaryColor",
				getResources().getColor(R.color.toolbar_color_unselected)));
		appAdapter.setLoadListener(this);
		listView.setAdapter(appAdapter);

		listView.setOnItemClickListener(this);

		lockManager = new AppListLoader(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		File wallPaperFile = new File(getFilesDir() + "/lock_bg.jpg");
		// Only when no lock_bg.jpg exists in filesDir is bg/wallpaper1.jpg decoded at full screen
		// size and passed to saveWallpaper.
		if (!wallPaperFile.exists()) {
			Bitmap myBitmap = GalleryUtils.decodeSampledBitmapFromAssets(this,
					"bg/wallpaper1.jpg", displayMetrics.widthPixels,
					displayMetrics.heightPixels);
			saveWallpaper(ListApplicationActivity.this, myBitmap);
		}

		// Above KITKAT_WATCH means Lollipop or later, where usage stats access exists; the prompt
		// is posted 1000 ms later.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			if (!DialogUtils.hasUsageStatsPermission(instance)) {
				Handler h = new Handler();
				h.postDelayed(new UsageAccessPrompt(this), 1000);
			}
		}

		// ask for an app lock password until one has been set
		if (prefs.getBoolean("passSet", true)) {
			passwordPending = true;

			startActivityForResult(new Intent(
					getApplicationContext(),
					global.gallerylock.applock.SetAppPwdActivity.class),
					REQUEST_PASSWORD);
		}

		// The hint and back buttons are wired only when MainActivity is alive; otherwise both are
		// hidden.
		if (MainActivity.instance != null) {
			findViewById(R.id.rlHint).setOnClickListener(
					new HintClickListener(this));
			findViewById(R.id.rlBack).setOnClickListener(
					new BackClickListener(this));
		} else {
			findViewById(R.id.rlHint).setVisibility(View.GONE);
			findViewById(R.id.rlBack).setVisibility(View.GONE);
		}
		Intent intent = new Intent(this, MyAppLockService.class);
		// Started on every creation; the service's refreshLockedList stops it again when no
		// package is locked.
		startService(intent);

		findViewById(R.id.rlSettings).setOnClickListener(
				new InterstitialClickListener(this));
	}

	@Override
	protected void onDestroy() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AppEntry entry = appAdapter.getItem(position);

		// Entries without a package name are ignored.
		if (!entry.hasPackageName()) {
			return;
		}

		// The flag is flipped in memory and then saved as 1 or 0.
		entry.locked = !entry.locked;

		// save it
		lockManager.setLocked(entry.packageName, entry.locked ? 1 : 0);

		// A 300 ms pulse plays on the row's icon; ItemImageCallback receives the row view and
		// entry.
		YoYo.with(Techniques.Pulse).duration(300)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new ItemImageCallback(this, view, entry))
				.playOn(view.findViewById(R.id.applist_item_image));
	}

	@Override
	protected void onPause() {

		boolean someLocked = false;
		if (lockManager != null) {
			// Counts packages from the saved list, so toggles made in onItemClick are included.
			someLocked = (lockManager.getLockedPackages().size() > 0);
		}

		if (someLocked) {
			prefsEditor.putBoolean("startApplock", true);
			prefsEditor.commit();
			Intent intent = new Intent(this, MyAppLockService.class);
			startService(intent);
			// A running service reloads its list on this broadcast, so new toggles take effect.
			sendBroadcast(new Intent(GalleryUtils.refreshListAction));
		} else {
			prefsEditor.putBoolean("startApplock", false);
			prefsEditor.commit();
			// Asks a running service to stop, since no package is locked any more.
			sendBroadcast(new Intent(GalleryUtils.stopSelfAction));
		}
		if (telephonyManager != null) {
			timer = new Timer();
			// Runs AppListExitCheckTask 1000 ms after pausing unless onResume cancels it first.
			timer.schedule(new AppListExitCheckTask(this), 1000);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (prefs == null) {
			// Loads prefs again if the field is null.
			prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
		}
		fromUsageSettings = false;
		// Cancels the exit check scheduled in onPause when the user returns within the second.
		if (timer != null) timer.cancel();
		super.onResume();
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
