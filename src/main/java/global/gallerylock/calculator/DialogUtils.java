/*
 * Static helpers that build and show the app's dialogs and create its storage folders. Each dialog
 * wires its buttons to small listener classes in this package that do the actual preference writes
 * or navigation. The AlertDialog builders use the Material light alert theme on Lollipop and later
 * and the default theme below that. Editors passed in are shared with those listeners, which
 * commit them when a button is pressed.
 */
package global.gallerylock.calculator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import global.gallerylock.R;
import global.gallerylock.applock.ApplockSettingActivity;

import java.io.File;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DialogUtils {


    /**
     * Reuses the forget-password hint layout but hides the toggle and its label. Only the close
     * button is left, so this variant writes nothing to preferences.
     */
    public static void showForgetPasswordHint(Activity context) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.hint_forgetpwd_dialog, null);
        dialog.setContentView(dialoglayout);
        dialoglayout.findViewById(R.id.toggleButton1).setVisibility(View.GONE);
        dialoglayout.findViewById(R.id.textView2).setVisibility(View.GONE);
        dialoglayout.findViewById(R.id.button1).setOnClickListener(new DismissListener(dialog));
        dialog.show();
    }


    /**
     * Same layout with the toggle kept visible. Tapping the label flips the toggle through
     * ToggleCheckListener, and the confirm button hands the toggle and editor to
     * HintConfirmListener, which saves and dismisses.
     */
    public static void showForgetHintWithToggle(Activity activity, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.hint_forgetpwd_dialog, null);
        dialog.setContentView(dialoglayout);

        final ToggleButton toggle = (ToggleButton) dialoglayout.findViewById(R.id.toggleButton1);
        dialoglayout.findViewById(R.id.button1).setOnClickListener(new HintConfirmListener(toggle, editor, dialog));
        dialoglayout.findViewById(R.id.textView2).setOnClickListener(new ToggleCheckListener(toggle));
        dialog.show();
    }


    /**
     * Three-button rate prompt. Yes and No each update counters in prefs through one editor
     * created here. The neutral button only dismisses.
     */
    public static void showRateDialog(final Activity activity, SharedPreferences prefs) {

        final SharedPreferences.Editor editor = prefs.edit();


        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(activity.getResources().getString(R.string.rate_dialog_title));
        builder.setMessage(activity.getResources().getString(R.string.rate_dialog_message));

        builder.setPositiveButton("Yes", new RateYesListener(prefs, editor, activity));

        builder.setNegativeButton(activity.getString(R.string.rate_dialog_no), new RateNoListener(prefs, editor));

        builder.setNeutralButton(activity.getString(R.string.rate_dialog_cancel), new DialogDismissListener());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Index 0 is "Passcode" and 1 is "Pattern". LockTypeListener switches on these indexes, so
     * reordering the array changes which setup a pick launches.
     */
    public static void showLockTypeDialog(final ApplockSettingActivity activity) {
        final CharSequence[] items = {"Passcode", "Pattern"};
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Select Lock Type");
        builder.setItems(items, new LockTypeListener(activity));
        builder.show();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsPermission(Context activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), activity.getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            return granted;
        }
    }


    public static void showPermissionDialog(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.permission_applock_dialog, null);
        dialog.setContentView(view);
        // The single button is wired to DismissAndOpenUsageAccessListener with this dialog.
        view.findViewById(R.id.button1).setOnClickListener(new DismissAndOpenUsageAccessListener(dialog));
        // Dialog.show can throw, for example a BadTokenException when the activity's window is
        // gone. The exception is dropped so the caller continues.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }


    /**
     * Non-cancelable notice whose one button dismisses it and stores 2 under "addCount" through
     * the caller's editor. Back and outside taps do not close it.
     */
    public static void showWelcomeDialog(Activity activity, SharedPreferences.Editor editor) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle("Welcome! Read carefully.");
        builder.setIcon(R.drawable.warning_icon);
        builder.setMessage(activity.getResources().getString(R.string.hint_uninstall));

        builder.setNeutralButton("Ok Got it", new AddCountResetListener(editor));

        builder.setCancelable(false);
        try {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            try {
                Intent mStartActivity = new Intent(activity, CalculatorActivity.class);
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mStartActivity);
                Toast.makeText(activity, "Unexpected Exit occured", Toast.LENGTH_SHORT).show();

            } catch (Exception e2) {
            }
        }

    }

    /**
     * Creates Pictures, Videos and Files under locker1762 in app-internal storage. mkdirs also
     * creates the parent locker1762 on the first call, and the exists checks make repeat calls do
     * nothing.
     */
    public static void createLockerDirectories(Activity activity) {
        File imgDir = new File(activity.getFilesDir() + "/locker1762/Pictures");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }

        File videoDir = new File(activity.getFilesDir() + "/locker1762/Videos");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        File fileDir = new File(activity.getFilesDir() + "/locker1762/Files");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }


}
