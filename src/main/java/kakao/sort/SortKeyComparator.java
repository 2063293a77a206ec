package kakao.sort;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class SortKeyComparator implements Comparator {
  @Override
  public int compare(Object h1, Object h2) {
    Sortable first = (Sortable) h1;
    Sortable second = (Sortable) h2;
    return compareKeys(first == null ? null : first.getSortKey(), second == null ? null : second.getSortKey());
  }

  public final int compareKeys(String hangulString1, String hangulString2) {
    String hangulString = hangulString1;
    String hangulString3 = hangulString2;
    String str2 = hangulString;
    if (str2 == null || StringsKt.isBlank(str2)) {
      if (hangulString3 == null || StringsKt.isBlank(hangulString3)) {
        return 0;
      }
    }
    if (hangulString1 == null || StringsKt.isBlank(hangulString1)) {
      return 1;
    } else if (hangulString2 == null || StringsKt.isBlank(hangulString2)) {
      return -1;
    } else {
      char jamo1 = HangulJamo.firstChar(hangulString);
      char jamo2 = HangulJamo.firstChar(hangulString3);
      HangulJamo hangulJamo = HangulJamo.INSTANCE;
      int equalComparison = hangulJamo.orderOf(jamo1) - hangulJamo.orderOf(jamo2);
      if (equalComparison != 0) {
        return equalComparison;
      } else {
        int equalComparison2 = jamo1 - jamo2;
        if (equalComparison2 != 0) {
          return equalComparison2;
        } else {
          return hangulString1.compareTo(hangulString2);
        }
      }
    }
  }
}
