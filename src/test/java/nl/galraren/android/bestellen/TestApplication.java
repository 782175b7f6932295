package nl.galraren.android.bestellen;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * Robolectric uses this in place of the manifest's Application (its Test&lt;Name&gt; convention) to
 * supply what a device supplies before Application.onCreate runs.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        // Fresco's SoLoader needs a native library dir; Robolectric leaves it null.
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir + "/lib";
        // What FacebookInitProvider does on a device; Robolectric creates no provider before onCreate.
        FacebookSdk.sdkInitialize(this);
        // What the manifest's FirebaseInitProvider does on a device.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
