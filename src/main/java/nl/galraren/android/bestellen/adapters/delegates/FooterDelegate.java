/*
 * Renders the store as the cart's footer and, when the store has a disclaimer link, makes the
 * footer text open it. A build flag decides between two behaviours. One opens the link directly in
 * a viewing activity. The other first offers a choice of named links taken from the same field.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.Store;

public class FooterDelegate extends BindableDelegate<Store> {

    /**
     * Used to start the viewing activities.
     */
    private Context context;

    public FooterDelegate(Context context) {
        super(R.layout.row_shopping_footer, null);

        this.context = context;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Every Store item is taken as the footer, so a store anywhere else in the list would
        // render the same way.
        return item instanceof Store;
    }

    @Override
    ArrayAdapter.BindableVHRow<Store> getViewHolder(View view) {
        return new VH(view);
    }

    class VH extends ArrayAdapter.BindableVHRow<Store> {

        TextView footerText;

        VH(View view) {
            super(view);

            footerText = view.findViewById(R.id.shopping_cart_footer);
        }

        @Override
        public void bind(Store item) {
            super.bind(item);

            // Without a disclaimer link the footer has no click listener.
            if (!TextUtils.isEmpty(item.disclaimerLink)) {

                footerText.setOnClickListener((v -> {

                    // With SHOW_TERMS_OPTIONS the field is split on '|' and a chooser is shown;
                    // otherwise the whole field is parsed as one URI.
                    if (BuildConfig.SHOW_TERMS_OPTIONS)
                        showChooserDialog(item);
                    else {
                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.disclaimerLink));
                        context.startActivity(websiteIntent);
                    }
                }));
            } else {
                // Clearing is needed because a recycled holder may still carry the listener from a
                // store that had a link.
                footerText.setOnClickListener(null);
            }
        }

        private void showChooserDialog(Store item) {
            // The chooser labels map by position to the split links, so the first label opens the
            // first link.
            String[] names = new String[]{"Drinkies", "GalraRen"};
            // TextUtils.split takes a regex, so the bar is escaped. For example, 'a|b' gives ['a',
            // 'b'], and choosing the second entry opens 'b'.
            final String[] links = TextUtils.split(item.disclaimerLink, "\\|");

            // The dialog uses the row's own context, while the activity is started with the
            // delegate's stored context.
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setItems(names, (dialog, which) -> {
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[which]));
                context.startActivity(websiteIntent);
            });
            builder.show();
        }

    }
}
