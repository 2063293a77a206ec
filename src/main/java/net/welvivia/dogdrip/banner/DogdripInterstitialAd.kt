/*
 * Keeps three interstitial ad slots loaded through the Google Mobile Ads SDK and decides when to
 * show them: one Ad Manager ad and two regular interstitials. init requests one load per slot.
 * Each load callback stores the ad in its field and attaches a dismiss callback that clears the
 * field and loads again, so a slot refills after each showing. showDownloadAd and showDailyAd fall
 * back to the Ad Manager ad when their own slot is empty, and request a reload when both are
 * empty. The daily path also writes and reads a log of shown ads through DataManager to keep a
 * three-hour gap, and getInstance hands out one shared instance.
 */
package net.welvivia.dogdrip.banner

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import io.realm.Sort

import net.welvivia.dogdrip.data.DataManager
import net.welvivia.dogdrip.ui.main.InterstitialAdLog

import timber.log.Timber

/**
 * Ad fields are shared between the show methods and SDK callbacks; each is non-null only between a
 * successful load and the next dismissal or failed load.
 */
class DogdripInterstitialAd(private val context: Context) {
    var dfpInterstitialAd: AdManagerInterstitialAd? = null
    var downloadInterstitialAd: InterstitialAd? = null
    var dailyInterstitialAd: InterstitialAd? = null

    var isInitialized: Boolean = false
    /**
     * When true, both show methods return at once without showing or loading anything; nothing in
     * this class sets it.
     */
    var isSubscribed: Boolean = false

    /**
     * Its parity decides whether a download ad is attempted: even counts try to show, odd counts
     * only advance the counter.
     */
    var downloadAdCallCount: Int = 0
    /**
     * Counts showDailyAd calls from non-subscribers for the life of the instance and is never
     * reset here.
     */
    var dailyAdCallCount: Int = 0
    /**
     * Set once a daily ad is shown, allowing at most one daily ad per instance.
     */
    var dailyAdAlreadyShown = false

    /**
     * The isInitialized guard stops repeat calls from issuing duplicate load requests; the flag is
     * set as soon as the loads are requested, not when they finish.
     */
    fun init(){
        if(!isInitialized) {
            loadDfpInterstitialAd()
            loadDownloadInterstitialAd()
            loadDailyInterstitialAd()

            isInitialized = true
        }
    }

    fun loadDfpInterstitialAd(){
        val adRequest = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(
            context, "YOUR_DFP_INTERSTITIAL_AD_UNIT_ID", adRequest, dfpAdListener)
    }

    fun loadDownloadInterstitialAd(){
        val adRequest = AdManagerAdRequest.Builder().build()
        InterstitialAd.load(
            context, "YOUR_DOWNLOAD_INTERSTITIAL_AD_UNIT_ID", adRequest, downloadAdListener)
    }

    fun loadDailyInterstitialAd(){
        val adRequest = AdManagerAdRequest.Builder().build()
        InterstitialAd.load(
            context, "YOUR_DAILY_INTERSTITIAL_AD_UNIT_ID", adRequest, dailyAdListener)
    }

    fun showDownloadAd(activity: Activity) {
        if (isSubscribed) {
            Timber.d("DailyInterstitialAd hide - 광고제거 구독중")
            return
        }

        // With counts 0, 2 and 4 it tries to show, and with 1 and 3 it skips. If both slots are
        // empty it returns before incrementing, so the next call tries again instead of skipping.
        if ((downloadAdCallCount % 2) == 0){
            if (downloadInterstitialAd != null){
                downloadInterstitialAd?.show(activity)
            }else if (dfpInterstitialAd != null){
                dfpInterstitialAd?.show(activity)
            }else{
                loadDownloadInterstitialAd()
                return
            }

            downloadAdCallCount += 1
        } else {
            downloadAdCallCount += 1
        }
    }

    fun showDailyAd(activity: Activity){
        if (isSubscribed) {
            Timber.d("DailyInterstitialAd hide - 광고제거 구독중")
            return
        }

        // The counter rises before the threshold check, so the 15th call is the first that can
        // pass: call 14 gives 14 and returns, while call 15 gives 15 and goes on.
        dailyAdCallCount++
        if (dailyAdCallCount < 15){
            Timber.d("content view Not reached: $dailyAdCallCount")
            return
        }

        if (dailyAdAlreadyShown){
            Timber.d("already shown daily ad this session")
            return
        }
        // 1000*60*60*3 is three hours in milliseconds, and a logged time newer than now minus
        // three hours blocks the ad. With no log the time is 0, which is never newer, so the ad
        // may show.
        if (getLastDailyAdViewTime() > (System.currentTimeMillis() - 1000 * 60 * 60 * 3)){
            Timber.d("already shown daily ad in 3 hours")
            return
        }
        if (dailyInterstitialAd != null) {
            // The flag and the log entry are written before show is called, so the entry exists
            // even if the ad then fails to display.
            dailyAdAlreadyShown = true
            addAdCloseLog("InterstitialAd")

            dailyInterstitialAd?.show(activity)
        }else if (dfpInterstitialAd != null){
            dailyAdAlreadyShown = true
            addAdCloseLog("InterstitialAd")

            dfpInterstitialAd?.show(activity)
        }else{
            // The counter stays past the threshold, so a later call can show the ad once this load
            // completes.
            loadDailyInterstitialAd()
            return
        }
    }

    // 전면 광고 노출 로그 추가
    private fun addAdCloseLog(type: String) {
        DataManager.getInstance().addInterstitialAdLog(type)
    }

    /**
     * Returns the lastCallTime of the log record with the largest closedTime, or 0 when the log is
     * empty.
     */
    fun getLastDailyAdViewTime(): Long {
        val query = DataManager.getInstance().startInterstitialAdLogQuery()

        val adLog: InterstitialAdLog? = query.sort("closedTime", Sort.DESCENDING)
            .findFirst()

        return if (adLog != null){
            Timber.d(adLog.toString())
            Timber.d("TodayAdClosedCount-" + adLog.getClosedTime().toString())
            adLog.getLastCallTime()
        }else{
            0
        }
    }

    private val dfpAdListener = object : AdManagerInterstitialAdLoadCallback(){
        override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
            super.onAdLoaded(adManagerInterstitialAd)

            Timber.d("DFP-onAdLoaded")

            // Clearing the field before reloading keeps a dismissed ad from being shown again
            // while the slot refills.
            adManagerInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()

                    dfpInterstitialAd = null
                    loadDfpInterstitialAd()
                }
            }

            dfpInterstitialAd = adManagerInterstitialAd
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)

            Timber.d("DFP-onAdFailedToLoad-$loadAdError")

            // A failed load leaves the slot empty and requests nothing further here.
            dfpInterstitialAd = null
        }
    }

    private val downloadAdListener = object : InterstitialAdLoadCallback(){
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)

            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()

                    Timber.d("DOWNLOAD_AD-onAdDismissedFullScreenContent")

                    downloadInterstitialAd = null
                    loadDownloadInterstitialAd()
                }
            }

            downloadInterstitialAd = interstitialAd

            Timber.d("DOWNLOAD_AD-onAdLoaded")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)

            // After a failure, showDownloadAd requests the next load when it finds this slot and
            // the Ad Manager slot both empty.
            downloadInterstitialAd = null

            Timber.d("DOWNLOAD_AD-onAdFailedToLoad-${loadAdError}")
        }
    }

    private val dailyAdListener = object :InterstitialAdLoadCallback(){
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)

            interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()

                    Timber.d("DAILY_AD-onAdDismissedFullScreenContent")

                    dailyInterstitialAd = null
                    loadDailyInterstitialAd()
                }
            }

            dailyInterstitialAd = interstitialAd

            Timber.d("DAILY_AD-onAdLoaded")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)

            // After a failure, showDailyAd requests the next load once it passes its checks and
            // finds both slots empty.
            dailyInterstitialAd = null

            Timber.d("DAILY_AD-onAdFailedToLoad-${loadAdError}")
        }
    }

    companion object{
        private var _instance: DogdripInterstitialAd? = null

        /**
         * The instance is created on the first call only; later calls ignore their context
         * argument and return the existing instance.
         */
        fun getInstance(context: Context): DogdripInterstitialAd {
            if (_instance == null){
                _instance = DogdripInterstitialAd(context)
            }

            return _instance!!
        }
    }
}
