package nl.galraren.android.bestellen.helpers;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Image;

public class DataBinding {
    private static final String TAG = "DataBinding";

    /**
     * Helper function for setting a view to be visible or gone.
     *
     * @param view    View to set
     * @param visible Whether the view should be visible or gone
     */
    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        // GONE removes the view from layout, not just from sight.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Helper function for setting an image to a SimpleDraweeView. This can
     * handle both remote and local images.
     *
     * @param image
     * @param uri
     */
    @BindingAdapter("imageUri")
    public static void bindImage(SimpleDraweeView image, Uri uri) {
        // uri must not be null, since toString() on null throws.
        Log.d(TAG, "Setting image uri" + uri.toString());
        image.setImageURI(uri);
    }

    @BindingAdapter("imageUrl")
    public static void bindImage(SimpleDraweeView image, String uri) {
        // Uri.parse throws on a null string.
        image.setImageURI(Uri.parse(uri));
    }

    @BindingAdapter("imageRes")
    public static void setImageDrawable(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    @BindingAdapter("image")
    public static void bindImage(SimpleDraweeView imageView, Image image) {
        // A null image leaves the current image and aspect ratio in place.
        if (image != null) {
            imageView.setImageURI(Uri.parse(image.url));
            imageView.setAspectRatio(image.aspectRatio);
        }
    }

    /**
     * The int overload resolves a string resource. The String overload below takes the text
     * itself. Data binding picks between them by the attribute's value type.
     */
    @BindingAdapter("htmlText")
    public static void bindHtml(TextView textView, int htmlTextId) {
        // The fromHtml overload that takes flags exists only from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For versions earlier than Nougat, use the deprecated method.
            textView.setText(Html.fromHtml(textView.getContext().getString(htmlTextId)));
        } else {
            // For Nougat and later versions, use the new one
            // with the flag inline.
            textView.setText(Html.fromHtml(textView.getContext().getString(htmlTextId),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
        }
    }

    @BindingAdapter("htmlText")
    public static void bindHtml(TextView textView, String htmlText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For versions earlier than Nougat, use the deprecated method.
            textView.setText(Html.fromHtml(htmlText));
        } else {
            // For Nougat and later versions, use the new one
            // with the flag inline.
            textView.setText(Html.fromHtml(htmlText,
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
        }
    }

    @BindingAdapter("selectAddressIcon")
    public static void setImageViewResource(ImageView imageView, Address address) {
        // label must not be null, since switching on a null String throws. Matching is exact and
        // case-sensitive, and every other label gets the house icon.
        switch (address.label) {
            case "Park":
                imageView.setImageResource(R.drawable.icon_park);
                break;
            case "Boot":
                imageView.setImageResource(R.drawable.icon_boat);
                break;
            default:
                imageView.setImageResource(R.drawable.icon_house);
                break;
        }
    }
}
