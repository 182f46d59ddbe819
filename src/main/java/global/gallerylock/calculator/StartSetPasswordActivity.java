/*
 * Runs the first-run screen where the user creates a password and a security question. The create
 * button hands both password fields and the two option layouts to SetPasswordClickListener. The
 * save button hands the question and answer fields, plus a preferences editor, to
 * SecurityQuestionClickListener. The rest of onCreate applies typefaces, loading the shared body
 * typeface if no earlier screen has set it.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

public class StartSetPasswordActivity extends Activity {

    String newPassword, repeatPassword;

    final void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        EditText newEditText = (EditText) findViewById(R.id.new_pwd);
        EditText reEnterEditText = (EditText) findViewById(R.id.repeat_pwd);
        EditText etQue = ((EditText) findViewById(R.id.et_que));
        EditText etAns = ((EditText) findViewById(R.id.et_ans));
        final LinearLayout llOp1 = (LinearLayout) findViewById(R.id.llOp1);
        final LinearLayout llOp2 = ((LinearLayout) findViewById(R.id.llOp2));

        Button buttonCreate = (Button) findViewById(R.id.create_btn);
        // Loads the shared typeface once into the static GalleryUtils.typeface, so later screens
        // that call setTypeface with it find it already set. This must run before any setTypeface
        // call below.
        if (GalleryUtils.typeface == null) {
            GalleryUtils.typeface = Typeface.createFromAsset(getAssets(), "tf.ttf");
        }

        buttonCreate.setOnClickListener(new SetPasswordClickListener(
                StartSetPasswordActivity.this,
                newEditText, reEnterEditText,
                llOp1, llOp2));

        Button buttonSaveQuestion = (Button) findViewById(R.id.save_btn);
        buttonSaveQuestion.setOnClickListener(new SecurityQuestionClickListener(StartSetPasswordActivity.this, etQue, etAns, editor));

        ((TextView) this
                .findViewById(R.id.textView1))
                .setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView2))
                .setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView3))
                .setTypeface(GalleryUtils.typeface);

        // The header typeface is read from assets on every onCreate and is not cached. Because it
        // is applied after the body typeface, textView1 ends up with the header face.
        Typeface header_tf = Typeface.createFromAsset(getAssets(),
                "style.otf");

        ((TextView) this.findViewById(R.id.header_text)).setTypeface(header_tf);
        ((TextView) this.findViewById(R.id.textView1)).setTypeface(header_tf);

        ((TextView) this
                .findViewById(R.id.tvOption1))
                .setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.tvOption2))
                .setTypeface(GalleryUtils.typeface);

        if (GalleryUtils.typeface != null) {
            buttonSaveQuestion.setTypeface(GalleryUtils.typeface);
            buttonCreate.setTypeface(GalleryUtils.typeface);
            newEditText.setTypeface(GalleryUtils.typeface);
            reEnterEditText.setTypeface(GalleryUtils.typeface);
            etAns.setTypeface(GalleryUtils.typeface);
            etQue.setTypeface(GalleryUtils.typeface);
        }

    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets the enter animation each time the screen comes to the front.
        overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
        super.onResume();
    }

}
