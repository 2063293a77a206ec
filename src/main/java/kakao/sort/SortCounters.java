package kakao.sort;

public final class SortCounters {
  public static int sortMode = 1;

  public static int sortTotal;

  public static int sortCount;
}
