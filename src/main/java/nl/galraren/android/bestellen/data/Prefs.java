package nl.galraren.android.bestellen.data;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Shared preferences used in the app
 *
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface Prefs {

    // keep track of the stores whose alcohol check was accepted
    @DefaultString("")
    String storeHasAcceptedAlcoholCheck();

    // is the app using ideal?
    boolean isUsingIdeal();
    /**
     * Entries without a default annotation read as false, 0 or an empty string.
     */
    boolean isOver18YearsOldChecked();

    // update time of the latest intro screens
    long introUpdatedAt();

    // store latest seen flash message ID
    long lastSeenFlashMessageID();

    // keep track of the seen flash message IDs
    String seenFlashMessageIds();

    // Store the estimated delivery
    long estimatedDelivery();

    // the delivery area of the user
    long userAreaId();

    // Store the user their birthday
    String userBirthday();

    // this is used to check if we already sent one of the 3 register step events
    boolean trackedRegisterStep1();
    boolean trackedRegisterStep2();
    boolean trackedRegisterStep3();

    // Save the referral discount to prefs
    String userReferralDiscount();

    /**
     * Reads as true until it is explicitly written.
     */
    @DefaultBoolean(true)
    boolean appOnFirstRun();
}
