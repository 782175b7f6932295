/*
 * Handles Firebase Cloud Messaging callbacks. On a new token it updates the stored
 * RegisterDeviceRequest and registers the device again with Backend. On a message it turns the
 * data map into a Notification, posts a TringerFoundEvent when a tringer id is present, and
 * records analytics when the package ids match. It then shows a system notification when both
 * title and body are set. All notifications share one channel, which is created before each notify
 * on Android O and later, and one fixed id.
 */
package nl.galraren.android.bestellen.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.events.TringerFoundEvent;
import nl.galraren.android.bestellen.models.Notification;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Every notify uses this id, so a new push replaces the notification that is still on screen
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * These are resource ids, resolved with getString; the channel and the builder must resolve
     * the same id or Android O and later will not find the channel.
     */
    private static final int CHANNEL_ID = R.string.default_notification_channel_id;
    private static final int CHANNEL_NAME = R.string.default_notification_channel_name;

    @Override
    public void onNewToken(String token) {
        Storage storage = Storage.getInstance(this);
        RegisterDeviceRequest registerDeviceRequest = storage.getObject(RegisterDeviceRequest.class);

        // Only a device that already has a stored registration request is registered again;
        // without one, the new token is dropped.
        if (registerDeviceRequest == null) {
            return;
        }

        registerDeviceRequest.token = token;
        // The token is saved before the backend call, so the stored request stays current even if
        // registration fails.
        storage.saveObject(registerDeviceRequest);

        // The result is only logged; a failure leaves the new token saved locally but not
        // registered, and nothing retries.
        Backend.getInstance(this).registerDevice(registerDeviceRequest)
                .subscribe(() -> Log.i(TAG, "Device registered"), throwable -> Log.e(TAG, "Device registration failed", throwable));
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i(TAG, "Push message received: " + remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        Log.i(TAG, "Push data: " + data);

        // The string map goes through JSON so that Gson fills Notification's typed fields, e.g. a
        // value "12" for tringer_id becomes int 12, and the "body" key fills message.
        String json = Backend.getGson().toJson(data);
        Notification notification = new Gson().fromJson(json, Notification.class);

        // Missing keys leave ints at 0, so 0 means the push carries no tringer.
        if (notification.tringer_id != 0) {
            BusHelper.post(new TringerFoundEvent(notification.tringer_id, 0));

            Application.trackEvent(notification.store_name, "order", "accepted");
        }

        if (notification.p_id != 0) {
            // p_id is a double and package_id an int that is widened for the comparison, so 42.0
            // matches 42.
            if (notification.package_id == notification.p_id) {
                handlePackageSuccess(notification);
            }
        }

        if (notification.title != null && notification.message != null) {
            displayNotification(notification.title, notification.message);
        }
    }

    /**
     * Tracks three products per package with ids package_id plus suffix _0, _1 and _2 for revenue,
     * reward and margin, e.g. package 42 gives 42_0 with p_cost, 42_1 with p_reward and 42_2 with
     * p_margin.
     */
    private void handlePackageSuccess(Notification notification) {
        Application.trackEvent(notification.store_name, "order", "completed");

        Application.trackProduct(
            String.format("%s_0", notification.package_id),
            notification.store_name,
            "Revenue",
            "package_revenue",
            notification.p_cost
        );

        Application.trackProduct(
            String.format("%s_1", notification.package_id),
            "GalraRen",
            "Reward",
            "package_reward",
            notification.p_reward
        );

        Application.trackProduct(
            String.format("%s_2", notification.package_id),
            "GalraRen",
            "Margin",
            "package_margin",
            notification.p_margin
        );
    }

    private void createNotificationsChannel(NotificationManager notificationManager) {
        // Channels exist only from Android O; on older versions nothing is created and
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(CHANNEL_ID);
            String channelName = getString(CHANNEL_NAME);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(String title, String message) {
        return new NotificationCompat.Builder(this, getString(CHANNEL_ID))
                .setTicker(getString(R.string.notification_ticker))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
    }

    private void displayNotification(String title, String message) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(title, message);

        createNotificationsChannel(notificationManager);

        // getSystemService may return null, in which case nothing is shown.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
