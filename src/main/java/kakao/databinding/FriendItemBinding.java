/*
 * Groups a friend row's views: a radio button, name and extra TextViews, and a SquircleImageView
 * stored as profileImage, all under a ConstraintLayout root. Every field is final and set once by
 * the constructor. getRoot and getRootLayout return the same root.
 */
package kakao.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.view.SquircleImageView;

public final class FriendItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final SquircleImageView profileImage;

    @NonNull
    public final TextView extraText;

    /**
     * nameText and extraText share the TextView type, so argument order alone keeps the two fields
     * from being swapped.
     */
    public FriendItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatRadioButton appCompatRadioButton, @NonNull TextView nameText, @NonNull SquircleImageView squircleImageView, @NonNull TextView extraText) {
        this.rootView = constraintLayout;
        this.radioButton = appCompatRadioButton;
        this.nameText = nameText;
        this.profileImage = squircleImageView;
        this.extraText = extraText;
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
