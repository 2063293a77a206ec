/*
 * Holds an EmptyView and a LinearLayout content container under a ConstraintLayout root, with the
 * same field set as EmptyContentBinding. Built only through its constructor from views the caller
 * already has, and getRoot returns the root.
 */
package kakao.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.EmptyView;

public final class EmptyFrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final LinearLayout contentLayout;

    public EmptyFrameBinding(@NonNull ConstraintLayout constraintLayout, @NonNull EmptyView emptyView, @NonNull ErrorLayoutBinding errorLayoutBinding, @NonNull LinearLayout linearLayout) {
        this.rootView = constraintLayout;
        this.emptyView = emptyView;
        this.contentLayout = linearLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
