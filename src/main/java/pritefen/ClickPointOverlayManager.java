/*
 * Keeps one shared list of on-screen ClickPointDialog overlays for click points. showClickPoint
 * creates, labels and shows a dialog for one point, and showPlantPoints repeats this for each
 * point in a plan. hideAll and showAll toggle the visibility of every recorded overlay without
 * dropping any. removeOverlay both dismisses and forgets an overlay, while clearOverlays forgets
 * all of them without dismissing.
 */
package pritefen;

import android.app.Activity;

import app.dialog.ClickPointDialog;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;

import java.util.ArrayList;
import java.util.List;

public class ClickPointOverlayManager {
    public static ClickPointOverlayManager INSTANCE = new ClickPointOverlayManager();
    public final List<ClickPointDialog> overlays = new ArrayList<>();

    public void showClickPoint(Activity activity, ClickPointBean clickPointBean) {
        if (clickPointBean == null) {
            return;
        }
        ClickPointDialog clickPointDialog = new ClickPointDialog(activity, clickPointBean, di -> {});
        // The label is the point's number, e.g. num 3 shows "3".
        String pointNumber = "" + clickPointBean.num;
        clickPointDialog.setText(pointNumber);
        // Each call adds a new dialog, so showing the same bean twice gives two overlays.
        this.overlays.add(clickPointDialog);
        if (!clickPointDialog.isShowing()) {
            clickPointDialog.show();
        }
    }

    public static ClickPointOverlayManager getInstance() {
        return INSTANCE;
    }


    public void clearOverlays() {
        // Dialogs still showing stay on screen after this; call hideAll first to take them down.
        overlays.clear();
    }

    public void showPlantPoints(Activity activity, PlantBean plantBean) {
        if (plantBean == null) {
            return;
        }
        // A plan with no point list shows nothing.
        if (plantBean.clickPointBeans != null) {
            for (ClickPointBean clickPointBean : plantBean.clickPointBeans) {
                showClickPoint(activity, clickPointBean);
            }
        }
    }

    public void removeOverlay(ClickPointDialog overlay) {
        // The overlay is dropped from the list first, even when it is null or already hidden.
        overlays.remove(overlay);
        if (overlay != null && overlay.isShowing()) {
            overlay.dismiss();
        }
    }

    public void hideAll() {
        for (ClickPointDialog overlay : overlays) {
            if (overlay != null) {
                if (overlay.isShowing()) {
                    overlay.dismiss();
                }
            }
        }
    }

    public void showAll() {
        for (ClickPointDialog overlay : overlays) {
            if (overlay != null) {
                if (!overlay.isShowing()) {
                    overlay.show();
                }
            }
        }
    }
}
