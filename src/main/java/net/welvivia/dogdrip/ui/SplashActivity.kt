/*
 * Launch screen that works out whether the user is subscribed ad-free, then forwards to
 * MainActivity. onCreate injects Retrofit, sets up the shared open-ad and interstitial-ad
 * singletons, and starts an asynchronous ad-info request. Every outcome of that request (a valid
 * key, a rejected key, an HTTP error or a network failure) ends in startMainActivity. That method
 * copies deep-link and push extras into the MainActivity intent and closes the splash.
 */
package net.welvivia.dogdrip.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import net.welvivia.dogdrip.DogdripApplication
import net.welvivia.dogdrip.R
import net.welvivia.dogdrip.banner.DogdripInterstitialAd
import net.welvivia.dogdrip.banner.DogdripOpenAd
import net.welvivia.dogdrip.data.models.Ads
import net.welvivia.dogdrip.network.DogdripService
import net.welvivia.dogdrip.network.res.NetResult
import net.welvivia.dogdrip.ui.main.MainActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

class SplashActivity : AppCompatActivity() {

    /**
     * Filled only from the "uid" query parameter of an ACTION_VIEW deep link; when non-null it
     * overrides a push-supplied defaultUid.
     */
    var defaultUid: String? = null

    @Inject
    lateinit var retrofit: Retrofit
    /**
     * Passed to MainActivity as the "adFree" extra.
     */
    private var subscribedAdFree: Boolean = false
    lateinit var dogdripOpenAd: DogdripOpenAd
    lateinit var dogdripInterstitialAd: DogdripInterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("SplashActivity")
        (application as DogdripApplication).netComponent!!.inject(this)

        setContentView(R.layout.activity_splash)
        dogdripOpenAd = DogdripOpenAd.getInstance(application)
        dogdripInterstitialAd = DogdripInterstitialAd.getInstance(application)
        dogdripInterstitialAd.init()
        checkSubscribe()

    }

    private fun startMainActivity() {
        if (Intent.ACTION_VIEW == intent.action) {
            val data: Uri = intent.data!!
            defaultUid = data.getQueryParameter("uid")
        }

        goMainActivity()
    }

    private fun goMainActivity(){
        val mainActivityIntent = Intent(this, MainActivity::class.java)

        mainActivityIntent.putExtra("adFree", subscribedAdFree)

        val extras: Bundle? = intent.extras

        // Push-notification extras: content_uid marks a launch from a push and becomes defaultUid.
        if (extras != null && !extras.isEmpty) {

            val contentUid: String? = extras.getString("content_uid")
            if (contentUid != null) {
                mainActivityIntent.putExtra("startedByPush", true)
                mainActivityIntent.putExtra("defaultUid", contentUid)
                val replyUid_st: String? = extras.getString("reply_uid")
                    // An empty reply_uid is dropped, so MainActivity only receives replyId when
                    // there is an actual reply id.
                    if (replyUid_st != null) {
                        if (replyUid_st.isNotEmpty()) {
                            mainActivityIntent.putExtra("replyId", replyUid_st)
                        }
                    }

            }
        }

        // Runs after the push block, so a deep-link uid replaces any content_uid written above.
        if (defaultUid != null) {
            mainActivityIntent.putExtra("defaultUid", defaultUid)
        }

        startActivity(mainActivityIntent)
        overridePendingTransition(android.R.anim.fade_in, 0)
        // Finishing the splash means Back from MainActivity does not return to it.
        finish()
    }


    private fun checkSubscribe() {
        val service = retrofit.create(DogdripService::class.java)
        service.requestAd(DogdripService.Factory.createAdInfoRequestBody())?.enqueue(object : Callback<NetResult<Ads>> {
            override fun onResponse(
                call: Call<NetResult<Ads>>,
                response: Response<NetResult<Ads>>
            ) {
                if (response.isSuccessful) {
                    val result = response.body()!!
                    val subKey = result.result.key

                    // a usable subscription key turns the ads off
                    if(subKey != null && subKey != "error" && subKey.length >= 8){
                        dogdripOpenAd.isSubscribed = true
                        dogdripInterstitialAd.isSubscribed = true
                        startMainActivity()
                        return 
                    }
                    startMainActivity()
                } else {
                    startMainActivity()
                }
            }

            // A network failure still opens the main screen, so the splash never hangs on the
            // request.
            override fun onFailure(call: Call<NetResult<Ads>>, t: Throwable) {
                startMainActivity()
            }
        }
        )
    }
}
