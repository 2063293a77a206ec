/*
 * Collects the friend picker screen's views: info and status texts, an EmptyView, a ViewPager2
 * with its TabLayout, and a nested PickerHeaderBinding. All are passed through the constructor and
 * stored as final fields, and getRoot returns the ConstraintLayout root.
 */
package kakao.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.kakao.sdk.friend.view.EmptyView;

public final class FriendPickerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * The header is held as its own binding, so its buttons and texts are reached through
     * pickerHeader, not as direct fields of this class.
     */
    @NonNull
    public final PickerHeaderBinding pickerHeader;

    public FriendPickerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView infoText, @NonNull EmptyView emptyView, @NonNull TextView statusText, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull PickerHeaderBinding pickerHeaderBinding) {
        this.rootView = constraintLayout;
        this.infoText = infoText;
        this.emptyView = emptyView;
        this.statusText = statusText;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.pickerHeader = pickerHeaderBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
