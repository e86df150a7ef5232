/*
 * Naming callback that adds a confirm without a name and turns cancel into a no-op unless it is
 * overridden.
 */
package callback;

import app.callback.PlantNameCallback;

/**
 * A PlantNameCallback that can also be confirmed without a name. Cancelling does nothing by
 * default, so the caller stays open.
 */
public interface DialogCallback extends PlantNameCallback {
    void onConfirm();

    @Override
    default void onCancel() {
    }
}
