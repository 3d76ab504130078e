package app.ui.handlers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInjectActivity extends AppCompatActivity implements rc.b_2 {
    public final Object componentLock;
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public boolean injected = false;

    public BaseInjectActivity() {
        componentLock = new Object();
        // Its callback performs the one-time injection.
        this.addOnContextAvailableListener(new ContextAvailableListener(BaseInjectActivity.this));
    }

    @Override
    public final Object e() {
        // Double-checked locking; the volatile field makes the unlocked read see a fully built
        // manager.
        if (componentManager == null) {
            Object object = componentLock;
            synchronized (object) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return oc.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
