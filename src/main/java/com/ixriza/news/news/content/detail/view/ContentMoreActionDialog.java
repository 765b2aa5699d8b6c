/*
 * Presents a reading settings dialog with a night-mode switch and a font-size seek bar that snaps
 * to four stops. onCreate loads the current night mode and font size into the widgets, then
 * registers the listeners. It also attaches a UiModeManager created with this dialog as its
 * listener, which onStop detaches. Toggling the switch writes DAY or NIGHT to SettingsManager, and
 * releasing the seek bar snaps it to the nearest stop and saves the matching FontSize when it
 * differs. onModeChanged fades the dialog and swaps every styled widget between its day and night
 * resources.
 */
package com.ixriza.news.news.content.detail.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.ui.dialog.BaseDialog2;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.fontsize.FontSize;

public class ContentMoreActionDialog extends BaseDialog2 implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, UiModeListener {

    private SettingsManager settings;
    private UiModeManager uiModeHelper;

    @BindView(R.id.font_size_setting_sb)
    SeekBar       sbFontSizeSetting;
    @BindView(R.id.night_mode_switch_cb)
    CheckBox      cbNightMode;
    @BindView(R.id.main_view)
    ViewGroup     mainView;
    @BindView(R.id.tv_night_mode)
    TextView      tvNightMode;
    @BindView(R.id.divider_view)
    View          dividerView;
    @BindView(R.id.tv_font_size)
    TextView      tvFontSize;
    @BindView(R.id.iv_a_small)
    ImageView     ivASmall;
    @BindView(R.id.iv_a_big)
    ImageView     ivABig;
    @BindView(R.id.view_font_size_bg)
    View          viewFontSizeBg;
    @BindView(R.id.layout_night_mode_switch)
    View          layoutNightModeSwitch;
    /**
     * Font size as last loaded or saved; it is compared with the snapped choice so that releasing
     * on the same stop saves nothing.
     */
    private FontSize fontSize;

    protected ContentMoreActionDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_more_action_dialog);

        ButterKnife.bind(this);
        settings = SettingsManager.getInstance();
        // Tapping anywhere on the row flips the checkbox, and that toggle reaches onCheckedChanged
        // like a direct tap.
        layoutNightModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNightMode.toggle();
            }
        });
        // The initial values are set before the listeners a few lines below are registered, so
        // loading them does not write the settings back.
        cbNightMode.setChecked(SettingsManager.isNightMode());
        fontSize = settings.settingsStore.fontSize;
        // A null or unrecognised stored size shows the Middle stop, progress 66.
        sbFontSizeSetting.setProgress(getFontSizeLevel(fontSize).progress);
        cbNightMode.setOnCheckedChangeListener(this);
        sbFontSizeSetting.setOnSeekBarChangeListener(this);
        uiModeHelper = new UiModeManager(this);
        uiModeHelper.attach(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiModeHelper.detach(null);
    }

    /**
     * Dragging changes nothing; the level is picked only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Higher progress means smaller text: above 83 is Small, 50 to 83 is Middle, 17 to 49 is
     * Large, and 16 or below is SLarge. A release at 70 is therefore Middle and the thumb moves to
     * 66; a release at exactly 83 also lands on Middle.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FontSizeLevel fontSizeLevel = null;
        int progress = sbFontSizeSetting.getProgress();
        if (progress > FontSizeLevel.HalfSmallMiddle.progress) {
            fontSizeLevel = FontSizeLevel.Small;
        } else if (progress <= FontSizeLevel.HalfSmallMiddle.progress && progress > FontSizeLevel.HalfMiddleLarge.progress) {
            fontSizeLevel = FontSizeLevel.Middle;
        } else if (progress <= FontSizeLevel.HalfMiddleLarge.progress && progress > FontSizeLevel.HalfLargeSLarge.progress) {
            fontSizeLevel = FontSizeLevel.Large;
        } else if (progress <= FontSizeLevel.HalfLargeSLarge.progress) {
            fontSizeLevel = FontSizeLevel.SLarge;
        }
        if (fontSizeLevel != null) {
            // Moving the thumb to the stop's exact progress is what makes the bar snap.
            sbFontSizeSetting.setProgress(fontSizeLevel.progress);
            FontSize fontSizeSetting = fontSizeLevel.fontSizeSetting;
            if (fontSizeSetting != null) {
                if (fontSizeSetting != this.fontSize) {
                    this.fontSize = fontSizeSetting;
                    settings.setFontSize(this.fontSize);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This writes the setting only; the colours in this dialog are changed by onModeChanged,
        // not here.
        SettingsManager.getInstance().setUiMode(isChecked ? UiMode.NIGHT : UiMode.DAY);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        // For the 550 ms fade, the switch and its row are disabled from the fade's start to its
        // end, so the mode cannot be flipped again mid-fade.
        NewsUtils.fadeOutSnapshot(getContext(), mainView, 550, new NewsUtils.FadeCallback() {
            @Override
            public void onEnd() {
                cbNightMode.setEnabled(true);
                layoutNightModeSwitch.setEnabled(true);
            }

            @Override
            public void onStart() {
                cbNightMode.setEnabled(false);
                layoutNightModeSwitch.setEnabled(false);
            }
        });
        final Resources resources = getContext().getResources();
        // Both branches give every styled widget a night or a day resource, so the two lists must
        // stay in step when a widget is added.
        if (mode == UiMode.NIGHT) {
            mainView.setBackgroundResource(R.color.bg_night);
            tvNightMode.setTextColor(resources.getColor(R.color.color_1_night));
            cbNightMode.setButtonDrawable(R.drawable.switch_button_bg_night);
            dividerView.setBackgroundResource(R.color.common_divider_night);
            tvFontSize.setTextColor(resources.getColor(R.color.color_1_night));
            ivASmall.setImageResource(R.drawable.article_setting_a_small_night);
            viewFontSizeBg.setBackgroundResource(R.drawable.font_size_setting_bg_night);
            sbFontSizeSetting.setThumb(resources.getDrawable(R.drawable.font_size_setting_index_night));
            ivABig.setImageResource(R.drawable.article_setting_a_big_night);
        } else {
            mainView.setBackgroundResource(R.color.bg);
            tvNightMode.setTextColor(resources.getColor(R.color.color_1));
            cbNightMode.setButtonDrawable(R.drawable.switch_button_bg);
            dividerView.setBackgroundResource(R.color.common_divider);
            tvFontSize.setTextColor(resources.getColor(R.color.color_1));
            ivASmall.setImageResource(R.drawable.article_setting_a_small);
            viewFontSizeBg.setBackgroundResource(R.drawable.font_size_setting_bg);
            sbFontSizeSetting.setThumb(resources.getDrawable(R.drawable.font_size_setting_index));
            ivABig.setImageResource(R.drawable.article_setting_a_big);
        }
    }

    /**
     * SMALL, LARGE and SLARGE map to their own stops; MIDDLE, any other value and null all map to
     * Middle.
     */
    private FontSizeLevel getFontSizeLevel(FontSize fontSizeSetting) {
        FontSizeLevel fontSizeLevel = null;
        if (fontSizeSetting != null) {
            switch (fontSizeSetting) {
                case SMALL:
                    fontSizeLevel = FontSizeLevel.Small;
                    break;
                case LARGE:
                    fontSizeLevel = FontSizeLevel.Large;
                    break;
                case SLARGE:
                    fontSizeLevel = FontSizeLevel.SLarge;
                    break;
                default:
                    fontSizeLevel = FontSizeLevel.Middle;
                    break;
            }
        } else {
            fontSizeLevel = FontSizeLevel.Middle;
        }
        return fontSizeLevel;
    }

    /**
     * The first four constants are seek-bar stops, with progress falling as the text grows from
     * SMALL to SLARGE. The three Half constants carry no FontSize and serve only as boundaries
     * between neighbouring stops; for example, 83 sits between 100 and 66.
     */
    private enum FontSizeLevel {
        Small(100, FontSize.SMALL),
        Middle(66, FontSize.MIDDLE),
        Large(33, FontSize.LARGE),
        SLarge(0, FontSize.SLARGE),
        HalfSmallMiddle(83),
        HalfMiddleLarge(49),
        HalfLargeSLarge(16);

        int progress;
        FontSize fontSizeSetting;

        FontSizeLevel(int progress) {
            this(progress, null);
        }

        FontSizeLevel(int progress, FontSize fontSizeSetting) {
            this.progress = progress;
            this.fontSizeSetting = fontSizeSetting;
        }
    }
}
