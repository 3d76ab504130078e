package holders;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import bindings.ActionBarBinding;

/**
 * Binding of activity_about: the root and, as second, the included action bar.
 */
public final class ViewBindingPair implements ViewBinding {
    public final LinearLayoutCompat root;
    public final ActionBarBinding second;

    public ViewBindingPair(LinearLayoutCompat root, ActionBarBinding second) {
        this.root = root;
        this.second = second;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
