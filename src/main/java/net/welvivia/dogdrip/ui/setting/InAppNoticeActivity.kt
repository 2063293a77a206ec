/*
 * Builds its whole screen from one centred TextView, then asks the server for ad info and sets the
 * global InappState from the reply before showing the outcome. Injection has to come first in
 * onCreate, since the request uses retrofit.
 */
package net.welvivia.dogdrip.ui.setting

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import net.welvivia.dogdrip.DogdripApplication
import net.welvivia.dogdrip.data.models.Ads
import net.welvivia.dogdrip.network.DogdripCallback
import net.welvivia.dogdrip.network.DogdripService
import net.welvivia.dogdrip.network.res.NetResult
import net.welvivia.dogdrip.utils.InappState
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

/** Tells whether ads are removed for this device, from the server's subscription answer. No purchase is made here. */
class InAppNoticeActivity : AppCompatActivity() {

    @Inject
    lateinit var retrofit: Retrofit

    private lateinit var notice: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as DogdripApplication).netComponent!!.inject(this)
        notice = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 18f
        }
        setContentView(notice)

        supportActionBar?.apply {
            title = "광고 제거"
            setDisplayHomeAsUpEnabled(true)
        }

        retrofit.create(DogdripService::class.java)
            .requestAd(DogdripService.Factory.createAdInfoRequestBody())
            .enqueue(object : DogdripCallback<Ads>() {
                override fun onResponse(call: Call<NetResult<Ads>>, response: Response<NetResult<Ads>>) {
                    super.onResponse(call, response)
                    val key = response.body()?.result?.key
                    // PAID needs a key that is non-null, not "error" and at least 8 characters:
                    // "abcd1234" gives PAID, while "error", "abc" or a missing body or result give
                    // FREE.
                    InappState.state = if (key != null && key != "error" && key.length >= 8) InappState.PAID else InappState.FREE
                    // The text is read back from InappState, so it always matches the state just
                    // stored.
                    notice.text = if (InappState.state == InappState.PAID) "광고가 제거되었습니다" else "광고 제거를 구독하지 않았습니다"
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
