/*
 * Exposes one permission name as a public string constant nested under permission.
 */
package nl.galraren.android.bestellen;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "nl.galraren.bestellen.heineken.permission.C2D_MESSAGE";
    }
}
