package nl.galraren.android.bestellen.helpers;

import org.greenrobot.eventbus.EventBus;

/**
 * The helper class for the EventBus library. This helps with simple things like registering,
 * unregistering or posting an event to the bus.
 */
public class BusHelper {
    /**
     * Generic subscribing to the bus.
     *
     * @param subscriber
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so repeated register calls are
        // made harmless here.
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    /**
     * Generic unsubscribing from the bus.
     *
     * @param subscriber
     */
    public static void unregister(Object subscriber) {
        // Unregistering a subscriber that isn't registered does nothing, so teardown paths can
        // call this unconditionally.
        if (bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }

    /**
     * Post event to the bus.
     *
     * @param object
     */
    public static void post(Object object) {
        bus().post(object);
    }

    /**
     * @return The EventBus singleton
     */
    private static EventBus bus() {
        // All callers share the process-wide default bus.
        return EventBus.getDefault();
    }
}
