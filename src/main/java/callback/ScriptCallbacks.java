/*
 * Events a plan bar sends to its window; refresh and play-stopped do nothing unless overridden.
 */
package callback;

/**
 * What the plan bar tells the window that holds it. A saved plan closes its bar and points
 * (onStop) and tells the creator (onClose).
 */
public interface ScriptCallbacks {
    void onCancel();

    void onSave(String scriptName);

    void onStop();

    void onClose();

    default void onSaved() {
        // onStop runs before onClose, so the bar and points close before the creator hears of it.
        onStop();
        onClose();
    }

    default void onRefresh() {
    }

    default void onPlayStopped() {
    }
}
