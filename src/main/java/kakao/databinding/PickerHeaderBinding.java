/*
 * Binds the picker header bar: a back button, a done text with its enclosing layout, a
 * picked-count text and a title, all under a ConstraintLayout root. bind resolves the five
 * children from an existing view in a fixed order and passes them to the constructor, which stores
 * each as a final field.
 */
package kakao.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.sdk.friend.R;

public final class PickerHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final TextView doneBtn;

    @NonNull
    public final ConstraintLayout doneBtnLayout;

    @NonNull
    public final TextView pickedCountTv;

    @NonNull
    public final TextView title;

    public PickerHeaderBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageButton imageButton, @NonNull TextView doneBtn, @NonNull ConstraintLayout doneBtnLayout, @NonNull TextView pickedCountTv, @NonNull TextView title) {
        this.rootView = constraintLayout;
        this.backBtn = imageButton;
        this.doneBtn = doneBtn;
        this.doneBtnLayout = doneBtnLayout;
        this.pickedCountTv = pickedCountTv;
        this.title = title;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PickerHeaderBinding bind(@NonNull View view) {
        // id always holds the ID currently being looked up, so after a null result it names that
        // child. For example, a header missing only picked_count_tv fails with id equal to
        // R.id.picked_count_tv, after the three earlier checks passed.
        int id = R.id.back_btn;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = R.id.done_btn;
            TextView doneText = (TextView) ViewBindings.findChildViewById(view, id);
            if (doneText != null) {
                id = R.id.done_btn_layout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout != null) {
                    id = R.id.picked_count_tv;
                    TextView countText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (countText != null) {
                        id = R.id.title;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            // The root cast assumes the bound view is a ConstraintLayout. A
                            // different root type raises ClassCastException here, after every
                            // child was found.
                            return new PickerHeaderBinding((ConstraintLayout) view, imageButton, doneText, constraintLayout, countText, titleText);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
