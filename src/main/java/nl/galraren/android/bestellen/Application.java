/*
 * Supplies the tracker ID and Adjust token BaseApplication.onCreate reads at startup.
 */
package nl.galraren.android.bestellen;

public class Application extends BaseApplication {
    @Override
    String getTrackerId() {
        return "YOUR_TRACKER_ID";
    }

    @Override
    String getAdjustAppToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }
}
