/*
 * Keeps its own lazily created single Storage_, built from the application context, with an empty
 * init step.
 */
package nl.galraren.android.bestellen.helpers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Storage_ extends Storage {
    private Context context_;
    private static Storage_ instance_;

    private Storage_(Context context) {
        super(context);
        context_ = context;
    }

    public static Storage_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared during construction and restored afterwards, so
            // building this instance registers nothing with the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Storage_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
