// Stands in for an obfuscated name of RxJava 2's DisposableHelper.dispose: disposes the given
// disposable and answers whether this call did it.
package id;

import io.reactivex.disposables.Disposable;

public final class b_2 {
    private b_2() {
    }

    public static boolean dispose(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return false;
        }
        disposable.dispose();
        return true;
    }
}
