/*
 * Reads the bytes an input stream reports as available into a String in the platform default
 * charset, returning null on an I/O error.
 */
package nl.galraren.android.bestellen.helpers;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
    public static String inputStreamToString(InputStream is) {
        try {
            byte[] bytes = new byte[is.available()];
            is.read(bytes, 0, bytes.length);

            return new String(bytes);
        } catch (IOException ignored) {
            return null;
        }
    }
}
