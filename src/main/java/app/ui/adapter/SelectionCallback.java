/*
 * Single no-argument hook that ActivityInjectListener invokes on the activity's generated
 * component.
 */
package app.ui.adapter;

public interface SelectionCallback {
    void onResult();
}
