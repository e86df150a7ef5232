/*
 * Answers of a confirm prompt; ScriptListView deletes a plan only on onConfirm.
 */
package app.callback;

public interface ConfirmCallback {
    void onCancel();

    void onConfirm();
}
