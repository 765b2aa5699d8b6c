package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The endpoints of the stand-in server (see NewsServer), each working on the in-memory data.
 */
final class Routes {

    private Routes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        s.routes.put("sys/getConfig", p -> d.get("config"));
        s.routes.put("getDomainList", p -> serverUrls(s));
        s.routes.put("app/healthCheck", p -> new JsonObject());
        s.routes.put("v1/registerDevice", p -> {
            d.getAsJsonArray("devices").add(p);
            return new JsonObject();
        });
        s.routes.put("article/getSubscribedBoards", p -> {
            JsonObject group = new JsonObject();
            group.add("list", filter(d.getAsJsonArray("boards"), "isMine", new JsonPrimitive(true)));
            group.add("newList", new JsonArray());
            group.add("region", d.get("region"));
            return group;
        });
        s.routes.put("article/getRecommendBoards", p -> list(d.getAsJsonArray("boards")));
        s.routes.put("article/subscribeBoards", p -> {
            JsonArray ids = new JsonParser().parse(NewsServer.str(p, "boardIds")).getAsJsonArray();
            JsonArray boards = d.getAsJsonArray("boards");
            JsonArray ordered = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject b = find(boards, "id", id.getAsLong());
                if (b != null) {
                    b.addProperty("isMine", true);
                    ordered.add(b);
                }
            }
            for (JsonElement b : boards) {
                if (!ordered.contains(b)) {
                    b.getAsJsonObject().addProperty("isMine", false);
                    ordered.add(b);
                }
            }
            d.add("boards", ordered);
            return new JsonObject();
        });
        s.routes.put("article/feed", p -> feed(d.getAsJsonObject("feeds"), p));
        s.routes.put("v2/post/getPostBoards", p -> list(d.getAsJsonArray("postBoards")));
        s.routes.put("v2/post/feed", p -> feed(d.getAsJsonObject("postFeeds"), p));
        s.routes.put("search/hotWord", p -> list(d.getAsJsonArray("hotWords")));
        s.routes.put("message/getNewMessageCount", p -> {
            JsonObject count = new JsonObject();
            count.addProperty("newsCount", filter(d.getAsJsonArray("messages"), "isRead", new JsonPrimitive(0)).size());
            return count;
        });
        s.routes.put("sys/getRegions", p -> list(d.getAsJsonArray("regions")));
        s.routes.put("user/setRegion", p -> {
            JsonObject region = find(d.getAsJsonArray("regions"), "id", p.get("regionId").getAsLong());
            if (region == null) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no such region");
            }
            d.add("region", region);
            return null;
        });
        s.routes.put("media/getFollowed", p -> list(filter(d.getAsJsonArray("medias"), "isFollowed", new JsonPrimitive(1))));
        s.routes.put("article/followMedia", p -> follow(d, p, 1));
        s.routes.put("article/cancelFollowMedia", p -> follow(d, p, 0));
        UserRoutes.install(s);
        StartupPushRoutes.install(s);
        FeedCardRoutes.install(s);
        ContentRoutes.install(s);
        CommentRoutes.install(s);
        MediaAdRoutes.install(s);
    }

    /**
     * Once the server listens: the config's url lists of this server (fail-over switch and hosts
     * from "serverStatus") and its clock (ms), from which the app keeps its time offset.
     */
    static void started(NewsServer s) {
        JsonObject config = s.data.getAsJsonObject("config");
        JsonObject domains = new JsonObject();
        domains.addProperty("switchStatus", NewsServer.str(s.data.getAsJsonObject("serverStatus"), "domainSwitch"));
        domains.add("server", serverUrls(s));
        config.add("domains", domains);
        config.getAsJsonObject("appCenter").getAsJsonObject("config").addProperty("serverTime", System.currentTimeMillis());
    }

    /** The url lists of every server type: this server under each of its host names. */
    static JsonObject serverUrls(NewsServer s) {
        JsonArray urls = new JsonArray();
        for (JsonElement host : s.data.getAsJsonObject("serverStatus").getAsJsonArray("hosts")) {
            urls.add(s.getUrl().replace("127.0.0.1", host.getAsString()));
        }
        JsonObject server = new JsonObject();
        for (String type : new String[]{"api", "ugc", "abtest", "dataReport", "device", "push"}) {
            server.add(type, urls);
        }
        return server;
    }

    /**
     * A page of the list under the request's boardId, with the feed's refresh time. The feed's
     * cursor is the sort time (featuredTime; publishTime on board 2) of the items the app shows:
     * "minFeaturedTime" asks for older items, "maxFeaturedTime" for newer ones.
     */
    static JsonObject feed(JsonObject feeds, JsonObject p) {
        String board = NewsServer.str(p, "boardId");
        JsonArray all = feeds.getAsJsonArray(board);
        return feedPage(all == null ? new JsonArray() : all, "2".equals(board) ? "publishTime" : "featuredTime",
                cursor(p, "minFeaturedTime"), cursor(p, "maxFeaturedTime"));
    }

    /** The first page of the items between the cursors (see between), with the feed's refresh time. */
    static JsonObject feedPage(Iterable<JsonElement> all, String key, long min, long max) {
        JsonObject page = NewsServer.page(between(all, key, min, max), new JsonObject());
        page.addProperty("refreshTime", System.currentTimeMillis() / 1000);
        page.addProperty("tips", "");
        return page;
    }

    /**
     * The items, in order, older than min and newer than max by their sort time (0: no bound);
     * those without one (ads) only when there is no lower bound, so a "more" page never repeats them.
     */
    static JsonArray between(Iterable<JsonElement> all, String key, long min, long max) {
        JsonArray items = new JsonArray();
        for (JsonElement e : all) {
            long t = sortTime(e.getAsJsonObject(), key);
            if ((min <= 0 || (t >= 0 && t < min)) && (max <= 0 || t > max)) {
                items.add(e);
            }
        }
        return items;
    }

    /** A cursor param of the request, 0 when absent. */
    static long cursor(JsonObject p, String key) {
        return p.has(key) ? p.get(key).getAsLong() : 0;
    }

    /** The sort time held by the item's content object (articleInfo, videoInfo, ...); -1: none. */
    static long sortTime(JsonObject item, String key) {
        for (java.util.Map.Entry<String, JsonElement> e : item.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has(key)) {
                return e.getValue().getAsJsonObject().get(key).getAsLong();
            }
        }
        return -1;
    }

    static JsonObject follow(JsonObject d, JsonObject p, int followed) throws NewsServer.ApiError {
        JsonObject media = find(d.getAsJsonArray("medias"), "id", p.get("mediaId").getAsLong());
        if (media == null) {
            throw new NewsServer.ApiError("INVALID_PARAM", "no such media");
        }
        if (media.get("isFollowed").getAsInt() != followed) {
            media.addProperty("isFollowed", followed);
            media.addProperty("followedCount", media.get("followedCount").getAsInt() + (followed == 1 ? 1 : -1));
        }
        return new JsonObject();
    }

    static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    static JsonArray filter(JsonArray items, String key, JsonElement value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (value.equals(e.getAsJsonObject().get(key))) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject find(JsonArray items, String key, long value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
