/*
 * Holds the friend picker's state as plain mutable lists that sit beside LiveData fields for the
 * UI, and turns friend records into row items and, later, into SelectedUser results. Disable rules
 * come from the shared PickerSession, which prefers secondaryFriendsParams over friendsParams. The
 * init block caches the uuid lists of CUSTOM options so that createFriendItem can match them.
 * toSelectedUser hides the name, image and favorite flag according to a per-user scope map.
 * onCleared clears the secondary params, so a later picker falls back to the primary ones.
 */
package kakao.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.model.DisableSelectOption
import com.kakao.sdk.friend.model.DisableSelectReason
import com.kakao.sdk.friend.model.SelectedUser
import com.kakao.sdk.friend.network.model.PickerFriend
import com.kakao.sdk.friend.network.model.PickerFriendRelation
import com.kakao.sdk.friend.network.model.PickerRelation
import com.kakao.sdk.friend.network.model.PickerUserScope
import java.text.BreakIterator
import java.util.Locale
import kakao.data.FriendsDataSource
import kakao.picker.PickerRow
import kakao.picker.PickerSession
import kakao.picker.FriendEntry.User as UserItem

internal class FriendPickerViewModel(val dataSource: FriendsDataSource) : ViewModel() {
  val items: MutableList<PickerRow> = mutableListOf()
  val friendItems: MutableList<UserItem> = mutableListOf()
  val disabledItems: MutableList<UserItem> = mutableListOf()
  val selectedItems: MutableList<UserItem> = mutableListOf()

  val itemsLiveData = MutableLiveData<List<PickerRow>>()
  val friendItemsLiveData = MutableLiveData<List<UserItem>>()
  val selectedItemsLiveData = MutableLiveData<List<UserItem>>()
  val stateLiveData = MutableLiveData<SearchState>()
  val emptyLiveData = MutableLiveData<Boolean>()

  /**
   * Keyed by option message, with a null message stored under "". Two CUSTOM options that share a
   * message leave only the later option's uuids.
   */
  val customMessageUuids = hashMapOf<String, List<String>>()

  var selectAll: Boolean = false
  var locale: Locale? = null

  init {
    stateLiveData.value = SearchState.READY

    // This runs at construction, so the session must already hold friendsParams or
    // secondaryFriendsParams, or getFriendsParams throws.
    getDisableSelectOptions().forEach {
      if (it.reason == DisableSelectReason.CUSTOM) {
        customMessageUuids[it.message ?: ""] = it.uuids ?: emptyList()
      }
    }
  }

  fun createFriendItem(friend: PickerFriend): UserItem {
    val userId = friend.e()
    val uuid = friend.j()
    val nickname = friend.f()
    val profileImageUrl = friend.g()

    // Every option whose condition the friend meets is collected, so one item can carry several
    // reasons. An empty result is stored as null.
    val disableOptions = mutableListOf<DisableSelectOption>()
    getDisableSelectOptions().forEach {
      if (it.reason == DisableSelectReason.MSG_BLOCKED && (friend.b() == false)) disableOptions.add(
        it
      )
      if (it.reason == DisableSelectReason.REGISTERED && (friend.e() != null)) disableOptions.add(
        it
      )
      if (it.reason == DisableSelectReason.UNREGISTERED && (friend.e() == null)) disableOptions.add(
        it
      )
      if (it.reason == DisableSelectReason.NOT_FRIEND && (friend.k() == false)) disableOptions.add(
        it
      )
      // A CUSTOM option matches through the cached list for its message, not through its own uuids
      // field.
      if (it.reason == DisableSelectReason.CUSTOM && (customMessageUuids[it.message ?: ""]
          ?: emptyList()).contains(friend.j())
      ) disableOptions.add(it)
    }

    val favorite = friend.d()
    val storyFriendOnly = isOneWayFriend(friend.h())

    val appRegistered = friend.c()

    return UserItem(
      userId, uuid, nickname, profileImageUrl,
      disableOptions.ifEmpty { null }, favorite, isStoryFriendOnly = storyFriendOnly,
      appRegistered = appRegistered
    )
  }

  /**
   * A null relation gives false, because the second comparison fails.
   */
  fun isOneWayFriend(friendRelation: PickerFriendRelation?): Boolean {
    return ((friendRelation?.b() != PickerRelation.FRIEND)
        && (friendRelation?.a() == PickerRelation.FRIEND))
  }

  fun getFriendsParams(): InternalFriendsParams {
    // secondaryFriendsParams wins when it is set. If both params are null, the !! throws
    // NullPointerException.
    return getSession().secondaryFriendsParams ?: getSession().friendsParams!!
  }

  fun getDisableSelectOptions(): List<DisableSelectOption> {
    return getFriendsParams().disableSelectOptions ?: emptyList()
  }

  /**
   * The session is created lazily on first use and is shared through the static instance.
   */
  fun getSession(): PickerSession {
    if (PickerSession.instance == null) {
      PickerSession.instance = PickerSession()
    }
    return PickerSession.instance!!
  }

  public override fun onCleared() {
    super.onCleared()

    // Only the secondary params are cleared, so friendsParams stays for later pickers.
    getSession().secondaryFriendsParams = null
  }

  fun toSelectedUser(
    item: UserItem,
    concealName: Boolean,
    scopes: Map<Long, PickerUserScope>
  ): SelectedUser {
    // The user id is only passed on when a scope entry exists for the user
    val userId = if (scopes[item.id] != null) item.id else null
    // A user with no scope entry gets false here, so the image is not hidden on this account.
    val concealProfileImage = scopes[item.id]?.d() ?: false
    val concealFavorite = scopes[item.id]?.c() ?: false
    val uuid = item.uuid
    // concealFavorite masks the name as well as concealName does.
    val name =
      if (concealName || concealFavorite) {
        concealName(item.nickname ?: "")
      } else {
        item.nickname
      }
    // Blank image URLs are reported as null, as are hidden ones.
    val profileImageUrl = if (concealName || concealProfileImage || item.profileImageUrl.isNullOrBlank()) {
      null
    } else {
      item.profileImageUrl
    }
    // favorite is passed on only when the scope allows it and the friend is not story-only.
    // Otherwise it is null, not false.
    val favorite = if (scopes[item.id]?.a() == true && !item.isStoryFriendOnly) {
      item.favorite
    } else {
      null
    }
    return SelectedUser(userId, uuid, name, profileImageUrl, favorite)
  }

  // Masks the second half of the name's characters; a three-character name keeps only its first and last
  private fun concealName(name: String): String {
    // Counts user-perceived characters (grapheme clusters) instead of UTF-16 chars, so surrogate
    // pairs count once.
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(name)
    var count = 0
    while (iterator.next() != BreakIterator.DONE) {
      ++count
    }

    // An empty or single-character name is returned unmasked.
    if (count <= 1) {
      return name
    }

    // For example, "ABC" gives "A*C".
    if (count == 3) {
      val iter = BreakIterator.getCharacterInstance()
      iter.setText(name)
      var start = iter.current()
      val nameList: MutableList<String?> =
        mutableListOf(String(Character.toChars(name.codePointAt(start))))
      // Collects the first code point at each cluster boundary; the boundary at name.length is
      // excluded.
      while (iter.next() != BreakIterator.DONE && iter.current() < name.length) {
        start = iter.current()
        nameList.add(
          String(
            Character.toChars(
              name.codePointAt(start)
            )
          )
        )
      }
      return String.format(Locale.US, "%s*%s", nameList[0], nameList[2])
    }

    val iter = BreakIterator.getCharacterInstance()
    iter.setText(name)
    var start = iter.current()
    val nameList: MutableList<String?> =
      mutableListOf(String(Character.toChars(name.codePointAt(start))))
    while (iter.next() != BreakIterator.DONE && iter.current() < name.length) {
      start = iter.current()
      nameList.add(String(Character.toChars(name.codePointAt(start))))
    }
    val sb = StringBuilder()
    if (count > 0) {
      var j = 0
      while (true) {
        // Keeps the first count/2 characters and stars the rest. For example, count 4 "ABCD" gives
        // "AB**" and count 5 "ABCDE" gives "AB***".
        sb.append(if (j < count / 2) nameList[j] else "*")
        ++j
        if (j >= count) {
          break
        }
      }
    }
    return sb.toString()
  }

  fun setItemSelected(item: UserItem, selected: Boolean) {
    // Matches by equals. The item must be in items, or the index is -1 and the lookup throws. When
    // it appears twice, both copies are updated; with one copy, both indices point at it.
    val p1 = items.indexOfFirst { it == item }
    val p2 = items.indexOfLast { it == item }
    (items[p1] as UserItem).isChecked = selected
    (items[p2] as UserItem).isChecked = selected
  }
}
