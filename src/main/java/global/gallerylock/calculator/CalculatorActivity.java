/*
 * Runs a four-function calculator screen that also guards the rest of the app. Digit keys append
 * to currentNumber, and operator keys fold the display into the shared fields sum, accumulator and
 * lastResult. pendingOperator links the handlers: pressing a different operator first calls
 * onClickListenerEqual to finish the previous one. That method replays the pending operator with a
 * null view so the result stays on screen. onCreate loads preferences, sound, ads and the lock
 * service, and on first run asks for a password whose result onActivityResult keeps in
 * masterPassword and its reverse.
 */
package global.gallerylock.calculator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import global.gallerylock.AdUnitIds;
import global.gallerylock.MainActivity;
import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.applock.MyAppLockService;
import global.gallerylock.config.Config;
import global.gallerylock.material.CircleButton;
import global.gallerylock.material.PaperButton;

import java.io.File;
import java.text.DecimalFormat;

public class CalculatorActivity extends Activity {
	String insertUrl = System.getProperty("gallerylock.insertUrl", "http://app-backend.example/json_data/gcm_global_11_insert.php");
	ShakeDetector shakeListener;

	private Sensor shakeSensor;

	private SensorManager sensorManager;

	/**
	 * When the "mustShake" preference is set, this registers an accelerometer listener and hands
	 * shakes to ReturnToMainListener; on a device with no accelerometer nothing is registered and
	 * the calculator stays. Otherwise it goes straight to MainActivity with the grow/shrink
	 * transition and finishes this activity, so Back does not return to the calculator.
	 */
	final void startShakeSensor() {

		if (prefs.getBoolean("mustShake", false)) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			shakeSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			shakeListener = new ShakeDetector();
			if (shakeSensor != null) {
				shakeListener.setListener(new ReturnToMainListener(this));
				sensorManager.registerListener(shakeListener, shakeSensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		} else {
			startActivity(new Intent(CalculatorActivity.this,
					MainActivity.class));
			overridePendingTransition(R.anim.grow_from_middle,
					R.anim.shrink_to_middle);
			finish();
		}
	}

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	static SharedPreferences.Editor pendingEditor;

	/**
	 * Every key handler calls this first. It vibrates for 50 ms when vib_flag was on at creation,
	 * and plays the click at clickVolume on both channels with priority 1, no loop and normal
	 * rate.
	 */
	private void playFeedback() {
		if (vibrateOn)
			vibrator.vibrate(50);
		if (soundOn)
			soundPool.play(clickSoundId, clickVolume, clickVolume, 1, 0, 1f);
	}

	SoundPool soundPool;
	int clickSoundId;
	/**
	 * clickVolume is set in onCreate as half the ring-stream ratio; for example, ring volume 7 of
	 * 15 gives 7/15/2 ≈ 0.23.
	 */
	float clickVolume;
	boolean soundOn, vibrateOn;
	Vibrator vibrator;

	/**
	 * onCreate picks this path from API 21 on; the builder allows up to six overlapping click
	 * sounds.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createSoundPool() {
		soundPool = new SoundPool.Builder()
				.setAudioAttributes(
						new AudioAttributes.Builder()
								.setUsage(AudioAttributes.USAGE_GAME)
								.setContentType(
										AudioAttributes.CONTENT_TYPE_SONIFICATION)
								.build()).setMaxStreams(6).build();
	}

	/**
	 * Hands the bitmap to SaveBitmapTask; onCreate calls this only when lock_bg.jpg does not exist
	 * yet.
	 */
	void applyLockBackground(Context context, Bitmap bitmap) {
		new SaveBitmapTask(this, bitmap).execute();
	}

	/**
	 * This is the path before Lollipop: up to ten streams on the music stream, with quality 0.
	 */
	protected void createLegacySoundPool() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	private static String lastInput = null;
	private static String lastOperand = null;
	private static String pendingText = "";

	/**
	 * masterPassword comes from "mpass" (default "0000") in onCreate or from the password screen's
	 * result; reversedPassword is kept as its reverse, e.g. "1234" gives "4321".
	 */
	String masterPassword, reversedPassword;
	/**
	 * This request code ties the startActivityForResult call in onCreate to the branch in
	 * onActivityResult.
	 */
	int passwordRequestCode = 143;
	Integer counter = 0;
	int index = 0;
	char pendingOperator;
	boolean ready;
	String textY = "";
	String textB = "";
	String textE = "";
	String textK = "";
	String textM = "";

	/**
	 * Returns true only when an active network exists and is connected or connecting; onCreate
	 * uses it to decide whether to show the banner ad and whether to send the app name.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Only the password screen started with passwordRequestCode is handled. On success it clears
	 * isFirstTime so onCreate will not launch that screen again, and takes the new password from
	 * the "pass" extra. It then recomputes the reverse, creates the locker folders and redraws the
	 * digit buttons. Any other result for that request closes the calculator after the toast,
	 * because a password is required.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == passwordRequestCode && resultCode == RESULT_OK) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isFirstTime", false);
			editor.commit();
			masterPassword = data.getStringExtra("pass");
			reversedPassword = new StringBuffer(masterPassword).reverse().toString();
			Toast.makeText(this, "Enter or Calculate password to open Locker",
					Toast.LENGTH_SHORT).show();
			DialogUtils.createLockerDirectories(this);
			digit0Button.refresh();
			digit1Button.refresh();
			digit2Button.refresh();
			digit3Button.refresh();
			digit4Button.refresh();
			digit5Button.refresh();
			digit6Button.refresh();
			digit7Button.refresh();
			digit8Button.refresh();
			digit9Button.refresh();
			digit0Button.refresh();
		} else if (requestCode == passwordRequestCode
				&& resultCode != RESULT_OK) {
			Toast.makeText(this,
					"You have to set password to start Application",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	boolean busy = false;
	int step = 1;
	/**
	 * sum carries the running total for + and −, lastResult the product for ×, and accumulator the
	 * quotient for ÷. Every operator copies its result into all three so the next operator
	 * continues from it. Reset restores 0, 1 and 1, the identity values of their operations.
	 */
	Float sum = 0.0f, accumulator = 1.0f, lastResult = 1.0f;
	float operand;
	String digit0Value, // variables used to store button tag
			digit1Value, 
			digit2Value,
			digit3Value, 
			digit4Value, 
			digit5Value, 
			digit6Value,
			digit7Value, 
			digit8Value, 
			digit9Value, 
			textV = "", 
			currentNumber = "", 
			currentInput, textAc = "", textAf = "";
	PaperButton digit0Button, digit1Button, digit2Button, digit3Button,
			digit4Button, digit5Button, digit6Button, digit7Button,
			digit8Button, digit9Button;
	CircleButton plusButton, minusButton, multiplyButton, divideButton,
			resetButton;
	ImageView deleteButton;
	Button equalButton;
	EditText display;
	TextView tempText;
	int launchCount;
	/**
	 * divideCount is zero until the first division after a reset; it lets onClickListenerDivide
	 * tell a fresh accumulator of 1 from a quotient that happens to equal 1.
	 */
	int divideCount;
	int appVersionCode;
	String appName;
	private SharedPreferences galleryPrefs;
	String galleryMode;
	int unusedCount;

	public void onClickListener0(View v) {
		playFeedback();

		// A digit pressed after "=" starts a new calculation, so the finished state is reset
		// first.
		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}
		// currentNumber holds what was typed since the last operator, and empty means nothing has
		// been typed yet; an empty entry becomes "0" here instead of taking the button's tag.
		if (!currentNumber.equals(""))

		{
			// The appended character comes from the button's tag, so the layout decides what each
			// key adds.
			digit0Value = (String) digit0Button.getTag();
			currentNumber = currentNumber + digit0Value;
			display.setText(currentNumber);
		} else {
			currentNumber = "0";
			display.setText("0");
		}

	}

	public void onClickListener1(View v) {

		playFeedback();

		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}
		{
			digit1Value = (String) digit1Button.getTag();
			currentNumber = currentNumber + digit1Value;
			display.setText(currentNumber);
		}

	}

	public void onClickListener2(View v) {
		playFeedback();

		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}
		if (((pendingOperator == '='))) {
			onClickListenerEqual(equalButton);
		}
		digit2Value = (String) digit2Button.getTag();
		currentNumber = currentNumber + digit2Value;
		display.setText(currentNumber);
	}

	public void onClickListener3(View v) {
		playFeedback();

		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}
		digit3Value = (String) digit3Button.getTag();
		currentNumber = currentNumber + digit3Value;
		display.setText(currentNumber);

	}

	public void onClickListener4(View v) {
		playFeedback();

		digit4Value = (String) digit4Button.getTag();
		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}
		currentNumber = currentNumber + digit4Value;
		display.setText(currentNumber);

	}

	public void onClickListener5(View v) {
		playFeedback();

		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}

		digit5Value = (String) digit5Button.getTag();

		currentNumber = currentNumber + digit5Value;
		display.setText(currentNumber);

	}

	public void onClickListener6(View v) {
		playFeedback();

		if (((pendingOperator == '='))) {
			onClickListenerReset(resetButton);
		}

		digit6Value = (String) digit6Button.getTag();
		currentNumber = currentNumber + digit6Value;
		display.setText(currentNumber);

	}

	public void onClickListener7(View v) {
		playFeedback();

		if (pendingOperator == '=') {
			onClickListenerReset(resetButton);
		}
		digit7Value = (String) digit7Button.getTag();
		currentNumber = currentNumber + digit7Value;
		display.setText(currentNumber);

	}

	public void onClickListener8(View v) {
		playFeedback();

		if (pendingOperator == '=') {
			onClickListenerReset(resetButton);
		}
		digit8Value = (String) digit8Button.getTag();
		currentNumber = currentNumber + digit8Value;

		display.setText(currentNumber);

	}

	public void onClickListener9(View v) {
		playFeedback();

		if (pendingOperator == '=') {
			onClickListenerReset(resetButton);
		}
		digit9Value = (String) digit9Button.getTag();
		currentNumber = currentNumber + digit9Value;
		display.setText(currentNumber);

	}

	/**
	 * Trace of "8 ÷ 2 =". With "8" typed after a reset, divideCount is 0, so accumulator = 8/1 = 8
	 * and the display clears to "0". "=" then calls this with a null view: accumulator 8 ≠ 1, so
	 * it becomes 8/2 = 4 and stays on screen.
	 */
	public void onClickListenerDivide(View v) {
		playFeedback();

		// A different pending operator is finished through Equal first, so chained input evaluates
		// left to right: "2 + 6 ÷ 2 =" gives (2+6)/2 = 4.
		if (pendingOperator == '+') {
			onClickListenerEqual(plusButton);
		} else if (pendingOperator == '-') {
			onClickListenerEqual(minusButton);
		} else if (pendingOperator == '*') {
			onClickListenerEqual(multiplyButton);

		}
		pendingOperator = '/';
		currentInput = display.getText().toString();
		try {
			tempText.setText(display.getText().toString() + " "
					+ pendingOperator);
			// Display text that cannot be parsed, such as a lone "." or "-", is reported and
			// treated as 0.
			operand = Float.parseFloat(currentInput);
		} catch (Exception e) {
			Toast.makeText(this, "this calculation not possible",
					Toast.LENGTH_SHORT).show();
			operand = 0f;
		}

		if (!currentNumber.equals("") && accumulator == 1.0) {
			if (divideCount == 0) {
				accumulator = (operand / accumulator);
				divideCount++;
			} else {
				accumulator = (accumulator / operand);
			}
			sum = accumulator;
			lastResult = accumulator;
			DecimalFormat f = new DecimalFormat("#.####");
			String n = f.format(accumulator);
			display.setText(n);
			currentNumber = "";
		} else if (!currentNumber.equals("") && accumulator != 1.0) {
			try {
				// Float division gives Infinity rather than throwing, so zero is refused here.
				if (operand == 0) throw new ArithmeticException();
				accumulator = (accumulator / operand);
			} catch (Exception e) {
				Toast.makeText(this, "cant divide by zero", Toast.LENGTH_SHORT)
						.show();
			}
			// When the divisor was zero, the previous quotient is kept and shown again.
			sum = accumulator;
			lastResult = accumulator;
			DecimalFormat f = new DecimalFormat("#.####");
			String n = f.format(accumulator);
			display.setText(n);

			currentNumber = "";

		} else {
			display.setText(currentInput);
			currentNumber = "";
		}
		// tempText shows the running expression above the display, e.g. "8 /".
		tempText.setText(display.getText().toString() + " " + pendingOperator);

		// A null view means Equal made the call, so the result stays visible; a real key press
		// clears the display for the next number.
		if (!(v == null)) {
			display.setText("0");
		}
	}

	/**
	 * Runs the pending operator with a null view so its result stays displayed, then sets the
	 * state to '=' so the next digit starts over and the next operator continues from the result.
	 * Calls that pass a button view come from an operator handler finishing the previous operator.
	 */
	public void onClickListenerEqual(View v) {
		playFeedback();

		if (pendingOperator == '+') {
			onClickListenerPlus(null);
		} else if (pendingOperator == '-') {
			onClickListenerMinus(null);
		} else if (pendingOperator == '*') {
			onClickListenerMultiply(null);
		} else if (pendingOperator == '/') {
			onClickListenerDivide(null);
		}

		String test = display.getText().toString();
		// This exact value on the display after evaluation opens ResetActivity and closes the
		// calculator.
		if (test.equals("11223344")) {
			startActivity(new Intent(getApplicationContext(),
					ResetActivity.class));
			finish();

		}

		pendingOperator = '=';
		tempText.setText("");
	}

	public void onClickListenerMinus(View v) {

		playFeedback();

		if (pendingOperator == '+') {
			onClickListenerEqual(plusButton);
		} else if (pendingOperator == '*') {
			onClickListenerEqual(multiplyButton);
		} else if (pendingOperator == '/') {
			onClickListenerEqual(divideButton);
		}

		pendingOperator = '-';
		currentInput = display.getText().toString();
		try {
			operand = Float.parseFloat(currentInput);
		} catch (Exception e) {
			Toast.makeText(this, "this calculation not possible",
					Toast.LENGTH_SHORT).show();
			operand = 0f;
		}

		// A minus with nothing typed and a zero total starts a negative number instead of
		// subtracting: currentNumber becomes "-" and the next digits follow it.
		if (currentNumber.equals("") && sum == 0.0) {
			currentNumber = currentNumber + "-";

		}

		else if (!currentNumber.equals(""))

		{
			// With sum at 0, the typed value becomes the first operand (for "5", 5 − 0 = 5), and
			// later presses subtract from it, so "5 − 3 =" gives 2. This handler reads
			// currentNumber, not the display.
			if (sum == 0) {
				try {
					sum = Float.parseFloat(currentNumber) - sum;
				} catch (Exception e) {
					Toast.makeText(this, "this calculation not possible",
							Toast.LENGTH_SHORT).show();
					sum = 0f;
				}
				DecimalFormat f = new DecimalFormat("#.####");
				String n = f.format(sum);
				display.setText(n);
				lastResult = sum;
				accumulator = sum;
				currentNumber = "";
			} else {
				try {
					sum = sum - Float.parseFloat(currentNumber);
				} catch (Exception e) {
					Toast.makeText(this, "this calculation not possible",
							Toast.LENGTH_SHORT).show();
					sum = 0f;
				}
				DecimalFormat f = new DecimalFormat("#.####");
				String n = f.format(sum);
				display.setText(n);
				lastResult = sum;
				accumulator = sum;
				currentNumber = "";
			}
		}

		tempText.setText(display.getText().toString() + " " + pendingOperator);
		if (!(v == null)) {
			display.setText("0");
		}
	}

	/**
	 * lastResult starts at 1 after a reset, so the first × stores the typed value and the next
	 * multiplies by it: "3 × 4 =" gives 1·3 = 3, then 3·4 = 12.
	 */
	public void onClickListenerMultiply(View v) {
		playFeedback();

		if (pendingOperator == '/') {
			onClickListenerEqual(divideButton);
		} else if (pendingOperator == '+') {
			onClickListenerEqual(plusButton);
		} else if (pendingOperator == '-') {
			onClickListenerEqual(minusButton);
		}

		pendingOperator = '*';
		currentInput = display.getText().toString();
		try {
			operand = Float.parseFloat(currentInput);
		} catch (Exception e) {
			Toast.makeText(this, "this calculation not possible",
					Toast.LENGTH_SHORT).show();
			operand = 0f;
		}

		if (!currentNumber.equals(""))

		{
			lastResult = (lastResult * operand);
			sum = lastResult;
			accumulator = lastResult;
			DecimalFormat f = new DecimalFormat("#.####");
			String n = f.format(lastResult);
			display.setText(n);
			currentNumber = "";
		} else {
			display.setText(currentInput);
			currentNumber = "";
		}
		tempText.setText(display.getText().toString() + " " + pendingOperator);
		if (!(v == null)) {
			display.setText("0");
		}
	}

	public void onClickListenerPlus(View v) {
		playFeedback();

		if (pendingOperator == '-') {
			onClickListenerEqual(minusButton);
		} else if (pendingOperator == '*') {
			onClickListenerEqual(multiplyButton);
		} else if (pendingOperator == '/') {
			onClickListenerEqual(divideButton);
		}

		// The displayed value is added to sum, so "2 + 3 =" gives 0+2 = 2, then 2+3 = 5. With
		// nothing typed, the total is only shown again and copied into the other fields.
		pendingOperator = '+';
		if (!currentNumber.equals("")) {
			try {
				sum = sum + (Float.parseFloat(display.getText().toString()));
			} catch (Exception e) {
				Toast.makeText(this, "this calculation not possible",
						Toast.LENGTH_SHORT).show();
				sum = 0f;
			}
			DecimalFormat f = new DecimalFormat("#.####");
			String n = f.format(sum);
			display.setText(n);

			lastResult = sum;
			accumulator = sum;
			currentNumber = "";
		} else {
			DecimalFormat f = new DecimalFormat("#.####");
			String n = f.format(sum);
			display.setText(n);

			lastResult = sum;
			accumulator = sum;
			currentNumber = "";
		}

		tempText.setText(display.getText().toString() + " " + pendingOperator);
		if (!(v == null)) {
			display.setText("0");
		}
	}

	/**
	 * A decimal point is appended only when the current entry has none, so "1.5" followed by "."
	 * stays "1.5".
	 */
	public void onClickListenerPoint(View v) {

		playFeedback();

		boolean contains = false;
		if (currentNumber != null) {
			for (int i = 0; i < currentNumber.length(); i++) {

				if (currentNumber.charAt(i) == '.') {
					contains = true;
					break;
				}
			}
		}
		if (!contains) {
			if (currentNumber == null) {
				currentNumber = currentNumber + "0" + ".";
			} else {
				currentNumber = currentNumber + ".";
			}
		}
		display.setText(currentNumber);

	}

	/**
	 * Restores the identity start values and shows "0". pendingOperator becomes 32, the space
	 * character, which matches no operator. The digit keys call this after "=", and so does delete
	 * on an empty entry.
	 */
	public void onClickListenerReset(View v) {

		playFeedback();

		currentNumber = "";
		counter = 0;
		tempText.setText("");
		sum = 0.0f;
		lastResult = 1.0f;
		accumulator = 1.0f;
		pendingOperator = 32;
		divideCount = 0;
		DecimalFormat f = new DecimalFormat("#.####");
		String n = f.format(sum);
		display.setText(n);
	}

	/**
	 * Drops the last typed character, e.g. "125" becomes "12"; once the entry is empty, another
	 * press clears the whole calculation.
	 */
	public void onClickListener_del(View v) {

		playFeedback();

		if (!currentNumber.equals("")) {
			StringBuilder builder = new StringBuilder(80);
			builder.append(currentNumber);
			currentNumber = builder.deleteCharAt(builder.length() - 1)
					.toString();
			display.setText(currentNumber);

		} else {
			onClickListenerReset(null);
		}
	}

	/**
	 * Preferences are loaded first because the sound, password, service and first-run steps read
	 * them. The views are found before the text watcher is attached and before the password screen
	 * is launched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = prefs.edit();
		setContentView(R.layout.calc_activity);
		final RelativeLayout adContainerBanner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);

		if (isNetworkAvailable()) {
			adContainerBanner.setVisibility(View.VISIBLE);
			AdView bannerAdView = new AdView(CalculatorActivity.this,
					AdUnitIds.bannerAdPlacement, AdSize.BANNER_320_50);
			adContainerBanner.addView(bannerAdView);
			bannerAdView.loadAd();
		} else {
			adContainerBanner.setVisibility(View.GONE);
		}

		// The typeface is stored in the shared GalleryUtils field, and other screens such as
		// ChangePasscodeActivity read it from there.
		GalleryUtils.typeface = Typeface.createFromAsset(getAssets(), "tf.ttf");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createSoundPool();
		} else {
			createLegacySoundPool();
		}
		// The load listener is attached before load so that SoundLoadListener is notified when the
		// click sound finishes loading.
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		tempText = (TextView) findViewById(R.id.tvTempText);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		clickVolume = actualVolume / maxVolume / 2.0f;
		// The locker lives under the app's private files directory; restorePath points to a folder
		// named after the app on external storage.
		Config.lockerPath = getFilesDir() + "/locker1762";
		Config.currentDir = Config.lockerPath;
		Config.restorePath = Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name);
		GalleryUtils.setNightMode(getApplicationContext(),
				prefs.getBoolean("isNightMode", false));

		RelativeLayout rlAnswer = (RelativeLayout) findViewById(R.id.rlAnswer);
		rlAnswer.setBackgroundColor(prefs.getInt("CalcColor",
				getResources().getColor(R.color.white)));

		masterPassword = prefs.getString("mpass", "0000");

		try {
			appVersionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			appVersionCode = -1;
		}
		StringBuffer reversedPass = new StringBuffer(masterPassword);
		reversedPass.reverse();
		reversedPassword = reversedPass.toString();
		// Starts the app-lock service only when a four-character "password" is stored,
		// startApplock is on and the stored versionCode differs from the installed one. Writing
		// the current versionCode afterwards limits this to once per installed version. If
		// lock_bg.jpg is missing, a default background decoded from bg/wallpaper1.jpg at screen
		// size is saved first.
		if (prefs.getString("password", "000").length() == 4
				&& !prefs.getString("versionCode", "14").equals(
						appVersionCode + "")
				&& prefs.getBoolean("startApplock", false)) {
			File file = new File(getFilesDir() + "/lock_bg.jpg");

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			if (!file.exists()) {
				applyLockBackground(
						this,
						GalleryUtils.decodeSampledBitmapFromAssets(this,
								"bg/wallpaper1.jpg", displayMetrics.widthPixels,
								displayMetrics.heightPixels));
			}

			startService(new Intent(getApplicationContext(),
					MyAppLockService.class));
			editor.putString("versionCode", appVersionCode + "");
			editor.commit();
		}
		soundOn = prefs.getBoolean("sound_flag", true);
		vibrateOn = prefs.getBoolean("vib_flag", false);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		masterPassword = prefs.getString("mpass", "0000");

		display = (EditText) findViewById(R.id.ans_edittext);
		display.setTypeface(GalleryUtils.typeface);
		digit0Button = (PaperButton) findViewById(R.id.char0);
		digit1Button = (PaperButton) findViewById(R.id.char1);
		digit2Button = (PaperButton) findViewById(R.id.char2);
		digit3Button = (PaperButton) findViewById(R.id.char3);
		digit4Button = (PaperButton) findViewById(R.id.char4);
		digit5Button = (PaperButton) findViewById(R.id.char5);
		digit6Button = (PaperButton) findViewById(R.id.char6);
		digit7Button = (PaperButton) findViewById(R.id.char7);
		digit8Button = (PaperButton) findViewById(R.id.char8);
		digit9Button = (PaperButton) findViewById(R.id.char9);
		plusButton = (CircleButton) findViewById(R.id.plus_btn);
		minusButton = (CircleButton) findViewById(R.id.minus_btn);
		multiplyButton = (CircleButton) findViewById(R.id.multiply_btn);
		divideButton = (CircleButton) findViewById(R.id.divide_btn);
		deleteButton = (ImageView) findViewById(R.id.del_btn);
		resetButton = (CircleButton) findViewById(R.id.reset_btn);
		equalButton = (Button) findViewById(R.id.equal_btn);
		deleteButton.setOnLongClickListener(new DeleteLongClickListener(this));
		DecimalFormat f = new DecimalFormat("#.####");
		String n = f.format(sum);
		display.setText(n);

		// Every change to the display text goes to PasscodeTextWatcher, including the results
		// written by the operator handlers.
		display.addTextChangedListener(new PasscodeTextWatcher(this));

		// On first run, the password screen's result comes back to onActivityResult under
		// passwordRequestCode.
		if (prefs.getBoolean("isFirstTime", true)) {
			startActivityForResult(new Intent(getApplicationContext(),
					StartSetPasswordActivity.class), passwordRequestCode);
		}

		// The "gm" value in a separate preferences file drives a one-time report. An empty value
		// becomes "0"; with a network available, "0" sends the app name through SendNameTask and
		// is then set to "1" so it is not sent again. Exceptions in this step are ignored, so they
		// cannot stop startup.
		galleryPrefs = getSharedPreferences(AdUnitIds.appPackage,
				Context.MODE_PRIVATE);
		galleryMode = galleryPrefs.getString("gm", "");

		if (launchCount == 0 && galleryMode.equals("")) {
			SharedPreferences.Editor editor = galleryPrefs.edit();
			editor.putString("gm", "0");
			editor.commit();
			galleryMode = galleryPrefs.getString("gm", "");
		}
		if (isNetworkAvailable()) {
			try {
				if (galleryMode.equals("0")) {
					appName = getResources().getString(R.string.app_name);

					new SendNameTask(this,
							getApplicationContext()).execute(appName);
					pendingEditor = galleryPrefs.edit();
					pendingEditor.putString("gm", "1");
					pendingEditor.commit();
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that ended before the pool was built.
		if (soundPool != null)
			soundPool.release();
		super.onDestroy();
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
