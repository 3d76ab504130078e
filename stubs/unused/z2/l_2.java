// Stands in for Coil's SourceResult; a is its image source. Named only by the unused decoder factories.
package z2;

public final class l_2 {
    public Object a;
}
