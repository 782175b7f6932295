/*
 * Serializable message with a numeric type, a data string and a package; the TYPE_ constants give
 * the type codes 0 to 6.
 */
package nl.galraren.android.bestellen.models;

import java.io.Serializable;

public class Message implements Serializable {
    static public final int TYPE_SERVER = 0;
    static public final int TYPE_FIRST_PACKAGE = 1;
    static public final int TYPE_NORMAL_PACKAGE = 2;
    static public final int TYPE_URGENT_PACKAGE = 3;
    static public final int TYPE_NEW_BADGE = 4;
    static public final int TYPE_KPI_PLUS = 5;
    static public final int TYPE_KPI_MIN = 6;

    /**
     * type is a double and is compared with the int constants by widening, e.g. 3.0 equals
     * TYPE_URGENT_PACKAGE.
     */
    public double type;
    public String data;
    public Package aPackage;
}
