package base;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;

import app.ui.adapter.SelectionCallback;
import app.ui.handlers.MainActivityInjector;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

/**
 * The application is its own component: the activities' component managers return it, and it
 * has nothing to inject, since ViewModelFactory builds the view models with their use cases.
 */
public class BaseApplication extends Application implements GeneratedComponentManager<Object>, MainActivityInjector, SelectionCallback {
    @Override
    public Object generatedComponent() {
        return this;
    }

    @Override
    public void inject(MainActivity activity) {
    }

    @Override
    public void onResult() {
    }
}
