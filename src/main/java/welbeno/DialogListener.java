/*
 * One-method callback that is told a dialog was dismissed.
 */
package welbeno;

public interface DialogListener {
    void onDismiss();
}
