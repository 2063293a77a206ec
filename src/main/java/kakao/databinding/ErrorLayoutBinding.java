/*
 * Checks that an existing view tree contains the error layout's three required children and wraps
 * its ConstraintLayout root. bind looks the children up in a fixed order, error_layout,
 * error_message, then refresh_button, and stops at the first one that is missing.
 */
package kakao.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class ErrorLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ErrorLayoutBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout errorLayout, @NonNull TextView errorMessage, @NonNull ImageButton refreshButton) {
        this.rootView = constraintLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ErrorLayoutBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when one fails it names that child. For example,
        // if error_layout and error_message are found but refresh_button is not, id equals
        // R.id.refresh_button when the exception is built.
        int id = R.id.error_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.error_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.refresh_button;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                if (imageButton != null) {
                    // The cast requires the passed view itself to be a ConstraintLayout; otherwise
                    // a ClassCastException is thrown after all three lookups succeed.
                    return new ErrorLayoutBinding((ConstraintLayout) view, linearLayout, textView, imageButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
