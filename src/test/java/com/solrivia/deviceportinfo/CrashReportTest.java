/*
 * Checks that an uncaught exception on any thread is reported to the handheld and then handed to
 * whatever default handler was in place before the app started. The test installs a recording
 * handler, creates the app only afterwards, throws from a new thread, and checks the ErrorService
 * intent the app started. It then runs that service and reads the handheld's log, decoding the
 * Base64 text back into the serialized exception. After each test the original default handler is
 * restored.
 */
package com.solrivia.deviceportinfo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.solrivia.deviceportinfo.service.ErrorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * With lazy loading on, the application is created only when the test first asks for it, which
 * lets the recording handler be installed before the app installs its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashReportTest {

    /**
     * Captured when the test object is built, before the test replaces it.
     */
    private final Thread.UncaughtExceptionHandler mSystemHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreTheHandler() {
        // Puts the captured handler back, so the recording handler cannot catch exceptions in
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(mSystemHandler);
    }

    @Test
    public void anUncaughtExceptionIsSentToTheHandheldAndThenPassedOn() throws Exception {
        // The system's handler is in place before the app starts.
        Throwable[] passedOn = new Throwable[1];
        // The one-slot array lets the lambda store the exception it receives.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn[0] = e);
        // The app is created here, after the recording handler, so the recording handler is the
        // one the app passes exceptions on to.
        Application app = RuntimeEnvironment.getApplication();

        IllegalStateException crash = new IllegalStateException("watch crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // Joining waits until the handler chain has finished on that thread, so passedOn is filled
        // before it is checked.
        thread.join();
        // Same object, so the app passed on the original throwable rather than a wrapper.
        assertSame(crash, passedOn[0]);

        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(ErrorService.class.getName(), report.getComponent().getClassName());
        // The intent resolves only if ErrorService is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(report, 0));
        assertSame(crash, report.getSerializableExtra("exception"));

        // The service's own worker thread handles the intent, as on a watch.
        Robolectric.buildIntentService(ErrorService.class, report).create().get().onStartCommand(report, 0, 1);
        // HandheldLog polls for up to five seconds, because the service sends its message from a
        // worker thread.
        String message = HandheldLog.await("/wear/wear_error {");
        assertNotNull(message);
        // The device fields are expected in this exact order, followed by the exception as Base64.
        assertThat(message, containsString("{board=" + Build.BOARD + ", fingerprint=" + Build.FINGERPRINT
                + ", model=" + Build.MODEL + ", manufacturer=" + Build.MANUFACTURER + ", product=" + Build.PRODUCT
                + ", exception=base64:"));
        Matcher bytes = Pattern.compile("exception=base64:([A-Za-z0-9+/=]+)").matcher(message);
        assertTrue(bytes.find());
        // The Base64 text decodes to a Java-serialized Throwable.
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.getDecoder().decode(bytes.group(1))))) {
            Throwable sent = (Throwable) in.readObject();
            assertEquals(IllegalStateException.class, sent.getClass());
            assertEquals("watch crash", sent.getMessage());
            // Matching the top stack frame shows that the stack trace survived serialization.
            assertEquals(crash.getStackTrace()[0], sent.getStackTrace()[0]);
        }
    }
}
