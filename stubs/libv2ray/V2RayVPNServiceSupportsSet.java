// Stand-in for the callback interface of the V2Ray core library (libv2ray, a native Go library
// built with gomobile): what the engine asks of the Android service that hosts it.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    /** Sets up the tunnel the engine runs behind; 0 on success, anything else fails the start. */
    long setup(String configuration);

    /** Tears the tunnel down when the engine stops. */
    long shutdown();

    /** The engine's status line, e.g. 0 "Running" and 1 "Stopped". */
    long onEmitStatus(long code, String message);
}
