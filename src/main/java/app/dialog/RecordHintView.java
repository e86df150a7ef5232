package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.ScreenScaleLayout;
import welbeno.ClickCallback;

/**
 * Semi-transparent black panel with a large prompt. It fires the callback once, 1000 ms after it
 * is constructed, if it is still shown then.
 */
public class RecordHintView extends ScreenScaleLayout {
    public RecordHintView(Activity activity, ClickCallback callback) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#A0000000"));

        TextView tvContent = new TextView(activity);
        tvContent.setTextColor(Color.parseColor("#FFFFFF"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tvContent.setPadding(0, scaleFrom720(40), 0, scaleFrom720(40));
        tvContent.setText("请开始录制");
        addView(tvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Posting to the main looper runs the callback on the UI thread, which the dialog work
        // inside it needs.
        Handler handler = new Handler(Looper.getMainLooper());
        // A prompt closed before then (back key) is detached, and its callback does not fire.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) callback.onClick();
            }
        }, 1000);
    }
}
