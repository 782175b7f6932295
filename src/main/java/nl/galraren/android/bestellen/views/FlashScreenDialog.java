/*
 * Shows a full-screen, non-cancelable dialog for one flash message, with title, scrollable
 * description, optional image and an action button; both buttons only close it. Once shown, the
 * message id is appended to the caller's seenFlashes list and the whole list is saved comma-joined
 * in prefs. The dialog is kept in a field so closeDialog can dismiss it, and a second showDialog
 * call replaces that reference.
 */
package nl.galraren.android.bestellen.views;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.FlashMessage;

public class FlashScreenDialog {

    private Dialog introDialog;

    public void showDialog(@Nullable AppCompatActivity activity, FlashMessage flash, Prefs_ prefs, List<String> seenFlashes) {

        // Returns without showing or recording anything when there is no live activity, since a
        // Dialog needs its window.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        introDialog = new Dialog(activity);
        introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back presses and outside taps do nothing, only the two buttons close it.
        introDialog.setCancelable(false);
        introDialog.setContentView(R.layout.flash_screen_dialog);

        if (introDialog.getWindow() != null) {
            introDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        RelativeLayout layout = introDialog.findViewById(R.id.dialog_layout);
        layout.setClipToOutline(true);

        // The window fills the screen; lp is reused below to shrink it when there is no image.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(introDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        introDialog.getWindow().setAttributes(lp);

        introDialog.create();

        introDialog.findViewById(R.id.button_close).setOnClickListener((view) -> {
            closeDialog(view);
        });

        TextView title = introDialog.findViewById(R.id.title);

        title.setText(flash.title);

        TextView description = introDialog.findViewById(R.id.description);

        description.setText(flash.description);
        description.setMovementMethod(new ScrollingMovementMethod());

        SimpleDraweeView imageView = introDialog.findViewById(R.id.image_view);

        final String imageUrl = flash.image;

        // A non-empty image path is appended to the API base URL and loaded into the drawee view.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageURI(Uri.parse("https://orders.example/api/" + imageUrl));
        } else {

            // Without an image the container is hidden, the window wraps its content and the title
            // gets the largest spacing on top and both sides, with large spacing below.
            introDialog.findViewById(R.id.image_container).setVisibility(View.GONE);

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            introDialog.getWindow().setAttributes(lp);

            TextView titleTextView = layout.findViewById(R.id.title);
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            titleLayoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.spacing_largest), activity.getResources().getDimensionPixelSize(R.dimen.spacing_largest), activity.getResources().getDimensionPixelSize(R.dimen.spacing_largest), activity.getResources().getDimensionPixelSize(R.dimen.spacing_large));
            titleTextView.setLayoutParams(titleLayoutParams);
        }

        TextView button = introDialog.findViewById(R.id.button_action);

        button.setOnClickListener((view) -> {
            closeDialog(view);
        });

        final String buttonText = flash.buttonText;

        // Empty button text keeps the label from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }

        introDialog.show();

        // Recorded when shown, not when closed, and without a duplicate check, so an id already in
        // the list is added again.
        seenFlashes.add(String.valueOf(flash.id));
        prefs.seenFlashMessageIds().put(TextUtils.join(",", seenFlashes));
    }

    private void closeDialog(View view) {
        introDialog.dismiss();
    }
}
