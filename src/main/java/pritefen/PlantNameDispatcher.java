/*
 * Broadcasts plan changes to registered PlantNameListener objects through one process-wide
 * instance. Listeners are called in the order they registered, and each stays in the list until
 * removeListener is called. Null beans and empty names are never broadcast.
 */
package pritefen;

import android.text.TextUtils;

import com.obrevex.gamescript.bean.PlantNameBean;

import welbeno.PlantNameListener;

import java.util.ArrayList;
import java.util.List;

public class PlantNameDispatcher {
    public static final PlantNameDispatcher INSTANCE = new PlantNameDispatcher();

    public static PlantNameDispatcher getInstance() {
        return INSTANCE;
    }

    public final List<PlantNameListener> listeners = new ArrayList<>();

    public void addListener(PlantNameListener plantNameListener) {
        // A listener already present by equals is not added again, so each one gets a single call
        // per event.
        if (!listeners.contains(plantNameListener)) {
            listeners.add(plantNameListener);
        }
    }

    public void removeListener(PlantNameListener plantNameListener) {
        listeners.remove(plantNameListener);
    }

    public void notifyPlantAdded(PlantNameBean plantNameBean) {
        if (plantNameBean == null) {
            return;
        }
        // Iterates the live list, so a listener must not add or remove listeners from inside its
        // callback.
        for (PlantNameListener listener : listeners) {
            if (listener != null) {
                listener.onPlantAdded(plantNameBean);
            }
        }
    }

    public void notifyPlantRemoved(PlantNameBean plantNameBean) {
        if (plantNameBean == null) {
            return;
        }
        for (PlantNameListener listener : listeners) {
            if (listener != null) {
                listener.onPlantRemoved(plantNameBean);
            }
        }
    }

    public void notifyPlantNameChanged(String newName) {
        // TextUtils.isEmpty skips both null and empty names.
        if (TextUtils.isEmpty(newName)) {
            return;
        }
        for (PlantNameListener listener : listeners) {
            if (listener != null) {
                listener.onPlantNameChanged(newName);
            }
        }
    }
}
