// Stand-in for the Kakao SDK's SharingResult: the intent that opens KakaoTalk's sharing.
package com.kakao.sdk.share.model

import android.content.Intent

data class SharingResult(val intent: Intent, val warningMsg: Map<String, String>, val argumentMsg: Map<String, String>)
