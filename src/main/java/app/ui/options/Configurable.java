/*
 * Self-bounded type whose configure takes a Class and a handler and returns T.
 */
package app.ui.options;

import n9.c_2;

public interface Configurable<T extends Configurable<T>> {
    <U> T configure(Class<U> cls, c_2<? super U> handler);
}
