// Stands in for Coil's ImageLoader as the unused decoder factories name it.
package w2;

public interface g {
}
