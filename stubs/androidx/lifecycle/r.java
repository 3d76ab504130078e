// Stands in for an obfuscated name of androidx.lifecycle.MutableLiveData: j sets the value (at once
// on the main thread, posted from others), d reads it.
package androidx.lifecycle;

import android.os.Looper;

public class r<T> extends MutableLiveData<T> {
    public void j(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public T d() {
        return getValue();
    }
}
