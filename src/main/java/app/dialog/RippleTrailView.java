/*
 * Records the strokes of a single pointer and draws them as numbered markers on a
 * software-rendered overlay. handleTouch turns DOWN, MOVE and UP events into TouchStroke objects;
 * count holds both the number of strokes and the id of the newest one. Each DOWN starts an orange
 * ripple that grows and fades around the start point, and schedules pendingRipple, which marks the
 * stroke finished unless a move or release cancels it first. Every change posts an invalidate, and
 * onDraw paints strokes oldest first, dimming older ones. clear drops all strokes and rebuilds the
 * offscreen bitmap.
 */
package app.dialog;

import app.touch.TouchPoint;
import app.touch.TouchStroke;
import playback.SpeedAnimator;
import app.util.BackgroundUtil;
import app.util.DimenUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obrevex.speedlib.api.AiShouYou;

import java.util.ArrayList;
import java.util.List;

public class RippleTrailView  extends FrameLayout {
    public  Activity activity;
    /**
     * Replaced on every DOWN; MOVE and UP end the current pair so the ripple stops at once.
     */
    public   SpeedAnimator rippleAnimator;
    public  SpeedAnimator fadeAnimator;
    /**
     * Position of the DOWN that began the current stroke; MOVE distances are measured from here,
     * not from the previous point.
     */
    public  float startX;
    public  float startY;
    /**
     * Number of strokes since the last clear and the id of the newest one, so ids start at 1 and
     * strokes.get(count - 1) is always the current stroke.
     */
    public int count;
    /**
     * Id of the pointer being followed, or -1 while no stroke is active.
     */
    public  int pointerId;
    public  final List<TouchStroke> strokes;
    public Paint baseStrokePaint;
    /**
     * Used with colour 0 to turn pixels transparent, because SRC_IN with a transparent source
     * leaves zero alpha.
     */
    public PorterDuffXfermode eraseMode;
    public Path mPath;
    public Paint iconPaint;
    public Paint ripplePaint;
    public Paint textPaint;
    public int light;
    public int faint;
    public int color;
    public Bitmap touchIcon;

    public Bitmap heldIcon;

    /**
     * Draws both icons once into 28dp square bitmaps, so each frame copies a bitmap instead of
     * redrawing the drawables. A released stroke shows touchIcon and a held stroke shows
     * heldIcon.
     */
    public final void initOffscreenIcons() {
        int size = DimenUtil.dp(activity, 28.0F);
        touchIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable icon = BackgroundUtil.getAssetDrawable(activity, "icon_record_focus_wyss.png");
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(touchIcon));

        heldIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable drawable = BackgroundUtil.getAssetDrawable(activity, "icon_record_focus_click_wyss.png");
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(heldIcon));
    }

    public RippleTrailView(Activity activity) {
        super(activity);
        this.activity = activity; 
        this.count = 0;
        // -1 makes handleTouch accept only a DOWN until a stroke starts.
        this.pointerId = -1;
        this.strokes = new ArrayList<>();
            // init must run after activity is set, because recreateOffscreen reads the activity's
            // content view.
            init();
    }

    public final Rect sourceRect(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    // Rectangle of the bitmap's size centred on the point
    public final RectF iconRect(Bitmap bitmap, TouchPoint point) {
        // For an 84 px icon at (200, 300), the rectangle runs from (158, 258) to (242, 342).
        float left = point.pointX - bitmap.getWidth() / 2.0F;
        float top = point.pointY - bitmap.getHeight() / 2.0F;
        float right = bitmap.getWidth() / 2.0F + point.pointX;
        float bottom = bitmap.getHeight() / 2.0F + point.pointY;
        return new RectF(left, top, right, bottom);
    }

    public void finishStroke() {
        // The bounds check skips the update when there is no stroke, for example when the delayed
        // call fires after clear has emptied the list.
        if (this.count > 0 && this.count - 1 < this.strokes.size()) {
            // Reached through pendingRipple when the pointer stayed down without moving past the
            // threshold; it sets state 1 and hides the ripple.
            this.strokes.get(this.count - 1).state = 1;
            this.strokes.get(this.count - 1).rippleRadius = 0;
        }
        postInvalidate();
    }

    public void updateRadius(TouchStroke stroke, ValueAnimator animation) {
        // The animator must produce Integer values, as the ofInt animators from setRippleAnimator
        // do.
        stroke.rippleRadius = (Integer) animation.getAnimatedValue();
        postInvalidate();
    }

    public final void drawStroke(Canvas canvas, TouchStroke stroke) {
        // Needs at least one point, which is why onDraw skips empty strokes; with a single point,
        // endPoint is the same as startPoint.
        TouchPoint startPoint = stroke.points.get(0);
        TouchPoint endPoint = stroke.points.get(stroke.points.size() - 1);

        // With count 5, stroke 5 gets white text and full icon alpha, stroke 4 gets light and 204,
        // and strokes 1 to 3 get faint and 153.
        textPaint.setColor(stroke.strokeId == count ? 0xFFFFFFFF :
                                   stroke.strokeId == count - 1 ? light : faint);

        iconPaint.setAlpha(stroke.strokeId == count ? 255 :
                             stroke.strokeId == count - 1 ? 204 : 153);

        Bitmap iconBitmap = stroke.released ? touchIcon : heldIcon;

        // rippleRadius is 0 once the ripple ends or is cut short, so only a running ripple is
        // drawn.
        if (stroke.rippleRadius > 0) {
            ripplePaint.setColor(Color.argb(stroke.rippleAlpha, 248, 105, 56));
            canvas.drawCircle(startPoint.pointX, startPoint.pointY, stroke.rippleRadius, ripplePaint);
        }

        if (stroke.points.size() > 1 && stroke.swiped) {
            // -1 is opaque white: the newest stroke's line is white after release and color while
            // held, and older strokes use light or faint.
            int lineColor = -1;
            if (stroke.strokeId != count) {
                lineColor = stroke.strokeId == count - 1 ? light : faint;
            } else if (!stroke.released) {
                lineColor = color;
            }
            baseStrokePaint.setColor(lineColor);

            baseStrokePaint.setStyle(Paint.Style.STROKE);
            mPath.moveTo(startPoint.pointX, startPoint.pointY);

            // Each point is a control point and the curve runs through the midpoints between
            // neighbours: for (0,0), (10,0), (20,10) the segments end at (5,0) and (15,5).
            for(int i = 1; i < stroke.points.size(); ++i) {
                TouchPoint prev = stroke.points.get(i - 1);
                TouchPoint next = stroke.points.get(i);
                mPath.quadTo(prev.pointX, prev.pointY,
                                (next.pointX + prev.pointX) / 2f,
                                (next.pointY + prev.pointY) / 2f);
            }

            canvas.drawPath(mPath, baseStrokePaint);

            // Clear the line under the icons
            baseStrokePaint.setXfermode(eraseMode);
            baseStrokePaint.setStyle(Paint.Style.FILL);
            baseStrokePaint.setColor(0);

            // Cuts a transparent hole the size of the icon where the line meets the start icon,
            // and also at the end icon once the stroke is released.
            canvas.drawCircle(startPoint.pointX, startPoint.pointY, iconBitmap.getWidth() / 2f,
                              baseStrokePaint);
            if (stroke.released) {
                canvas.drawCircle(endPoint.pointX, endPoint.pointY, touchIcon.getWidth() / 2f,
                                  baseStrokePaint);
            }
            // The paint is shared by all strokes, so the erase mode must be removed before the
            // next stroke draws its line.
            baseStrokePaint.setXfermode(null);
        }

        canvas.drawBitmap(iconBitmap,
                          sourceRect(iconBitmap),
                          iconRect(iconBitmap, startPoint), iconPaint);

        // Averaging the font's top and bottom metrics centres the digits on the point: with top
        // -40 and bottom 10, the baseline lands 15 px below it.
        float offset = (textPaint.getFontMetrics().top / 2) +
                           (textPaint.getFontMetrics().bottom / 2);
        canvas.drawText("" + stroke.strokeId, startPoint.pointX,
                        startPoint.pointY - offset, textPaint);

        // The end marker always uses touchIcon and repeats the start marker's number.
        if (stroke.points.size() > 1 && stroke.released && stroke.swiped) {
            canvas.drawBitmap(touchIcon,
                              sourceRect(touchIcon),
                              iconRect(touchIcon, endPoint), iconPaint);

            canvas.drawText("" + stroke.strokeId, endPoint.pointX,
                            endPoint.pointY - offset, textPaint);
        }

        // mPath is shared by all strokes, so it is reset before the next stroke is drawn.
        mPath.reset();
    }

    /**
     * Follows a single pointer. While a stroke is active, events whose first pointer has another
     * id are ignored. When idle (also after clear), only a DOWN with pointer id 0 at index 0 is
     * accepted, since the other actions need a stroke.
     */
    public void handleTouch(MotionEvent event) {
        // getAction is compared unmasked, so ACTION_POINTER_UP matches only when the pointer at
        // index 0 lifts; other pointer actions fall through to default.
        if ((this.pointerId != -1 && event.getPointerId(0) != this.pointerId) ||
            (this.pointerId == -1 && (event.findPointerIndex(0) != 0 || event.getAction() != MotionEvent.ACTION_DOWN))) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // getX and getY read pointer index 0, which the check above ties to the followed
                // pointer.
                float endX = event.getX();
                float endY = event.getY();
                float moveX = endX - this.startX;
                float moveY = endY - this.startY;

                // Moves of 5 px or less on both axes are ignored until the stroke first passes
                // that threshold; after that, every MOVE adds a point.
                if (!this.strokes.get(this.count - 1).moved && !isMoved(moveX, moveY)) {
                    return;
                }
                
                // swiped is set once the pointer is 28 dp or more from the start, and it stays set
                // even if the pointer comes back.
                if (isBeyondRadius( moveX,  moveY)) {
                    this.strokes.get(this.count - 1).swiped = true;
                }

                this.strokes.get(this.count - 1).moved = true;


                // An accepted move cancels the pending finish and ends both animators. end() jumps
                // them to their final values and runs onAnimationEnd, which zeroes the radius.
                removeCallbacks(pendingRipple);

                rippleAnimator.end();
                fadeAnimator.end();

                this.strokes.get(this.count - 1).rippleRadius = 0;
                this.strokes.get(this.count - 1).points.add(new TouchPoint(endX, endY));
                break;

            case MotionEvent.ACTION_DOWN:
                // Ids are 1-based because count is incremented before the stroke is built.
                this.pointerId = event.getPointerId(0);
                this.count++; 
                TouchStroke stroke = new TouchStroke(this.count);
                this.strokes.add(stroke);
                this.startX = event.getX();
                this.startY = event.getY(); 
                stroke.points.add(new TouchPoint(this.startX, this.startY));
                stroke.state = 0;
                setRippleAnimator(stroke);
                // The finish delay shrinks as AiShouYou.mSpeed grows: at 2.0 it is 250 ms.
                postDelayed(pendingRipple, (long) (500.0F / AiShouYou.mSpeed));
                break;
            case MotionEvent.ACTION_UP:
            // pointer up of the first pointer ends the stroke as well
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the id lets the next DOWN start a new stroke.
                this.pointerId = -1;
                this.strokes.get(this.count - 1).released = true;

                // A stroke released before the delay keeps state 0, because its finishStroke call
                // is removed here.
                removeCallbacks(pendingRipple);
                
                rippleAnimator.end();
                fadeAnimator.end();
                this.strokes.get(this.count - 1).rippleRadius = 0;

                // A stroke that never reached the swipe radius keeps only its start point; it is
                // redrawn as released all the same.
                if (!this.strokes.get(this.count - 1).swiped) {
                    break;
                } else {
                    this.strokes.get(this.count - 1).points.add(new TouchPoint(event.getX(), event.getY()));
                }
                break;
            default:
                // Any other action returns without a redraw.
                return;
        }
        postInvalidate();
    }
    
    /**
     * Builds fresh animators bound to this stroke: the radius grows from 16 dp to 28 dp and the
     * alpha falls from 255 to 51, each with duration 500. Their updates write only to the captured
     * stroke, so a later stroke does not change this one's values.
     */
    private  void setRippleAnimator(TouchStroke stroke) {
        rippleAnimator = SpeedAnimator.ofInt(DimenUtil.dp(activity , 16.0F), DimenUtil.dp(activity , 28.0F));
        rippleAnimator.setDuration(500);
        rippleAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        updateRadius(stroke, valueAnimator);
                    }
                });
        rippleAnimator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Runs both on a natural finish and when MOVE or UP calls end(), hiding
                        // the ripple either way.
                        stroke.rippleRadius = 0;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

        fadeAnimator = SpeedAnimator.ofInt(255, 51);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Alpha updates post no invalidate; the radius updates, which run for the
                        // same duration, trigger the redraws.
                        applyAlpha(stroke, valueAnimator);
                    }
                });
        rippleAnimator.start();
        fadeAnimator.start();
    }

       public final boolean isBeyondRadius(float x, float y) {
        double distanceSquared = Math.pow(x, 2) + Math.pow(y, 2);
        // Compares squared lengths to avoid a square root: at density 3 the limit is 84 px, so a
        // move of (60, 60) gives 7200 ≥ 7056 and counts as a swipe.
        return distanceSquared >= Math.pow(DimenUtil.dp(activity , 28.0F), 2);
    }

    /**
     * Set in init to call finishStroke; it is posted on DOWN and removed on MOVE and UP.
     */
    public Runnable pendingRipple;

    public static void applyAlpha(
            TouchStroke stroke, ValueAnimator animator) {
        stroke.rippleAlpha = (Integer) animator.getAnimatedValue();
    }

    /**
     * Static forms of the update steps, which only forward to updateRadius or applyAlpha.
     */
    public static void onRippleUpdate(
            RippleTrailView view,
            TouchStroke stroke,
            ValueAnimator animator) {
        view.updateRadius(stroke, animator);
    }

    public static void updateStrokeAlpha(
            TouchStroke touchStroke, ValueAnimator valueAnimator) {
        applyAlpha(touchStroke, valueAnimator);
    }

    public   void clear() {
        // Because count returns to 0, the next stroke is numbered 1 again.
        strokes.clear();
        count = 0;
        pointerId = -1;
        // Rebuilds the offscreen bitmap at the content view's current size, so that view must
        // already be measured.
        resetOffscreen();
        postInvalidate();
    }

    public final boolean isMoved(float dx, float dy) {
        // Uses raw pixels per axis, not dp: a move of (4, 6) counts because 6 exceeds 5.
        return Math.abs(dx) > 5.0f || Math.abs(dy) > 5.0f;
    }

    public final void initPaints() {
        baseStrokePaint = new Paint();
        baseStrokePaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins keep the 14 dp line from showing corners between its short curve
        // segments.
        baseStrokePaint.setStrokeWidth(DimenUtil.dp(activity , 14.0F));
        baseStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        baseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        baseStrokePaint.setAntiAlias(true);

        eraseMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mPath = new Path();

        iconPaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextSize(DimenUtil.dp(activity , 12.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        ripplePaint = new Paint();
        ripplePaint.setColor(color);
        ripplePaint.setAntiAlias(true);
        ripplePaint.setStyle(Paint.Style.FILL);

        // light and faint are 80% and 60% opaque white.
        light = Color.parseColor("#CCFFFFFF");
        faint = Color.parseColor("#99FFFFFF");
        // color is the orange used for held lines; drawStroke sets the ripple paint's colour on
        // every draw with the same RGB.
        color = Color.parseColor("#F86938");
    }

    public final  void resetOffscreen() {
        recreateOffscreen();
    }


    /**
     * Draws the offscreen bitmap, then every stroke oldest first, so the newest lies on top.
     * Exceptions are printed and never rethrown.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
                    super.onDraw(canvas);

            canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
            
            if (!this.strokes.isEmpty()) {
                for (int i = 0; i < this.strokes.size(); i++) {
                    TouchStroke stroke = this.strokes.get(i);
                    // Skipping empty strokes protects drawStroke, which reads the first point.
                    if (!stroke.points.isEmpty()) {
                        drawStroke(canvas, stroke);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init() {
        try {  
            this.recreateOffscreen();
            initPaints();
            initOffscreenIcons();
            // FrameLayout skips onDraw by default; this call makes it run.
            setWillNotDraw(false);
            // The overlay takes no clicks or focus itself, and its stroke logic receives events
            // only through handleTouch.
            setClickable(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            // A software layer renders the view into its own bitmap, so the erase in drawStroke
            // clears only this view's pixels.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.pendingRipple = ()-> finishStroke();
        } catch (Exception e) {
            // A failure in any step is printed, and the steps after it do not run.
            e.printStackTrace();
        }
    }
 
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;
    public Paint bitmapPaint;
    public final void recreateOffscreen() {
        // The measured size is 0 before layout, and Bitmap.createBitmap throws for a width or
        // height of 0, so the content view must already be measured.
        int screenWidth =  activity.findViewById(android.R.id.content).getMeasuredWidth();
        int screenHeight =  activity.findViewById(android.R.id.content).getMeasuredHeight();
        
        offscreenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        offscreenBitmap.setHasAlpha(true);
        
        offscreenCanvas = new Canvas();
        offscreenCanvas.setBitmap(offscreenBitmap);
        
        bitmapPaint = new Paint();
    }
}
