/*
 * Base activity that supplies a lazily built Hilt component and the Hilt default view model
 * factory. Its constructor registers an ActivityInjectListener, which reads and sets the injected
 * flag and calls generatedComponent once the context is ready.
 */
package app.ui.adapter;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import ads.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public InjectableActivity() {
        this.addOnContextAvailableListener(new ActivityInjectListener(this));
    }

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager
     * written by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Written only by ActivityInjectListener, without taking componentLock, to stop a repeat
     * injection.
     */
    public boolean injected = false;

    // Creates the component manager lazily with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
