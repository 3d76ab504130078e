// Stands in for Coil's request Options, named only by the unused decoder factories.
package f3;

public final class k_2 {
}
