/*
 * Shows a full-screen label as the game screen and turns on every switch of a SpeedBean. It hands
 * the bean to AiShouYou and only then creates the FloatingWindow, whose reference is public so
 * ExampleRun can read its dialog.
 */
package example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.bean.SpeedBean;

import app.overlay.FloatingWindow;

/**
 * The game's part of using the SDK: switch its parts on and show the floating icon.
 */
public class GameActivity extends Activity {
    /**
     * Set at the end of onCreate; null before then.
     */
    public FloatingWindow floatingWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        game.setTextSize(40);
        game.setGravity(Gravity.CENTER);
        game.setBackgroundColor(Color.parseColor("#2E7D32"));
        game.setTextColor(Color.WHITE);
        setContentView(game);

        SpeedBean bean = new SpeedBean();
        bean.engineOpen = true;
        bean.dayTimeOpen = true;
        bean.clockTimeOpen = true;
        bean.h5Open = true;
        bean.scriptOpen = true;
        AiShouYou.setSpeedBean(bean);
        floatingWindow = new FloatingWindow(this);
    }
}
