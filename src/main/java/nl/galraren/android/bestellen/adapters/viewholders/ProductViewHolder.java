package nl.galraren.android.bestellen.adapters.viewholders;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActProductDetails_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

/**
 * Handles products in the products recyclerview
 */
public class ProductViewHolder extends BaseVH<Product> {

    private Store store;
    private Context context;
    private SimpleDraweeView image;
    private ShoppingCart shoppingCart;

    private RelativeLayout overlay;
    private TextView overlayAmount;
    private TextView price;
    private TextView name;

    /**
     * Instantiate the object
     *
     * @param view
     */
    public ProductViewHolder(View view, Store store, ShoppingCart shoppingCart) {
        super(view);
        // This store is used for every product's thumbnail path and for the details screen.
        this.store = store;
        this.shoppingCart = shoppingCart;
        this.context = view.getContext();

        // find views
        overlay = view.findViewById(R.id.products_recycler_view_overlay);
        overlayAmount = view.findViewById(R.id.products_recycler_view_shopping_cart_amount);
        image = view.findViewById(R.id.products_recycler_view_image);
        price = view.findViewById(R.id.products_recycler_view_price);
        name = view.findViewById(R.id.products_recycler_view_name);
    }

    /**
     * Call the base onBind with the given shopping cart (setting the global one)
     *
     * @param product
     * @param shoppingCart
     */
    public void onBind(Product product, ShoppingCart shoppingCart) {
        // Replaces the cart for this bind and for later plain onBind calls. A null cart hides the
        // overlay.
        this.shoppingCart = shoppingCart;
        onBind(product);
    }

    /**
     * Bind the product and its data
     *
     * @param product
     */
    @Override
    public void onBind(final Product product) {
        // set click listener for the current product
        setClickListener(itemView, product);

        // set image, price and name
        final String thumbnailPath = Backend.getProductThumbnailPath(store.identifier, product.image);
        // Every field is set on every bind because recycled views still hold the previous
        // product's values.
        image.setImageURI(Uri.parse(thumbnailPath));
        // German locale gives a comma decimal separator whatever the device language is.
        price.setText(String.format(
                Locale.GERMAN,
                context.getString(R.string.price_format),
                product.price
        ));
        name.setText(product.name);

        // check shopping cart if necessary
        if (shoppingCart != null) {
            // show / hide overlay
            double amount = shoppingCart.getProductAmount(product);
            // Only a positive amount shows the overlay. Zero or less hides it.
            if (amount > 0) {
                overlay.setVisibility(View.VISIBLE);

                // Whole amounts print without decimals, e.g. 2.0 shows "2" and 1.5 shows "1.5"
                // with one decimal.
                if (amount == Math.ceil(amount))  {
                    overlayAmount.setText(String.format(Locale.getDefault(), "%.0f", amount));
                } else {
                    overlayAmount.setText(String.format(Locale.getDefault(), "%.1f", amount));
                }
            } else {
                // Hidden explicitly in both branches so a recycled view does not keep another
                // product's overlay.
                overlay.setVisibility(View.GONE);
            }
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Move to the product details page and set the current store and product
     *
     * @param view
     * @param product
     */
    private void setClickListener(View view, final Product product) {
        // A new listener on each bind replaces the old one, so a click opens the product bound
        // now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must be an Activity; the cast below fails otherwise.
                ActProductDetails_.intent(v.getContext())
                        .store(store)
                        .product(product)
                        .start();

                // Slide up animation
                ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_up, R.anim.no_change);
            }
        });
    }
}
