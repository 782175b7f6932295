/*
 * Converts dp to pixels by multiplying by the screen density; 16dp at density 2.0 gives 32.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;

public class Converter {
    public static float convertDpToPx(Context context, final float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
