package app.dialog;

import callback.DialogCallback;
import callback.ScriptCallbacks;

public class PlantDialogCallback implements DialogCallback {
    private final ScriptControlBar controlBar;
    private final ScriptCallbacks callbacks;

    public PlantDialogCallback(ScriptControlBar scriptControlBar, ScriptCallbacks listener) {
        this.controlBar=scriptControlBar;
        this.callbacks=listener;
    }

    @Override
    public void onConfirm() {
        callbacks.onSaved();
    }

    @Override
    public void onConfirm(String code , String desc) {
        callbacks.onSaved();
    }
}
