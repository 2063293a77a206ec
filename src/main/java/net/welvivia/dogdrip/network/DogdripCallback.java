/*
 * Retrofit callback for NetResult responses that only logs: the server's message on a response, or
 * the exception text on failure. Subclasses can override either method to act on the result.
 */
package net.welvivia.dogdrip.network;

import net.welvivia.dogdrip.network.res.NetResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DogdripCallback<T> implements Callback<NetResult<T>> {

    @Override
    public void onResponse(Call<NetResult<T>> call, Response<NetResult<T>> response) {
        // Retrofit leaves body() null for non-2xx responses, so error responses log nothing here.
        NetResult<T> result = response.body();
        if (result != null) {
            String msg = result.getMsg();
            if (msg != null) {
                Timber.d(msg);
            }
        }
    }

    @Override
    public void onFailure(Call<NetResult<T>> call, Throwable e) {
        Timber.d(e.toString());
    }

}
