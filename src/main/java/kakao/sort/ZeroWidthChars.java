/*
 * Lists five zero-width Unicode characters, such as zero-width space and joiners.
 */
package kakao.sort;

public final class ZeroWidthChars {
  public static final char[] zeroWidthChars = (new char[]{'\u180e', '\u200b', '\u200c', '\u200d', '\u2060'});
}
