/*
 * Holds typed references to a NestedScrollableHost root and a RecyclerView, so callers reach both
 * without view lookups.
 */
package kakao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.NestedScrollableHost;

public final class NestedScrollBinding implements ViewBinding {
    @NonNull
    public final NestedScrollableHost rootView;

    @NonNull
    public final RecyclerView recyclerView;


    public NestedScrollBinding(@NonNull NestedScrollableHost nestedScrollableHost, @NonNull RecyclerView recyclerView) {
        this.rootView = nestedScrollableHost;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The host, not the RecyclerView, is the binding's root.
        return this.rootView;
    }
}
