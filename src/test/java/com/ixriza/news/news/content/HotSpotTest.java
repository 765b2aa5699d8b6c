package com.ixriza.news.news.content;

import android.content.Intent;
import android.view.View;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.itemview.card.hotspot.HotSpotNormalView;
import com.ixriza.news.news.content.hotspot.HotSpotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot-spot list, opened from the hot-spot card of the Sports board. */
@RunWith(RobolectricTestRunner.class)
public class HotSpotTest {

    @Test
    public void hotSpotCardOpensNewestFirstList() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Tech");
        Screens.tap(main, "Tech");
        Screens.scrollTo(main, "Election turnout hits record");
        View card = Screens.first(main.getWindow().getDecorView(), HotSpotNormalView.class);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        AppRunner.tap(card);
        Intent next = AppRunner.waitForNext(main);
        HotSpotDetailActivity hot = AppRunner.open(HotSpotDetailActivity.class, next);
        List<String> shown = AppRunner.waitForText(hot, "Storm warning for the coast");
        assertTrue(shown.toString(), shown.indexOf("Election turnout hits record") < shown.indexOf("Storm warning for the coast"));
        assertTrue(shown.contains("10 new stories"));
    }
}
