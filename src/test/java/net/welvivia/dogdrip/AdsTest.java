/*
 * Drives the banner, interstitial and open ads through the app's own classes and counts the Realm
 * log rows that shown ads leave. Tests turn fills off with AdRequest.noFill or set remote-config
 * defaults, so fillAgain puts both back after each test. The interstitial and open-ad tests rely
 * on AppTest clearing those singletons first. They also move stored times backwards to step past
 * waiting periods.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import net.welvivia.dogdrip.banner.DogdripBannerAdView;
import net.welvivia.dogdrip.banner.DogdripInterstitialAd;
import net.welvivia.dogdrip.banner.DogdripOpenAd;
import net.welvivia.dogdrip.data.DataManager;
import net.welvivia.dogdrip.data.models.OpenAdLog;
import net.welvivia.dogdrip.ui.main.InterstitialAdLog;
import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTest {
    @After
    public void fillAgain() {
        AdRequest.noFill = false;
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    /**
     * Counts all stored rows of one Realm log class, the measure of how many ads were shown.
     */
    private static long rows(Class<? extends io.realm.RealmObject> log) {
        return DataManager.getInstance().getRealm().where(log).findAll().size();
    }

    @Test
    public void bannerPlatformByRatioRollsOnFailureOnlyAsWaterfall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        DogdripBannerAdView banner = new DogdripBannerAdView(activity, container);
        // All of the weight goes to dfp, so the first roll must add an AdManagerAdView.
        banner.setAdRatio("[{\"platform\":\"dfp\",\"ratio\":100},{\"platform\":\"admob\",\"ratio\":0}]");
        banner.rolling("");
        assertTrue(container.getChildAt(0) instanceof AdManagerAdView);

        // With every request failing, the roll with "1" still holds an AdManagerAdView and the
        // roll with "2" an AdView, and the container never gains a second child.
        AdRequest.noFill = true;
        banner.rolling("1");
        assertTrue(container.getChildAt(0) instanceof AdManagerAdView);
        banner.rolling("2");
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void dailyInterstitialFromThe15thViewOnceASessionNotWithin3Hours() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        DogdripInterstitialAd ads = DogdripInterstitialAd.Companion.getInstance(main);
        // Views 1 to 14 leave the daily ad unshown. The 15th shows it and writes one
        // InterstitialAdLog row, and another showDailyAd in this session writes none.
        for (int i = 1; i <= 15; i++) {
            assertFalse(ads.getDailyAdAlreadyShown());
            showContent(main, String.valueOf(i), "s");
        }
        assertTrue(ads.getDailyAdAlreadyShown());
        assertEquals(1, rows(InterstitialAdLog.class));
        ads.showDailyAd(main);
        assertEquals(1, rows(InterstitialAdLog.class));

        // A new instance stands for the next session: even at 20 calls it does not show, because
        // the last log is only moments old.
        DogdripInterstitialAd nextSession = new DogdripInterstitialAd(main);
        nextSession.init();
        nextSession.setDailyAdCallCount(20);
        nextSession.showDailyAd(main);
        assertFalse(nextSession.getDailyAdAlreadyShown());

        // A subscribed instance does not even count the call.
        DogdripInterstitialAd subscribed = new DogdripInterstitialAd(main);
        subscribed.setSubscribed(true);
        subscribed.showDailyAd(main);
        assertEquals(0, subscribed.getDailyAdCallCount());
    }

    @Test
    public void downloadInterstitialEveryOtherCallWithFallbackAndReload() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DogdripInterstitialAd ads = new DogdripInterstitialAd(app);
        ads.init();
        // The first call shows the download ad and loads a new one; the second leaves it in place.
        Object first = ads.getDownloadInterstitialAd();
        ads.showDownloadAd(activity);
        assertNotSame(first, ads.getDownloadInterstitialAd());
        Object second = ads.getDownloadInterstitialAd();
        ads.showDownloadAd(activity);
        assertSame(second, ads.getDownloadInterstitialAd());

        // Without a download ad, the dfp ad is shown and replaced instead; three calls leave the
        // count at 3.
        ads.setDownloadInterstitialAd(null);
        Object dfp = ads.getDfpInterstitialAd();
        ads.showDownloadAd(activity);
        assertNotSame(dfp, ads.getDfpInterstitialAd());
        assertEquals(3, ads.getDownloadAdCallCount());

        // Five calls, the last with both ads cleared, leave the count at 4 and a download ad
        // loaded again.
        ads.showDownloadAd(activity);
        ads.setDownloadInterstitialAd(null);
        ads.setDfpInterstitialAd(null);
        ads.showDownloadAd(activity);
        assertEquals(4, ads.getDownloadAdCallCount());
        assertTrue(ads.getDownloadInterstitialAd() != null);
    }

    /**
     * Moves the newest open-ad log ten minutes (600,000 ms) into the past, so that log no longer
     * holds the next showing back.
     */
    private static void lastOpenAdLongAgo() {
        DataManager.getInstance().startOpenAdLogQuery().sort("lastCallTime", io.realm.Sort.DESCENDING).findFirst()
                .setLastCallTime(System.currentTimeMillis() - 600_000);
    }

    @Test
    public void openAdOnStartAfterFiveMinutesAwayByItsRules() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup shows the open ad once; stopping and starting straight away adds no row.
        assertEquals(1, rows(OpenAdLog.class));
        DogdripOpenAd openAd = DogdripOpenAd.Companion.getInstance(controller.get().getApplication());
        assertTrue(openAd.isAdAvailable());
        controller.pause().stop().start().resume();
        assertEquals(1, rows(OpenAdLog.class));

        // With the log aged, three calls are still refused: fullAdType "fiveView", a subscription,
        // and an ad loaded five hours (18,000,000 ms) ago.
        lastOpenAdLongAgo();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("fullAdType", "fiveView"));
        openAd.showAdIfAvailable(true);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        openAd.setSubscribed(true);
        openAd.showAdIfAvailable(true);
        openAd.setSubscribed(false);
        ReflectionHelpers.setField(openAd, "loadTime", System.currentTimeMillis() - 5 * 3_600_000L);
        openAd.showAdIfAvailable(false);
        assertEquals(1, rows(OpenAdLog.class));

        // After ten minutes away, starting shows the ad, writes a second row and loads a fresh
        // one.
        controller.pause().stop();
        ReflectionHelpers.setField(controller.get(), "lastOnStopTime", System.currentTimeMillis() - 600_000);
        controller.start().resume();
        assertEquals(2, rows(OpenAdLog.class));
        assertTrue(openAd.isAdAvailable());

        // A just-logged interstitial keeps the open ad back even though the open ad's own log is
        // aged.
        lastOpenAdLongAgo();
        DataManager.getInstance().addInterstitialAdLog("InterstitialAd");
        openAd.showAdIfAvailable(true);
        assertEquals(2, rows(OpenAdLog.class));
    }
}
