/*
 * Handles Rename from a row's popup menu. It closes the popup and shows a full-screen translucent
 * dialog from custom_dialog1, titled Rename, with the shared typeface on the title and text field.
 * The rename button gets a RenameConfirmListener with the row position, text field and dialog. The
 * cancel view gets a RenameCancelListener, so both close the same dialog.
 */
package global.gallerylock.files;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

class RenameClickListener implements View.OnClickListener {
    final ItemMenuClickListener menu;
    final PopupWindow popup;
    final int position;

    RenameClickListener(ItemMenuClickListener menu, PopupWindow popup, int position) {
        this.menu = menu;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();

        final Dialog dialog;
        dialog = new Dialog(menu.adapter.activity, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater layoutInflater = (LayoutInflater) menu.adapter.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.custom_dialog1, null);

        TextView title = (TextView) dialogView.findViewById(R.id.textView1);
        title.setTypeface(GalleryUtils.typeface);
        title.setText("Rename");
        ImageButton btn = ((ImageButton) dialogView.findViewById(R.id.btn_rename));
        // The rename button is made visible explicitly; confirmation goes through it and not
        // through the rlConfirm view.
        btn.setVisibility(View.VISIBLE);
        final EditText textInput = ((EditText) dialogView.findViewById(R.id.editText1));
        textInput.setTypeface(GalleryUtils.typeface);

        MaterialRippleLayout layout = (MaterialRippleLayout) dialogView.findViewById(R.id.rlConfirm);

        // The confirm listener reads the text field only when clicked, so whatever is typed at
        // that moment is used.
        dialogView.findViewById(R.id.btn_rename).setOnClickListener(new RenameConfirmListener(RenameClickListener.this, position, textInput, dialog));

        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new RenameCancelListener(RenameClickListener.this, dialog));

        // Content is set after wiring, which is fine because all views were found in the already
        // inflated dialogView.
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
