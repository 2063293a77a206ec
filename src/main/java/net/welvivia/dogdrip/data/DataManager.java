/*
 * Wraps Realm storage for viewing history and ad logs, and sends a review-request analytics event
 * through Firebase. init must run first. It sets up Realm, runs DogdripRealmMigration, makes that
 * configuration the default and creates the singleton; until then getInstance throws. Writes run
 * in asynchronous Realm transactions. A single HistoryCount record goes up by one per history
 * entry and drops by 5 when an open-ad log is added while it is above 5.
 */
package net.welvivia.dogdrip.data;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.log.RealmLog;

import java.io.FileNotFoundException;
import java.util.Date;

import net.welvivia.dogdrip.data.models.History;
import net.welvivia.dogdrip.data.models.HistoryCount;
import net.welvivia.dogdrip.data.models.OpenAdLog;
import net.welvivia.dogdrip.ui.main.InterstitialAdLog;

import timber.log.Timber;

public class DataManager {

    /**
     * Schema version given to Realm; a stored file at a lower version is run through the
     * migration.
     */
    private static final int DB_VER = 5;
    private static DataManager instance;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static DataManager getInstance() {
        // Thrown until init has set the instance.
        if (instance == null)
            throw new IllegalStateException("DataManager init please.");

        return instance;
    }

    public Realm getRealm() {
        // Opens the default Realm that init configured and logs its configuration.
        Realm realm = Realm.getDefaultInstance();
        Timber.d(realm.getConfiguration().toString());
        return realm;
    }

    public RealmQuery<History> startHistoryQuery() {
        return getRealm().where(History.class);
    }

    public void addHistory(String uid, String subject) {
        Realm realm = getRealm();
        realm.executeTransactionAsync(bgRealm -> {
            // The new key is the last sorted key plus one. For example, a last key of 41 gives the
            // new entry the key "42".
            RealmResults<History> realmResults = bgRealm.where(History.class).findAll().sort("key");
            // An empty table starts keys at 1.
            long lastKey = realmResults.isEmpty() ? 0 : realmResults.last().getKey();
            History history = bgRealm.createObject(History.class, String.valueOf(lastKey + 1));
            history.setUid(uid);
            history.setSubject(subject);
            history.setDate(System.currentTimeMillis());
            bgRealm.insertOrUpdate(history);

            // historyCount
            HistoryCount historyCount = bgRealm.where(HistoryCount.class).findFirst();
            // On first use the counter is created at 0, then raised to 1 below.
            if (historyCount == null) {
                historyCount = bgRealm.createObject(HistoryCount.class);
                historyCount.setValue(0);
            }

            historyCount.setValue(historyCount.getValue() + 1);
            Timber.d("HistoryCount: %s", historyCount.getValue());
            bgRealm.insertOrUpdate(historyCount);
        });

    }

    /******************************************************* AdLog *******************************************************/
    public RealmQuery<InterstitialAdLog> startInterstitialAdLogQuery() {
        return getRealm().where(InterstitialAdLog.class);
    }

    public RealmQuery<OpenAdLog> startOpenAdLogQuery() {
        return getRealm().where(OpenAdLog.class);
    }

    public void addInterstitialAdLog(String adPlatform) {
        Realm realm = getRealm();
        realm.executeTransactionAsync(bgRealm -> {
            // Records which ad platform's interstitial closed, and the close time.
            InterstitialAdLog adLog = bgRealm.createObject(InterstitialAdLog.class);
            adLog.setAdType(adPlatform);
            adLog.setClosedTime(new Date(System.currentTimeMillis()));
        });
    }

    public void addOpenAdLog() {
        Realm realm = getRealm();
        realm.executeTransactionAsync(bgRealm -> {
            OpenAdLog adLog = bgRealm.createObject(OpenAdLog.class);
            adLog.setLastCallTime(System.currentTimeMillis());

            // Review log
            HistoryCount historyCount = bgRealm.where(HistoryCount.class).findFirst();
            // With no counter yet, one is created at 0 and the review check is skipped for this
            // call.
            if (historyCount == null) {
                historyCount = bgRealm.createObject(HistoryCount.class);
                historyCount.setValue(0);
                return;
            }

            // For example, a count of 7 becomes 2 and logs prev_view_count 7 and view_count 2; a
            // count of exactly 5 changes nothing.
            if (historyCount.getValue() > 5) {
                long prevValue = historyCount.getValue();
                historyCount.setValue(historyCount.getValue() - 5);
                Timber.d("HistoryCount: %s", historyCount.getValue());
                bgRealm.insertOrUpdate(historyCount);

                // 이벤트 파라미터
                Bundle params = new Bundle();
                params.putString("event_type", "view_content");
                params.putLong("prev_view_count", prevValue);       // 이전 보기 카운트
                params.putLong("view_count", historyCount.getValue());
                // Relies on init having set mFirebaseAnalytics.
                mFirebaseAnalytics.logEvent("review_request", params);
            }
        });
    }

    public String getLastShownContentId() {
        // Takes the newest history entry by date; an empty history gives null.
        RealmResults<History> realmResults = getRealm().where(History.class).findAll().sort("date", Sort.DESCENDING);
        if (realmResults.isEmpty()) return null;
        History history = realmResults.first();
        return history.getUid();
    }

    public static void init(Context context) {
        Realm.init(context);
        // Sets Realm's own log output to debug level.
        RealmLog.setLevel(Log.DEBUG);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        DogdripRealmMigration migration = new DogdripRealmMigration();
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(DB_VER)
                .migration(migration)
                .build();

        try {
            // Migrates an existing file up front. A FileNotFoundException means no database file
            // exists yet, so it is only printed.
            Realm.migrateRealm(config, migration);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Later Realm.getDefaultInstance calls, as in getRealm, use this configuration.
        Realm.setDefaultConfiguration(config);

        instance = new DataManager();
    }
}
