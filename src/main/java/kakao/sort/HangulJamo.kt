package kakao.sort

/**
 * Script groups and Hangul jamo for the comparators. Groups: 1 Hangul, 2 kana, 3 Latin,
 * 4 Cyrillic, 5 Thai, 6 Arabic, 7 Han, 8 digits, 9 the rest.
 */
internal object HangulJamo {
    private const val SYLLABLE_FIRST = 0xAC00
    private const val SYLLABLE_LAST = 0xD7A3

    // Compatibility jamo in jamo order; a syllable is 0xAC00 + (initial * 21 + medial) * 28 + final,
    // where final 0 (the blank) is none.
    private const val INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"
    private const val MEDIALS = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ"
    private const val FINALS = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ"

    fun codePointGroup(codePoint: Int): Int {
        if (Character.isDigit(codePoint)) return 8
        return when (Character.UnicodeScript.of(codePoint)) {
            Character.UnicodeScript.HANGUL -> 1
            Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> 2
            Character.UnicodeScript.LATIN -> 3
            Character.UnicodeScript.CYRILLIC -> 4
            Character.UnicodeScript.THAI -> 5
            Character.UnicodeScript.ARABIC -> 6
            Character.UnicodeScript.HAN -> 7
            else -> 9
        }
    }

    /** The group of the text's first code point. */
    fun groupOf(text: String): Int = codePointGroup(text.codePointAt(0))

    /** Spells each Hangul syllable as its initial, medial and, if it has one, final jamo. */
    fun decompose(text: String): String = buildString {
        for (c in text) {
            val s = c.code - SYLLABLE_FIRST
            if (s < 0 || c.code > SYLLABLE_LAST) {
                append(c)
                continue
            }
            append(INITIALS[s / 588]).append(MEDIALS[s % 588 / 28])
            if (s % 28 != 0) append(FINALS[s % 28])
        }
    }

    /** A Hangul syllable's initial, or else the text's first character. */
    @JvmStatic
    fun firstChar(text: String): Char = decompose(text.substring(0, 1))[0]

    /** Initials rank in jamo order, then other characters by their script group. */
    fun orderOf(c: Char): Int {
        val initial = INITIALS.indexOf(c)
        return if (initial >= 0) initial else INITIALS.length + codePointGroup(c.code)
    }
}
