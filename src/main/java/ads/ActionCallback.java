/*
 * One-method callback whose perform() runs an action, taking and returning nothing.
 */
package ads;

public interface ActionCallback {
    void perform();
}
