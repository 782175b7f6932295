/*
 * Lists countries read from a bundled JSON asset and returns the tapped one to the caller.
 * afterViews loads the list, hands it to CountriesAdapter to arrange with headers and attaches it
 * to the recycler view. A tap sets RESULT_OK with the country's name and calling code and closes
 * the screen.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.CountriesAdapter;
import nl.galraren.android.bestellen.helpers.Utils;
import nl.galraren.android.bestellen.models.Country;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Country picker for the phone number. The countries come from the asset countries.json; the
 * chosen one is returned as countryName and countryCode (e.g. "+31").
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_country_codes)
public class ActCountryCodes extends BaseActivity {

    /**
     * The file name under the app's assets, read again on every afterViews.
     */
    private static final String COUNTRIES_ASSET = "countries.json";

    @ViewById
    protected RecyclerView countryCodesRecyclerView;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        displayHomeButton();
        setTitle(R.string.country_codes_title);

        CountriesAdapter adapter = new CountriesAdapter(this::onCountryClicked);
        adapter.setCountriesWithHeaders(loadCountries());
        countryCodesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        countryCodesRecyclerView.setAdapter(adapter);
    }

    /**
     * The asset holds Country objects under their field names, read with plain Gson.
     */
    private List<Country> loadCountries() {
        try {
            // Utils reads the stream into a single string, and the TypeToken keeps the
            // List<Country> element type for Gson.
            String json = Utils.inputStreamToString(getAssets().open(COUNTRIES_ASSET));
            return new Gson().fromJson(json, new TypeToken<List<Country>>() {}.getType());
        } catch (IOException e) {
            Log.e("ActCountryCodes", "Countries not read", e);
            // On a read failure the error is logged and the adapter receives null instead of a
            // list.
            return null;
        }
    }

    void onCountryClicked(Country country) {
        Intent data = new Intent();
        // The caller reads the result by these two keys, so they must match the receiving code.
        data.putExtra("countryName", country.getName());
        data.putExtra("countryCode", country.getCallingCode());
        setResult(RESULT_OK, data);
        finish();
    }
}
