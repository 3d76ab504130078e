// Stands in for Coil's Decoder (x2.g) and Decoder.Factory (x2.g.a_2), named only by the unused
// decoder factories in app/ui/handlers.
package x2;

public interface g {
    interface a_2 {
        g a(z2.l_2 result, f3.k_2 options, w2.g imageLoader);
    }
}
