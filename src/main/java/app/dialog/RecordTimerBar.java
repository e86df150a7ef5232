/*
 * Draws a translucent rounded bar showing the elapsed recording time next to a stop image; tapping
 * the image runs the callback passed to the constructor. A Handler on the main looper rewrites the
 * time about once a second and increments totalSeconds. setRecordTimeSecond can reset that
 * counter, and stopTicking freezes it by removing pending messages. Every touch goes first to the
 * TouchSlopDetector, which RecordDialog uses to drag its window.
 */
package app.dialog;

import app.gesture.TouchSlopDetector;
import app.overlay.ScreenScaleLayout;
import callback.MovableHost;
import welbeno.RunCallback;
import app.util.BackgroundFactory;
import app.util.BackgroundUtil;
import app.util.LayoutHelper;
import app.util.Logger;
import app.util.TimeFormatter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecordTimerBar extends ScreenScaleLayout implements MovableHost {
    /**
     * Shared with RecordDialog, which sets its drag listener through getMovableDialogManager.
     */
    public final TouchSlopDetector movableDialogManager;
    public TextView timeText;

    public Handler tickHandler;

    /**
     * The value the next tick will display; tickHandler reads and increments it on the main
     * thread.
     */
    public int totalSeconds;

    public RecordTimerBar(Activity activity, RunCallback recordingFinishedCallback) {
        super(activity);
        this.movableDialogManager = new TouchSlopDetector(activity);
        this.totalSeconds = 0;

        setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"), scaleFrom1080(45)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.timeText = new TextView(activity);
        LayoutHelper.styleText(this.timeText, 14, "#FFFFFF");
        this.timeText.setPadding(scaleFrom720(10), scaleFrom720(14), 0, scaleFrom720(14));
        // Placeholder text until the first tick replaces it with TimeFormatter output.
        this.timeText.setText("0:0:0");
        addView(this.timeText, LayoutHelper.defaultParams());
        ImageView stopButton = new ImageView(activity);
        stopButton.setImageBitmap(BackgroundUtil.getBitmap(activity, "record_stop_wyss.png"));
        LinearLayout.LayoutParams stopParams = LayoutHelper.sizedParams(scaleFrom720(36), scaleFrom720(36));
        stopParams.leftMargin = scaleFrom720(12);
        stopParams.rightMargin = scaleFrom720(12);
        addView(stopButton, stopParams);
        // Even an empty click listener makes the bar clickable, so taps on the bar itself are
        // consumed there.
        setOnClickListener(view -> {
        });
        stopButton.setOnClickListener(view -> recordingFinishedCallback.onRun());
        // Ticks once per second, showing the elapsed recording time
        this.tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                    if (timeText != null && !activity.isDestroyed()) {
                        Logger.log("总时长秒 " + totalSeconds);
                        // Each tick shows the value before incrementing it: the tick about 90 ms
                        // after creation shows 0, and the next, a second later, shows 1.
                        timeText.setText(TimeFormatter.format(totalSeconds));
                        totalSeconds++;
                        // The handler reschedules itself, so ticking continues until stopTicking
                        // or until the game's activity is destroyed.
                        tickHandler.sendEmptyMessageDelayed(0, 1000L);
                    }
               }
        };
        // The first tick comes after 90 ms rather than a full second, so the formatted zero
        // appears almost at once.
        tickHandler.sendEmptyMessageDelayed(0, 90L);
    }

    /**
     * Removes every pending tick; totalSeconds keeps its value until setRecordTimeSecond changes
     * it.
     */
    public void stopTicking() {
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }
 
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports that it handled an event, the event is consumed here and
        // neither the bar nor the stop button receives it.
        if (getMovableDialogManager().onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    } 

    @Override
    public TouchSlopDetector getMovableDialogManager() {
        return this.movableDialogManager;
    }


    public void setRecordTimeSecond(int i) {
        this.totalSeconds = i;
    }
}
