// Stands in for Hilt's GeneratedComponentManager (Hilt is not used): generatedComponent() answers
// the object that does the injection (here the application).
package dagger.hilt.internal;

public interface GeneratedComponentManager<T> {
    T generatedComponent();
}
