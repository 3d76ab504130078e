// Stands in for an obfuscated name of androidx.activity.contextaware.OnContextAvailableListener,
// whose implementations here define a() only.
package e;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public interface b_2 extends OnContextAvailableListener {
    void a();

    @Override
    default void onContextAvailable(Context context) {
        a();
    }
}
