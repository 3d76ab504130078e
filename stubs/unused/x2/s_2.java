// Stands in for the Coil Decoder that the unused decoder factories build from a source and options.
package x2;

public final class s_2 implements g {
    public s_2(Object source, f3.k_2 options) {
    }
}
