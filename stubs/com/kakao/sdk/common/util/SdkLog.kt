// Stand-in for the SDK's logger: error lines go to Android's log.
package com.kakao.sdk.common.util

import android.util.Log

object SdkLog {
    fun e(logged: Any?) {
        Log.e("SdkLog", logged.toString())
    }
}
