/*
 * Holds a RecyclerView and a SideIndexView that share a ConstraintLayout root, which getRoot
 * returns. Both are final fields set in the constructor, so code that drives the index view and
 * the list reaches both through one object.
 */
package kakao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SideIndexView;

public final class SideIndexFriendListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SideIndexView sideIndexView;


    public SideIndexFriendListBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView,
                                      @NonNull SideIndexView sideIndexView) {
        this.rootView = constraintLayout;
        this.recyclerView = recyclerView;
        this.sideIndexView = sideIndexView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
