// Stands in for an obfuscated name of androidx.appcompat.app.AppCompatActivity with two
// ComponentActivity members under their obfuscated names: y(listener) is
// addOnContextAvailableListener, A() is the default view-model factory. Subclasses override A(),
// and getDefaultViewModelProviderFactory answers A(), so viewModels() uses their factory.
package androidx.appcompat.app;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

public class e_2 extends AppCompatActivity {
    public final void y(OnContextAvailableListener listener) {
        addOnContextAvailableListener(listener);
    }

    public ViewModelProvider.Factory A() {
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return A();
    }
}
