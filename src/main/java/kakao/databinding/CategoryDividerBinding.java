/*
 * Inflates the category divider layout and wraps its LinearLayout root for access through the
 * ViewBinding interface. getRoot and getRootLayout return the same instance, typed as View and as
 * LinearLayout.
 */
package kakao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kakao.sdk.friend.R;

public final class CategoryDividerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public CategoryDividerBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static CategoryDividerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can supply layout parameters. Adding
        // the view is left to the branch below, which needs a non-null viewGroup whenever
        // attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.kakao_sdk_category_divider, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        if (inflate != null) {
            return new CategoryDividerBinding((LinearLayout) inflate);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }
}
