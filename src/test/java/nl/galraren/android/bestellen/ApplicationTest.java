/*
 * Checks under Robolectric that the running Application is the app's Application class and that
 * its startup filled the three static SDK fields of BaseApplication.
 */
package nl.galraren.android.bestellen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void applicationFromTheManifestSetsUpItsSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertNotNull(BaseApplication.tracker);
        assertNotNull(BaseApplication.analytics);
        assertNotNull(BaseApplication.facebookEventsLogger);
    }
}
