// Stands in for an obfuscated name of RxJava 2's io.reactivex.functions.Consumer.
package hd;

public interface b_2<T> extends io.reactivex.functions.Consumer<T> {
}
