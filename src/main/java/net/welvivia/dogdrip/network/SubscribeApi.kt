/*
 * Retrofit endpoint that POSTs a prebuilt request body and emits the parsed ad result once as an
 * Rx Single.
 */
package net.welvivia.dogdrip.network

import io.reactivex.rxjava3.core.Single
import net.welvivia.dogdrip.data.models.Ads
import net.welvivia.dogdrip.network.res.NetResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SubscribeApi {
    @POST("/app/data_proc")
    fun requestAd(@Body body: RequestBody): Single<NetResult<Ads>>
}
