/*
 * Checks that starting the app fills each of its nine info utils with entries and sends the
 * watch's build and screen metrics to the handheld on the tracking path.
 */
package com.solrivia.deviceportinfo;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solrivia.component.utils.AbstractInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoWearApplicationTest {

    @Test
    public void startInitialisesTheUtilsAndSendsTheWatchMetricsToTheHandheld() throws Exception {
        // The cast holds because the test runs with the application class the manifest declares.
        DeviceInfoWearApplication app = (DeviceInfoWearApplication) RuntimeEnvironment.getApplication();
        AbstractInfoUtil[] utils = {app.getAndroidInfo(), app.getScreenInfo(), app.getConnectionInfo(),
                app.getStorageInfo(), app.getSensorInfo(), app.getTelephonyInfo(), app.getJavaPropsInfo(),
                app.getAudioInfoUtil(), app.getBatteryInfoUtil()};
        for (AbstractInfoUtil util : utils) {
            // The util's class name is the failure message, so an empty util is named in the
            // report.
            assertTrue(util.getClass().getSimpleName(), util.getInfoIDs().length > 0);
        }

        String message = HandheldLog.await("/wear/wear_tracking {");
        assertNotNull(message);
        // The expected values are those of Robolectric's default device at SDK 35 and its default
        // screen; the message must contain them in this exact order.
        assertThat(message, containsString("Build.VERSION.RELEASE=15, Build.VERSION.SDK_INT=35, Build.BRAND=robolectric, "
                + "Build.DEVICE=robolectric, Build.MANUFACTURER=robolectric, Build.PRODUCT=robolectric, "
                + "SCREEN_LAYOUT_SIZE=Small, SCREEN_NATURAL_ORIENTATION=Portrait, SCREEN_DIAGONAL_INCH=2.00, "
                + "SCREEN_RESOLUTION_PX=340x340, SCREEN_RESOLUTION_DP=227x227}"));
    }
}
