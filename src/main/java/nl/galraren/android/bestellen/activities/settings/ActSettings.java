/*
 * Shows the user's saved addresses and payment methods in two lists. Each list is fetched from
 * Backend and ends with an add row. From these lists the user can mark an entry as preferred,
 * delete it, or open the add or edit screen. Every change goes to the backend first, and the
 * affected list is reloaded from it on success; results from the add screens trigger a reload only
 * on RESULT_OK. hasIdeal is derived from the latest payment-method list and passed on to the add
 * screen. Logout unregisters the device when one is stored, then clears storage and restarts at
 * the start screen.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActStart_;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.AddressAdapter;
import nl.galraren.android.bestellen.adapters.PaymentMethodAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AddressRequest;
import nl.galraren.android.bestellen.data.backend.request.PaymentMethodRequest;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.PaymentMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Settings hub: the account, the saved addresses and payment methods (choose the preferred one,
 * delete, add) and logging out.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_settings)
public class ActSettings extends BaseActivity {

    /**
     * Request codes for the two add screens. ActSettings_ dispatches results on these same literal
     * values, so both places must change together.
     */
    private static final int REQUEST_CODE_ADDRESS = 1000;
    private static final int REQUEST_CODE_PAYMENT_METHOD = 2001;

    @ViewById
    protected RecyclerView settingsAddressesRecyclerView;
    @ViewById
    protected RecyclerView settingsPaymentMethodsRecyclerView;

    /**
     * Created in afterViews. The fetch callbacks write into them, so they must exist before
     * getAddresses or getPaymentMethods runs.
     */
    private AddressAdapter addressAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;
    /**
     * Only one iDEAL method can be added, as in the checkout.
     */
    private boolean hasIdeal;

    @AfterViews
    @Override
    protected void afterViews() {
        // Runs once the views are bound, so both recycler views are already assigned here.
        super.afterViews();
        displayHomeButton();
        setTitle(R.string.settings_title);

        settingsAddressesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsAddressesRecyclerView.setNestedScrollingEnabled(false);
        settingsAddressesRecyclerView.setAdapter(addressAdapter = new AddressAdapter(new AddressAdapter.OnClickListener() {
            @Override
            public void onClicked(Address address) {
                // Editing reuses the add screen with the address preloaded, gpsDisabled set and
                // edit mode on. Its result returns under the same request code as a new address,
                // so both reload the list the same way.
                ActAddressAdd_.intent(ActSettings.this)
                        .isInOrderFlow(false)
                        .gpsDisabled(true)
                        .address(address)
                        .inEditMode(true)
                        .startForResult(REQUEST_CODE_ADDRESS);
            }

            @Override
            public void onNewClicked() {
                // A new address sets only isInOrderFlow and leaves the other extras unset.
                ActAddressAdd_.intent(ActSettings.this).isInOrderFlow(false).startForResult(REQUEST_CODE_ADDRESS);
            }

            @Override
            public void onPreferredClicked(Address address) {
                updateAddress(address);
            }

            @Override
            public void onDeleteClicked(Address address) {
                deleteAddress(address);
            }
        }));

        settingsPaymentMethodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsPaymentMethodsRecyclerView.setNestedScrollingEnabled(false);
        settingsPaymentMethodsRecyclerView.setAdapter(paymentMethodAdapter = new PaymentMethodAdapter(new PaymentMethodAdapter.OnClickListener() {
            @Override
            public void onNewClicked() {
                // hasIdeal holds whatever the last completed fetch found, and stays false until
                // the first response arrives.
                ActPaymentMethodAdd_.intent(ActSettings.this)
                        .hasIdeal(hasIdeal)
                        .isInOrderFlow(false)
                        .startForResult(REQUEST_CODE_PAYMENT_METHOD);
            }

            @Override
            public void onPreferredClicked(PaymentMethod paymentMethod) {
                updatePaymentMethod(paymentMethod);
            }

            @Override
            public void onDeleteClicked(PaymentMethod paymentMethod) {
                deletePaymentMethod(paymentMethod);
            }
        }));

        // Fetched only after both adapters are assigned, because the success callbacks call
        // setItems on them.
        getAddresses();
        getPaymentMethods();
    }

    @Click(R.id.settings_account)
    void onAccountClick() {
        ActAccount_.intent(this).start();
    }

    /**
     * Removes the device from the backend while the session is still stored, then forgets
     * everything stored and starts over.
     */
    @Click(R.id.settings_logout)
    void onLogoutClick() {
        RegisterDeviceRequest device = Storage.getInstance(this).getObject(RegisterDeviceRequest.class);
        // Without a stored device or token there is nothing to unregister, so the user is logged
        // out at once.
        if (device == null || device.token == null) {
            logout();
            return;
        }

        // Success and failure both end in logout, so a backend error does not keep the user signed
        // in. AutoDispose drops the callbacks if the activity's lifecycle ends first, and in that
        // case logout does not run.
        Backend.getInstance(this)
                .removeDevice(device.token)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::logout, throwable -> logout());
    }

    private void logout() {
        // Storage is wiped before leaving, so ActStart_ starts from empty storage.
        Storage.getInstance(this).deleteStorage();
        Intent intent = new Intent(this, ActStart_.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so Back
        // cannot return to settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void getAddresses() {
        // Results are observed on the main thread because the success callback updates the
        // adapter.
        Backend.getInstance(this)
                .getAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(addresses -> {
                    // The text row at the end is the "add" row. Passed as List<?> so the adapter's
                    // notifying setItems is the one called, not its base's plain setter.
                    List<Object> items = new ArrayList<>(addresses);
                    items.add(getString(R.string.settings_add_address));
                    addressAdapter.setItems((List<?>) items);
                }, this::handleError);
    }

    protected void getPaymentMethods() {
        Backend.getInstance(this)
                .getPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(paymentMethods -> {
                    // Reset before scanning, so a reload after deleting the only iDEAL method
                    // clears the flag. Example: methods [card, iDEAL] give hasIdeal true and a
                    // three-item list with the add row last.
                    hasIdeal = false;
                    for (PaymentMethod paymentMethod : paymentMethods) {
                        if (paymentMethod.isIdeal()) {
                            hasIdeal = true;
                        }
                    }

                    List<Object> items = new ArrayList<>(paymentMethods);
                    items.add(getString(R.string.settings_add_payment_method));
                    paymentMethodAdapter.setItems((List<?>) items);
                }, this::handleError);
    }

    private void updateAddress(Address address) {
        // Sends the address marked preferred and, on success, refetches the whole list. The other
        // rows then show whatever preferred state the backend now reports.
        Backend.getInstance(this)
                .updateAddress(AddressRequest.from(address).setPreferred(true))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(updated -> getAddresses(), this::handleError);
    }

    private void deleteAddress(Address address) {
        // Deletes by id; on success the list is refetched rather than edited locally.
        Backend.getInstance(this)
                .deleteAddress(address.id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> getAddresses(), this::handleError);
    }

    private void updatePaymentMethod(PaymentMethod paymentMethod) {
        // Same pattern as updateAddress. The reload also recomputes hasIdeal.
        Backend.getInstance(this)
                .updatePaymentMethod(PaymentMethodRequest.from(paymentMethod).setPreferred(true))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(updated -> getPaymentMethods(), this::handleError);
    }

    private void deletePaymentMethod(PaymentMethod paymentMethod) {
        // The reload after deletion recomputes hasIdeal, so removing the iDEAL method allows a new
        // one to be added.
        Backend.getInstance(this)
                .deletePaymentMethod(paymentMethod.id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> getPaymentMethods(), this::handleError);
    }

    @OnActivityResult(REQUEST_CODE_ADDRESS)
    void onAddressResult(int resultCode) {
        // A cancelled add or edit leaves the list unchanged; only RESULT_OK triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            getAddresses();
        }
    }

    @OnActivityResult(REQUEST_CODE_PAYMENT_METHOD)
    void onPaymentMethodResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            getPaymentMethods();
        }
    }
}
