/*
 * ClickPointSettingDialog relays onConfirm's three values and onCancel, and never relays onClear.
 */
package app.channel;

/**
 * Answers of a point's editor.
 */
public interface ClickPointCallbacks {
    void onClear();

    void onConfirm(int repeat, int interval, int duration);

    void onCancel();
}
