/*
 * Builds one tab cell as a vertical, centred stack: a square icon above a white 10sp label. The
 * icon side and the label's top gap come from the inherited scaleFrom1080, applied to 42 and 15.
 * Selection state is applied to both children, so state-based drawables on either can react.
 */
package app.dialog;

import widget.TitleTextView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import app.overlay.ScreenScaleLayout;
import app.util.BackgroundUtil;

public class TabItemView extends ScreenScaleLayout {

    private ImageView  icon;
    private TitleTextView label;

    public void setImageViewRes(String res){
        // Loads a bitmap named by the given string through BackgroundUtil into the icon's image,
        // which is separate from any state drawable set as its background.
        icon.setImageBitmap(BackgroundUtil.getBitmap(getContext(),res));
    }

    public TabItemView(Activity context) {
        super(context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        icon = new ImageView(context);
        label = new TitleTextView(context);
        label.setTextColor(Color.parseColor("#FFFFFF"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // 计算icon宽高
        int size = scaleFrom1080(42);
        // 计算label topMargin
        int topMargin = scaleFrom1080(15);

        LayoutParams iconParams = new LayoutParams(size, size);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = topMargin;

        addView(icon, iconParams);
        addView(label, labelParams);
    }

    public ImageView getImageView() {
        return icon;
    }

    public TitleTextView getTextView() {
        return label;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        label.setSelected(selected);
    }

    public void setStateDrawable(StateListDrawable sd) {
        // The state list is set as the icon's background, so it draws behind the bitmap from
        // setImageViewRes and follows the selected state set in setSelected.
        icon.setBackgroundDrawable(sd);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
