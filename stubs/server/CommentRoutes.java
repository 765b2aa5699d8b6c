/*
 * Registers the comment, search, favorite, report and video-screen handlers in the server's route
 * map, each a lambda that reads and changes the shared s.data tree in place and returns its JSON
 * answer or throws an ApiError. Comment lists go through view, which turns each stored comment
 * into a copy for the asking user with its like count and flag, a delete or report action and up
 * to a given number of its replies. Creating or deleting a comment recounts the content's comments
 * and writes the total into every stored feed and video item with that id. The video routes take
 * the handler already registered under the same key and pass any id that is not a stored video to
 * it, so install must run after the routes it wraps. When no such handler was registered, the
 * related list gives an empty page, and getInfo and the body give a not-found error.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the stand-in server for comments, search, favorites, content reports and the video
 * screen (related videos, read marks); see Routes. Comments live in "comments" (replies carry their
 * thread's id in "parentId"), favorites in "favorites", reports in "contentReports"/"commentReports";
 * search and favorites work on the stored feeds plus "videos".
 */
final class CommentRoutes {

    private CommentRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        s.routes.put("comment/getCommentList", p -> {
            JsonArray top = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("contentId").getAsLong() == p.get("contentId").getAsLong() && c.get("parentId").getAsLong() == 0) {
                    top.add(view(d, c, p, 2));
                }
            }
            JsonObject page = NewsServer.page(top, p);
            page.addProperty("count", commentCount(d, p.get("contentId").getAsLong()));
            return page;
        });
        s.routes.put("comment/getCommentReplyList", p -> {
            JsonObject c = comment(d, p);
            JsonArray replies = replies(d, c.get("id").getAsLong());
            JsonArray list = new JsonArray();
            for (JsonElement r : replies) {
                list.add(view(d, r.getAsJsonObject(), p, 0));
            }
            JsonObject page = NewsServer.page(list, p);
            page.addProperty("count", replies.size());
            return page;
        });
        s.routes.put("comment/getCommentDetail", p -> {
            JsonObject c = comment(d, p);
            JsonObject action = new JsonObject();
            action.addProperty("action", "article");
            JsonObject params = new JsonObject();
            params.addProperty("id", c.get("contentId").getAsLong());
            params.addProperty("type", "text");
            action.add("params", params);
            JsonObject out = new JsonObject();
            out.add("comment", view(d, c, p, 0));
            out.addProperty("action", action.toString());
            return out;
        });
        s.routes.put("comment/createComment", p -> {
            String user = user(p);
            String text = NewsServer.str(p, "content").trim();
            if (text.isEmpty() || text.length() > 1000) {
                throw new NewsServer.ApiError("INVALID_PARAM", "comment must have 1 to 1000 characters");
            }
            JsonObject c = new JsonObject();
            long parent = 0;
            if (p.has("commentId")) {
                parent = comment(d, p).get("id").getAsLong();
            }
            JsonArray all = d.getAsJsonArray("comments");
            long id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            }
            c.addProperty("id", id);
            c.addProperty("contentId", p.get("contentId").getAsLong());
            c.addProperty("parentId", parent);
            c.addProperty("userId", Long.parseLong(user));
            c.addProperty("nickname", nickname(d, user));
            c.addProperty("content", text);
            c.addProperty("type", parent == 0 ? "comment" : NewsServer.str(p, "actionType"));
            c.addProperty("createTime", System.currentTimeMillis() / 1000);
            c.add("likedBy", new JsonArray());
            if (p.has("replyId")) {
                JsonObject to = find(all, p.get("replyId").getAsLong());
                if (to != null) {
                    c.add("atUserId", to.get("userId"));
                    c.add("atUsername", to.get("nickname"));
                }
            }
            all.add(c);
            setCommentCount(d, c.get("contentId").getAsLong());
            return view(d, c, p, 0);
        });
        s.routes.put("comment/deleteComment", p -> {
            JsonObject c = comment(d, p);
            if (!c.get("userId").getAsString().equals(user(p))) {
                throw new NewsServer.ApiError("PERMISSION_DENIED", "not your comment");
            }
            JsonArray all = d.getAsJsonArray("comments");
            all.remove(c);
            for (JsonElement r : replies(d, c.get("id").getAsLong())) {
                all.remove(r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", setCommentCount(d, c.get("contentId").getAsLong()));
            return out;
        });
        s.routes.put("comment/reportComment", p -> {
            comment(d, p);
            d.getAsJsonArray("commentReports").add(p);
            return null;
        });
        s.routes.put("comment/likeComment", p -> like(comment(d, p), user(p), true));
        s.routes.put("comment/cancelLikeComment", p -> like(comment(d, p), user(p), false));
        s.routes.put("search/article", p -> {
            String keywords = NewsServer.str(p, "keywords").trim().toLowerCase();
            if (keywords.isEmpty()) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no keywords");
            }
            for (JsonElement w : d.getAsJsonArray("searchBlockedWords")) {
                if (keywords.contains(w.getAsString())) {
                    throw new NewsServer.ApiError("BUSINESS_SEARCH_SENSITIVE_WORD", "This word can't be searched");
                }
            }
            String[] words = keywords.split("\\s+");
            JsonArray found = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonElement m : d.getAsJsonArray("medias")) { // media rows first, by name
                for (String w : words) {
                    if (m.getAsJsonObject().get("name").getAsString().toLowerCase().contains(w) && !seen.contains(-m.getAsJsonObject().get("id").getAsLong())) {
                        seen.add(-m.getAsJsonObject().get("id").getAsLong());
                        JsonObject row = new JsonObject();
                        row.addProperty("type", "media");
                        row.add("mediaInfo", m);
                        found.add(row);
                    }
                }
            }
            for (JsonObject item : contents(d)) {
                String title = info(item).get("title").getAsString().toLowerCase();
                long id = info(item).get("id").getAsLong();
                for (String w : words) {
                    if (title.contains(w) && !seen.contains(id)) {
                        seen.add(id);
                        found.add(item);
                    }
                }
            }
            JsonObject page = ContentRoutes.withContentUrls(s, NewsServer.page(found, p)).getAsJsonObject();
            JsonArray segmenter = new JsonArray();
            for (String w : words) {
                segmenter.add(w);
            }
            page.add("segmenter", segmenter);
            return page;
        });
        s.routes.put("content/favor", p -> {
            user(p);
            List<JsonObject> items = content(d, p);
            if (favorite(d, p) == null) {
                JsonObject copy = items.get(0).deepCopy();
                info(copy).addProperty("isFavorite", 1);
                d.getAsJsonArray("favorites").add(copy);
            }
            for (JsonObject item : items) {
                info(item).addProperty("isFavorite", 1);
            }
            return null;
        });
        s.routes.put("content/removeFavor", p -> {
            user(p);
            JsonObject fav = favorite(d, p);
            if (fav == null) {
                throw new NewsServer.ApiError("INVALID_PARAM", "not a favorite");
            }
            d.getAsJsonArray("favorites").remove(fav);
            for (JsonObject item : content(d, p)) {
                info(item).addProperty("isFavorite", 0);
            }
            return null;
        });
        s.routes.put("content/getFavorites", p -> {
            user(p);
            JsonArray newest = new JsonArray();
            JsonArray favs = d.getAsJsonArray("favorites");
            for (int i = favs.size() - 1; i >= 0; i--) {
                newest.add(favs.get(i));
            }
            return NewsServer.page(newest, p);
        });
        s.routes.put("content/report", p -> {
            content(d, p);
            if (NewsServer.str(p, "type").isEmpty()) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no reason");
            }
            d.getAsJsonArray("contentReports").add(p);
            return null;
        });
        // the videos' related list, their detail and body; other contents' go to the routes before
        final NewsServer.Route related = s.routes.get("article/getRelatedArticleList");
        s.routes.put("article/getRelatedArticleList", p -> {
            if (video(d, p.get("id").getAsLong()) == null) {
                return related == null ? NewsServer.page(new JsonArray(), p) : related.answer(p);
            }
            JsonArray list = new JsonArray();
            for (JsonElement v : d.getAsJsonArray("videos")) {
                if (info(v.getAsJsonObject()).get("id").getAsLong() != p.get("id").getAsLong()) {
                    list.add(v);
                }
            }
            JsonObject q = new JsonObject();
            q.addProperty("pageIndex", Math.max(p.get("currentPageNum").getAsInt() - 1, 0));
            return ContentRoutes.withContentUrls(s, NewsServer.page(list, q));
        });
        final NewsServer.Route getInfo = s.routes.get("article/getInfo");
        s.routes.put("article/getInfo", p -> {
            JsonObject v = video(d, p.get("articleId").getAsLong());
            if (v == null) {
                if (getInfo == null) {
                    throw new NewsServer.ApiError("BUSINESS_ARTICLE_NOT_FOUND", "This content is no longer available");
                }
                return getInfo.answer(p);
            }
            JsonObject detail = new JsonObject();
            detail.add("id", v.get("id"));
            detail.add("articleId", v.get("id"));
            detail.add("isFavorited", v.get("isFavorite"));
            detail.add("isLiked", v.get("isLiked"));
            detail.add("commentCount", v.get("commentCount"));
            detail.add("shareUrl", v.get("shareUrl"));
            JsonObject media = Routes.find(d.getAsJsonArray("medias"), "id", v.getAsJsonObject("media").get("id").getAsLong());
            detail.add("isMediaFollowed", (media == null ? v.getAsJsonObject("media") : media).get("isFollowed"));
            return detail;
        });
        final NewsServer.Route body = s.routes.get("GET content/");
        s.routes.put("GET content/", p -> {
            String path = NewsServer.str(p, "path");
            JsonObject v = path.startsWith("content/article/") ? video(d, Long.parseLong(path.substring(16))) : null;
            if (v == null) {
                if (body == null) {
                    throw new NewsServer.ApiError("NOT_FOUND", "no such content");
                }
                return body.answer(p);
            }
            JsonObject out = new JsonObject();
            out.add("contentId", v.get("id"));
            out.add("articleId", v.get("id"));
            for (String key : new String[]{"title", "images", "publishTime", "media", "videoId", "videoTime", "videoSource"}) {
                out.add(key, v.get(key));
            }
            JsonArray images = new JsonArray(); // the body holds each image as a JSON string
            for (JsonElement i : v.getAsJsonArray("images")) {
                images.add(i.toString());
            }
            out.add("images", images);
            return out;
        });
        // a video's like flag is kept on its stored items; other contents' go to the routes before
        for (String path : new String[]{"content/like", "content/cancelLike"}) {
            final NewsServer.Route other = s.routes.get(path);
            s.routes.put(path, p -> {
                if (video(d, p.get("contentId").getAsLong()) == null) {
                    return other.answer(p);
                }
                for (JsonObject item : content(d, p)) {
                    info(item).addProperty("isLiked", path.equals("content/like") ? 1 : 0);
                }
                return new JsonObject();
            });
        }
        s.routes.put("article/setArticleReaded", p -> {
            content(d, p);
            d.getAsJsonArray("readArticles").add(p.get("id"));
            return null;
        });
    }

    /** The signed-in user's id the app sends with each request, or an error when there is none. */
    static String user(JsonObject p) throws NewsServer.ApiError {
        String user = NewsServer.str(p, "userId");
        if (user.isEmpty()) {
            throw new NewsServer.ApiError("USER_NOT_LOGIN", "please log in");
        }
        return user;
    }

    static String nickname(JsonObject d, String user) {
        JsonElement name = d.getAsJsonObject("commentUsers").get(user);
        return name == null ? "User " + user : name.getAsString();
    }

    static JsonObject find(JsonArray comments, long id) {
        return Routes.find(comments, "id", id);
    }

    static JsonObject comment(JsonObject d, JsonObject p) throws NewsServer.ApiError {
        JsonObject c = p.has("commentId") ? find(d.getAsJsonArray("comments"), p.get("commentId").getAsLong()) : null;
        if (c == null) {
            throw new NewsServer.ApiError("BUSINESS_COMMENT_NOT_FOUND", "comment not found");
        }
        return c;
    }

    static JsonArray replies(JsonObject d, long thread) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("parentId").getAsLong() == thread) {
                out.add(e);
            }
        }
        return out;
    }

    /** A comment as the app reads it, for the asking user, with its first replies. */
    static JsonObject view(JsonObject d, JsonObject c, JsonObject p, int shownReplies) {
        JsonObject v = c.deepCopy();
        v.remove("likedBy");
        String user = NewsServer.str(p, "userId");
        JsonArray likedBy = c.getAsJsonArray("likedBy");
        v.addProperty("likeCount", likedBy.size());
        v.addProperty("isLiked", likedBy.contains(new com.google.gson.JsonPrimitive(user)) ? 1 : 0);
        JsonArray actions = new JsonArray();
        if (c.get("userId").getAsString().equals(user)) {
            actions.add("delete");
        } else {
            actions.add("report");
        }
        v.add("actionTypes", actions);
        JsonArray replies = replies(d, c.get("id").getAsLong());
        v.addProperty("replyCount", replies.size());
        JsonArray shown = new JsonArray();
        for (int i = 0; i < Math.min(shownReplies, replies.size()); i++) {
            shown.add(view(d, replies.get(i).getAsJsonObject(), p, 0));
        }
        v.add("replys", shown);
        v.addProperty("isMoreReplys", replies.size() > shownReplies ? 1 : 0);
        return v;
    }

    static JsonObject like(JsonObject c, String user, boolean like) {
        JsonArray likedBy = c.getAsJsonArray("likedBy");
        com.google.gson.JsonPrimitive u = new com.google.gson.JsonPrimitive(user);
        if (like && !likedBy.contains(u)) {
            likedBy.add(u);
        } else if (!like) {
            likedBy.remove(u);
        }
        return null;
    }

    static int commentCount(JsonObject d, long contentId) {
        int n = 0;
        for (JsonElement e : d.getAsJsonArray("comments")) {
            n += e.getAsJsonObject().get("contentId").getAsLong() == contentId ? 1 : 0;
        }
        return n;
    }

    /** Stores the content's comment count where the feeds show it, and returns it. */
    static int setCommentCount(JsonObject d, long contentId) {
        int n = commentCount(d, contentId);
        for (JsonObject item : contents(d)) {
            if (info(item).get("id").getAsLong() == contentId) {
                info(item).addProperty("commentCount", n);
            }
        }
        return n;
    }

    /** Every stored article or breaking-news item: the feeds' and the videos'. */
    static List<JsonObject> contents(JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> feed : d.getAsJsonObject("feeds").entrySet()) {
            for (JsonElement e : feed.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().has("articleInfo") || e.getAsJsonObject().has("breakingInfo")) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : d.getAsJsonArray("videos")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject info(JsonObject item) {
        return item.has("articleInfo") ? item.getAsJsonObject("articleInfo") : item.getAsJsonObject("breakingInfo");
    }

    /** The stored items of the request's content ("contentId" or "id"), or an error when none. */
    static List<JsonObject> content(JsonObject d, JsonObject p) throws NewsServer.ApiError {
        long id = (p.has("contentId") ? p.get("contentId") : p.get("id")).getAsLong();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : contents(d)) {
            if (info(item).get("id").getAsLong() == id) {
                out.add(item);
            }
        }
        if (out.isEmpty()) {
            throw new NewsServer.ApiError("BUSINESS_CONTENT_NOT_FOUND", "no such content");
        }
        return out;
    }

    /** The stored video's info by its id, or null. */
    static JsonObject video(JsonObject d, long id) {
        for (JsonElement e : d.getAsJsonArray("videos")) {
            if (info(e.getAsJsonObject()).get("id").getAsLong() == id) {
                return info(e.getAsJsonObject());
            }
        }
        return null;
    }

    static JsonObject favorite(JsonObject d, JsonObject p) {
        for (JsonElement e : d.getAsJsonArray("favorites")) {
            if (info(e.getAsJsonObject()).get("id").getAsLong() == p.get("contentId").getAsLong()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
