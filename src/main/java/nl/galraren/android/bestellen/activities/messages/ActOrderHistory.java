/*
 * Shows one past or planned order, taken from a package passed in directly or through a message.
 * init picks the package, closes the screen if there is none, and fills the action bar title and a
 * status subtitle, the payment line and the total. It then binds the item list through
 * ShoppingCartHistoryAdapter. For card payments the last four digits arrive asynchronously and
 * redraw the payment line. A planned order can be cancelled through a confirm dialog and a backend
 * call, after which the screen returns RESULT_OK to its caller.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.ShoppingCartHistoryAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.helpers.StripeHelper_;
import nl.galraren.android.bestellen.models.Message;
import nl.galraren.android.bestellen.models.Package;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shopping_cart)
public class ActOrderHistory extends BaseActivity {

	@Extra
	protected Package aPackage;

	@Extra
	protected Message message;

	@ViewById
	protected TextView shoppingCartOrderText;
	@ViewById
	protected TextView shoppingCartOrderTotal;
	@ViewById
	protected TextView shoppingCartCreditCard;
	@ViewById
	protected RecyclerView shoppingCartRecyclerView;
	@ViewById
	protected Button shoppingCartButtonOrder;
	@ViewById
	protected Button shoppingBasketCancelOrder;
	@ViewById
	protected LinearLayout shoppingCartContainer;
	@ViewById
	protected LinearLayout shoppingCartDeliveryDetails;

	private ShoppingCartHistoryAdapter adapter;

	@Bean
	protected Storage storage;
	/**
	 * Last four card digits; empty until the loadCard callback fills them, so the first render
	 * shows the card text with an empty value.
	 */
	private String ccInfo = "";

	@AfterViews
	protected void init() {
		// Both formats use the Dutch locale, so day and month names come out in Dutch whatever the
		// device language.
		SimpleDateFormat dayFormat = new SimpleDateFormat(getString(R.string.package_date_format_short), Locale.forLanguageTag("nl"));
		SimpleDateFormat timeFormat = new SimpleDateFormat(getString(R.string.package_time_format), Locale.forLanguageTag("nl"));
		shoppingCartContainer.setBackgroundResource(android.R.color.white);
		// The shopping cart layout is reused read-only: the order button and the delivery details
		// are hidden.
		shoppingCartButtonOrder.setVisibility(View.GONE);
		shoppingCartDeliveryDetails.setVisibility(View.GONE);

		// A message's package replaces any aPackage extra when both are passed.
		if (message != null) {
			aPackage = message.aPackage;
		}

		// With no package there is nothing to show, so the screen closes before any package field
		// is read.
		if (aPackage == null) {
			finish();
			return;
		}

		// Payment type 2: credit card, details are loaded from Stripe
		if (aPackage.paymentType == Package.PAYMENT_TYPE_CREDITCARD) {
			getCCInfo();
		}

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);

			if (aPackage.packageType == Package.TYPE_SHOPPING) {
				supportActionBar.setTitle(aPackage.store.getName());
			} else {
				supportActionBar.setTitle(getString(R.string.delivery));
			}

			if (aPackage.isDelivered()) {
				// updatedAt is in seconds and Date takes milliseconds; for example 1,700,000,000
				// becomes 1,700,000,000,000.
				Date date = new Date(((long)aPackage.updatedAt) * 1000L);
				supportActionBar.setSubtitle(String.format("Bezorgd op %s %s uur door %s",
					dayFormat.format(date.getTime()),
					timeFormat.format(date.getTime()),
					aPackage.tringer.firstName));
			} else if (aPackage.isCancelled()) {
				Date date = new Date(((long)aPackage.updatedAt) * 1000L);
				// When tringer.firstName is null, the label "Server" is shown as the one who
				// cancelled.
				supportActionBar.setSubtitle(String.format("Geannuleerd op %s %s uur door %s",
					dayFormat.format(date.getTime()),
					timeFormat.format(date.getTime()),
					aPackage.tringer.firstName != null ? aPackage.tringer.firstName : "Server"));
			} else if (aPackage.isPlanned()) {
				// startAt is also in seconds and is multiplied to milliseconds, then formatted
				// directly as a number instead of through a Date.
				supportActionBar.setSubtitle(String.format("Bezorging %s om %s",
					dayFormat.format(aPackage.startAt * 1000L),
					timeFormat.format(aPackage.startAt * 1000L)));

				shoppingBasketCancelOrder.setVisibility(View.VISIBLE);
			} else if (aPackage.isPlannedCancelled()) {
				supportActionBar.setSubtitle(getString(R.string.planned_order_cancelled));
			}
		}

		setPaymentData(aPackage);
		if (aPackage.isNew() || aPackage.isDelivering() || aPackage.isCancelled()) {
			setPaymentData(aPackage);

			// Estimated total for orders not yet settled; for example 12.50 products + 3.00
			// delivery − 20.00 discounts gives −4.50, which the next line clamps to 0.
			double orderTotal = aPackage.estProductCosts + aPackage.deliveryCost - aPackage.discounts;
			orderTotal = Math.max(0, orderTotal);

			// Locale.GERMAN makes the amount use a decimal comma.
			shoppingCartOrderTotal.setText(String.format(Locale.GERMAN, getString(R.string.price_format), orderTotal));
		} else if (aPackage.isDelivered()) {
			// Delivered and planned orders show the amount actually paid instead of the estimate,
			// under the total label.
			shoppingCartOrderText.setText(R.string.shopping_basket_total);
			shoppingCartOrderTotal.setText(String.format(Locale.GERMAN, getString(R.string.price_format), aPackage.amountPaid));
		} else if (aPackage.isPlanned() || aPackage.isPlannedCancelled()) {
			shoppingCartOrderText.setText(R.string.shopping_basket_total);
			shoppingCartOrderTotal.setText(String.format(Locale.GERMAN, getString(R.string.price_format), aPackage.amountPaid));
		}

		setupAdapter();

		Application.trackView(getString(R.string.screen_order_history_page));
	}

	private void setupAdapter() {
		shoppingCartRecyclerView.setAdapter(adapter = new ShoppingCartHistoryAdapter());
		shoppingCartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		shoppingCartRecyclerView.setItemAnimator(new DefaultItemAnimator());

		adapter.setShoppingCartItems(aPackage, this);
	}

	private void setPaymentData(Package tringPackage) {
		// The payment icon comes from the package and is drawn above the text.
		shoppingCartCreditCard.setCompoundDrawablesWithIntrinsicBounds(0, tringPackage.getPaymentInfoImage(), 0, 0);
		if (tringPackage.paymentType == Package.PAYMENT_TYPE_CREDITCARD) {
			// Uses whatever ccInfo holds now; getCCInfo's callback calls this again once the
			// digits are known.
			shoppingCartCreditCard.setText(String.format(getString(R.string.shopping_cart_creditcard), ccInfo));
			shoppingCartCreditCard.setTag(true);
		} else {
			shoppingCartCreditCard.setText(tringPackage.getPaymentInfoText());
		}
		if (tringPackage.paymentType == Package.PAYMENT_TYPE_IDEAL || tringPackage.paymentType == Package.PAYMENT_TYPE_PAYPAL) {
			// Adds 8 dp of icon padding for iDEAL and PayPal, converted to pixels; at density 2.0
			// that is 16 px.
			shoppingCartCreditCard.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
		}
	}

	private void getCCInfo() {
		// Loads the card stored under the payment method's token; the callback saves last4 and
		// redraws the payment line.
		StripeHelper_.getInstance_(this).loadCard(aPackage.paymentMethod.token, card -> {
			ccInfo = card.getLast4();
			setPaymentData(aPackage);
		});
	}

	@OptionsItem(android.R.id.home)
	protected void home() {
		finish();
	}

	@Click(R.id.shopping_basket_cancel_order)
	void onCancelPlannedOrderClick() {
		// No closes the dialog without action; Yes starts the cancel request.
		Dialog.createSimple(this, getString(R.string.cancel_planned_order_dialog))
			.setNegative(getString(R.string.no), null)
			.setPositive(getString(R.string.yes), (dialog, which) -> cancelPlannedOrder())
			.show();
	}

	private void cancelPlannedOrder() {
		// The progress dialog stays up until either the success or the error callback dismisses
		// it.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();

		// Results are delivered on the main thread so the dialogs can be touched, and AutoDispose
		// ends the subscription with the activity's lifecycle.
		Backend.getInstance(this).cancelPlannedOrder(aPackage.id)
			.observeOn(AndroidSchedulers.mainThread())
			.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
			.subscribe(() -> {
				progressDialog.dismiss();

				new MaterialDialog.Builder(this)
					.content(R.string.cancel_planned_order_success_dialog)
					.positiveText(getString(R.string.ok))
					.onAny((dialog, which) -> {
						// Any button on the success dialog reports RESULT_OK to the caller and
						// then closes the screen.
						setResult(Activity.RESULT_OK);
						finish();
					}).show();
			}, e -> {
				progressDialog.dismiss();
				// After the progress dialog closes, the failure is passed to the inherited
				// handleError.
				handleError(e);
			});
	}
}
