// Stand-in for the data-binding runtime's DataBindingUtil (the runtime is not served here):
// sets the layout and asks the app's mapper, then the mappers it depends on, for its binding.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper mapper = new net.welvivia.dogdrip.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) bind(mapper, content.getChildAt(0), layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper m, View root, int layoutId) {
        ViewDataBinding binding = m.getDataBinder(null, root, layoutId);
        for (int i = 0; binding == null && i < m.collectDependencies().size(); i++) {
            binding = bind(m.collectDependencies().get(i), root, layoutId);
        }
        return binding;
    }
}
