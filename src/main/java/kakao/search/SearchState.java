/*
 * Declares three search phases with no fields or behaviour.
 */
package kakao.search;

public enum SearchState {
  READY,

  SEARCHING,

  DONE;
}
