package app.ui.handlers;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

/**
 * The component as ContextAvailableListener sees it when MainActivity's context becomes available.
 */
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
