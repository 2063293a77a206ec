/*
 * Checks what the app stores in Realm about viewed contents and shown ads, and the screens and
 * prompts built on those records. Content views come in through AppTest's fake page calls, and
 * rows are read back through DataManager. HistoryActivity is opened from the intent MainActivity
 * starts, so its result can be handed back. The review test swaps MainActivity's private review
 * fields by reflection, and the last test writes an old-schema store by hand before
 * DataManager.init.
 */
package net.welvivia.dogdrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.List;

import net.welvivia.dogdrip.banner.DogdripInterstitialAd;
import net.welvivia.dogdrip.banner.DogdripOpenAd;
import net.welvivia.dogdrip.data.DataManager;
import net.welvivia.dogdrip.data.models.History;
import net.welvivia.dogdrip.data.models.HistoryCount;
import net.welvivia.dogdrip.data.models.OpenAdLog;
import net.welvivia.dogdrip.ui.history.HistoryActivity;
import net.welvivia.dogdrip.ui.main.InterstitialAdLog;
import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HistoryTest extends AppTest {
    /**
     * Reads the view counter kept in the first HistoryCount row; a store without such a row fails
     * here with a NullPointerException.
     */
    private static long viewCount() {
        return DataManager.getInstance().getRealm().where(HistoryCount.class).findFirst().getValue();
    }

    @Test
    public void contentViewsAreRecordedAndListedNewestFirst() throws InterruptedException {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        showContent(main, "1001", "first");
        // The pause gives the two views distinct times. The "-1" page after them is not a content
        // and records nothing, leaving two rows, the later one with key 2.
        Thread.sleep(5);
        showContent(main, "1002", "second");
        showContent(main, "-1", "list");
        List<History> rows = DataManager.getInstance().startHistoryQuery().findAll().sort("key");
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(1).getKey());
        assertEquals("second", rows.get(1).getSubject());
        assertEquals(2, viewCount());

        // The history list opened from the More sheet shows the newest view, "second", at the top.
        main.findViewById(R.id.btMore).performClick();
        clickSheet(R.id.btHistory);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        ListView list = history.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("second", newest.getText().toString());

        // Picking the older row returns its id to MainActivity, which loads that content's page.
        shadowOf(list).performItemClick(1);
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertEquals(server.url() + "/main/main/1001/", lastUrl(main));

        // Removing everything asks first; after the positive button the list empties, which the
        // loop waits for.
        HistoryActivity again = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.remove_all);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ListView emptied = again.findViewById(R.id.listView);
        waitFor(() -> emptied.getAdapter().getCount() == 0);
    }

    /** Records the launch of a review flow, as the Play review library's fake does not. */
    static class ReviewRecorder extends FakeReviewManager {
        /**
         * Set by the first launchReviewFlow call and never cleared.
         */
        boolean launched;

        ReviewRecorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            launched = true;
            return super.launchReviewFlow(activity, reviewInfo);
        }
    }

    @Test
    public void reviewIsRequestedBeforeThe400thViewAndShownAtIt() {
        MainActivity main = startApp(new Intent(Intent.ACTION_MAIN));
        // 397 views are stored directly, so the three content pages that follow are views 398 to
        // 400.
        for (int i = 0; i < 397; i++) {
            DataManager.getInstance().addHistory(String.valueOf(i), "s");
        }
        // The condition holds at once, so this only runs the main looper's queued work a single
        // time.
        waitFor(() -> true);
        assertNull(ReflectionHelpers.getField(main, "reviewManager"));
        // The 398th view is where MainActivity first creates its review manager.
        showContent(main, "1001", "398th");
        waitFor(() -> ReflectionHelpers.getField(main, "reviewManager") != null);

        // The recorder and its ready ReviewInfo replace the real ones, so only the launch is left
        // to watch: the 399th view does not launch the flow and the 400th does.
        ReviewRecorder review = new ReviewRecorder();
        ReflectionHelpers.setField(main, "reviewManager", review);
        ReflectionHelpers.setField(main, "reviewInfo", review.requestReviewFlow().getResult());
        showContent(main, "1002", "399th");
        waitFor(() -> true);
        assertEquals(false, review.launched);
        showContent(main, "1003", "400th");
        waitFor(() -> review.launched);

        DataManager.getInstance().addOpenAdLog();
        assertEquals(395, viewCount());
    }

    @Test
    public void adLogsAreFoundNewestFirst() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Logs two of each kind, 5 ms apart, so the newest is unambiguous. Each getter must return
        // the later time of its kind, and the open ad reads its daily time from interstitial logs.
        DataManager.getInstance().addInterstitialAdLog("InterstitialAd");
        DataManager.getInstance().addOpenAdLog();
        Thread.sleep(5);
        DataManager.getInstance().addInterstitialAdLog("InterstitialAd");
        DataManager.getInstance().addOpenAdLog();

        Realm realm = DataManager.getInstance().getRealm();
        long newestInterstitial = realm.where(InterstitialAdLog.class).findAll().sort("lastCallTime").last().getLastCallTime();
        long newestOpen = realm.where(OpenAdLog.class).findAll().sort("lastCallTime").last().getLastCallTime();
        assertEquals(newestInterstitial, DogdripInterstitialAd.Companion.getInstance(app).getLastDailyAdViewTime());
        assertEquals(newestInterstitial, DogdripOpenAd.Companion.getInstance(app).getLastDailyAdViewTime());
        assertEquals(newestOpen, DogdripOpenAd.Companion.getInstance(app).getLastOpenAdViewTime());
    }

    @Test
    public void initMigratesAFirstVersionStore() {
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        // Builds a schema-version-0 store by hand: History keyed by a string uid with subject and
        // date, and an InterstitialAdLog with adType and closedTime.
        DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder().schemaVersion(0).build());
        old.getSchema().create("History").addField("uid", String.class).addField("subject", String.class)
                .addField("date", long.class).addPrimaryKey("uid");
        old.createObject("History", "7").set("subject", "old");
        old.getSchema().create("InterstitialAdLog").addField("adType", String.class).addField("closedTime", Date.class);
        old.setVersion(0);

        // Opening the store through DataManager must migrate it: the uid "7" becomes the numeric
        // key 7, the subject stays, a HistoryCount class appears and the version reaches 5.
        DataManager.init(app);

        History history = DataManager.getInstance().startHistoryQuery().findFirst();
        assertEquals(7, history.getKey());
        assertEquals("old", history.getSubject());
        assertNotNull(DynamicRealm.getInstance(Realm.getDefaultInstance().getConfiguration()).getSchema().get("HistoryCount"));
        assertEquals(5, DynamicRealm.getInstance(Realm.getDefaultInstance().getConfiguration()).getVersion());
    }
}
