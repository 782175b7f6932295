package nl.galraren.android.bestellen.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.KeyboardUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Age gate showing info about enjoying responsibly + question about user's birthdate
 */
@EActivity(R.layout.act_age_wall)
public class ActAgeWall extends BaseActivity
{
    private static final String TAG = "ActAgeWall";
    /**
     * Birth dates this many years ago or earlier are rejected by isValidDate as not plausible.
     */
    private static final int BIRTHDATE_INTERVAL_YEARS = 150;
    private static final int MINIMUM_AGE = 18;
    @Pref
    Prefs_      prefs;
    @ViewById
    EditText    ageInputDay;
    @ViewById
    EditText    ageInputMonth;
    @ViewById
    EditText    ageInputYear;
    @ViewById
    TextView    contentText;
    String      day;
    String      month;
    String      year;
    String      dateFromInput = "";
    SimpleDateFormat sdf;
    CompositeDisposable compositeDisposable;

    /*******************************************************************************************************************
    * init
    *******************************************************************************************************************/
    @AfterViews
    void init()
    {
        //  enable links in content text
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The pattern must match the order onNextClick uses to join day, month and year with
        // dashes.
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        //  create a composite disposable to wrap listeners in
        compositeDisposable = new CompositeDisposable();

        //  add listener to ageInputDay
        Disposable dayListener = RxTextView.textChanges(ageInputDay)
                .subscribe(s ->
                {
                    //  if filled with 2 digits, jump to month
                    if(s.length() == 2)
                        findNextEmptyInput();

                    // RxTextView.textChanges emits the current text on subscribe, so day starts as
                    // the field's text (empty) rather than null.
                    day = s.toString();
                });

        //  add listener to ageInputMonth
        Disposable monthListener = RxTextView.textChanges(ageInputMonth)
                .subscribe(s ->
                {
                    //  if filled with 2 digits, jump to year
                    if(s.length() == 2)
                        findNextEmptyInput();

                    month = s.toString();
                });

        //  add listener to ageInputYear
        Disposable yearListener = RxTextView.textChanges(ageInputYear)
                .subscribe(s ->
                {
                    //  if filled with 4 digits, jump to next empty value
                    if(s.length() == 4)
                        findNextEmptyInput();

                    year = s.toString();
                });

        // Collected so onDestroy can dispose all three text subscriptions at once.
        compositeDisposable.addAll(dayListener, monthListener, yearListener);

        //Below, the focus and clear of the input fields are handled. This is done so you can backspace from the year back into the day text field
        ageInputDay.setOnFocusChangeListener((v, hasFocus) ->
        {
            // Focusing a filled field clears it. Backspacing from an empty year or month moves
            // focus back, and the earlier field then also starts empty.
            if(hasFocus)
            {
                if(ageInputDay.getText().length() > 0)
                {
                    ageInputDay.setText("");
                    // The keyboard is shown again because findNextEmptyInput hides it once all
                    // three fields are filled.
                    KeyboardUtils.show(this);
                }
            }
        });

        ageInputMonth.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(hasFocus)
            {
                if(ageInputMonth.getText().length() > 0)
                {
                    ageInputMonth.setText("");
                    KeyboardUtils.show(this);
                }
            }
        });

        ageInputYear.setOnFocusChangeListener((v, hasFocus) ->
        {
            if(hasFocus)
            {
                if(ageInputYear.getText().length() > 0)
                {
                    ageInputYear.setText("");
                    KeyboardUtils.show(this);
                }
            }
        });

        // The first-open event is sent at most once, because the flag is cleared before tracking.
        Application.trackView(getString(R.string.screen_age_gate));

        //  track first run for Adjust only
        if(prefs.appOnFirstRun().get())
        {
            //  save prefs that the app is used
            prefs.appOnFirstRun().put(false);
            Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.first_app_open)));
        }
    }

    /**
     * finds first empty input field if the current one is already filled
     */
    public void findNextEmptyInput()
    {
        // Fields are checked in order, so focus goes to the earliest empty field, not always the
        // one after the current field.
        if(ageInputDay.getText().length() == 0)
        {
            ageInputDay.requestFocus();
        }
        else if(ageInputMonth.getText().length() == 0)
        {
            ageInputMonth.requestFocus();
        }
        else if(ageInputYear.getText().length() == 0)
        {
            ageInputYear.requestFocus();
        }
        //  hide keyboard if all inputs are filled
        else
        {
            KeyboardUtils.hide(this);
        }
    }

    /**
     * DEL is handled before the default dispatch. A filled field is cleared whole, not one
     * character at a time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        //  check if backspace is pressed, first
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
        {
            if(ageInputYear.hasFocus())
            {
                if(ageInputYear.getText().length() > 0)
                {
                    // This falls through to super, so the EditText also gets the DEL, but the
                    // field is already empty.
                    ageInputYear.setText("");
                }
                //  if already empty, jump to ageInputMonth
                else if(ageInputYear.getText().length() == 0)
                {
                    ageInputMonth.requestFocus();
                    // This skips super, so the DEL never reaches the newly focused field. Its
                    // focus listener clears it instead.
                    return false;
                }
            }
            else if(ageInputMonth.hasFocus())
            {
                if(ageInputMonth.getText().length() > 0)
                {
                    ageInputMonth.setText("");
                }
                //  if already empty, jump to ageInputDay
                else if(ageInputMonth.getText().length() == 0)
                {
                    ageInputDay.requestFocus();
                    return false;
                }
            }
            else if(ageInputDay.hasFocus())
            {
                // Day has no earlier field, so DEL on an empty day does nothing extra.
                if(ageInputDay.getText().length() > 0) {
                    ageInputDay.setText("");
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     *
     * @param dateString the input string, formatted as dd-MM-yyyy
     * @return whether the dates are valid or not
     */
    private boolean isValidDate(String dateString)
    {
        boolean result = false;
        // Non-lenient parsing makes impossible dates such as 31-02-2000 throw instead of rolling
        // over into March. isAgeAppropriate and isInTheFuture depend on this setting too.
        sdf.setLenient(false);

        try
        {
            Date date = sdf.parse(dateString);
            Calendar cal = Calendar.getInstance();
            //  check if the date isn't too far away
            cal.add(Calendar.YEAR, -BIRTHDATE_INTERVAL_YEARS);
            Date earliest = cal.getTime();

            // A two-digit year such as 99 parses as year 99 and fails this check.
            if(date.after(earliest)){
                Log.d(TAG, "born during the last 150 years");
                result = true;
            }
        }
        catch(ParseException pe) { }

        // Unparseable input, including an empty field, gives false.
        return result;
    }

    private boolean isAgeAppropriate(String dateString)
    {
        try
        {
            Date date = sdf.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -MINIMUM_AGE);
            // This keeps the current time of day, while the parsed date is midnight. Someone born
            // exactly 18 years ago today is therefore before max and counts as old enough.
            Date max = cal.getTime();
            //  check if the user is over 18
            if(date.before(max))
            {
                Log.d(TAG, "over 18!");
                return true;
            }
        }
        catch(ParseException pe){ }

        Log.d(TAG, "under 18!");
        return false;
    }

    private boolean isInTheFuture(String dateString)
    {
        try
        {
            Date date = sdf.parse(dateString);
            Date now = new Date();
            // Today's date parses to midnight, which is before now, so today is not in the future.
            return now.before(date);
        }
        catch(ParseException pe){}

        return false;
    }

    @Click(R.id.button_next)
    void onNextClick() {

        //Concatenate the day, month and year.
        dateFromInput = day + "-" + month + "-" + year;
        Log.d(TAG, dateFromInput);

        // Validity and future checks come first, so a bad date shows the invalid-input dialog and
        // not the under-age one.
        if(isValidDate(dateFromInput) && !isInTheFuture(dateFromInput))
        {
            //Now check if 18+
            if(isAgeAppropriate(dateFromInput))
            {
                //  save prefs to avoid this page next time
                prefs.isOver18YearsOldChecked().put(true);
                // Stored as year-month-day, unlike the dd-MM-yyyy input, and with the digits
                // exactly as typed.
                prefs.userBirthday().put(year + "-" + month + "-" + day);
                Log.d(TAG, "birthday saved: " + prefs.userBirthday().getOr(""));
                Application.trackEvent(getString(R.string.age_gate), getString(R.string.action_entry), year);

                ActStart_.intent(this).start();

                // Finishing removes the gate from the back stack.
                finish();
            }
            else
            {
                //  Show the alert dialog
                new Dialog(this)
                        .setMessage(getResources().getString(R.string.alcohol_check_dialog))
                        .show();
            }
        }
        else
        {
            //  Show the input is wrong, check the input
            new Dialog(this)
                    .setMessage(getResources().getString(R.string.alcohol_check_dialog_invalid))
                    .show();
        }
    }

    @Click(R.id.enjoy_responsibly)
    void onEnjoyResponsiblyClick()
    {
        startActivity(new Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(getString(R.string.enjoy_responsibly))));
    }

    @Override
    protected void onDestroy()
    {
        // Releases the text-change subscriptions on the EditTexts.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
