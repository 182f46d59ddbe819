/*
 * Shows the locked items under Config.currentDir in a list or a grid, and runs an edit mode for
 * restoring, moving and deleting them. loadFiles starts a FileListLoader, and fileAdapter shows
 * the static allFiles list, so adapter positions are indexes into allFiles. Opening a folder
 * changes Config.currentDir and reloads. Back presses climb one level at a time until the folder
 * named lockerFolderName is reached, where a second press within 2000 ms exits. Returns from the
 * add, move and note screens clear the lists and reload them, and each pause schedules
 * ExitCheckTask, which the next resume cancels.
 */
package global.gallerylock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import global.gallerylock.files.FileAdapter;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.DialogUtils;
import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.MoveFileActivity;
import global.gallerylock.calculator.SettingActivity;
import global.gallerylock.calculator.VideoViewNEWActivity;
import global.gallerylock.calculator.ViewImageActivity;
import global.gallerylock.calculator.ViewNoteActivity;
import global.gallerylock.config.Config;
import global.gallerylock.pathlist.PathListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the click, item-click and long-click listener for its own views, and as the listener for
 * the Facebook interstitial started by the applock button.
 */
public class MainActivity extends Activity  implements View.OnClickListener, AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener, InterstitialAdListener{

	/**
	 * onBackPressed compares the current folder's trimmed name with this value, ignoring case.
	 * onCreate builds its default folder from the same literal, so the two must stay equal or back
	 * navigation never stops at the root.
	 */
	private String lockerFolderName = "locker1762";
	
	/**
	 * Set in onCreate to the most recently created activity, and used as the context for the rate
	 * dialog, the exit animation and the calculator intent.
	 */
	public static MainActivity instance;
	
	/**
	 * Static, so it outlives any one activity. Every index passed to onItemClick, deleteItem and
	 * restoreItem is a position in this list, because each FileAdapter is built over it.
	 */
	public static ArrayList<LockedItem> allFiles = new ArrayList<LockedItem>();
	/**
	 * Cleared together with allFiles on each successful return from another screen, before the
	 * reload.
	 */
	ArrayList<LockedItem> selectedFiles = new ArrayList<LockedItem>();
	
	/**
	 * Set by the first back press at the root folder and cleared by ResetBackPressFlag 2000 ms
	 * later; while it is true, another back press exits.
	 */
	boolean exitPending;
	
	/**
	 * Both managers are read by ExitCheckTask; onPause schedules that task only once
	 * telephonyManager has been set in onCreate.
	 */
	PowerManager powerManager;
	TelephonyManager telephonyManager;
	// Runs the exit check scheduled in onPause; cancelled when the screen comes back in onResume.
	Timer exitTimer;
	
	RelativeLayout topLayout;
	RelativeLayout headerLayout;
	RelativeLayout addBtnLayout;
	RelativeLayout headerEditLayout;
	ImageView backButton;
	
	FrameLayout gridContainer;
	FrameLayout listContainer;
	
	// Whether edit mode is active
	boolean editMode;
			
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout hideAdLayout;
	
	/**
	 * Read from "appUse" in onCreate and written back one higher in onDestroy. When it reaches
	 * exactly 10, the forget hint can appear.
	 */
	int appUseCount;
	
	// Facebook interstitial ad
	InterstitialAd interstitialAd;

	/**
	 * Deletes everything inside f but leaves f itself. Each subdirectory is emptied before its own
	 * delete, since a directory that still has entries is not removed. f must be a readable
	 * directory, because the loop uses listFiles directly.
	 */
	void deleteRecursively(File f) {
		for (File dd : f.listFiles()) {
			if (dd.isDirectory()) {
				deleteRecursively(dd);
				dd.delete();
			} else {
				dd.delete();
			}
		}
	}

	/**
	 * Both buttons share one listener, so it must tell OK from Cancel by the button argument it
	 * receives.
	 */
	private void showConfirmDialog(String msg, DialogInterface.OnClickListener dialogClickListener) {
		android.support.v7.app.AlertDialog.Builder a_builder = new android.support.v7.app.AlertDialog.Builder(this);
		a_builder.setMessage(msg);
		a_builder.setPositiveButton("OK", dialogClickListener);
		a_builder.setNegativeButton("Cancel", dialogClickListener);
		a_builder.create().show();
	}


	/**
	 * An index of -1, as passed by the edit button, enters edit mode with nothing selected; a long
	 * press passes its position, which is preselected. On Lollipop and later the status bar takes
	 * the selected toolbar colour. HideViewsAnimationListener runs when the header animation ends.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void enterEditMode(int index)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(
					getResources().getColor(R.color.toolbar_color_selected_dark));
		}

		headerEditLayout.setVisibility(View.VISIBLE);
		addButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaledown_and_go));
		applockButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaledown_and_go));
		
		Animation mAnimationUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_animation);

		mAnimationUp.setAnimationListener(new HideViewsAnimationListener(this));
		
		headerLayout.startAnimation(mAnimationUp);
		headerEditLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.header_edit_animation));
				
		fileAdapter.setCheckVisibility(View.VISIBLE);
		if (index >= 0) fileAdapter.selectItem(index);

		fileAdapter.notifyDataSetChanged();
		
		// Save the edit mode flag
		editMode = true;
	}

	/**
	 * Returns true only when both storage read and phone state are already granted. Otherwise it
	 * requests just the missing ones with request code 1 and returns false at once, without
	 * waiting; the answer arrives in onRequestPermissionsResult.
	 */
	final boolean checkPermissions()
	{
		boolean granted = true;
		int prs = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int prs1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

		List<String> l = new ArrayList<String>();
		if (prs != PackageManager.PERMISSION_GRANTED) //if permission not granted
			l.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (prs1 != PackageManager.PERMISSION_GRANTED) //if permission not granted
			l.add(Manifest.permission.READ_PHONE_STATE);
		if (!l.isEmpty()) //if permission not granted
		{
			String[] permissionNeeded = new String[l.size()];
			permissionNeeded = l.toArray(permissionNeeded);
			ActivityCompat.requestPermissions(
					MainActivity.this,
					permissionNeeded,
					1);
			granted = false;
		}
		return granted;
	}
	
	/**
	 * Only ever shows the empty text; with one or more items it leaves the view's visibility as it
	 * is.
	 */
	final void updateEmptyView()
	{
		if (fileAdapter.getCount() < 1)
		{
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.add_files_string));
		}
	}
	
	/**
	 * Calls the framework's back handling directly, skipping this class's folder logic. Example: a
	 * press at time 0 shows the toast, and a press before the 2000 ms reset exits; a later press
	 * starts the cycle again.
	 */
	private void handleBackPress() {
		if (exitPending) super.onBackPressed();
		else {
			exitPending = true;
			Toast.makeText(this, "back twice to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ResetBackPressFlag(this), 2000);
		}
	}

	boolean inSubfolder;
	/**
	 * Starts false, so the list view is used until the grid toggle is tapped; it also decides
	 * which view plays the folder exit animation.
	 */
	boolean gridMode;
	boolean folderOpened;
	ListView listView;
	GridView gridView;
	
	/**
	 * Each call starts a new loader task. The callers in onActivityResult and onItemClick clear
	 * allFiles first, so results are not appended to stale items.
	 */
	final void loadFiles()
	{
		new FileListLoader(this).execute();
	}

	/**
	 * Mirrors enterEditMode in reverse. The flag is cleared and the selection dropped before the
	 * adapter refreshes, so rows redraw without check boxes, and the edit header is hidden by
	 * HideViewAnimationListener when its animation ends.
	 */
	final void exitEditMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(
					getResources().getColor(R.color.status_bar_color));
		}

		editMode = false;
		
		fileAdapter.setCheckVisibility(View.GONE);
		fileAdapter.clearSelection();
		fileAdapter.notifyDataSetChanged();
		
		addBtnLayout.setVisibility(View.VISIBLE);
		addButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
		applockButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_scaleup_and_come));
			
		Animation mAnimationDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_animation);

		mAnimationDown.setAnimationListener(new HideViewAnimationListener(this));		
		headerEditLayout.startAnimation(mAnimationDown);
		
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rev_header_edit_animation));
	}

	/**
	 * Runs WelcomeDialogRunnable after a 2000 ms delay.
	 */
	void scheduleWelcomeDialog() {
		new Handler().postDelayed(new WelcomeDialogRunnable(this), 2000);
	}
	ImageButton addButton;
	FileAdapter fileAdapter;
	/**
	 * index must be a valid position in allFiles, or get throws before any task starts.
	 */
	public void deleteItem(final int index) {
		new DeleteFileTask(MainActivity.this,  allFiles.get(index)).execute();
	}

	/**
	 * List.remove(Object) removes the first element equal to lockedItem; the toast follows 1000 ms
	 * later.
	 */
	public void removeAndNotifyExported(LockedItem lockedItem) {
		// remove from list
		allFiles.remove(lockedItem);
		
		// Notify adapter
		fileAdapter.notifyDataSetChanged();
		
		// Show toast
		showDelayedToast("File Exported");				
	}

	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a thread that
	 * has one, such as the UI thread.
	 */
	public void showDelayedToast(final String string) {
		new Handler().postDelayed(new ShowToastTask(this, string), 1000);
	}

	public void restoreItem(final int index) {
		new RestoreFileTask(MainActivity.this,  allFiles.get(index)).execute();
	}

	public void removeAndNotifyDeleted(LockedItem lockedItem) {
		// remove from list
				allFiles.remove(lockedItem);
				
				// Notify adapter
				fileAdapter.notifyDataSetChanged();
				
				// Show toast
				showDelayedToast("File Deleted");		
	}

	/**
	 * Returns false when there is no active network; a network that is still connecting counts as
	 * available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	ImageView applockButton;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			
			// Returned after adding files
			if (requestCode == 98794) {

				// rateCount is read before it is incremented, so the dialog shows when the stored
				// value is 5 or 8. For example, the first add return reads 0 and stores 1, and the
				// sixth reads 5 and shows the dialog, unless neverRate is set.
				if (prefs.getInt("addCount", 0) < 2) scheduleWelcomeDialog();
				int rateCount = prefs.getInt("rateCount", 0);
				boolean neverRate = prefs.getBoolean("neverRate", false);
				// Show rate dialog
				if ((rateCount == 5 || prefs.getInt("rateCount", 0) == 8) && !neverRate)
					DialogUtils.showRateDialog(instance, prefs);
					
				// commit writes synchronously, so the new count is stored before the reload
				// starts.
				prefsEditor.putInt("rateCount", rateCount + 1);
				prefsEditor.commit();
				
				// clear items
				allFiles.clear();
				selectedFiles.clear();
				// Show toast
				showDelayedToast("File Added");				
				// Load files
				loadFiles();
				
			}
			
			// Returned from move activity
			else if (requestCode == 9510) {
				
				// Exit from edit mode
				exitEditMode();
				
				// clear items
				allFiles.clear();
				selectedFiles.clear();
				
				// Show toast
				showDelayedToast("File(s) Moved");
				
				// Load files
				loadFiles();
				
			}
			
			// Returned from vew notes activity
			else if (requestCode == 423) {
				// clear items
				allFiles.clear();
				selectedFiles.clear();
				
				// Load files
				loadFiles();
			}
			
		}
	}
	
	/**
	 * Message for the rationale dialog shown when both permissions are denied.
	 */
	String permissionMessage = "Storage Permission required for this app";

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	// Show facebook interstitial ad when loaded
	@Override
	public void onAdLoaded(Ad ad) {
		// The check guards against a callback for an ad that was replaced or not yet loaded.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) interstitialAd.show();
	}

	@Override
	public void onBackPressed() {
		// Outside edit mode, a folder below the root moves up one level. For example, from
		// ".../locker1762/Photos" the parent is ".../locker1762"; its name matches
		// lockerFolderName, so the next press goes to handleBackPress.
		if (editMode) exitEditMode();
		else {
			File f = new File(Config.currentDir);
			if (f.getName().toString().trim().equalsIgnoreCase(lockerFolderName)) {
				handleBackPress();
			} else {
				Config.currentDir = f.getParent();
				folderOpened = false;
				inSubfolder = true;
				Animation animation = AnimationUtils.loadAnimation(instance, R.anim.exit);
				animation.setAnimationListener(new FolderExitAnimationListener(this));
				// With an empty list there is nothing to animate out, so it reloads at once.
				// Otherwise the reload runs in FolderExitAnimationListener when the exit animation
				// ends.
				if (allFiles.size() <= 0) loadFiles();
				else if (gridMode) gridView.startAnimation(animation);
				else {
					listView.startAnimation(animation);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case handles one view id registered in onCreate; ids without a case do nothing.
		switch (v.getId()) {
		// The activity finishes before the calculator starts, so the locked list is not kept on
		// the back stack.
		case R.id.rlCalc:
			finish();
			startActivity(new Intent(instance, CalculatorActivity.class));
			overridePendingTransition(R.anim.shrink_to_middle, R.anim.grow_from_middle);
			break;
		
		case R.id.rlInfo:
			DialogUtils.showWelcomeDialog(this, prefsEditor);
			break;
		
		case R.id.rlEdit:
			enterEditMode(-1);
			break;
		
		// In grid mode the list toggle becomes visible, so the user can switch back. A new
		// FileAdapter over the same allFiles replaces the field, and resetting hasInflated makes
		// rows inflate again with the new itemLayout.
		case R.id.grid_style:
			gridMode = true;
			FileAdapter.itemLayout = R.layout.raw_item_grid;
			FileAdapter.hasInflated = false;
			listContainer.setVisibility(View.VISIBLE);
			gridContainer.setVisibility(View.GONE);
			fileAdapter = new FileAdapter(this, allFiles, false);
			gridView.setAdapter(fileAdapter);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		
		case R.id.list_style:
			gridMode = false;
			FileAdapter.itemLayout = R.layout.raw_item_list;
			FileAdapter.hasInflated = false;
			listContainer.setVisibility(View.GONE);
			gridContainer.setVisibility(View.VISIBLE);
			fileAdapter = new FileAdapter(this, allFiles, false);
			listView.setAdapter(fileAdapter);
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			break;
		
		case R.id.rlSetting:
			startActivity(new Intent(getApplicationContext(), SettingActivity.class));
			overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);

			// isLoaded is checked just after loadAd, so it reflects the ad's state at that moment;
			// SettingAdListener, attached afterwards, receives the later ad events.
			com.google.android.gms.ads.InterstitialAd mInterstitialAd = new  com.google.android.gms.ads.InterstitialAd(this);
			mInterstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnit);
			mInterstitialAd.loadAd(new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
					.build());
			if (mInterstitialAd.isLoaded()){
				mInterstitialAd.show();
			}
			mInterstitialAd.setAdListener(new SettingAdListener(this, mInterstitialAd));
			break;
		
		case R.id.rlCancel:
			exitEditMode();
			break;
		
		// The internal restore folder is always offered first; a second entry is added only when a
		// secondary external files directory exists.
		case R.id.rlRestore:
			if (Config.restorePath == null) {
				Config.restorePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
			}
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<String> paths = new ArrayList<String>();
			titles.add("Calculator folder (internal memory)");
			paths.add(Config.restorePath);
			// Example: "/storage/sdcard1/Android/data/<package>/files/Calculator" becomes
			// "/storage/sdcard1/Calculator". If that segment is not found, the path still contains
			// the package name and the entry is skipped.
			File[] sdcardDirs = ContextCompat.getExternalFilesDirs(getApplicationContext(), "Calculator");
			if (sdcardDirs != null && sdcardDirs.length > 1 && sdcardDirs[1] != null) {
				String s = new File(sdcardDirs[1], "").getAbsolutePath().replace("/Android/data/" + getPackageName() + "/files", "");
				if (!s.contains(getPackageName())) {
					titles.add("Calculator folder (external sdcard)");
					paths.add(s);
				}
			}
			final Dialog chooesrDialog = new Dialog(this, R.style.CustomDialogTheme);
			View dv = getLayoutInflater().inflate(R.layout.dialog_restore_chooser, null);
			((TextView) dv.findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
			ListView lvDirs = (ListView) dv.findViewById(R.id.lvDirs);
			lvDirs.setAdapter(new PathListAdapter(titles, paths, getApplicationContext()));
			lvDirs.setOnItemClickListener(new RestoreItemClickListener(this, chooesrDialog, paths));
			chooesrDialog.setContentView(dv);
			chooesrDialog.show();
			break;

		// At least one path must be selected; the move screen replies with request code 9510,
		// which leaves edit mode and reloads.
		case R.id.rlMove:
			ArrayList<String> selectedPaths = fileAdapter.getSelectedPaths();
			if (selectedPaths.size() > 0) {
				Intent mIntent = new Intent(getApplicationContext(), MoveFileActivity.class);
				mIntent.putExtra("filePaths", selectedPaths);
				startActivityForResult(mIntent, 9510);
			} else {
				showDelayedToast("Select atleast one item");
			}
			break;

		// The confirm button's DeleteClickListener gets the dialog, and cancel is handled by
		// DismissClickListener.
		case R.id.rlDelete:
			// Show confirm dialog
			final Dialog confirmDialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
			final View confirmView = getLayoutInflater().inflate(R.layout.delete_dialog, null);
			((TextView)confirmView.findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
			((TextView)confirmView.findViewById(R.id.tv_dialogText)).setTypeface(GalleryUtils.typeface);	
			confirmDialog.setContentView(confirmView);
			
			// Confirm removing from folder
			confirmView.findViewById(R.id.rlConfirm).setOnClickListener(new DeleteClickListener
					(this, confirmDialog)
			);
			
			// Dismiss
			confirmView.findViewById(R.id.rlCancel).setOnClickListener(new DismissClickListener(this, confirmDialog));
			
			confirmDialog.show();
			
			break;
		
		// Plays a 300 ms wave on the add button with ImportListener attached to the animation.
		case R.id.add_btn:
			com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Wave)
            .duration(300L)
            .interpolate(new AccelerateDecelerateInterpolator())
            .withListener(new ImportListener(this))
            .playOn(addButton);	
			break;
		
		case R.id.btn_applock:
			
			com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.RotateIn)
		            .duration(300L)
		            .interpolate(new AccelerateDecelerateInterpolator())
		            .withListener(new OpenAppListAnimationListener(this))
		            .playOn(applockButton);
			
			// The ad loads asynchronously, so the check right after loadAd usually finds nothing
			// yet, and onAdLoaded shows the ad once it arrives.
			if (isNetworkAvailable()) {
				// Show facebook ad
				interstitialAd = new InterstitialAd(this, AdUnitIds.applockAdPlacement);
				// Set the listener to the InterstitialAd
				interstitialAd.setAdListener(this);
				// Load the InterstitialAd
				interstitialAd.loadAd();
				// Show fb ad if loaded
				if (interstitialAd != null && interstitialAd.isAdLoaded()) interstitialAd.show();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while this activity exists; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Set before anything that reads it, such as the rate dialog and the back animation.
		instance = this;
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
		if(isNetworkAvailable()){
			adViewContainer.setVisibility(View.VISIBLE);

			// Facebook banner ad
			AdView adView = new AdView(this, AdUnitIds.bannerAdPlacement, AdSize.BANNER_320_50);
			adViewContainer.addView(adView);
			adView.loadAd();
		}else{
			adViewContainer.setVisibility(View.GONE);
		}


		// Runtime permissions apply from API 23, the first level above LOLLIPOP_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			boolean permissionGranted = checkPermissions();
			if (!permissionGranted)
			{
				Toast.makeText(getApplicationContext(), "Set Permssion First !", Toast.LENGTH_SHORT).show();
			}
		}
		backButton = (ImageView) findViewById(R.id.rlback);
		backButton.setOnClickListener(new CalculatorClickListener(this));
		nightModeView = findViewById(R.id.viewNightMode);
		GalleryUtils.updateViewVisibility(nightModeView);
		emptyText = (TextView) findViewById(R.id.textView2);
		emptyText.setVisibility(View.VISIBLE);		
	                       
		((TextView)findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
		((TextView)findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);

		appUseCount = prefs.getInt("appUse", 0);
		
		// "showHintt" defaults to true, so the hint shows until that key is stored as false. After
		// that it shows only on the launch where appUseCount is exactly 10 and "forgetHint" is not
		// set.
		if (prefs.getBoolean("showHintt", true) || (!prefs.getBoolean("forgetHint", false) && appUseCount == 10)) {
			new Handler().postDelayed(new ForgetHintRunnable(this), 1000);
		}
		powerManager = (PowerManager)getSystemService(Service.POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		
		// Makes the first adapter inflate rows again with the current itemLayout.
		FileAdapter.hasInflated = false;
				
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
		Config.screenHeight = displayMetrics.heightPixels;
		Config.screenWidth = displayMetrics.widthPixels;
		topLayout = (RelativeLayout) findViewById(R.id.topID);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
		addBtnLayout = (RelativeLayout) findViewById(R.id.rl_addBtn);
		headerEditLayout = (RelativeLayout) findViewById(R.id.header_edit);
		
		Log.d("sure", "TMP DIR: " + Config.currentDir);
		// Keeps a folder path from an earlier run; otherwise it uses the root inside internal
		// files, whose name must match lockerFolderName.
		if (Config.currentDir == null) Config.currentDir = getFilesDir() + "/locker1762";

		File root = new File(Config.currentDir);
		if (!root.exists()){
			root.mkdirs();
		}
		
		addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		
		gridContainer = (FrameLayout) findViewById(R.id.grid_style);
		gridContainer.setOnClickListener(this);
		
		listContainer = (FrameLayout) findViewById(R.id.list_style);
		listContainer.setOnClickListener(this);
		
		findViewById(R.id.rlCalc).setOnClickListener(this);
		findViewById(R.id.rlSetting).setOnClickListener(this);
		findViewById(R.id.rlEdit).setOnClickListener(this);
		findViewById(R.id.rlCancel).setOnClickListener(this);
		findViewById(R.id.rlRestore).setOnClickListener(this);
		findViewById(R.id.rlMove).setOnClickListener(this);
		findViewById(R.id.rlDelete).setOnClickListener(this);
		findViewById(R.id.rlInfo).setOnClickListener(this);
		applockButton = (ImageView) findViewById(R.id.btn_applock);
		applockButton.setOnClickListener(this);
	    
		// Only the grid gets a long-click listener, so in list mode edit mode is reached only
		// through the edit button.
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
			
		// The toggle that is visible is the one for the style not in use.
		if (gridMode) {
			listContainer.setVisibility(View.VISIBLE);
			gridContainer.setVisibility(View.GONE);
		} else {
			gridContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
		
		// Load files
		loadFiles();
	
	}
	
	@Override
	protected void onDestroy() {
		
		// prefsEditor is null if onCreate did not get far enough to set it; the use count is then
		// not saved.
		if (prefsEditor != null) {
			prefsEditor.putInt("appUse", appUseCount + 1);
			prefsEditor.commit();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	public static int selectedIndex;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			LockedItem m =  allFiles.get(position);
			// Items whose isFile flag is false are treated as folders and opened in place. Other
			// items open a viewer chosen by their type value.
			if (!m.isFile) {
				FileAdapter.hasInflated = false;
				allFiles.clear(); // Clear items list
				// Folders navigate by m.path. Images are opened by m.name, while notes and videos
				// pass m.path.
				Config.currentDir = m.path;
				inSubfolder = false; // Not in sub folder
				folderOpened = true; // Opened a folder
				// Load files
				loadFiles();
			} else {
				// Static, so the opened viewer can read the position that was tapped.
				selectedIndex = position;
				int c = m.type;
				if (c == Config.textType) {
					Intent i = new Intent(getApplicationContext(), ViewNoteActivity.class);
					i.putExtra("filePath", m.path);
					// Notes open for a result, so a RESULT_OK return with code 423 reloads the
					// list.
					startActivityForResult(i, 423);
				} else if (c == Config.imageType) {
					Intent i = new Intent(getApplicationContext(), ViewImageActivity.class);
					i.putExtra("name", m.name);
					startActivity(i);
				} else if (c == Config.videoType)  {
					Intent videoListActivity = new Intent(getApplicationContext(), VideoViewNEWActivity.class);
					videoListActivity.putExtra("videoPath", m.path);
					startActivity(videoListActivity);
				}
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		enterEditMode(pos);
		return true;
	}
	
	/**
	 * Each pause creates a new Timer whose check runs 1000 ms later; onResume cancels only the
	 * latest timer.
	 */
	@Override
	protected void onPause() {
		if (telephonyManager != null) {
			exitTimer = new Timer();
			exitTimer.schedule(new ExitCheckTask(this), 1000);
		}
		super.onPause();
	}
	
	/**
	 * Both permissions start as granted and are overwritten by the returned results. The rationale
	 * dialog or toast appears only when both are denied; for example, with storage denied and
	 * phone state granted, nothing is shown.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
		switch (requestCode) {
		case 1: {
			Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // Fill with results
            if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED
                                    && perms.get(Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED) {
                            // Permission Denied
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            	showConfirmDialog(permissionMessage, new PermissionDialogListener(this));
                            }
                            else {
                                    Toast.makeText(this, "Go to settings and enable permissions !", Toast.LENGTH_SHORT).show();
                            }
                    }
            }
            break;
		}
		default:
			break;
		}
		
	}

	@Override
	protected void onResume()
	{
		// Cancelling first keeps a pending exit check from finishing the activity after it has
		// come back.
		if (exitTimer != null) exitTimer.cancel();
		if (nightModeView != null) GalleryUtils.updateViewVisibility(nightModeView);
		if(prefs == null){
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		// "hideAd" defaults to true, so the layout is hidden unless that key is stored as false;
		// it only applies once hideAdLayout has been set.
		if (prefs.getBoolean("hideAd", true) && hideAdLayout != null) hideAdLayout.setVisibility(View.GONE);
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
	/**
	 * Refreshed on create and on each resume through GalleryUtils.updateViewVisibility.
	 */
	View nightModeView;
	
	/**
	 * Shown in onCreate; updateEmptyView fills in its text when the adapter has no items.
	 */
	TextView emptyText;
}
