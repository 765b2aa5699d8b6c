package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Endpoints of the stand-in server for media follow and ads; see Routes. Media follow: the media's
 * feeds, categories, search and the first-run guide over "medias" (core), "mediaGroups",
 * "mediaGuide" and "mediaArticles"; ads: the config's ad section ("adConfig"), ad slots laid into
 * the followed feed ("adSlots"), whose tracking links lead back to this server.
 */
final class MediaAdRoutes {

    private MediaAdRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        s.routes.put("sys/getConfig", p -> {
            JsonObject config = d.getAsJsonObject("config").deepCopy();
            config.add("ad", d.get("adConfig"));
            return config;
        });
        s.routes.put("media/feed", p -> {
            long mediaId = p.get("mediaId").getAsLong();
            List<JsonElement> all = mediaArticles(d, mediaId < 0 ? followedIds(d) : singleton(mediaId));
            if (mediaId < 0) {
                for (JsonElement slot : d.getAsJsonArray("adSlots")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "ad");
                    JsonObject ad = slot.getAsJsonObject().getAsJsonObject("adInfo").deepCopy();
                    if (ad.has("trackingLink")) {
                        ad.addProperty("trackingLink", s.getUrl() + ad.get("trackingLink").getAsString());
                    }
                    item.add("adInfo", ad);
                    all.add(Math.min(slot.getAsJsonObject().get("position").getAsInt(), all.size()), item);
                }
            }
            // "more" pages by the app's oldest shown time (it sends no snapId); a pull, after which
            // the app shows only the answer, gets the first page
            return ContentRoutes.withContentUrls(s, Routes.feedPage(all, "featuredTime", Routes.cursor(p, "minFeaturedTime"), 0));
        });
        s.routes.put("media/isUpdate", p -> {
            long since = p.get("featuredTime").getAsLong();
            boolean update = false;
            for (JsonElement e : mediaArticles(d, followedIds(d))) {
                update |= e.getAsJsonObject().getAsJsonObject("articleInfo").get("featuredTime").getAsLong() > since;
            }
            JsonObject o = new JsonObject();
            o.addProperty("update", update);
            return o;
        });
        s.routes.put("media/getMediaGroupList", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : d.getAsJsonArray("mediaGroups")) {
                out.add(category(g.getAsJsonObject()));
            }
            return Routes.list(out);
        });
        s.routes.put("media/getMediaListByGroup", p -> {
            JsonObject group = Routes.find(d.getAsJsonArray("mediaGroups"), "id", p.has("groupId") ? p.get("groupId").getAsLong() : 0);
            if (group == null) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no such group");
            }
            return NewsServer.page(medias(d, group), p);
        });
        s.routes.put("search/media", p -> {
            String words = NewsServer.str(p, "keywords").trim().toLowerCase();
            if (words.isEmpty()) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no keywords");
            }
            JsonArray found = new JsonArray();
            for (JsonElement m : d.getAsJsonArray("medias")) {
                if (m.getAsJsonObject().get("name").getAsString().toLowerCase().contains(words)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "media");
                    item.add("mediaInfo", m);
                    found.add(item);
                }
            }
            return NewsServer.page(found, p);
        });
        s.routes.put("media/getGroupedRecommendMedias", p -> {
            JsonObject guide = d.getAsJsonObject("mediaGuide");
            JsonArray grouped = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement g : d.getAsJsonArray("mediaGroups")) {
                JsonObject group = g.getAsJsonObject();
                if (guide.getAsJsonArray("groupIds").contains(group.get("id"))) {
                    JsonObject o = new JsonObject();
                    o.add("groupId", group.get("id"));
                    o.add("groupName", group.get("name"));
                    o.addProperty("showMore", true);
                    o.add("medias", medias(d, group));
                    grouped.add(o);
                } else {
                    others.add(category(group));
                }
            }
            JsonObject o = new JsonObject();
            o.add("groupedMedias", grouped);
            o.add("otherGroups", others);
            o.add("otherGroupsTitle", guide.get("otherGroupsTitle"));
            return o;
        });
        // the landing of the app's own ads: their tracking links point here
        s.routes.put("ad/click", p -> null);
    }

    static Set<Long> followedIds(JsonObject d) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement m : Routes.filter(d.getAsJsonArray("medias"), "isFollowed", new com.google.gson.JsonPrimitive(1))) {
            ids.add(m.getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }

    static Set<Long> singleton(long id) {
        Set<Long> ids = new HashSet<>();
        ids.add(id);
        return ids;
    }

    /** The articles of the given media, from the boards' feeds and "mediaArticles", newest first. */
    static List<JsonElement> mediaArticles(JsonObject d, Set<Long> mediaIds) {
        List<JsonElement> out = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        List<JsonElement> sources = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> feed : d.getAsJsonObject("feeds").entrySet()) {
            feed.getValue().getAsJsonArray().forEach(sources::add);
        }
        d.getAsJsonArray("mediaArticles").forEach(sources::add);
        for (JsonElement e : sources) {
            JsonObject article = e.getAsJsonObject().getAsJsonObject("articleInfo");
            if (article != null && article.has("media") && mediaIds.contains(article.getAsJsonObject("media").get("id").getAsLong())
                    && seen.add(article.get("id").getAsLong())) {
                out.add(e);
            }
        }
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    static long time(JsonElement item) {
        return item.getAsJsonObject().getAsJsonObject("articleInfo").get("featuredTime").getAsLong();
    }

    static JsonArray medias(JsonObject d, JsonObject group) {
        JsonArray out = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("medias")) {
            JsonObject m = Routes.find(d.getAsJsonArray("medias"), "id", id.getAsLong());
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    static JsonObject category(JsonObject group) {
        JsonObject c = new JsonObject();
        c.add("id", group.get("id"));
        c.add("name", group.get("name"));
        c.add("icon", group.get("icon"));
        return c;
    }
}
