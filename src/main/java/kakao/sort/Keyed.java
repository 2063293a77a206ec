/*
 * Supplies a string key; SortKeyComparator casts to Sortable, not to this.
 */
package kakao.sort;

public interface Keyed {
  String getSortKey();
}
