/*
 * Supplies the string key that SortKeyComparator orders by.
 */
package kakao.sort;

public interface Sortable {
  String getSortKey();
}
