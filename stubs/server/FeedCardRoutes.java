package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Endpoints of the stand-in server for the board feeds and the post tab (see Routes): the cards of
 * "boardCards"/"postCards" follow the boards' articles, "content/dislike" drops an item from
 * every feed and keeps the request, likes change an item's like count.
 */
final class FeedCardRoutes {

    private FeedCardRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        append(d.getAsJsonObject("feeds"), d.getAsJsonObject("boardCards"));
        append(d.getAsJsonObject("postFeeds"), d.getAsJsonObject("postCards"));
        s.routes.put("article/feed", p -> feed(d.getAsJsonObject("feeds"), p));
        s.routes.put("v2/post/feed", p -> feed(d.getAsJsonObject("postFeeds"), p));
        s.routes.put("content/dislike", p -> {
            String reason = NewsServer.str(p, "reason");
            if (!reason.equals("shield_content") && !reason.equals("reduce_source_content")) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no such reason");
            }
            long id = p.get("contentId").getAsLong();
            for (JsonObject feeds : new JsonObject[]{d.getAsJsonObject("feeds"), d.getAsJsonObject("postFeeds")}) {
                for (Map.Entry<String, JsonElement> board : feeds.entrySet()) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement item : board.getValue().getAsJsonArray()) {
                        JsonObject info = info(item.getAsJsonObject());
                        if (info == null || info.get("id").getAsLong() != id) {
                            kept.add(item);
                        }
                    }
                    board.setValue(kept);
                }
            }
            d.getAsJsonArray("contentDislikes").add(p);
            return null;
        });
        s.routes.put("content/like", p -> like(d, p, 1));
        s.routes.put("content/cancelLike", p -> like(d, p, 0));
    }

    /**
     * A board's feed (stored newest first) by the app's time cursor: "more" gives the items after
     * the one at minFeaturedTime, "pull"/"auto" those newer than maxFeaturedTime (0: from the newest),
     * a page at a time; board 2 goes by publishTime. tips tell a refresh how many are new.
     */
    static JsonObject feed(JsonObject feeds, JsonObject p) {
        String board = NewsServer.str(p, "boardId");
        JsonArray all = feeds.has(board) ? feeds.getAsJsonArray(board) : new JsonArray();
        boolean more = NewsServer.str(p, "mode").equals("more");
        long max = p.has("maxFeaturedTime") ? p.get("maxFeaturedTime").getAsLong() : 0;
        long min = p.has("minFeaturedTime") ? p.get("minFeaturedTime").getAsLong() : 0;
        JsonArray list = new JsonArray();
        boolean left = false;
        boolean past = min <= 0;
        for (JsonElement item : all) {
            JsonObject info = info(item.getAsJsonObject());
            String key = board.equals("2") ? "publishTime" : "featuredTime";
            long t = info == null || !info.has(key) ? -1 : info.get(key).getAsLong();
            // items without a time (media rows, hot spots) go with the item before them
            past |= t >= 0 && t < min;
            if (more ? past : max <= 0 || t > max) {
                if (list.size() < NewsServer.PAGE_SIZE) {
                    list.add(item);
                } else {
                    left = true;
                }
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("snapId", 0);
        page.addProperty("isEnd", (more || max <= 0) && !left);
        page.addProperty("refreshTime", System.currentTimeMillis() / 1000);
        page.addProperty("tips", more || list.size() == 0 ? "" : list.size() + " new stories");
        return page;
    }

    /** Adds each board's (older) cards after its stored list. */
    private static void append(JsonObject feeds, JsonObject cards) {
        for (Map.Entry<String, JsonElement> e : cards.entrySet()) {
            JsonArray all = feeds.has(e.getKey()) ? feeds.getAsJsonArray(e.getKey()) : new JsonArray();
            all.addAll(e.getValue().getAsJsonArray().deepCopy());
            feeds.add(e.getKey(), all);
        }
    }

    /** The per-type object of a feed item (articleInfo, postInfo, ...). */
    private static JsonObject info(JsonObject item) {
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (e.getKey().endsWith("Info") && e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("id")) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** Sets isLiked on the item with the request's contentId, its likeCount following. */
    private static JsonObject like(JsonObject d, JsonObject p, int liked) throws NewsServer.ApiError {
        long id = p.get("contentId").getAsLong();
        JsonObject found = null;
        for (String section : new String[]{"feeds", "postFeeds"}) {
            for (Map.Entry<String, JsonElement> board : d.getAsJsonObject(section).entrySet()) {
                for (JsonElement item : board.getValue().getAsJsonArray()) {
                    JsonObject info = info(item.getAsJsonObject());
                    if (info != null && info.get("id").getAsLong() == id) {
                        found = info;
                    }
                }
            }
        }
        if (found == null) {
            throw new NewsServer.ApiError("INVALID_PARAM", "no such content");
        }
        if (!found.has("isLiked") || found.get("isLiked").getAsInt() != liked) {
            found.addProperty("isLiked", liked);
            if (found.has("likeCount")) {
                found.addProperty("likeCount", found.get("likeCount").getAsInt() + (liked == 1 ? 1 : -1));
            }
        }
        return new JsonObject();
    }
}
