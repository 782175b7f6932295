/*
 * Integer identifiers for data binding variables, one constant per variable name.
 */
package nl.galraren.android.bestellen;

/**
 * A data binding class
 */
public class BR {
    public static final int _all = 0;
    public static final int banner = 7;
    public static final int item = 4;
    public static final int overflowHandler = 8;
    public static final int product = 5;
    public static final int shoppingcart = 6;
    public static final int store = 9;
    public static final int validator = 2;
    /**
     * viewModel and viewmodel are separate constants with different values, because Java names are
     * case-sensitive.
     */
    public static final int viewModel = 3;
    public static final int viewmodel = 1;
}
