/*
 * Inflates the friend picker header layout and binds its title TextView under a ConstraintLayout
 * root. inflate builds the view, optionally attaches it, then resolves the title by ID. getRoot
 * and getRootLayout expose the same root.
 */
package kakao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class HeaderFriendPickerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleTv;

    public HeaderFriendPickerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.titleTv = textView;
    }

    @NonNull
    public static HeaderFriendPickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the parent supply layout parameters
        // without adding the view. Adding is left to the attachToParent branch, which requires
        // viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.kakao_sdk_header_friend_picker, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // If title_tv is absent, the lookup returns null and the method throws a
        // NullPointerException naming that ID's full resource name.
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.title_tv);
        if (textView != null) {
            return new HeaderFriendPickerBinding((ConstraintLayout) inflate, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.title_tv)));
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
