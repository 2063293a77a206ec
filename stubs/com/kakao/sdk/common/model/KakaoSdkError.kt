// Stand-in for the SDK's error types: the base error, the client-side error and its causes.
package com.kakao.sdk.common.model

/** An error the SDK reports to its caller. */
sealed class KakaoSdkError(message: String?) : RuntimeException(message)

/** An error raised on the client side, with its cause; the message defaults to the cause's name. */
class ClientError(val reason: ClientErrorCause, message: String = reason.name) : KakaoSdkError(message)

enum class ClientErrorCause { Cancelled, IllegalState }
