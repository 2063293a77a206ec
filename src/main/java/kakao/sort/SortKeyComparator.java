/*
 * Orders objects by their Sortable keys. Null or blank keys sort after all others. Non-blank keys
 * are compared first by the rank HangulJamo.orderOf gives each key's first character, then by that
 * character's code, then as whole strings.
 */
package kakao.sort;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class SortKeyComparator implements Comparator {
  @Override
  public int compare(Object h1, Object h2) {
    // Objects that are not Sortable throw ClassCastException here; a null element becomes a null
    // key.
    Sortable first = (Sortable) h1;
    Sortable second = (Sortable) h2;
    return compareKeys(first == null ? null : first.getSortKey(), second == null ? null : second.getSortKey());
  }

  public final int compareKeys(String hangulString1, String hangulString2) {
    // Two null or blank keys compare as equal.
    if (hangulString1 == null || StringsKt.isBlank(hangulString1)) {
      if (hangulString2 == null || StringsKt.isBlank(hangulString2)) {
        return 0;
      }
    }
    // Exactly one blank key: the blank side sorts after the other.
    if (hangulString1 == null || StringsKt.isBlank(hangulString1)) {
      return 1;
    } else if (hangulString2 == null || StringsKt.isBlank(hangulString2)) {
      return -1;
    } else {
      char jamo1 = HangulJamo.firstChar(hangulString1);
      char jamo2 = HangulJamo.firstChar(hangulString2);
      int orderDifference = HangulJamo.INSTANCE.orderOf(jamo1) - HangulJamo.INSTANCE.orderOf(jamo2);
      if (orderDifference != 0) {
        return orderDifference;
      } else {
        // Equal ranks fall back to the raw char values, so a smaller first character code sorts
        // earlier.
        int charDifference = jamo1 - jamo2;
        if (charDifference != 0) {
          return charDifference;
        } else {
          return hangulString1.compareTo(hangulString2);
        }
      }
    }
  }
}
