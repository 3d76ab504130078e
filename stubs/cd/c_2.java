// Stands in for an obfuscated name of two AndroidX helpers: n(view, id) is
// androidx.viewbinding.ViewBindings.findChildViewById, o(owner) is the lifecycleScope of a
// LifecycleOwner.
package cd;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

public final class c_2 {
    private c_2() {
    }

    public static View n(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static LifecycleCoroutineScope o(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
