package app.dialog;

import app.gesture.TouchSlopDetector;
import app.overlay.ScreenScaleLayout;
import app.util.BackgroundFactory;
import app.util.BackgroundUtil;
import app.util.DrawableUtil;
import app.util.LayoutHelper;
import app.util.Logger;
import app.util.TimeFormatter;
import app.util.ToggleTextHelper;
import callback.MovableHost;
import callback.ScriptCallbacks;
import pritefen.ClickPointOverlayManager;
import pritefen.PlantManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.manager.PlantPlayManager;

public class ScriptControlBar extends ScreenScaleLayout implements MovableHost {

    public static void showDialog(Activity activity, TabItemView saveButton, View previousView) {
        SaveMenuPopup saveMenuPopup = new SaveMenuPopup(activity, saveButton);
        saveMenuPopup.dialog.show();
    }

    public ScriptCallbacks listener;
    public final TouchSlopDetector movableDialogManager;

    private void savePlant(Activity activity, ScriptCallbacks listener, View previousView) {
        String currentPlantName=PlantManager.getInstance().getCurrentPlantName();
        PlantManager plantManager=PlantManager.INSTANCE;
        PlantBean currentPlant=plantManager.getCurrentPlant();
        PlantBean oldPlant=plantManager.loadPlant(activity, currentPlantName);
        if (oldPlant==null || !oldPlant.beEquals(currentPlant)) {
            new PlantNameDialog(activity, currentPlantName, "方案未保存", new PlantDialogCallback(this,listener));
        } else {
            listener.onSaved();
        }
    }

    public  ScriptControlBar(final Activity activity,final int state, ScriptCallbacks listener) {
        super(activity);
        movableDialogManager = new TouchSlopDetector(activity);
        this.listener = listener;
        setBackgroundColor(Color.parseColor("#00000000"));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout barLayout=new LinearLayout(activity);
        barLayout.setOrientation(HORIZONTAL);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(barLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout mainPanel = new LinearLayout(activity);
        mainPanel.setBackgroundDrawable(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"), scaleFrom1080(45)));
        mainPanel.setOrientation(LinearLayout.HORIZONTAL);
        mainPanel.setGravity(Gravity.CENTER_VERTICAL);
        barLayout.addView(mainPanel,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        ImageView btnPlay = new ImageView(activity);
        StateListDrawable playBg = DrawableUtil.createStateDrawable(activity, "script_pause.png", "script_play.png");
        btnPlay.setBackgroundDrawable(playBg);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(scaleFrom1080(102), scaleFrom1080(102));
        playParams.leftMargin = scaleFrom1080(15);
        playParams.topMargin =  scaleFrom1080(20);
        playParams.rightMargin = scaleFrom1080(15);
        playParams.bottomMargin = scaleFrom1080(20);
        mainPanel.addView(btnPlay, playParams);
        btnPlay.setSelected(true);

        TabItemView btnShow = new TabItemView( activity);
        StateListDrawable showSrc = DrawableUtil.createStateDrawable(activity, "script_show.png", "script_point_hide.png");
        btnShow.setStateDrawable(showSrc);
        new ToggleTextHelper().setToggleText(btnShow.getTextView(),"显示","隐藏");
        LinearLayout.LayoutParams showParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showParams.leftMargin = scaleFrom1080(50);
        if (state == 0) showParams.rightMargin = scaleFrom1080(50);
        btnShow.setOnClickListener((View v) -> {
            btnShow.setSelected(!btnShow.isSelected());//取反操作
            if (btnShow.isSelected()) {
                ClickPointOverlayManager.getInstance().hideAll();
            } else {
                ClickPointOverlayManager.getInstance().showAll();
            }
        });
        mainPanel.addView(btnShow, showParams);
        btnShow.setVisibility(state == 0? View.VISIBLE:View.GONE);

        TabItemView btnAdd = new TabItemView(activity);
        btnAdd.setImageViewRes("script_add_point.png");
        btnAdd.setText("点位");
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (state == 2) addParams.leftMargin = scaleFrom1080(50);
        btnAdd.setOnClickListener((View v) -> {
            PlantManager.getInstance().addDefaultClickPoint(activity);
            listener.onRefresh();
        });
        mainPanel.addView(btnAdd, addParams);
        btnAdd.setVisibility( state == 0? View.VISIBLE:View.GONE);


        TabItemView btnTemplate = new TabItemView(activity);
        btnTemplate.setImageViewRes("script_plant.png");
        btnTemplate.setText(state == 0?"方案":"设置");
        LinearLayout.LayoutParams plantParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plantParams.leftMargin = scaleFrom1080(50);
        btnTemplate.setOnClickListener((View v) -> new PlantSettingsDialog(activity,
                PlantManager.getInstance().getCurrentPlant(), listener));

        mainPanel.addView(btnTemplate, plantParams);

        TabItemView btnSave = new TabItemView(activity);
        btnSave.setImageViewRes("script_save.png");
        btnSave.setText("保存");
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveParams.leftMargin = scaleFrom1080(50);
        saveParams.rightMargin = scaleFrom1080(40);
        btnSave.setOnClickListener((View v) -> showDialog(activity, btnSave, v));

        mainPanel.addView(btnSave, saveParams);

        ImageView btnClose = new ImageView(activity);

        Bitmap closeBmp = BackgroundUtil.getBitmap(activity, "script_close.png");

        btnClose.setImageBitmap(closeBmp);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(scaleFrom1080(48), scaleFrom1080(48));
        closeParams.leftMargin =scaleFrom1080(40);
        barLayout.addView(btnClose, closeParams);
        btnClose.setOnClickListener((View v) -> {
            savePlant(activity, listener,v);
        });

        setOnClickListener((View v) -> {
            // No action
        });

        btnPlay.setOnClickListener((View v) -> {
            btnPlay.setSelected(!btnPlay.isSelected());
            if (!btnPlay.isSelected()) {
                PlantPlayManager.get().playPlant(activity, PlantManager.getInstance().getCurrentPlant());
                btnAdd.setVisibility( View.GONE);
                btnTemplate.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
            } else {
                PlantPlayManager.get().stopPlant(activity);
                listener.onPlayStopped();
                btnAdd.setVisibility( state == 0? View.VISIBLE:View.GONE);
                btnTemplate.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                btnClose.setVisibility(View.VISIBLE);
            }
        });

        TextView tvTime=new TextView(activity);
        LayoutHelper.styleText(tvTime, 11, "#FFFFFF");
        LinearLayout.LayoutParams tvParams = LayoutHelper.defaultParams();
        tvParams.rightMargin = scaleFrom1080(40);
        mainPanel.addView(tvTime, tvParams);
        tvTime.setLineSpacing(0,1.5f);
        if (PlantManager.getInstance().getCurrentPlant()!=null){
            Logger.log("总时长 = "+PlantManager.getInstance().getCurrentPlant().recordTotalMillis);
            tvTime.setText("时长\n"+TimeFormatter.format((int) (PlantManager.getInstance().getCurrentPlant().recordTotalMillis/1000)));
        }
        tvTime.setVisibility(state == 2?View.VISIBLE:View.GONE);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getMovableDialogManager().onTouchEvent(ev)){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public TouchSlopDetector getMovableDialogManager() {
        return movableDialogManager;
    }
}
