/*
 * Holds observable search screen state in an Android ViewModel, so it outlives configuration
 * changes: a result count, loading, more-results and error flags, and the current and previous
 * request states.
 */
package kakao.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SearchViewModel extends ViewModel {
  public final MutableLiveData<Integer> searchCount = new MutableLiveData<>();

  public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

  public final MutableLiveData<RequestState> state = new MutableLiveData<>();

  public final MutableLiveData<RequestState> lastState = new MutableLiveData<>();

  public final MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

  public final MutableLiveData<Boolean> hasError = new MutableLiveData<>();

  /**
   * This is a plain int, not live data, so changing it notifies no observers.
   */
  public int position;
}
