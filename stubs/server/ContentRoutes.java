package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Endpoints of the stand-in server for the content screens (article, breaking news, theme,
 * survey, post, topic, event, hot spots); see Routes. Content bodies are served by plain GET at
 * the contentUrl the feed items carry ("content/<type>/<id>"), details by "<type>/getInfo".
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        // the content kinds served here show up on the Tech board, after its articles
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("contentFeedItems").entrySet()) {
            d.getAsJsonObject("feeds").getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
        final NewsServer.Route feed = s.routes.get("article/feed");
        s.routes.put("article/feed", p -> withContentUrls(s, feed.answer(p)));
        s.routes.put("GET content/", p -> {
            JsonElement body = d.getAsJsonObject("contentBodies").get(NewsServer.str(p, "path").substring("content/".length()));
            if (body == null) {
                throw new NewsServer.ApiError("NOT_FOUND", "no such content");
            }
            return body;
        });
        for (String type : new String[]{"article", "bn", "theme", "survey", "post"}) {
            s.routes.put(type + "/getInfo", p -> detail(d, type, p.get(type + "Id").getAsLong()));
        }
        s.routes.put("topic/getInfo", p -> {
            JsonObject topic = Routes.find(d.getAsJsonArray("topics"), "id", p.get("topicId").getAsLong());
            if (topic == null) {
                throw new NewsServer.ApiError("BUSINESS_TOPIC_NOT_FOUND", "This topic is no longer available");
            }
            withContentUrls(s, Routes.list(topic.getAsJsonArray("articles")));
            JsonObject holder = new JsonObject();
            holder.add("topic", topic);
            return holder;
        });
        s.routes.put("event/getInfo", p -> {
            JsonObject event = Routes.find(d.getAsJsonArray("events"), "eventId", p.get("eventId").getAsLong());
            if (event == null) {
                throw new NewsServer.ApiError("BUSINESS_EVENT_NOT_FOUND", "This event is no longer available");
            }
            return event;
        });
        s.routes.put("article/hotspotFeed", p -> {
            // newest first; "more" gives what is older than the app's oldest, a pull (after which
            // the app shows only the answer) the first page, its tips counting the stories on it
            // newer than the app's newest
            boolean pull = "pull".equals(NewsServer.str(p, "mode"));
            JsonObject page = Routes.feedPage(d.getAsJsonArray("hotspotFeed"), "featuredTime", pull ? 0 : Routes.cursor(p, "minFeaturedTime"), 0);
            if (pull) {
                int fresh = Routes.between(page.getAsJsonArray("list"), "featuredTime", 0, Routes.cursor(p, "maxFeaturedTime")).size();
                page.addProperty("tips", fresh + " new stories");
            }
            return withContentUrls(s, page);
        });
        // a like changes the stored detail, and the feed item through the route installed before
        final NewsServer.Route feedLike = s.routes.get("content/like");
        final NewsServer.Route feedUnlike = s.routes.get("content/cancelLike");
        s.routes.put("content/like", p -> like(d, p, 1, feedLike));
        s.routes.put("content/cancelLike", p -> like(d, p, 0, feedUnlike));
        s.routes.put("article/getRelatedArticleList", p -> {
            JsonArray ids = d.getAsJsonObject("relatedArticles").getAsJsonArray(NewsServer.str(p, "id"));
            JsonArray items = new JsonArray();
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                JsonObject item = feedItem(d, id.getAsLong());
                if (item != null) {
                    items.add(item);
                }
            }
            JsonObject q = new JsonObject();
            q.add("pageIndex", p.get("currentPageNum"));
            return withContentUrls(s, NewsServer.page(items, q));
        });
    }

    /** The stored detail of one content, or the app's not-found error. */
    static JsonObject detail(JsonObject d, String type, long id) throws NewsServer.ApiError {
        JsonObject detail = d.getAsJsonObject("contentDetails").getAsJsonObject(type + "/" + id);
        if (detail == null) {
            throw new NewsServer.ApiError("BUSINESS_" + type.toUpperCase() + "_NOT_FOUND", "This content is no longer available");
        }
        return detail;
    }

    /** Likes (1) or unlikes (0) a content; the count changes only when the flag does. */
    static JsonObject like(JsonObject d, JsonObject p, int liked, NewsServer.Route feedLike) throws NewsServer.ApiError {
        String type = NewsServer.str(p, "contentType").toLowerCase();
        JsonObject detail = d.getAsJsonObject("contentDetails").getAsJsonObject(type + "/" + p.get("contentId").getAsLong());
        if (detail == null) {
            return feedLike.answer(p).getAsJsonObject();
        }
        if (feedItem(d, p.get("contentId").getAsLong()) != null || type.equals("post")) {
            feedLike.answer(p);
        }
        if (detail.get("isLiked").getAsInt() != liked) {
            detail.addProperty("isLiked", liked);
            detail.addProperty("likeCount", detail.get("likeCount").getAsInt() + (liked == 1 ? 1 : -1));
        }
        return new JsonObject();
    }

    /** A feed item of any board by its content's id. */
    static JsonObject feedItem(JsonObject d, long id) {
        for (Map.Entry<String, JsonElement> board : d.getAsJsonObject("feeds").entrySet()) {
            for (JsonElement e : board.getValue().getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonObject() && f.getValue().getAsJsonObject().has("id")
                            && f.getValue().getAsJsonObject().get("id").getAsLong() == id) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Points the items' empty contentUrl at this server's copy of their body. */
    static JsonElement withContentUrls(NewsServer s, JsonElement page) {
        for (JsonElement e : page.getAsJsonObject().getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : item.entrySet()) {
                JsonObject info = f.getValue().isJsonObject() ? f.getValue().getAsJsonObject() : null;
                if (info != null && info.has("contentUrl") && NewsServer.str(info, "contentUrl").isEmpty()) {
                    info.addProperty("contentUrl", s.getUrl() + "content/" + NewsServer.str(item, "type") + "/" + info.get("id").getAsLong());
                }
                // and the rows of a hot-spot or topic card
                for (String rows : new String[]{"contents", "articles"}) {
                    if (info != null && info.has(rows)) {
                        withContentUrls(s, Routes.list(info.getAsJsonArray(rows)));
                    }
                }
            }
        }
        return page;
    }
}
