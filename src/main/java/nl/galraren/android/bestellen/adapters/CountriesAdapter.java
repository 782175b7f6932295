/*
 * Builds a country list grouped under first-letter headers: each header is a letter string shown
 * by LetterHeaderDelegate, and each country is shown by CountryDelegate.
 */
package nl.galraren.android.bestellen.adapters;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import nl.galraren.android.bestellen.adapters.delegates.CountryDelegate;
import nl.galraren.android.bestellen.adapters.delegates.LetterHeaderDelegate;
import nl.galraren.android.bestellen.models.Country;

public class CountriesAdapter extends BaseDelegationAdapter
{
    public CountriesAdapter(ArrayAdapter.OnClickListener<Country> listener)
    {
        delegatesManager.addDelegate(new LetterHeaderDelegate());
        delegatesManager.addDelegate(new CountryDelegate(listener));
    }

    public void setCountriesWithHeaders(List<Country> countries)
    {
        if (countries != null)
        {
            // Sorts the caller's list in place by upper-cased first letter only. The sort is
            // stable, so countries sharing a letter keep their incoming order. Every name must be
            // non-empty, because charAt(0) is read.
            Collections.sort(countries, (o1, o2) -> String.valueOf(o1.getName().charAt(0)).toUpperCase().compareTo(String.valueOf(o2.getName().charAt(0)).toUpperCase()));
            String letter = "";
            for (int i = 0; i < countries.size(); i++)
            {
                Country country = countries.get(i);

                String newLetter = String.valueOf(country.getName().charAt(0)).toUpperCase();
                // A header is inserted whenever the letter changes: Aruba, Austria, Belgium yields
                // A, Aruba, Austria, B, Belgium.
                if (!TextUtils.equals(letter, newLetter))
                {
                    addItem(newLetter);
                    letter = newLetter;
                }

                if (String.valueOf(country.getName().charAt(0)).toUpperCase().equals(letter))
                    addItem(country);

                notifyDataSetChanged();
            }
        }
    }
}
