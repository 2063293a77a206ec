/*
 * Data binding variable ids; DataBinderMapperImpl maps these numbers back to names.
 */
package net.welvivia.dogdrip;

public class BR {
  public static final int _all = 0;

  public static final int user = 1;
}
