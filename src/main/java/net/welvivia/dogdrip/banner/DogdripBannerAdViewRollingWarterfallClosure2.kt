package net.welvivia.dogdrip.banner

import io.reactivex.rxjava3.functions.Predicate

internal object DogdripBannerAdViewRollingWarterfallClosure2 : Predicate<Long> {
    override fun test(it: Long): Boolean {
        return it == 2L
    }
}
