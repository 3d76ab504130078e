package app.ui.handlers;

/**
 * The component as ContextAvailableListener sees it when MainActivity's context becomes available.
 */
public interface MainActivityInjector {
    void inject();
}
