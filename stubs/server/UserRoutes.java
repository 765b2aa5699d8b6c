package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Endpoints of the stand-in server for the user, share and settings part of the app: accounts and
 * sessions made by the social logins, share reports, feedback threads, the message center, hot
 * news and the analytics uploads; see Routes.
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        for (String type : new String[]{"fbLogin", "twLogin", "ggLogin"}) {
            s.routes.put("user/" + type, p -> login(d, p));
        }
        s.routes.put("user/getInfo", p -> userInfo(user(d, p)));
        s.routes.put("user/logout", p -> {
            user(d, p).addProperty("sessionid", "");
            return new JsonObject();
        });
        s.routes.put("content/reportShare", p -> {
            if (!p.has("contentId") || NewsServer.str(p, "contentType").isEmpty()) {
                throw new NewsServer.ApiError("INVALID_PARAM", "contentId and contentType needed");
            }
            JsonObject r = new JsonObject();
            r.add("contentId", p.get("contentId"));
            r.add("contentType", p.get("contentType"));
            d.getAsJsonArray("shareReports").add(r);
            return null;
        });
        s.routes.put("support/feedback", p -> feedback(d, p));
        s.routes.put("support/getFeedbackDetail", p -> thread(d, p.get("id").getAsLong()));
        s.routes.put("article/hotWidgetSwitch", p -> {
            JsonObject o = new JsonObject();
            o.add("hotWidgetSwitch", d.getAsJsonObject("config").getAsJsonObject("api").getAsJsonObject("settings").get("hotWidgetSwitch"));
            return o;
        });
        s.routes.put("article/hotNews", p -> {
            // each headline's article body on this server, as the feeds' items get theirs
            for (JsonElement e : d.getAsJsonArray("hotNews")) {
                JsonObject params = e.getAsJsonObject().getAsJsonObject("action").getAsJsonObject("params");
                params.addProperty("contentUrl", s.getUrl() + "content/article/" + params.get("id").getAsLong());
            }
            return Routes.list(d.getAsJsonArray("hotNews"));
        });
        s.routes.put("message/getNewMessageCount", p -> {
            JsonObject count = new JsonObject();
            count.addProperty("newsCount", Routes.filter(messages(d, user(d, p)), "read", new com.google.gson.JsonPrimitive(false)).size());
            return count;
        });
        s.routes.put("message/getMessageList", p -> NewsServer.page(messages(d, user(d, p)), p));
        s.routes.put("message/setMessageRead", p -> {
            JsonObject m = Routes.find(messages(d, user(d, p)), "id", p.get("messageId").getAsLong());
            if (m == null) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no such message");
            }
            m.addProperty("read", true);
            return null;
        });
        // files a screen loads by url (an event's page, a picture): each fetch counted in the file
        s.routes.put("GET files/", p -> {
            JsonObject page = d.getAsJsonObject("webFiles").getAsJsonObject(NewsServer.str(p, "path"));
            if (page != null) {
                page.addProperty("fetches", page.get("fetches").getAsInt() + 1);
            }
            return page == null ? null : page.deepCopy();
        });
        // analytics batches (protobuf bodies, which the server's params don't carry): counted per type
        for (final String type : new String[]{"eventData", "bizTrace"}) {
            s.routes.put("v1/report/" + type, p -> {
                JsonObject n = d.getAsJsonObject("reportUploads");
                n.addProperty(type, n.get(type).getAsInt() + 1);
                return null;
            });
        }
    }

    /** The account of the platform token (made on its first login), given a new session. */
    static JsonObject login(JsonObject d, JsonObject p) throws NewsServer.ApiError {
        String type = NewsServer.str(p, "type");
        String token = NewsServer.str(p, type.equals("google") ? "idToken" : "accessToken");
        if (token.isEmpty()) {
            throw new NewsServer.ApiError("INVALID_PARAM", "no token");
        }
        JsonArray accounts = d.getAsJsonArray("userAccounts");
        JsonObject user = null;
        for (JsonElement e : accounts) {
            if ((type + ":" + token).equals(e.getAsJsonObject().get("account").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("account", type + ":" + token);
            user.addProperty("userId", String.valueOf(1000 + accounts.size() + 1));
            user.addProperty("nickname", Character.toUpperCase(type.charAt(0)) + type.substring(1) + " reader " + (accounts.size() + 1));
            user.add("avatar", new JsonParser().parse("{\"original\":{\"url\":\"\",\"width\":100,\"height\":100}}"));
            accounts.add(user);
        }
        user.addProperty("sessionid", java.util.UUID.randomUUID().toString());
        return userInfo(user);
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"userId", "nickname", "sessionid", "avatar"}) {
            info.add(key, user.get(key));
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", info);
        return o;
    }

    /** The user of the request's session; INVALID_AUTHFAIL when there is none. */
    static JsonObject user(JsonObject d, JsonObject p) throws NewsServer.ApiError {
        String session = NewsServer.str(p, "sessionId");
        for (JsonElement e : d.getAsJsonArray("userAccounts")) {
            if (!session.isEmpty() && session.equals(e.getAsJsonObject().get("sessionid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new NewsServer.ApiError("INVALID_AUTHFAIL", "not logged in");
    }

    static JsonObject userOrNull(JsonObject d, JsonObject p) {
        try {
            return user(d, p);
        } catch (NewsServer.ApiError e) {
            return null;
        }
    }

    /** The user's messages, newest first, and those sent to every user. */
    static JsonArray messages(JsonObject d, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("messageCenter")) {
            String to = e.getAsJsonObject().get("userId").getAsString();
            if (to.isEmpty() || to.equals(user.get("userId").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject thread(JsonObject d, long id) throws NewsServer.ApiError {
        JsonObject t = Routes.find(d.getAsJsonArray("feedbackThreads"), "id", id);
        if (t == null) {
            throw new NewsServer.ApiError("INVALID_PARAM", "no such feedback");
        }
        return t;
    }

    /** A new thread, or a reply (feedbackId) to one; a new thread of a user gets a message to it. */
    static JsonObject feedback(JsonObject d, JsonObject p) throws NewsServer.ApiError {
        String content = NewsServer.str(p, "content").trim();
        if (content.isEmpty() || content.length() > 1000) {
            throw new NewsServer.ApiError("INVALID_PARAM", "content empty or too long");
        }
        JsonObject user = userOrNull(d, p);
        JsonObject item = new JsonObject();
        item.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        item.addProperty("avatar", user == null ? "" : user.getAsJsonObject("avatar").getAsJsonObject("original").get("url").getAsString());
        item.addProperty("content", content);
        item.addProperty("createTime", System.currentTimeMillis());
        if (p.has("feedbackId")) {
            if (user == null) {
                throw new NewsServer.ApiError("INVALID_AUTHFAIL", "not logged in");
            }
            thread(d, p.get("feedbackId").getAsLong()).getAsJsonArray("replys").add(item);
            return item;
        }
        JsonArray threads = d.getAsJsonArray("feedbackThreads");
        long id = threads.size() + 1;
        JsonObject t = item.deepCopy();
        t.addProperty("id", id);
        t.addProperty("feedbackType", NewsServer.str(p, "feedbackType"));
        t.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
        t.addProperty("officialNickname", "Support");
        t.add("replys", new JsonArray());
        threads.add(t);
        if (user != null) {
            JsonArray messages = d.getAsJsonArray("messageCenter");
            JsonObject m = new JsonObject();
            m.addProperty("id", messages.size() + 1);
            m.addProperty("userId", user.get("userId").getAsString());
            m.addProperty("title", "[\"%s received your feedback\", \"Support\"]");
            m.addProperty("content", content);
            m.addProperty("avatar", "");
            m.addProperty("sendTime", System.currentTimeMillis());
            m.addProperty("read", false);
            m.add("jumpActionInfo", new JsonParser().parse("{\"action\":\"feedback\",\"params\":{\"id\":" + id + "}}"));
            JsonArray newest = new JsonArray();
            newest.add(m);
            newest.addAll(messages);
            d.add("messageCenter", newest);
        }
        return item;
    }
}
