/*
 * Floating control strip with a record panel and a close icon side by side on a transparent root.
 * Both controls only forward taps to the PlantActionCallback. Every touch goes first to a
 * TouchSlopDetector, exposed through MovableHost, which can claim an event before any child sees
 * it.
 */
package app.dialog;

import app.gesture.TouchSlopDetector;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.MovableHost;
import app.overlay.ScreenScaleLayout;
import app.util.BackgroundFactory;
import app.util.BackgroundUtil;
import welbeno.PlantActionCallback;

public class RecordControlView extends ScreenScaleLayout implements MovableHost {

    /**
     * Created once per view from the Activity; getMovableDialogManager returns this same instance,
     * and dispatchTouchEvent reads it through that getter.
     */
    public final TouchSlopDetector movableDialogManager;
    @Override
    public TouchSlopDetector getMovableDialogManager() {
        return movableDialogManager;
    }

    public RecordControlView(Activity ctx, final PlantActionCallback callback){
        super(ctx);
        movableDialogManager = new TouchSlopDetector(ctx);

        setBackgroundColor(Color.parseColor("#00000000"));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);

        LinearLayout leftLayout = new LinearLayout(ctx);
        leftLayout.setBackgroundDrawable(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"), scaleFrom1080(25)));
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER);

        ImageView recordIcon = new ImageView(ctx);
        recordIcon.setImageBitmap(BackgroundUtil.getBitmap(ctx, "icon_record_wyss.png"));
        LinearLayout.LayoutParams recordIconParams = new LinearLayout.LayoutParams(scaleFrom720(50), scaleFrom720(50));
        recordIconParams.topMargin = scaleFrom720(12);
        leftLayout.addView(recordIcon, recordIconParams);

        TextView labelView = new TextView(ctx);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        labelView.setPadding(scaleFrom720(12),scaleFrom720(2), scaleFrom720(12), scaleFrom720(12));
        labelView.setTextColor(Color.parseColor("#FFFFFF"));
        labelView.setText("开始录制");
        leftLayout.addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener sits on the whole left panel, so a tap on either the icon or the label
        // starts recording.
        leftLayout.setOnClickListener(v -> callback.onStartRecording());
        addView(leftLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView closeView = new ImageView(ctx);
        closeView.setImageBitmap(BackgroundUtil.getBitmap(ctx, "script_close.png"));
        LinearLayout.LayoutParams closeViewParams = new LinearLayout.LayoutParams(scaleFrom1080(48), scaleFrom1080(48));
        closeViewParams.leftMargin = scaleFrom720(10);
        addView(closeView, closeViewParams);
        closeView.setOnClickListener(v -> callback.onClose());
        // An empty listener still marks the root clickable, so its onTouchEvent consumes a DOWN
        // landing on empty space. Without it, no one would consume that DOWN, later MOVE and UP
        // events would not reach this view, and the detector would miss the gesture.
        setOnClickListener(v -> { });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true ends dispatch here, so a gesture the detector claims does not also reach
        // a child's click. Any other event follows normal dispatch.
        if (getMovableDialogManager().onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
