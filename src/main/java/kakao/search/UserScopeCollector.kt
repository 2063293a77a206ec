/*
 * Turns a scope-list callback into a map keyed by each scope's b(), then reports either the whole
 * map or null with the error.
 */
package kakao.search

import com.kakao.sdk.common.util.SdkLog
import com.kakao.sdk.friend.network.model.PickerUserScope

class UserScopeCollector(
  val callback: (scopes: Map<Long, PickerUserScope>?, error: Throwable?) -> Unit,
  val scopes: HashMap<Long, PickerUserScope>,
) :
  (List<PickerUserScope>?, Throwable?) -> Unit {
  override fun invoke(scopeList: List<PickerUserScope>?, error: Throwable?) {
    if (error != null) {
      SdkLog.e("동의 항목 체크 에러: $error")
      callback(null, error)
    } else {
      // A null list still reports the map as it stands.
      scopeList?.forEach {
        // A later scope with the same key replaces the earlier one, and entries already in the
        // caller's map stay.
        scopes[it.b()] = it
      }
      callback(scopes, null)
    }
  }
}
