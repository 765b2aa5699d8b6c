/*
 * Records the headline's colour on the News feed, then opens Settings and finds the switch in the
 * "Night mode" row. It taps the switch twice. After each tap it checks the mode held by
 * UiModeHolder, and the headline's colour on the feed view that stayed open; after the first tap
 * it also checks the saved preference.
 */
package com.ixriza.news.base.component.uimode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** Day/night mode, switched in Settings: saved, and the screens already open re-colour. */
@RunWith(RobolectricTestRunner.class)
public class UiModeTest {

    /**
     * Depth-first search for the first view of the given type whose text, when text is given,
     * equals it. The text check casts to TextView, so text may only be given for TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nightModeSwitchRecoloursTheOpenScreensAndIsSaved() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        TextView title = find(main.getWindow().getDecorView(), TextView.class, "City council approves new park");
        int dayColour = title.getCurrentTextColor();

        AppRunner.click(main, "Settings");
        View row = find(main.getWindow().getDecorView(), TextView.class, "Night mode");
        // Climbs from the label to the first parent that contains a CompoundButton, which is the
        // row holding the switch.
        while (find(row, CompoundButton.class, null) == null) {
            row = (View) row.getParent();
        }
        CompoundButton nightSwitch = find(row, CompoundButton.class, null);
        assertNotNull(nightSwitch);
        AppRunner.tap(nightSwitch);
        AppRunner.idle();
        assertEquals(UiMode.NIGHT, UiModeHolder.getMode());
        assertEquals("NIGHT", main.getSharedPreferences("uimode_status", 0).getString("uimode_key", null));
        // The same TextView instance now shows a different colour, so the open feed was
        // re-coloured without being rebuilt.
        assertNotEquals(dayColour, title.getCurrentTextColor());

        // Waits until the switch is enabled again, because a disabled switch does not respond to
        // the second tap.
        AppRunner.waitUntil(nightSwitch::isEnabled);
        AppRunner.tap(nightSwitch);
        AppRunner.idle();
        assertEquals(UiMode.DAY, UiModeHolder.getMode());
        // Back in day mode, the colour must equal the one recorded at the start.
        assertEquals(dayColour, title.getCurrentTextColor());
    }
}
