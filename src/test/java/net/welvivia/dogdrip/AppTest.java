package net.welvivia.dogdrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import boardsite.BoardSiteServer;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import net.welvivia.dogdrip.ui.SplashActivity;
import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: the board site's stand-in server on loopback, the setting that points the app at it, and a
 * fresh process for each test (Robolectric keeps the app's singletons between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BoardSiteServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // As on a device: Retrofit then answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = BoardSiteServer.start(0);
        System.setProperty(DogdripApplication.BASE_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(net.welvivia.dogdrip.banner.DogdripInterstitialAd.class, "_instance", null);
        ReflectionHelpers.setStaticField(net.welvivia.dogdrip.banner.DogdripOpenAd.class, "_instance", null);
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from its launcher activity, as the system would, and follows it to MainActivity. */
    public static MainActivity startApp(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
