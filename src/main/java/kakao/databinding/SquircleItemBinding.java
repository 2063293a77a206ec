/*
 * Gives typed access to an item's ConstraintLayout root, its name TextView and the
 * SquircleImageView stored as profileImage. The constructor assigns these fields once. getRoot and
 * getRootLayout return the same root, typed as View and as ConstraintLayout.
 */
package kakao.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class SquircleItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final SquircleImageView profileImage;

    public SquircleItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull SquircleImageView squircleImageView) {
        this.rootView = constraintLayout;
        this.nameText = textView;
        this.profileImage = squircleImageView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
