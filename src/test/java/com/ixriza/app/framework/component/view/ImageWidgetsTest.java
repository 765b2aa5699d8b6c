package com.ixriza.app.framework.component.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own image widgets where the screens show them: the paging footer, the GIF badge. */
@RunWith(RobolectricTestRunner.class)
public class ImageWidgetsTest {

    @Test
    public void feedFooterShowsTwoPointsWhileTheNextPageLoads() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        RecyclerView feed = find(main.getWindow().getDecorView(), RecyclerView.class, 10);
        PointCycleView footer;
        // the server holds its answer while the user looks at the footer
        synchronized (AppRunner.server()) {
            // to the end, and on to the footer added there as the next page starts loading
            for (int i = 0; i < 2; i++) {
                feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            footer = find(feed, PointCycleView.class, 0);
            assertNotNull(footer);
            assertEquals(View.VISIBLE, footer.getVisibility());
            // its two points, of the near and far radii, drawn about the centre (Robolectric's
            // animator clock does not run this set's swing, so the frames are not compared)
            float[] shown = points(footer);
            assertEquals(footer.getWidth() / 2f, (shown[0] + shown[2]) / 2, 0.5f);
            assertEquals(8f, shown[1] + shown[3], 0.5f);
        }
        com.ixriza.widget.adapter.BaseRecyclerAdapter<?> adapter = (com.ixriza.widget.adapter.BaseRecyclerAdapter<?>) feed.getAdapter();
        assertTrue(AppRunner.waitUntil(() -> adapter.items.size() == 12));
        assertEquals(0, adapter.getFooterCount());
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void gifPostShowsItsBadgeUntilTappedThenLoads() {
        // a GIF post published at the top of the News feed; on mobile data GIFs wait for a tap
        String files = "https://img.example/";
        com.google.gson.JsonObject post = new com.google.gson.JsonParser().parse("{\"type\":\"post\",\"style\":\"cardLargePic\","
                + "\"contentSet\":\"news\",\"postInfo\":{\"id\":3100,\"type\":\"text\",\"content\":\"Our cat at the window\",\"userName\":\"eve\","
                + "\"avatar\":[],\"images\":[{\"url\":\"" + files + "cat.gif\",\"firstFrameUrl\":\"" + files + "cat.jpg\","
                + "\"width\":300,\"height\":200}],\"isGif\":1,\"likeCount\":0,\"isLiked\":0,\"shareCount\":0,\"commentCount\":0,"
                + "\"shareUrl\":\"\",\"featuredTime\":1765999000,\"publishTime\":1765999000}}").getAsJsonObject();
        com.google.gson.JsonArray feed = AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("0");
        feed.set(0, post);
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Our cat at the window");
        View gif = find(main.getWindow().getDecorView(), com.ixriza.news.news.board.itemview.card.post.PostView.class, 0)
                .findViewById(com.ixriza.news.R.id.cover_view);
        ShadowLegacyCanvas badge = drawn(gif);
        assertEquals("GIF", badge.getDrawnTextEvent(0).text);
        assertEquals(0, badge.getArcPaintHistoryCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRunner.tap(gif);
        AppRunner.idle();
        // the badge gone, the GIF itself (after its first frame) the view's load; Fresco fetches
        // it once the view is on a shown window, which Robolectric's list does not report
        assertEquals(0, drawn(gif).getTextHistoryCount());
        String load = String.valueOf(((com.facebook.drawee.view.DraweeView<?>) gif).getController());
        assertTrue(load, load.contains("uri=" + files + "cat.gif") && load.contains("uri=" + files + "cat.jpg"));
    }

    static ShadowLegacyCanvas drawn(View v) {
        Canvas canvas = new Canvas();
        v.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The footer drawn once: {x of its first point, radius, x of its second point, radius}. */
    static float[] points(View v) {
        Canvas canvas = new Canvas();
        v.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        return new float[]{drawn.getDrawnCircle(0).centerX, drawn.getDrawnCircle(0).radius,
                drawn.getDrawnCircle(1).centerX, drawn.getDrawnCircle(1).radius};
    }

    /** The first shown view of the type (for a list: one holding at least min items). */
    static <T extends View> T find(View v, Class<T> type, int min) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v) && (!(v instanceof RecyclerView) || ((RecyclerView) v).getAdapter().getItemCount() >= min)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, min);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
