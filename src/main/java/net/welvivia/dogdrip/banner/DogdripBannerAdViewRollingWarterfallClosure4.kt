package net.welvivia.dogdrip.banner

import io.reactivex.rxjava3.functions.Consumer

// 에러는 무시
internal object DogdripBannerAdViewRollingWarterfallClosure4 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
