/*
 * Callback with two no-argument events: closing, and starting a recording.
 */
package welbeno;

public interface PlantActionCallback {
    void onClose();

    void onStartRecording();
}
