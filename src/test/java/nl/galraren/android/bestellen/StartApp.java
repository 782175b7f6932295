package nl.galraren.android.bestellen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendStub;

/**
 * The README's start command: the backend stand-in, then the app as Android launches it (the
 * Application from the manifest, then its MAIN/LAUNCHER activity, and the screen it hands over to
 * when it finishes at once); prints the first screen's texts and writes target/start.png.
 * Not a test (no "Test" suffix), so CI does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStub.shared();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        do { // a screen that finishes at once hands over to the one it started (ActStart -> age wall)
            Class<?> screen = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && next != null);
        View root = activity.getWindow().getDecorView();

        System.out.println("First screen: " + activity.getClass().getName());
        System.out.println(AppTestCase.texts(root));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
