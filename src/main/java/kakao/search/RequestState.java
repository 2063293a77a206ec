/*
 * Four request states, held by SearchViewModel's state and lastState.
 */
package kakao.search;

public enum RequestState {
  READY,

  DONE,

  CANCELED,

  CLEARED;
}
