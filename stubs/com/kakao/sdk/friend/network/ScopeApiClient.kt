// Stand-in for the SDK's API client and the user-scopes service behind it, answered in memory.
package com.kakao.sdk.friend.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.kakao.sdk.friend.network.model.PickerUserScope
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

object ScopeApiClient {
    /** The service's data: what each user lets the picker share, by user id. */
    val userScopes = ConcurrentHashMap<Long, PickerUserScope>()

    private val gson = Gson()

    /** JSON bodies through Gson; answers come back on the main thread. */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://scopes.invalid/")
        .client(OkHttpClient.Builder().addInterceptor { answer(it.request()) }.build())
        .addConverterFactory(object : Converter.Factory() {
            override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
                Converter<ResponseBody, Any> { body -> body.use { gson.fromJson(it.charStream(), type) } }
        })
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    /** GET v2/user/scopes/sdk: the scopes of target_ids (a JSON array); 400 if a user is unknown. */
    private fun answer(request: Request): Response {
        val url = request.url()
        val ids = gson.fromJson(url.queryParameter("target_ids") ?: "[]", Array<Long>::class.java)
        val unknown = ids.filterNot { userScopes.containsKey(it) }
        val (code, json) = when {
            url.encodedPath() != "/v2/user/scopes/sdk" || url.queryParameter("scope_group") == null -> 404 to "{}"
            unknown.isNotEmpty() -> 400 to gson.toJson(mapOf("msg" to "unknown target_ids $unknown"))
            else -> 200 to gson.toJson(ids.map { userScopes[it] })
        }
        return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
            .body(ResponseBody.create(MediaType.get("application/json"), json)).build()
    }
}
