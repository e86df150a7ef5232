/*
 * The two save choices of a menu: onSave and onSaveAs.
 */
package app.callback;

public interface SaveMenuListener {
    void onSave();

    void onSaveAs();
}
