/*
 * Returns a new ScriptListView built from the given activity and plan listener.
 */
package app.views;

import ui.PlanListener;

import android.app.Activity;
import android.view.View;

import app.dialog.ScriptListView;

public class ViewFactory {
    public static View createView(Activity context, PlanListener planListener) {
        return new ScriptListView(context, planListener);
    }
}
