package databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Lookup used by the bindings' bind methods: a view the layout must have, or an exception that
 * names the missing id.
 */
public final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String name = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return (T) view;
    }
}
