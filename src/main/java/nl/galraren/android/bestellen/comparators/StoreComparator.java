package nl.galraren.android.bestellen.comparators;

import java.util.Comparator;

import nl.galraren.android.bestellen.models.Store;

/**
 * The comparator used to sort stores by closest & isopen
 */
public class StoreComparator implements Comparator<Store> {

    /**
     * Open stores come before closed ones; inside each group the nearer store comes first.
     */
    @Override
    public int compare(Store lhs, Store rhs) {
        // check if either is closed
        int isOpenOrder = compareIsOpen(lhs, rhs);
        // only return if the stores have a different open / closed status
        if (isOpenOrder != 0) {
            // one is open and the other not
            return isOpenOrder;

        } else {
            // both are open or closed, return distance order
            return compareDistance(lhs, rhs);
        }
    }

    /**
     * Compare the two store's isOpen status
     *
     * @param lhs
     * @param rhs
     * @return
     */
    private int compareIsOpen(Store lhs, Store rhs) {
        // A store counts as open only if it is not closed today and is_open is set.
        if ((lhs.isClosedToday() || !lhs.is_open) && (!rhs.isClosedToday() && rhs.is_open)) {
            // lhs is closed, rhs is open, return 1 indicating lhs should be further to the bottom
            return 1;

        } else if ((!lhs.isClosedToday() && lhs.is_open) && (rhs.isClosedToday() || !rhs.is_open)) {
            // lhs is open, rhs is closed, return -1 indicating lhs should be further to the top
            return -1;
        } else if (lhs.is_open != rhs.is_open) {
            // if lhs is scheduled for later and rhs is instantly open, lhs goes first (and the
            // other way round)
            return lhs.is_open ? 2 : -2;
        } else {

            // stores are either the same (open or closed)
            // no preference needed
            return 0;
        }
    }

    /**
     * Compare the two store's distance
     *
     * @param lhs
     * @param rhs
     * @return
     */
    private int compareDistance(Store lhs, Store rhs) {
        // Explicit comparisons instead of subtraction keep the sign correct for any distance size.
        if (lhs.distance > rhs.distance) {
            // lhs is further away than rhs
            return 1;

        } else if (lhs.distance < rhs.distance) {
            // lhs is closer than rhs
            return -1;
        }

        // stores have the same distance, no preferences
        return 0;
    }
}
