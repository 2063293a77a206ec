/*
 * Loads the chat list from the data source once at construction, wraps each chat as a ChatItem and
 * publishes the rows through itemsLiveData. emptyLiveData is set to true only when no chats came
 * back; selectedChatLiveData is left for the UI to fill.
 */
package kakao.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kakao.data.FriendsDataSource
import kakao.picker.PickerRow
import kakao.picker.PickerItem.Chat as ChatItem

internal class PickerChatViewModel(val dataSource: FriendsDataSource) : ViewModel() {
  val items: MutableList<PickerRow> = mutableListOf()
  val chatItems: MutableList<ChatItem> = mutableListOf()

  val itemsLiveData = MutableLiveData<List<PickerRow>>()
  val stateLiveData = MutableLiveData<SearchState>()
  val emptyLiveData = MutableLiveData<Boolean>()

  var selectedChatLiveData = MutableLiveData<ChatItem>()

  init {
    stateLiveData.value = SearchState.READY
    loadChats()
  }

  /**
   * Appends to chatItems and items without clearing them first.
   */
  fun loadChats() {
    dataSource.getChats().forEach {
      chatItems.add(
        ChatItem(it.c(), it.f(), it.g(), it.d(), it.e(), it.b(), it.a(), false)
      )
    }
    // The empty case still publishes the empty list so observers get a value, and then flags
    // emptiness.
    if (chatItems.size == 0) {
      itemsLiveData.value = items
      emptyLiveData.value = true
      return
    }
    items.addAll(chatItems)
    itemsLiveData.value = items
  }
}
