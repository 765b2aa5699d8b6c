/*
 * Settings row view. It inflates settings_item into itself, then fills two ViewStubs with the left
 * and right layouts chosen by the settingType attribute. Types 1 and 5 add a switch, and types 2
 * to 4 add value or icon layouts. It draws a selectable background through
 * SelectableBackgroundHelper by passing on drawable-state, size, hotspot, jump and draw calls. The
 * switch methods need type 1 or 5, since switchView is found only there. The tip and value methods
 * look their views up on every call.
 */
package com.ixriza.news.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeRelativeLayout;
import com.ixriza.news.base.component.view.feedback.SelectableBackgroundHelper;

public class SettingsItem extends UIModeRelativeLayout {


    /**
     * Assigned only for settingType 1 or 5; for every other type it stays null.
     */
    private CheckBox switchView;

    private TextView keyView;

    private SelectableBackgroundHelper helper;

    /**
     * The settingType value, or 0 when the attribute is absent, in which case no stub is inflated.
     */
    private int type;


    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new SelectableBackgroundHelper(context, this);
        // Only settingType is read. When it is absent, type stays 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingType);
        if (typedArray != null) {
            type = typedArray.getInt(R.styleable.SettingType_settingType, 0);
            typedArray.recycle();
        }
        // Attaching to this view puts the stubs directly under it, so the findViewById calls below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.settings_item, this, true);
        ViewStub stubLeft = findViewById(R.id.stub_left);
        ViewStub stubRight = findViewById(R.id.stub_right);
        // the SettingType attribute picks the left and right layouts
        switch (type) {
            // Switch on the left with a plain key on the right.
            case 1:
                stubLeft.setLayoutResource(R.layout.setting_item_left_switch);
                stubLeft.inflate();
                stubRight.setLayoutResource(R.layout.setting_item_right_key);
                stubRight.inflate();
                switchView = findViewById(R.id.cb_switch);
                // The switch is enabled as soon as it is found, so a new row accepts toggles
                // without a call to enableSwitch.
                switchView.setEnabled(true);
                break;
            case 2:
                stubLeft.setLayoutResource(R.layout.setting_item_left_value);
                stubLeft.inflate();
                stubRight.setLayoutResource(R.layout.setting_item_right_key);
                stubRight.inflate();
                break;
            case 3:
                stubLeft.setLayoutResource(R.layout.setting_item_left_icon_value);
                stubLeft.inflate();
                stubRight.setLayoutResource(R.layout.setting_item_right_key);
                stubRight.inflate();
                break;
            case 4:
                stubLeft.setLayoutResource(R.layout.setting_item_left_icon);
                stubLeft.inflate();
                stubRight.setLayoutResource(R.layout.setting_item_right_key);
                stubRight.inflate();
                break;
            // Like case 1, but the right layout is the key_tip variant.
            case 5:
                stubLeft.setLayoutResource(R.layout.setting_item_left_switch);
                stubLeft.inflate();
                stubRight.setLayoutResource(R.layout.setting_item_right_key_tip);
                stubRight.inflate();
                switchView = findViewById(R.id.cb_switch);
                switchView.setEnabled(true);
                break;
            // Any other type, including 0, leaves both stubs uninflated and switchView null.
            default:
                break;
        }
        // Looked up only after the stubs are inflated, so a tv_key from whichever right layout was
        // chosen can be found.
        keyView = findViewById(R.id.tv_key);
    }


    public void setVisible(int visibility) {
        this.setVisibility(visibility);
    }

    public void setKey(String text) {
        keyView.setText(text);
    }

    /**
     * Looks tv_tip up on each call rather than caching it.
     */
    public void setTip(String text) {
        TextView tipView = findViewById(R.id.tv_tip);
        tipView.setText(text);
    }

    public void setTipVisibility(int visibility) {
        View tipView = findViewById(R.id.tv_tip);
        tipView.setVisibility(visibility);
    }

    /**
     * The value view is made visible first, so a value hidden by the layout appears once text is
     * set.
     */
    public void setValue(String text) {
        TextView valueView = findViewById(R.id.tv_value);
        valueView.setVisibility(VISIBLE);
        valueView.setText(text);
    }

    /**
     * Returns the value view's current text.
     */
    public String getValue() {
        TextView valueView = findViewById(R.id.tv_value);
        return valueView.getText().toString();
    }

    public final void showSwitch() {
        switchView.setVisibility(VISIBLE);
    }

    /**
     * Setting the checked state also fires any listener set through setOnSwitchListener.
     */
    public void setSwitchState(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    public boolean getSwitchState() {
        return switchView.isChecked();
    }

    public void setOnSwitchListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        switchView.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public final void enableSwitch() {
        switchView.setEnabled(true);
    }

    public final void hideDivider() {
        View dividerView = findViewById(R.id.view_divider);
        dividerView.setVisibility(GONE);
    }

    /**
     * The helper's drawable follows the same pressed and focused state as the row.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        helper.updateState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper's bounds track the view size; a row resized to 1080 by 144 calls
        // setBounds(1080, 144).
        helper.setBounds(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper is drawn after super.draw, so its feedback lies over the row's children.
        super.draw(canvas);
        helper.draw(canvas);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        helper.jumpToCurrentState();
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // The touch point goes to the helper so the feedback can start where the finger is.
        helper.setHotspot(x, y);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Counting the helper's drawable as this view's own lets its invalidations redraw the row.
        return super.verifyDrawable(who) || helper.isOwnDrawable(who);
    }
}
