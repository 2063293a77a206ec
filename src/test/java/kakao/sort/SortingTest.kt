/*
 * Checks how friend names and sort keys are ordered. Each name is wrapped in a FriendEntry.User,
 * sorted with the comparator under test and read back as its nickname. The expected lists put the
 * blank names last and group names by script, with Hangul ahead of Latin only under a Korean
 * system language.
 */
package kakao.sort

import android.app.Application
import kakao.picker.FriendEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortingTest {
    private val names = listOf("", "Zoe", "7up", "홍길동", "\u200b", "alice", "Иван", "😀", "김철수")

    private fun sorted(comparator: ListComparator) =
        names.map { FriendEntry.User(null, it, it, null) }.sortedWith(comparator).map { it.nickname }

    @Test
    fun friendsSortBlankLastThenByScriptGroupThenCollator() {
        assertEquals(listOf("alice", "Zoe", "김철수", "홍길동", "Иван", "7up", "😀", "", "\u200b"), sorted(Sorters.listComparator))
    }

    @Test
    @Config(qualifiers = "ko")
    fun koreanSystemLanguagePutsHangulFirst() {
        assertEquals(listOf("김철수", "홍길동", "alice", "Zoe", "Иван", "7up", "😀", "", "\u200b"), sorted(ListComparator()))
    }

    @Test
    fun sortKeysOrderByHangulInitialThenOtherScripts() {
        // Hangul keys are ordered by their initial first, so 까치 follows both ㄱ words and comes
        // before 나비.
        val keys = listOf("하늘", "apple", "가방", "", "나비", "1", "까치", "강")
        val sorted = keys.map { Sortable { it } }.sortedWith(Sorters.nameComparator).map { it.sortKey }
        assertEquals(listOf("가방", "강", "까치", "나비", "하늘", "apple", "1", ""), sorted)
    }
}
