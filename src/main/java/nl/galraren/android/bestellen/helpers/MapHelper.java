/*
 * Builds Google Maps marker data from coordinates or an Address. It produces a title with the
 * position rounded to four decimals. It also draws a drawable resource, tinted, into a bitmap used
 * as the marker icon. getMarkerOptions combines the position, the title from formatCoordinates and
 * the accent-tinted simple_marker icon from getMarker.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;

public class MapHelper {
    /**
     * Formats the lat/long behind the given prefix, as used in marker
     * titles.
     *
     * @param prefix
     * @param latitude
     * @param longitude
     * @return
     */
    public static String formatCoordinates(String prefix, double latitude, double longitude) {
        // ENGLISH forces '.' decimals: ("Huis", 52.37021, 4.89517) gives "Huis (52.3702, 4.8952)".
        return String.format(Locale.ENGLISH, "%s (%.4f, %.4f)", prefix, latitude, longitude);
    }

    public static String formatCoordinates(Address address) {
        // The address label serves as the prefix, e.g. "Park (52.3702, 4.8952)".
        return formatCoordinates(address.label, address.latitude, address.longitude);
    }

    /**
     * Converts a resource to a bitmap descriptor so it can be added to a map
     * as a marker or icon.
     *
     * @param context
     * @param id
     * @param tintColor
     * @return
     */
    public static BitmapDescriptor getResourceAsBitmapDescriptor(@NonNull Context context,
                                                                 @DrawableRes int id,
                                                                 @ColorInt int tintColor) {
        final Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), id, null);
        // An unresolvable drawable falls back to the standard map pin instead of failing.
        if (drawable == null) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        // Sized at the drawable's intrinsic size. createBitmap rejects a width or height of zero
        // or less, so the resource needs positive intrinsic dimensions.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole bitmap, or draw() paints nothing or only part of it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The tint must be set before draw() to take effect on this bitmap.
        DrawableCompat.setTint(drawable, tintColor);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static BitmapDescriptor getMarker(@NonNull Context context) {
        // Every marker built by getMarkerOptions uses this same icon, in the app's accent color.
        return MapHelper.getResourceAsBitmapDescriptor(context, R.drawable.simple_marker, context.getResources().getColor(R.color.accent));
    }

    public static MarkerOptions getMarkerOptions(@NonNull Context context, LatLng center, String name, double latitude, double longitude) {
        // The title repeats the plain name with rounded coordinates, and the marker sits at the
        // exact latitude and longitude given.
        return new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(MapHelper.formatCoordinates(name, latitude, longitude))
                .icon(getMarker(context));
    }

    public static MarkerOptions getMarkerOptions(@NonNull Context context, Address address) {
        // Position and title both come from the address, so its coordinates appear in both places.
        return new MarkerOptions()
                .position(new LatLng(address.latitude, address.longitude))
                .title(MapHelper.formatCoordinates(address))
                .icon(getMarker(context));
    }
}
