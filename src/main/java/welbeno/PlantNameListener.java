/*
 * Listener contract that PlantNameDispatcher calls when a plan is added, removed or renamed.
 */
package welbeno;

import com.obrevex.gamescript.bean.PlantNameBean;

public interface PlantNameListener {
    void onPlantAdded(PlantNameBean plantNameBean);

    void onPlantNameChanged(String plantName);

    void onPlantRemoved(PlantNameBean bean);
}
