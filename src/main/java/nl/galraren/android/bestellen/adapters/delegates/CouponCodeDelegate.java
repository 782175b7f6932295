/*
 * Renders the shopping cart's coupon code row and handles adding or removing a code. The holder's
 * bind reads CouponCodeHeader.hasCouponCode and shows either an add prompt with an arrow or a
 * remove prompt with a close icon. Without a code, a tap opens a dialog; its text input is tracked
 * as the user types and is reported through onCouponCodeInput when OK is pressed. With a code, a
 * tap calls onCouponCodeRemove at once.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.adapters.ShoppingCartAdapter;
import nl.galraren.android.bestellen.models.CouponCodeHeader;

public class CouponCodeDelegate extends BindableDelegate<CouponCodeHeader> {

    /**
     * Used to build the dialog and to read the screen density for its margins.
     */
    private Context context;
    /**
     * May be null; both callbacks check it before calling.
     */
    private ShoppingCartAdapter.OnClickListener onClickListener;

    public CouponCodeDelegate(Context context, ShoppingCartAdapter.OnClickListener onClickListener) {
        // A null base listener, because this row handles its own taps in the holder.
        super(R.layout.row_shopping_coupon_code, null);

        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof CouponCodeHeader;
    }

    @Override
    ArrayAdapter.BindableVHRow<CouponCodeHeader> getViewHolder(View view) {
        return new VH(view);
    }

    /**
     * Holds dialog state per row: the subscription to the input's text and the last text it
     * delivered.
     */
    class VH extends ArrayAdapter.BindableVHRow<CouponCodeHeader> {

        View addCouponCode;
        TextView couponCodeText;
        ImageView actionIcon;

        VH(View view) {
            super(view);

            addCouponCode = view.findViewById(R.id.add_coupon_code);
            couponCodeText = view.findViewById(R.id.coupon_code_text);
            actionIcon = view.findViewById(R.id.action_icon);
        }

        /**
         * Both fields live from the tap that opens the dialog until its OK or dismiss callbacks;
         * opening a new dialog overwrites them.
         */
        private Disposable inputCodeDisposable;
        private String couponCodeInput;

        @Override
        public void bind(CouponCodeHeader item) {
            super.bind(item);

            if (item.hasCouponCode) {
                couponCodeText.setText(R.string.remove_coupon_code);
                actionIcon.setImageResource(R.drawable.ic_close);
            } else {
                couponCodeText.setText(R.string.add_coupon_code);
                actionIcon.setImageResource(R.drawable.ic_action_arrow_right_medium_accent);
            }

            // The click branch checks the same header the row was bound with, so the action
            // matches the text and icon on screen.
            addCouponCode.setOnClickListener(view -> {
                if (!item.hasCouponCode) {
                    MaterialDialog dialog = new MaterialDialog.Builder(context)
                            .title(R.string.add_coupon_code)
                            .customView(R.layout.input_coupon_code, false)
                            .positiveText(context.getString(R.string.ok))
                            .onPositive((dialog1, which) -> {
                                // Sends the text last captured by the text-change subscription
                                // rather than reading the field again.
                                if (onClickListener != null)
                                    onClickListener.onCouponCodeInput(couponCodeInput);
                            })
                            .dismissListener(dialog1 -> inputCodeDisposable.dispose())
                            .build();

                    // The custom layout is cast straight to EditText, so its root view has to be
                    // an EditText.
                    EditText codeInput = (EditText) dialog.getCustomView();
                    if (codeInput != null) {
                        final float scale = context.getResources().getDisplayMetrics().density;
                        // Converts 24 dp to pixels: at density 2.0 the margin is 48 px, at 1.5 it
                        // is 36 px, and the cast drops any fraction.
                        int margin = (int) (24 * scale);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        codeInput.setLayoutParams(layoutParams);

                        // Each text change stores the current text, so couponCodeInput follows the
                        // field as the user types.
                        inputCodeDisposable = RxTextView.textChanges(codeInput).subscribe(text -> couponCodeInput = text.toString());
                    }

                    // Asks for the soft keyboard to be shown when the dialog appears, so the user
                    // can type straight away.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                } else {
                    if (onClickListener != null) onClickListener.onCouponCodeRemove();
                }
            });
        }
    }
}
