/*
 * Answer of a naming prompt: cancelled, or the new name together with the one it replaces.
 */
package app.callback;

public interface PlantNameCallback {
    void onCancel();

    void onConfirm(String plantName, String oldPlantName);
}
