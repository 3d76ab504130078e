/*
 * Contract for anything that can be asked to refresh itself through one call.
 */
package app.ui.handlers;

public interface Refreshable {
    void refresh();
}
