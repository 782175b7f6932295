/*
 * Fluent builder that collects texts and click listeners and shows them as a MaterialDialog. Each
 * setter returns this, so calls chain. Nothing is displayed until show(), which adds only the
 * parts that were set. Call order matters: setMessage supplies a default "OK" positive button only
 * if no positive or neutral text has been set yet. A later setPositive overwrites that default.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public class Dialog {
    private String message;
    private String title;
    private String okButtonText;
    private String neutralButtonText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;
    private Context mContext;

    public Dialog(Context context) {
        mContext = context;
    }

    /**
     * Message-only dialog, which gets the default OK button.
     */
    public static Dialog createSimple(Context context, String message) {
        return new Dialog(context).setMessage(message);
    }

    public Dialog setTitle(CharSequence title) {
        // toString() throws on null, so title and message must not be null.
        this.title = title.toString();
        return this;
    }

    public Dialog setMessage(CharSequence message) {
        this.message = message.toString();

        // setPositive before setMessage keeps its own text. With neutral text set and no positive,
        // no OK default is added.
        if (TextUtils.isEmpty(okButtonText) && TextUtils.isEmpty(neutralButtonText)) {
            okButtonText = "OK";
        }

        return this;
    }

    public Dialog setPositive(CharSequence text, DialogInterface.OnClickListener listener) {
        okButtonText = text.toString();
        positiveListener = listener;
        return this;
    }

    public Dialog setNeutral(CharSequence text, DialogInterface.OnClickListener listener) {
        // OK is no neutral, it's positive
        if (!text.toString().toUpperCase().equals("OK")) {
            neutralButtonText = text.toString();
            neutralListener = listener;
        }
        return this;
    }

    public Dialog setNegative(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text.toString();
        negativeListener = listener;
        return this;
    }

    public void show() {
        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(mContext)
                        .positiveText(okButtonText)
                        .content(message);

        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }

        if (!TextUtils.isEmpty(neutralButtonText)) {
            builder.neutralText(neutralButtonText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.negativeText(negativeText);
        }

        if (positiveListener != null) {
            // Adapts to DialogInterface listeners, which always receive 0 as the button, so
            // listeners can't tell buttons apart by that argument.
            builder.onPositive((d, which) -> positiveListener.onClick(d, 0));
        }

        if (negativeListener != null) {
            builder.onNegative((d, which) -> negativeListener.onClick(d, 0));
        }

        if (neutralListener != null) {
            builder.onNeutral((d, which) -> neutralListener.onClick(d, 0));
        }

        builder.show();
    }
}
