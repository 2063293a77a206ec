/*
 * Holds the server's platform ratios and picks one by weight on each rolling call. It then loads a
 * banner for that platform into the container, replacing any earlier banner.
 */
package net.welvivia.dogdrip.banner

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import kotlin.random.Random
import net.welvivia.dogdrip.data.models.AdInfo

/**
 * The banner under the page: the platform is picked by the server's ratios (`Ads.info`); with `ad_show_type` 2
 * the banner rolls to the next platform while loads fail (a waterfall), otherwise a failed load leaves it empty.
 */
class DogdripBannerAdView(private val activity: Activity, private val container: ViewGroup) {
    /**
     * Until setAdRatio gets non-null text, the list holds AdMob alone.
     */
    private var adRatio: List<AdInfo> = listOf(AdInfo(ADMOB, 100))
    private var waterfall = false

    fun setAdRatio(info: String?) {
        if (info != null) {
            adRatio = Gson().fromJson(info, AdInfoListType().type)
        }
    }

    fun rolling(adShowType: String) {
        waterfall = false
        // Maybe.fromCallable without a scheduler runs during subscribe, so waterfall is settled
        // before show is called; text that isn't a number fails toLong and leaves waterfall false.
        Maybe.fromCallable { adShowType.toLong() }
            .filter(IsWaterfallShowType)
            .subscribe({ waterfall = true }, IgnoreShowTypeError)
        // left starts at the list size, so each platform is tried at most once per rolling call.
        show(pickByRatio(), adRatio.size)
    }

    private fun pickByRatio(): Int {
        // Weighted pick: with ratios 70 and 30, n falls in 0..99. For n = 80, the first entry
        // leaves 80 − 70 = 10, which is not below 0, and the second gives 10 − 30 < 0, so index 1
        // is chosen. maxOf keeps the bound at least 1 when all ratios are 0.
        var n = Random.nextInt(maxOf(1, adRatio.sumOf { it.ratio }))
        adRatio.forEachIndexed { index, info ->
            n -= info.ratio
            if (n < 0) return index
        }
        return 0
    }

    private fun show(index: Int, left: Int) {
        val banner: BaseAdView = if (adRatio[index].platform == DFP) AdManagerAdView(activity) else AdView(activity)
        banner.setAdSize(AdSize.BANNER)
        banner.adUnitId = if (banner is AdManagerAdView) "YOUR_DFP_BANNER_AD_UNIT_ID" else "YOUR_BANNER_AD_UNIT_ID"
        banner.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // With three platforms and a start at index 2, failures move to 0, then to 1, then
                // stop.
                if (waterfall && left > 1) {
                    show((index + 1) % adRatio.size, left - 1)
                }
            }
        }
        container.removeAllViews()
        container.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
    }

    companion object {
        const val ADMOB = "admob"
        const val DFP = "dfp"
    }
}

internal object IsWaterfallShowType : Predicate<Long> {
    override fun test(it: Long): Boolean {
        return it == 2L
    }
}

// 에러는 무시
internal object IgnoreShowTypeError : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}

/**
 * The subclass keeps List<AdInfo> as a type that Gson can read despite erasure.
 */
class AdInfoListType internal constructor() : TypeToken<List<AdInfo>>()
