/*
 * Loads and shows full-screen app-open ads, holding at most one loaded ad and tracking the
 * foreground activity through application lifecycle callbacks. fetchAd starts a load. The load
 * callback stores the ad and its load time, and when asked to open directly it hands off to
 * showAdIfAvailable. Showing is skipped for subscribers, when remote config selects "fiveView", or
 * when an interstitial or open ad was logged within five minutes. Dismissal logs the close, clears
 * the ad and prefetches the next one without showing it.
 */
package net.welvivia.dogdrip.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import io.realm.Sort

import java.util.Date

import net.welvivia.dogdrip.data.DataManager

import timber.log.Timber

class DogdripOpenAd(private val application: Application) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private var currentActivity: Activity? = null
    protected var appOpenAd: AppOpenAd? = null
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Set while an ad is on screen, and reset on dismissal; until then showAdIfAvailable will not
     * show another.
     */
    private var isShowingAd = false
    private var loadTime: Long = 0
    /**
     * Set from outside; when true, showAdIfAvailable never shows an ad.
     */
    var isSubscribed = false
    /**
     * Picks the interstitial log entry with the newest closedTime and returns its lastCallTime;
     * with no entries it returns 0, so the five-minute check never blocks.
     */
    val lastDailyAdViewTime: Long
        get() {
            val todayAdClosedLog = DataManager.getInstance().startInterstitialAdLogQuery()
                .sort("closedTime", Sort.DESCENDING)
                .findFirst()
            if (todayAdClosedLog == null) {
                return 0
            } else {
                log(todayAdClosedLog.toString())
                log("TodayAdClosedCount-" + todayAdClosedLog.closedTime)
            }
            return todayAdClosedLog.lastCallTime
        }

    /**
     * Newest lastCallTime among open-ad log entries, or 0 when there are none; each dismissed open
     * ad adds an entry through addAdCloseLog.
     */
    val lastOpenAdViewTime: Long
        get() {
            val todayOpenAdClosedLog = DataManager.getInstance().startOpenAdLogQuery()
                .sort("lastCallTime", Sort.DESCENDING)
                .findFirst()
            if (todayOpenAdClosedLog == null) {
                return 0
            } else {
                log(todayOpenAdClosedLog.toString())
                log("TodayOpenAdClosedCount-" + todayOpenAdClosedLog.lastCallTime)
            }
            return todayOpenAdClosedLog.lastCallTime
        }

    /**
     * True only with a loaded ad under four hours old; for example, an ad loaded at 10:00 stops
     * counting at exactly 14:00 because the comparison is strict.
     */
    val isAdAvailable: Boolean
        get() = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)

    fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    fun fetchAd(directOpen: Boolean) {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable) {
            return
        }
        // The callback captures directOpen, so a freshly loaded ad can be shown at once.
        val loadCallback: AppOpenAd.AppOpenAdLoadCallback = getAppOpenLoadCallback(directOpen)
        val adRequest = getAdRequest()
        AppOpenAd.load(
            application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
            loadCallback
        )
    }

    private fun addAdCloseLog() {
        DataManager.getInstance().addOpenAdLog()
    }

    fun getAppOpenLoadCallback(directOpen: Boolean): AppOpenAd.AppOpenAdLoadCallback {

        return object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                log("onAdLoaded")
                appOpenAd = ad
                loadTime = Date().time
                if (directOpen) {
                    showAdIfAvailable(directOpen)
                }
            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                log("onAdFailedToLoad : $loadAdError")
            }
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable(directOpen: Boolean) {
        // While an ad is showing or none is usable, this fetches instead; fetchAd returns at once
        // if a valid ad is already held.
        if (isShowingAd || !isAdAvailable) {
            fetchAd(directOpen)
            return
        }
        if (appOpenAd != null) {
            // 5 minutes
            if (isSubscribed) {
                log("OpanAd hide - 광고제거 구독중")
                return
            } else if (remoteConfig.getString("fullAdType") == "fiveView") {
                log("OpanAd hide - fullAdType==fiveView")
                return
            } else if (lastDailyAdViewTime > System.currentTimeMillis() - 300000) {
                log("OpanAd hide - 기존전면광고가 노출한지 5분")
                return
            } else if (lastOpenAdViewTime > System.currentTimeMillis() - 300000) {
                log("OpanAd hide - 오픈형광고가 노출한지 5분 미만")
                return
            }
            log("OpanAd show")
            // The callback is attached before showing so that dismissal can clear the ad and
            // refetch; with no tracked activity nothing is shown and the ad is kept for later.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback;
            currentActivity?.let { appOpenAd!!.show(it) }
        }
    }

    /**
     * Each read builds a new callback object that updates the shared ad state.
     */
    val fullScreenContentCallback: FullScreenContentCallback
        get() = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                isShowingAd = true
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Order matters: logging the close feeds lastOpenAdViewTime, and nulling appOpenAd
                // lets fetchAd load a replacement instead of returning early; false keeps it from
                // showing on load.
                addAdCloseLog()
                appOpenAd = null;
                isShowingAd = false;
                fetchAd(false)
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

        }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // loadTime starts at 0, but isAdAvailable checks appOpenAd first, so this only runs after
        // onAdLoaded has set it.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        val result = dateDifference < numMilliSecondsPerHour * numHours
        if (!result) log("OpanAd hide - Load time less than 4Hours ago")
        return result
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity's class simple name matches the tracked one,
        // compared case-sensitively.
        if (currentActivity?.javaClass?.simpleName.equals(
                activity.javaClass.simpleName,
                false
            )
        ) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    fun log(msg: String) {
        Timber.d(msg)
    }

    companion object {
        private var _instance: DogdripOpenAd? = null
        /**
         * Creates one instance lazily on the first call; later calls ignore their application
         * argument.
         */
        fun getInstance(application: Application): DogdripOpenAd {
            if (_instance == null) {
                _instance = DogdripOpenAd(application)
            }
            return _instance!!
        }
    }

    init {
        // Registering here makes the instance receive activity callbacks as soon as it exists, so
        // currentActivity is tracked from then on.
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
