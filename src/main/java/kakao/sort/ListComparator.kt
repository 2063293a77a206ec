/*
 * Orders friend entries by nickname, using rules chosen from the language of the device's first
 * system locale. At construction the comparator picks a collation strategy and builds a Collator
 * for that strategy's locale. Each comparison ranks both names by a group number taken from their
 * first character and puts the lower rank first. The Collator is used only when the ranks tie, and
 * blank names sort after named ones. The locale is read once, so a later change of system language
 * does not affect an existing instance.
 */
package kakao.sort

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.text.Collator
import java.util.Comparator
import java.util.Locale
import kakao.picker.FriendEntry

internal class ListComparator : Comparator<Any?> {

    private var collationStrategy: CollationStrategy = resolveStrategy()
    /**
     * This must stay below collationStrategy, because property initializers run top to bottom and
     * this one calls into the strategy.
     */
    private var collator: Collator = collationStrategy.createCollator()

    private fun resolveStrategy(): CollationStrategy {
        val locales = Resources.getSystem().configuration.let { ConfigurationCompat.getLocales(it) }
        // An empty locale list falls back to English. Only the language subtag is kept, so the
        // region and script are dropped.
        val langTag = if (locales.isEmpty) Locale.ENGLISH.language else locales.get(0)!!.language

        return when {
            langTag == Locale.KOREAN.language -> KoreanCollation()
            langTag == Locale.JAPANESE.language -> JapaneseCollation()
            // Russian, Thai and Arabic are matched by literal language codes. Any language not
            // listed gets DefaultCollation, built from the bare language.
            langTag == "ru" -> RussianCollation()
            langTag == "th" -> ThaiCollation()
            langTag == "ar" -> ArabicCollation()
            langTag == Locale.CHINESE.language -> ChineseCollation()
            else -> DefaultCollation(Locale(langTag))
        }
    }

    override fun compare(o1: Any?, o2: Any?): Int {

        // A non-null item that is not a FriendEntry.User throws ClassCastException. Null items and null
        // nicknames count as blank.
        val nick1 = (o1 as FriendEntry.User?)?.nickname?.trim(*ZeroWidthChars.zeroWidthChars)
        val nick2 = (o2 as FriendEntry.User?)?.nickname?.trim(*ZeroWidthChars.zeroWidthChars)

        return compareNames(nick1, nick2)
    }

    /**
     * Returns a negative value when nick1 sorts first. The blank checks run first, so a blank name
     * follows any non-blank one and two blank names compare equal. Whitespace-only names count as
     * blank.
     */
    internal fun compareNames(nick1: String?, nick2: String?): Int {

        // Null or Empty
        if (nick1.isNullOrBlank() && nick2.isNullOrBlank()) {
            return 0
        }
        if (nick1.isNullOrBlank()) {
            return 1
        }
        if (nick2.isNullOrBlank()) {
            return -1
        }

        // Only the first character picks the group. A leading surrogate means the name starts with
        // a supplementary character, so its whole code point is read. Otherwise the whole name is
        // decomposed before grouping.
        val group1 = when {
            Character.isSurrogate(nick1!!.first()) -> {
                HangulJamo.codePointGroup(Character.codePointAt(nick1, 0))
            }
            else -> {
                HangulJamo.groupOf(HangulJamo.decompose(nick1))
            }
        }
        val group2 = when {
            Character.isSurrogate(nick2!!.first()) -> {
                HangulJamo.codePointGroup(Character.codePointAt(nick2, 0))
            }
            else -> {
                HangulJamo.groupOf(HangulJamo.decompose(nick2))
            }
        }
        // Ranks are always between 1 and 5, so the subtraction cannot overflow. Under
        // KoreanCollation, groups 3 and 8 give ranks 2 and 4, so the method returns -2 without
        // consulting the Collator.
        val rank1 = collationStrategy.rankOf(group1)
        val rank2 = collationStrategy.rankOf(group2)
        if (rank1 - rank2 == 0) {
            return collator.compare(nick1, nick2)
        }
        return rank1 - rank2
    }

    private interface CollationStrategy {
        fun createCollator(): Collator
        fun rankOf(code: Int): Int
        fun primaryGroup(): Int
        fun secondaryGroup(): Int
        fun getLocale(): Locale

        object CollationStrategyDefaults {
            /**
             * The branches are tried in order, so primaryGroup takes precedence over
             * secondaryGroup, and both take precedence over the fixed groups 8 and 9. Every other
             * group gets rank 3.
             */
            fun rankOfGroup(strategy: CollationStrategy, code: Int): Int {
                return when (code) {
                    strategy.primaryGroup() -> 1
                    strategy.secondaryGroup() -> 2
                    8 -> 4
                    9 -> 5
                    else -> 3
                }
            }

            /**
             * This runs once per comparator, from the field initializer, so all comparisons share
             * one Collator.
             */
            fun createCollatorFor(strategy: CollationStrategy): Collator {
                return Collator.getInstance(strategy.getLocale())
            }
        }
    }

    /**
     * This is the only strategy whose secondary group is not 1. Here group 1 ranks first and group
     * 3 ranks second.
     */
    private class KoreanCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 1
        }

        override fun secondaryGroup(): Int {
            return 3
        }

        override fun getLocale(): Locale = Locale.KOREAN
    }

    private class JapaneseCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 2
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = Locale.JAPANESE
    }

    private class RussianCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 4
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = Locale("ru")
    }

    private class ThaiCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 5
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = Locale("th")
    }

    private class ArabicCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 6
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = Locale("ar")
    }

    private class ChineseCollation : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 7
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = Locale.CHINESE
    }

    /**
     * With primary group 3 and secondary group 1, group 3 gets rank 1 and group 1 gets rank 2.
     */
    private class DefaultCollation(private val locale: Locale) : CollationStrategy {
        override fun createCollator(): Collator {
            return CollationStrategy.CollationStrategyDefaults.createCollatorFor(this)
        }

        override fun rankOf(code: Int): Int {
            return CollationStrategy.CollationStrategyDefaults.rankOfGroup(this, code)
        }

        override fun primaryGroup(): Int {
            return 3
        }

        override fun secondaryGroup(): Int {
            return 1
        }

        override fun getLocale(): Locale = locale
    }
}
