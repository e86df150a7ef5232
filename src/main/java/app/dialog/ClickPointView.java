/*
 * Draws a fixed-size round marker for a ClickPointBean, with centred white text over three
 * concentric circles, and sends every touch to its TouchSlopDetector. MovableHost callers reach
 * that detector through getMovableDialogManager. The size is read once in the constructor and is
 * then used by both measuring and drawing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.manager.PlantPlayManager;

import callback.MovableHost;
import app.gesture.TouchSlopDetector;
import app.theme.ThemeColors;
import app.util.DimenUtil;

public class ClickPointView extends TextView implements MovableHost {

    public static final String TAG = ClickPointView.class.getSimpleName();

    public final int diameter;

    public final Paint paint = new Paint();

    public final TouchSlopDetector movableDialogManager;

    public ClickPointBean clickPointBean;

    public ClickPointView(Context context, ClickPointBean clickPointBean) {
        super(context);

        this.clickPointBean = clickPointBean;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(context, 14));
        // The diameter is converted to pixels only once, here, so a later change to
        // PlantPlayManager's value does not resize a view that already exists.
        diameter = DimenUtil.dp(context, PlantPlayManager.get().getDiameter());

        setTextColor(Color.parseColor("#FFFFFF"));
        setGravity(Gravity.CENTER);

        movableDialogManager = new TouchSlopDetector(context);
    }

    public ClickPointBean getClickPointBean() {
        return clickPointBean;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces whatever size the parent allowed, so the view is always a
        // diameter-by-diameter square and the circles centred at diameter/2 fit exactly.
        setMeasuredDimension(diameter, diameter);

    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.reset();
        paint.setColor(Color.parseColor("#36454F"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimenUtil.dp(getContext(), 2));
        // The three circles shrink by 1, 2 and 3 dp, which leaves a dark outer ring and a white
        // ring around the theme-coloured disc. With diameter 120 px and 1 dp = 3 px, the radii are
        // 57, 54 and 51 px.
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - DimenUtil.dp(getContext(), 1), paint);

        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - DimenUtil.dp(getContext(), 2), paint);

        paint.setColor(Color.parseColor(ThemeColors.getPrimaryColor(getContext())));
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - DimenUtil.dp(getContext(), 3), paint);

        // This runs after the circles, so the text is painted on top of them.
        super.onDraw(canvas);
    }

    // 代理dispatchTouchEvent，将事件分发到manager
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 处理事件
        movableDialogManager.onTouchEvent(event);
        // Because super is not called, the TextView's own touch handling and any OnClickListener
        // never see the event. Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public TouchSlopDetector getMovableDialogManager() {
        return movableDialogManager;
    }

    public int getDiameter() {
        return diameter;
    }
}
