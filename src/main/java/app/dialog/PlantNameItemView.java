/*
 * Builds one list row: a bordered card added under a top margin, holding a name label that takes
 * all spare width and a square icon at its right end. The constructor creates the widgets with a
 * default text colour and the delete icon. setPlantNameBean must be called afterwards to fill in
 * the text and choose its colour, and it relies on nameView already existing. getContentView and
 * getImageView give callers the card and the icon.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.ScreenScaleLayout;
import app.util.BackgroundUtil;
import app.util.DimenUtil;
import app.util.DrawableUtil;
import com.obrevex.commonlib.api.Sppt;
import com.obrevex.gamescript.bean.PlantNameBean;
import pritefen.PlantManager;
import solnoro.ScriptIconResolver;

public class PlantNameItemView extends ScreenScaleLayout {
    public LinearLayout contentLayout;
    public TextView nameView;
    public ImageView imageView;
    /**
     * Holds the last bean passed to setPlantNameBean and stays null until that call.
     */
    public PlantNameBean plantNameBean;

    public void setPlantNameBean(PlantNameBean plantNameBean) {
        this.plantNameBean = plantNameBean;
        nameView.setText(plantNameBean.plantName);
        // A plant type of 1 shows the name in the orange accent; every other value falls back to
        // the same colour the constructor sets by default.
        int plantType = PlantManager.getInstance().getPlantType(plantNameBean);
        nameView.setTextColor(Color.parseColor(plantType == 1 ? "#F86938" : "#36454F"));
    }

    public PlantNameItemView(Activity context) {
        super(context);
        contentLayout = new LinearLayout(context);
        // Two fill/radius/stroke sets are passed that differ only in their fill colour; the radius
        // and stroke width both go through scaleFrom720.
        contentLayout.setBackground(DrawableUtil.createBackground(Color.parseColor("#FFFFFF"),
                scaleFrom720(10), scaleFrom720(2), Color.parseColor("#E4E4E4"),
                Color.parseColor("#eeedec"),
                scaleFrom720(10), scaleFrom720(2), Color.parseColor("#E4E4E4")));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = scaleFrom720(10);
        addView(contentLayout, params);

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setPadding(DimenUtil.dp(context, 15), DimenUtil.dp(context, 10),
                DimenUtil.dp(context, 20), DimenUtil.dp(context, 10));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        nameView.setTextColor(Color.parseColor("#36454F"));
        nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Width 0 with weight 1 makes the label take all the width left after the fixed-size icon
        // and its margin, so a long name cannot push the icon out of the row.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.weight = 1;
        contentLayout.addView(nameView, nameParams);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The dark backdrop behind the icon is added only when the channel string equals wyss.
        if (Sppt.getBusinessChannel(context).equals("wyss")) {
            imageView.setBackgroundColor(Color.parseColor("#36454F"));
        }
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(scaleFrom720(54),
                scaleFrom720(54));
        imageParams.rightMargin = DimenUtil.dp(context, 15);
        contentLayout.addView(imageView, imageParams);
        // The icon is always the delete icon passed through toRoundedBitmap and set as the image
        // bitmap, so the CENTER_CROP scale type applies to it.
        imageView.setImageBitmap(BackgroundUtil.toRoundedBitmap(context, ScriptIconResolver.getScriptDeleteIcon(context)));
    }

    public View getContentView() {
        return contentLayout;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
