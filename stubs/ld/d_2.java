// Stands in for an obfuscated name of RxJava 2's LambdaObserver built from one onNext consumer (what
// subscribe(onNext) makes); it hands on to io.reactivex.internal.observers.LambdaObserver.
// c() is isDisposed().
package ld;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public final class d_2<T> implements Observer<T>, Disposable {
    private final LambdaObserver<T> observer;

    public d_2(Consumer<? super T> onNext) {
        observer = new LambdaObserver<>(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                Functions.emptyConsumer());
    }

    public boolean c() {
        return observer.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
