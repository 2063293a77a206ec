/*
 * Inflates the empty-search-result layout and binds its single TextView under a LinearLayout root.
 * inflate creates the view, optionally adds it to the parent, then looks up the text child by ID.
 * getRoot and getRootLayout both return that root.
 */
package kakao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class EmptySearchResultTextBinding implements ViewBinding {
    @NonNull
    public final TextView emptySearchResultText;
    @NonNull
    public final LinearLayout rootView;

    public EmptySearchResultTextBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.emptySearchResultText = textView;
    }

    @NonNull
    public static EmptySearchResultTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.kakao_sdk_empty_search_result_text, viewGroup, false);
        // The add happens before the child lookup, so a failed lookup below still leaves the
        // inflated view attached to viewGroup.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // findChildViewById searches only the inflated view's descendants. If the layout lacks
        // empty_search_result_text, this yields null and the method throws below.
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.empty_search_result_text);
        if (textView != null) {
            return new EmptySearchResultTextBinding((LinearLayout) inflate, textView);
        }
        // The message carries the full resource name of the missing ID, resolved through the
        // inflated view's Resources, so a crash log shows which entry was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.empty_search_result_text)));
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
