/*
 * Backs a list of saved plans, where each row is a PlantNameItemView bound to one PlantNameBean
 * from plantNames and highlighted when its index equals selectedPosition. A tap on a row is passed
 * to the PlanItemClickListener as a switch request, and a tap on its image as a delete request.
 * Both are refused with a toast while PlantPlayManager reports a plan running. The owner fills
 * plantNames and sets selectedPosition; a click never changes either itself.
 */
package plantlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.dialog.PlantNameItemView;

import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.manager.PlantPlayManager;

import welbeno.PlanItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlantListAdapter extends BaseAdapter {

    public final Activity activity;
    /**
     * -1 means no row is selected, since no position in getView can match it.
     */
    public int selectedPosition = -1;
    public final PlanItemClickListener listener;
    /**
     * Read directly by getCount, getItem and getView, so after replacing or editing it the owner
     * must call notifyDataSetChanged for the list to follow.
     */
    public List<PlantNameBean> plantNames = new ArrayList<>();

    public PlantListAdapter(Activity activity, PlanItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return plantNames.size();
    }

    @Override
    public Object getItem(int i) {
        return plantNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast without a check, so every row view must be a PlantNameItemView;
        // each call rebinds the bean, the selection state and both click listeners.
        if (convertView == null) {
            convertView = new PlantNameItemView(activity);
        }
        PlantNameItemView pv = (PlantNameItemView) convertView;
        PlantNameBean plantNameBean = plantNames.get(position);
        pv.setPlantNameBean(plantNameBean);
        pv.getContentView().setSelected(selectedPosition == position);
        pv.setOnClickListener(new View.OnClickListener() {
            // Captures the row index at bind time; because the listeners are replaced on every
            // bind, a recycled view reports its current row.
            private final int itemPosition = position;

            @Override
            public void onClick(View view) {
                if (PlantPlayManager.get().isRunning()) {
                    Toast.makeText(activity, "方案正在执行，不可切换", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Passes the old selection and the tapped row, e.g. (2, 5), and leaves it to the
                // listener to update selectedPosition.
                listener.onItemClick(selectedPosition, itemPosition);
            }
        });

        pv.getImageView().setOnClickListener(new View.OnClickListener() {
            private final int itemPosition = position;

            @Override
            public void onClick(View view) {
                if (PlantPlayManager.get().isRunning()) {
                    Toast.makeText(activity, "方案正在执行，不可删除", Toast.LENGTH_SHORT).show();
                    return;
                }

                listener.onDeleteClick(itemPosition);
            }
        });
        return convertView;
    }
}
