/*
 * Holds order-status flags: cancel visibility, four step-enabled flags, a package state and two
 * ETA longs.
 */
package nl.galraren.android.bestellen.data.backend.response;

public class OrderStatusResponse {
    public boolean showCancel;

    public boolean step1Enabled;
    public boolean step2Enabled;
    public boolean step3Enabled;
    public boolean step4Enabled;

    public int packageState;

    public long etaDate;
    public long etaSecs;
}
