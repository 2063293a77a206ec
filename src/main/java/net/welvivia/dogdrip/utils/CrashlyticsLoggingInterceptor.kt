/*
 * Logs each outgoing request to Crashlytics as one text line, then passes it down the OkHttp
 * chain. The line holds the method and URL, plus every form-body field, with values of the listed
 * secret fields and the auth_key query parameter masked.
 */
package net.welvivia.dogdrip.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class CrashlyticsLoggingInterceptor : Interceptor {

    private val SECRET_FIELDS = setOf("password", "auth_key", "token", "receipt-data")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()

        val sb = StringBuilder()
        val url = request.url()
        // Only the logged URL is rewritten. The request that is sent keeps its real auth_key.
        val loggedUrl = if (url.queryParameter("auth_key") == null) url else url.newBuilder().setQueryParameter("auth_key", "*****").build()
        sb.append("[${request.method()}] ${loggedUrl.toString()}")

        if (request.body() is FormBody) {
            sb.append("\n{")

            val formBody: FormBody = request.body() as FormBody
            for (i in 0 until formBody.size()) {
                if (formBody.name(i) in SECRET_FIELDS) {
                    sb.append("${formBody.name(i)}=*****")
                } else {
                    sb.append("${formBody.name(i)}=${formBody.value(i)} ")
                }

                // Adds commas only between fields, so there is none after the last one.
                if (i != formBody.size() - 1) {
                    sb.append(", ")
                }
            }

            sb.append("}")
        }

        FirebaseCrashlytics.getInstance().log(sb.toString())

        return chain.proceed(request)
    }
}
