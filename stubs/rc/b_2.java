// Stands in for an obfuscated name of Hilt's GeneratedComponentManager (Hilt is not used): e()
// answers the object that does the injection (here the application).
package rc;

public interface b_2 {
    Object e();
}
