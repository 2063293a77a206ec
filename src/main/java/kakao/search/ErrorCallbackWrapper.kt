/*
 * Adapts a lambda that takes a nullable Throwable into a Function1 object that forwards each call
 * unchanged.
 */
package kakao.search

class ErrorCallbackWrapper(val callback: (Throwable?) -> Unit) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        callback(e)
    }
}
