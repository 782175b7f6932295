/*
 * Full-width header row that shows a store's opening hours for today, an optional expandable info
 * block and a banner image. The constructor looks up the views once, and onBind fills them from a
 * Store. The info toggle switches the info layout between shown and hidden on each tap.
 */
package nl.galraren.android.bestellen.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Store;

public class StoreViewHolder extends BaseVH<Store> {

    private Context context;
    private ImageView toggle;
    private View infoLayout;
    private TextView infoBody;
    private TextView infoTitle, storeBannerTimeTo;
    private SimpleDraweeView storeBannerImage;

    public StoreViewHolder(View view) {
        super(view);
        // The holder is never recycled, so its views and toggle listener stay with this one row.
        // The next line makes the row span every column, which needs the view's layout params to
        // be StaggeredGridLayoutManager ones, or the cast fails.
        setIsRecyclable(false);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        this.context = view.getContext();

        // find the views
        this.storeBannerTimeTo = view.findViewById(R.id.store_banner_time_to);
        this.infoTitle = view.findViewById(R.id.info_title);
        this.infoBody = view.findViewById(R.id.info_body);
        this.toggle = view.findViewById(R.id.toggle);
        this.infoLayout = view.findViewById(R.id.info_layout);
        this.storeBannerImage = view.findViewById(R.id.store_banner_image);
    }

    // base bind function
    @Override
    public void onBind(Store store) {
        // Closed-today wins over the open flag. Otherwise the opening and closing times fill the
        // two-argument banner string, with a closed suffix when is_open is false.
        if (store.isClosedToday()) {
            storeBannerTimeTo.setText("Vandaag gesloten");

        } else if (!store.is_open) {
            storeBannerTimeTo.setText(String.format(
                    context.getString(R.string.store_banner_time_to) + " (Gesloten)",
                    store.getTodaysOpeningTimeAsString(),
                    store.getTodaysClosingTimeAsString()));
        } else {
            storeBannerTimeTo.setText(String.format(
                    context.getString(R.string.store_banner_time_to),
                    store.getTodaysOpeningTimeAsString(),
                    store.getTodaysClosingTimeAsString()));
        }

        // Check if we need to do something with the info
        if (store.infoTitle != null && !store.infoTitle.isEmpty()) {
            // The toggle appears only when infoTitle has text, and a missing body is shown as
            // blank.
            toggle.setVisibility(View.VISIBLE);
            this.infoTitle.setText(store.infoTitle);
            this.infoBody.setText(store.infoBody != null ? store.infoBody : "");

            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap swaps visibility and the arrow icon together, so the arrow points
                    // up while the info is open and down while it is closed.
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        toggle.setImageResource(R.drawable.ic_action_arrow_down);
                        infoLayout.setVisibility(View.GONE);
                    } else {
                        toggle.setImageResource(R.drawable.ic_action_arrow_up);
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            toggle.setVisibility(View.GONE);
        }

        // set the banner image
        storeBannerImage.setImageURI(Uri.parse(store.getStoreBannerImagePath()));
    }
}
