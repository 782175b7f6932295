/*
 * Shows shopping cart items as rows that swipe sideways to reveal a remove button, whose click
 * goes to a ShoppingCartAdapter.OnClickListener. Each VH sizes the product layout to the screen
 * width inside a HorizontalScrollView. A touch listener snaps the row open and closes it two
 * seconds later; isOpen, shared with the delayed close, stops repeated triggers. bind only rewires
 * the remove click to the current item.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.adapters.ShoppingCartAdapter;
import nl.galraren.android.bestellen.models.ShoppingCart;

public class ShoppingProductDelegate extends BindableDelegate<ShoppingCart.ShoppingCartItem> {

    private ShoppingCartAdapter.OnClickListener onClickListener;

    private Context context;

    public ShoppingProductDelegate(Context context, ShoppingCartAdapter.OnClickListener onClickListener) {
        super(R.layout.row_shopping_product, null);
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof ShoppingCart.ShoppingCartItem;
    }

    @Override
    ArrayAdapter.BindableVHRow<ShoppingCart.ShoppingCartItem> getViewHolder(View v) {
        return new VH(v);
    }

    class VH extends ArrayAdapter.BindableVHRow<ShoppingCart.ShoppingCartItem> {

        Button removeShoppingCartProduct;
        View shoppingCartProductLayout;
        HorizontalScrollView horizontalScrollView;
        /**
         * True from the moment the snap-open is scheduled until the delayed close has run; while
         * it is true, further touches schedule nothing.
         */
        boolean isOpen = false;
        ViewGroup layoutContainer;

        @SuppressLint("ClickableViewAccessibility")
        VH(View v) {
            super(v);

            // The cast requires the root of the row layout to be a LinearLayout; otherwise
            // construction throws ClassCastException.
            layoutContainer = (LinearLayout) v;

            horizontalScrollView = v.findViewById(R.id.horizontal_scroll);
            shoppingCartProductLayout = v.findViewById(R.id.shopping_cart_product_layout);

            removeShoppingCartProduct = v.findViewById(R.id.shopping_cart_remove);

            int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;

            // Sizing the product content to the full screen width means anything placed after it
            // in the scroll view starts off screen and shows only when scrolled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            shoppingCartProductLayout.setLayoutParams(params);

            // Once swiped past a third of the remove button, snap open and close again after two seconds
            horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

                Handler handler = new Handler();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: with a 240 px wide remove button the threshold is 80 px, so the row
                    // snaps open on any touch event once the scroll offset reaches 80 px.
                    if (horizontalScrollView.getScrollX() >= removeShoppingCartProduct.getWidth()/3 && !isOpen) {

                        isOpen = true;

                        // Posting defers the full scroll until the current touch event has been
                        // dispatched to the scroll view.
                        handler.post(() -> {
                            horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

                            handler.postDelayed(() -> {
                                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                isOpen = false;
                            }, 2000);
                        });
                    }
                    // Returning false leaves the event unconsumed, so the HorizontalScrollView
                    // still scrolls with the finger.
                    return false;
                }
            });
        }

        @Override
        public void bind(ShoppingCart.ShoppingCartItem item) {

            super.bind(item);

            removeShoppingCartProduct.setOnClickListener(v -> onClickListener.onRemoveClicked(item));

        }
    }
}
