/*
 * Shared comparator instances, created once when the class loads, for reuse.
 */
package kakao.sort;

public final class Sorters {
  public static final Sorters instance = new Sorters();

  public static final ListComparator listComparator = new ListComparator();

  public static final SortKeyComparator nameComparator = new SortKeyComparator();
}
