/*
 * Callback with a single no-argument onRun event.
 */
package welbeno;

public interface RunCallback {
    void onRun();
}
