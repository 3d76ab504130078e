/*
 * Base activity that builds a Hilt ActivityComponentManager on first use and registers a listener
 * that injects the activity once its context is available. The component manager is created at
 * most once, using double-checked locking on componentLock. The default view model factory is
 * passed through Hilt's activity factory.
 */
package app.ui.handlers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseInjectActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public final Object componentLock;
    /**
     * volatile so that a manager assigned inside the lock is seen fully built by threads that pass
     * the unlocked null check.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Set by ContextAvailableListener so that injection runs only on the first context-available
     * event.
     */
    public boolean injected = false;

    public BaseInjectActivity() {
        componentLock = new Object();
        // Its callback performs the one-time injection.
        this.addOnContextAvailableListener(new ContextAvailableListener(BaseInjectActivity.this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            Object object = componentLock;
            synchronized (object) {
                // Checked again inside the lock because another thread may have created the
                // manager between the first check and taking the lock.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
