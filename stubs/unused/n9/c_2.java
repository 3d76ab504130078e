// Stands in for Firebase's ObjectEncoder, named only by the unused Configurable interface.
package n9;

public interface c_2<T> {
}
