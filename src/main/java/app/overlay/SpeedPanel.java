/*
 * Builds the speed-control panel: a channel-specific title, a row with slow-down, level label and
 * speed-up buttons, a play/pause control and a tip label. The current level and the playing flag
 * live in static AiShouYou fields (mSpeed, mIsPlaying), so every panel instance reads and writes
 * the same state. Each button click updates that state and calls initEngine, which initializes the
 * engine lazily, only once. It then pushes the factor from SpeedSettings.speedForLevel to
 * AiShouYou.aiShouYouSpeed and the level to H5SpeedHelper, and refreshes the label. Layout varies
 * by Sppt.getBusinessChannel, with "wyss" on one side and the group "aiqu", "bike", "qlz", "jwy"
 * on the other. Sizes come from scaleFrom1080, DimenUtil.dp and screen-size formulas.
 */
package app.overlay;

import app.theme.ThemeColors;

import app.util.BackgroundUtil;
import app.util.DimenUtil;
import app.util.DrawableUtil;
import app.util.LayoutHelper;

import ui.PlanListener;

import solnoro.ScriptIconResolver;

import speedcheck.SpeedBeanChecks;
import speedcheck.SpeedSettings;

import h5speed.H5SpeedHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.speedlib.api.AiShouYou;

/**
 * @Description: 加速调节面板
 */
public class SpeedPanel  extends ScreenScaleLayout {

    public static final String TAG = SpeedPanel.class.getSimpleName();

    /** 引擎是否准备就绪 */
    public static boolean engineReady = false;
    /**
     * Called by the hide text in the group-channel title; SpeedDialog passes one that dismisses
     * the dialog.
     */
    public PlanListener listener;


    /**
     * Locks on AiShouYou.class so that concurrent callers cannot both initialize. Returns at once
     * when no speed feature is enabled. Otherwise it initializes only while engineReady is false,
     * passing the native library dir and three flags from the speed bean. On an exception the flag
     * stays false, so the next click tries again. Once it is true, every later call is a no-op,
     * which lets every button call this freely.
     */
    public static void initEngine(Context context) {
        synchronized (AiShouYou.class) {
            if (!SpeedBeanChecks.isAnyEnabled(AiShouYou.getSpeedBean())) {
                return;
            }
            if (!engineReady) {
                try {
                    Log.e("GGTAG", "开始初始化");
                    AiShouYou.aiShouYouInit(context,
                            context.getApplicationInfo().nativeLibraryDir,
                            AiShouYou.getSpeedBean().isEngineOpen(), AiShouYou.getSpeedBean().isDayTimeOpen(), AiShouYou.getSpeedBean().isClockTimeOpen());
                    Log.e("GGTAG", "准备就绪 3");
                    engineReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SpeedPanel(Activity activity, PlanListener listener ) {
        super(activity);
        this.listener = listener;
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, DimenUtil.dp(activity, 12));
        int screenWidth = LayoutHelper.getScreenWidth(activity);
        // Default tip text, replaced just below by the custom interface's notice when one exists
        // and is non-empty.
        String tip = "提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则 请玩家自行承担后果";
        // The red default is kept for the group channels; "wyss" replaces it with the theme
        // primary color before adding its tip.
        int tipcolor = Color.parseColor("#F32B0C");
        if (AiShouYou.getCustomSpeedInterface() != null  && !TextUtils.isEmpty(AiShouYou.getCustomSpeedInterface().notice())) {
            tip = AiShouYou.getCustomSpeedInterface().notice();

        }
        TextView speedTitleView;
        {
            // Loaded for every channel but only shown in the group-channel branch.
            Drawable titleBg = BackgroundUtil.getAssetDrawable(activity, ScriptIconResolver.getDialogTitleIcon(activity));
            if (Sppt.getBusinessChannel(activity).equals("wyss")) {
                speedTitleView = new TextView(activity);
                speedTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                speedTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                speedTitleView.setTypeface(null, Typeface.BOLD);
                speedTitleView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
                speedTitleView.setText(Html.fromHtml("<i><b>" + "调速器" + "</b></i>"));
                LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // In "wyss" the title sits under a 60-unit top margin, and the tip follows
                // directly below it. The group channels add the tip later, next to the play/pause
                // icon.
                params2.topMargin = scaleFrom1080(60);
                addView(speedTitleView, params2);
                tipcolor = Color.parseColor(ThemeColors.getPrimaryColor(activity));
                addLabel(activity, tipcolor, tip, this);
            } else if (Sppt.getBusinessChannel(activity).equals("aiqu") || Sppt.getBusinessChannel(activity).equals("bike") || Sppt.getBusinessChannel(activity).equals("qlz") || Sppt.getBusinessChannel(activity).equals("jwy")) {
                RelativeLayout layout = new RelativeLayout(activity);
                LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(layout, titleParams);
                {
                    ImageView titleImageView = new ImageView(activity);
                    titleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    titleImageView.setImageDrawable(titleBg);
                    // Title image size in 1080-based units per channel: "bike" 317×42, "aiqu"
                    // 192×60, "qlz" and "jwy" 281×87.
                    int width = scaleFrom1080(Sppt.getBusinessChannel(activity).equals("bike") ? 317
                            : Sppt.getBusinessChannel(activity).equals("aiqu") ? 192 : 281);
                    int height = Sppt.getBusinessChannel(activity).equals("bike") ? scaleFrom1080(42)
                            : scaleFrom1080(Sppt.getBusinessChannel(activity).equals("aiqu") ? 60 : 87);
                    RelativeLayout.LayoutParams titleIconParams = new RelativeLayout.LayoutParams(width, height);
                    titleIconParams.topMargin = DimenUtil.dp(activity, 9);
                    titleIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layout.addView(titleImageView, titleIconParams);
                }
                {
                    TextView titleTextView = new TextView(activity);
                    int horizontalPadding = scaleFrom1080(48);
                    titleTextView.setPadding(horizontalPadding, scaleFrom1080(42), horizontalPadding, scaleFrom1080(42));
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    titleTextView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
                    titleTextView.setText("隐藏");
                    RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layout.addView(titleTextView, hideParams);
                    // Tapping the hide text runs onHideClicked, which forwards to the listener.
                    titleTextView.setOnClickListener(v -> {
                        onHideClicked(v);
                    });
                }
            }
        }

        //加速文本
        LinearLayout welvoNorLayout = new LinearLayout(activity);
        welvoNorLayout.setOrientation(LinearLayout.HORIZONTAL);
        welvoNorLayout.setGravity(Gravity.CENTER);
        // Row height in px. Example: screen height 2000 and dp(3)=9 give 0.96·2000·267/645 ≈
        // 794.8. Subtracting 9 gives 785.8, and multiplying by 0.40449435 gives ≈ 317.9. The
        // trailing −4+40 adds 36, giving ≈ 353.9, which truncates to 353.
        LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((0.96f * LayoutHelper.getScreenHeight(activity) * 267 / 645 - DimenUtil.dp(activity, 3)) * 0.40449435f - 4 + 40));
        addView(welvoNorLayout, params2);

        TextView speedLevelView = new TextView(activity);
        int speedWidth = scaleFrom1080(360);
        // Label height is computed from screen width in double arithmetic. Example: width 1080 and
        // dp(3)=9 give 0.96·1080·267/645 ≈ 429.2. Subtracting 9 gives 420.2, and 420.2/267·53 ≈
        // 83.4, which truncates to 83 px.
        int btnHeight = (int) ((((0.96 * screenWidth * 267 / 645 - DimenUtil.dp(activity, 3)))) / 267 * 53);
        LinearLayout.LayoutParams speedParams = new LinearLayout.LayoutParams(speedWidth, btnHeight);
        speedLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        speedLevelView.getPaint().setFakeBoldText(true);
        speedLevelView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
        // A level of 0 is treated as unset and raised to 1, so the label never shows X0 from here
        // and levels start at 1.
        if (AiShouYou.mSpeed == 0) {
            AiShouYou.mSpeed = 1;
        }
        speedLevelView.setText("X" + AiShouYou.mSpeed);
        speedLevelView.setGravity(Gravity.CENTER);
        speedLevelView.setBackgroundColor(Color.parseColor("#E4E4E4"));

        View mPlayPauseView = createChannelView(activity, screenWidth);
        //减倍
        TextView slowDownView = new TextView(activity);
        slowDownView.setText("减速");
        slowDownView.setLineSpacing(1f, 0.8f);
        slowDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        slowDownView.setGravity(Gravity.CENTER);

        slowDownView.getPaint().setFakeBoldText(true);
        slowDownView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
        // The pressed state is a plain highlight fill; the normal state adds a 1.5dp primary-color
        // stroke. Both have a 5dp corner radius.
        int pressedColor = Color.parseColor(ThemeColors.getHighlightColor(activity));
        int normalColor = Color.parseColor(ThemeColors.getBackgroundColor(activity));
        int strokeColor = Color.parseColor(ThemeColors.getPrimaryColor(activity));
        int cornerRadius = 5;
        StateListDrawable smallStateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable picks the
        // first matching entry, and the empty set matches every state, so adding it first would
        // hide the pressed look.
        int[] state_pressed = {android.R.attr.state_pressed};
        int[] state_empty = new int[0];
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setStroke(DimenUtil.dp(getContext(), 1.5f), strokeColor);
        normalDrawable.setCornerRadius(DimenUtil.dp(getContext(), cornerRadius));
        GradientDrawable highlightDrawable = new GradientDrawable();
        highlightDrawable.setColor(pressedColor);
        highlightDrawable.setCornerRadius(DimenUtil.dp(getContext(), cornerRadius));
        smallStateListDrawable.addState(state_pressed, highlightDrawable);
        smallStateListDrawable.addState(state_empty, normalDrawable);
        slowDownView.setBackgroundDrawable(smallStateListDrawable);
        welvoNorLayout.addView(slowDownView, new LinearLayout.LayoutParams(DimenUtil.dp(getContext(), 56), DimenUtil.dp(getContext(), 45)));
        // Lowers the level by one with a floor of 1; for example, 3 becomes 2 and speedForLevel(2)
        // is applied. A press while paused also resumes play, so a level change always takes
        // effect.
        slowDownView.setOnClickListener(v -> {
            try {
                if (AiShouYou.mSpeed > 1) {
                    AiShouYou.mSpeed--;
                }

                if (!AiShouYou.mIsPlaying) {
                    AiShouYou.mIsPlaying = true;
                    // Selected marks the paused look (see createChannelView), so clearing it shows
                    // the playing state.
                    mPlayPauseView.setSelected(false);
                    initEngine(activity);
                }
                AiShouYou.aiShouYouSpeed(SpeedSettings.speedForLevel(AiShouYou.mSpeed));
                // The H5 helper receives the integer level, while the engine gets the factor from
                // speedForLevel.
                H5SpeedHelper.startH5Speed(v.getContext(), AiShouYou.mSpeed);
                speedLevelView.setText("X" + AiShouYou.mSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        welvoNorLayout.addView(speedLevelView, speedParams);

        //加倍
        TextView speedUpView = new TextView(getContext());
        speedUpView.setText("加速");
        speedUpView.setLineSpacing(1f, 0.8f);
        speedUpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        speedUpView.setGravity(Gravity.CENTER);
        speedUpView.getPaint().setFakeBoldText(true);
        speedUpView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
        // Reuses the same two GradientDrawable instances as the slow-down button, so their colors
        // and radius always match.
        StateListDrawable largeStateListDrawable = new StateListDrawable();
        largeStateListDrawable.addState(state_pressed, highlightDrawable);
        largeStateListDrawable.addState(state_empty, normalDrawable);
        speedUpView.setBackgroundDrawable(largeStateListDrawable);

        welvoNorLayout.addView(speedUpView, new LinearLayout.LayoutParams(DimenUtil.dp(getContext(), 56), DimenUtil.dp(getContext(), 45)));

        // Mirrors the slow-down handler: raises the level by one, capped at
        // SpeedSettings.maxSpeed(), and resumes if paused.
        speedUpView.setOnClickListener(v -> {
            try {
                if (AiShouYou.mSpeed < SpeedSettings.maxSpeed()) {
                    AiShouYou.mSpeed++;
                }
                if (!AiShouYou.mIsPlaying) {
                    AiShouYou.mIsPlaying = true;
                    mPlayPauseView.setSelected(false);
                    initEngine(activity);
                }
                AiShouYou.aiShouYouSpeed(SpeedSettings.speedForLevel(AiShouYou.mSpeed));
                H5SpeedHelper.startH5Speed(v.getContext(), AiShouYou.mSpeed);
                speedLevelView.setText("X" + AiShouYou.mSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The group channels put the play/pause icon and the tip side by side in one row. "wyss"
        // adds the play/pause view on its own, because its tip was already added under the title.
        if (Sppt.getBusinessChannel(activity).equals("aiqu") || Sppt.getBusinessChannel(activity).equals("bike") || Sppt.getBusinessChannel(activity).equals("qlz") || Sppt.getBusinessChannel(activity).equals("jwy")) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimenUtil.dp(getContext(), 2);
            layout.addView(mPlayPauseView);
            addLabel(activity, tipcolor, tip, layout);

            addView(layout, layoutParams);

        } else if (Sppt.getBusinessChannel(activity).equals("wyss")) {
            addView(mPlayPauseView);
        }

        // Toggles play. The speed is chosen from the state before flipping: while playing it sends
        // 1.0 to the engine and level 1 to H5 (normal speed). While paused it sends
        // speedForLevel(mSpeed) and mSpeed. Only after that does mIsPlaying flip, and the selected
        // (paused) look follows the new value.
        mPlayPauseView.setOnClickListener(v -> {
            try {
                float speed = 1.0f;
                if (!AiShouYou.mIsPlaying) {
                    speed = SpeedSettings.speedForLevel(AiShouYou.mSpeed);
                }
                initEngine(activity);
                AiShouYou.aiShouYouSpeed(speed);

                H5SpeedHelper.startH5Speed(v.getContext(), AiShouYou.mIsPlaying ? 1 : AiShouYou.mSpeed);

                AiShouYou.mIsPlaying = !AiShouYou.mIsPlaying;
                mPlayPauseView.setSelected(!AiShouYou.mIsPlaying);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Null-checked because listener is a public field that may be cleared.
     */
    private void onHideClicked(View v) {
        if (listener != null) {
            listener.onPlanClicked();
        }
    }

    /**
     * Returns the channel's play/pause control, already sized. The group channels get an ImageView
     * with pause and pressed-pause icons; "wyss" gets a rounded PlayPauseView. Any other channel
     * gets null. In both cases the selected state means paused.
     */
    public final View createChannelView(Activity activity, int screenWidth) {
        String channel =  Sppt.getBusinessChannel(activity);
        switch (channel) {
            case "jwy":
            case "qlz":
            case "aiqu":
            case "bike": {
                ImageView iconView = new ImageView(activity);
                iconView.setBackgroundDrawable(DrawableUtil.createStateDrawable(activity, ScriptIconResolver.getScriptPauseIcon(activity), ScriptIconResolver.getSpeedPausePressIcon(activity)));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);//设置填充适应模式
                iconView.setSelected(!AiShouYou.mIsPlaying);

                // Integer math: the cast truncates first, then ×106/267/2 uses integer division.
                // Example: screen height 2000 and dp(3)=9 give 785. 785·106/267 = 311, and /2 =
                // 155. Adding dp(2)=6 gives a square of 161 px.
                int iconSize = (int) (0.96f * LayoutHelper.getScreenHeight((Activity) getContext()) * 267 / 645 - DimenUtil.dp(getContext(), 3)) * 106 / 267 / 2;
                iconSize += DimenUtil.dp(activity, 2);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                // The left margin is a fraction of screen width; 1080/11.5 ≈ 93.9 truncates to 93
                // px.
                buttonParams.leftMargin = (int) (screenWidth / 11.5f);
                iconView.setLayoutParams(buttonParams);
                return iconView;
            }
            case "wyss": {
                //加速速度按键
                PlayPauseView mPlayPauseView = new PlayPauseView(activity);
                // A full-width bar 120 units high with 150-unit side margins. The corner radius
                // equals the height, and both colors go to DrawableUtil.createRoundedBackground.
                mPlayPauseView.setBackgroundDrawable(DrawableUtil.createRoundedBackground(Color.parseColor(ThemeColors.getPrimaryColor(activity)), Color.parseColor("#F28140"), scaleFrom1080(120)));

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleFrom1080(120));
                params3.leftMargin = scaleFrom1080(150);
                params3.rightMargin = scaleFrom1080(150);
                mPlayPauseView.setSelected(!AiShouYou.mIsPlaying);

                mPlayPauseView.setLayoutParams(params3);
                return mPlayPauseView;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Used by SpeedDialog when adding the panel to its container: full width, wrap-content height.
     */
    public FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds the tip as a left-aligned TextView to the given parent; only the size and margins
     * differ by channel. "jwy", "qlz" and "aiqu" use 8sp with 20dp side margins, and "bike" uses
     * 13sp. "wyss" uses 12sp with 55dp sides and a 5dp top margin. Other channels add nothing.
     */
    public final void addLabel(Context activity, int tipcolor, String tip, ViewGroup target) {
        String channel = Sppt.getBusinessChannel(activity);
        switch (channel) {
            case "jwy": {
                TextView speednotice = new TextView(activity);
                speednotice.setText(tip);
                speednotice.setGravity(Gravity.START);//水平左对齐
                speednotice.setTextColor(tipcolor);
                speednotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                noticeParams.leftMargin = DimenUtil.dp(activity, 20);
                noticeParams.rightMargin = DimenUtil.dp(activity, 20);

                target.addView(speednotice, noticeParams);
                break;
            }
            case "qlz": {
                TextView speednotice = new TextView(activity);
                speednotice.setText(tip);
                speednotice.setGravity(Gravity.START);//水平左对齐
                speednotice.setTextColor(tipcolor);
                speednotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                noticeParams.leftMargin = DimenUtil.dp(activity, 20);
                noticeParams.rightMargin = DimenUtil.dp(activity, 20);

                target.addView(speednotice, noticeParams);
                break;
            }
            case "bike": {
            // Inside this case the channel is always "bike", so the size ternary below always
            // yields 13; in the "aiqu" case the same test always yields 8.
            TextView speednotice = new TextView(activity);
            speednotice.setText(tip);
            speednotice.setGravity(Gravity.START);//水平左对齐
            speednotice.setTextColor(tipcolor);
            speednotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, Sppt.getBusinessChannel(activity).equals("bike") ? 13 : 8);
            LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            noticeParams.leftMargin = DimenUtil.dp(activity, 20);
            noticeParams.rightMargin = DimenUtil.dp(activity, 20);

            target.addView(speednotice, noticeParams);
            break;
        }
        case "aiqu": {
            TextView speednotice = new TextView(activity);
            speednotice.setText(tip);
            speednotice.setGravity(Gravity.START);//水平左对齐
            speednotice.setTextColor(tipcolor);
            speednotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, Sppt.getBusinessChannel(activity).equals("bike") ? 13 : 8);
            LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            noticeParams.leftMargin = DimenUtil.dp(activity, 20);
            noticeParams.rightMargin = DimenUtil.dp(activity, 20);

            target.addView(speednotice, noticeParams);
            break;
        }
        case "wyss": {
            TextView speednotice = new TextView(activity);
            speednotice.setText(tip);
            speednotice.setGravity(Gravity.START);//水平左对齐
            speednotice.setTextColor(tipcolor);
            speednotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            noticeParams.topMargin = DimenUtil.dp(activity, 5);
            noticeParams.leftMargin = DimenUtil.dp(activity, 55);
            noticeParams.rightMargin = DimenUtil.dp(activity, 55);

            target.addView(speednotice, noticeParams);
            break;
        }
        default:
            break;
    }
}
}
