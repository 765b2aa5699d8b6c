package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Endpoints of the stand-in server for start-up, push, analytics, ad attribution and domain lists;
 * see Routes.
 */
final class StartupPushRoutes {

    private StartupPushRoutes() {
    }

    static void install(final NewsServer s) {
        final JsonObject d = s.data;
        // every server kind answered by this server
        s.routes.put("getDomainList", p -> {
            JsonObject urls = new JsonObject();
            for (String type : new String[]{"api", "ugc", "abtest", "dataReport", "device", "push"}) {
                JsonArray list = new JsonArray();
                list.add(s.getUrl());
                urls.add(type, list);
            }
            return urls;
        });
        // one token per device, with its push switch
        s.routes.put("push/v1/registerToken", p -> {
            if (NewsServer.str(p, "token").isEmpty()) {
                throw new NewsServer.ApiError("INVALID_PARAM", "no token");
            }
            JsonArray tokens = d.getAsJsonArray("pushTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (NewsServer.str(tokens.get(i).getAsJsonObject(), "deviceId").equals(NewsServer.str(p, "deviceId"))) {
                    tokens.remove(i);
                }
            }
            tokens.add(p);
            return new JsonObject();
        });
        s.routes.put("push/v1/messageReport", p -> {
            JsonObject report = new JsonObject();
            report.addProperty("event", NewsServer.str(p, "event"));
            report.add("eventBody", p.get("eventBody"));
            d.getAsJsonArray("pushReports").add(report);
            return null;
        });
        // splash ad images by plain GET (splash/<id>.png): the ad's stored image bytes
        s.routes.put("GET splash/", p -> {
            String id = NewsServer.str(p, "path").replaceAll(".*/|\\..*", "");
            for (com.google.gson.JsonElement ad : d.getAsJsonArray("splashAds")) {
                if (NewsServer.str(ad.getAsJsonObject(), "id").equals(id)) {
                    return ad.getAsJsonObject().getAsJsonObject("image").get("png");
                }
            }
            throw new NewsServer.ApiError("NOT_FOUND", id);
        });
        // analytics batches (protobuf bodies): counted per type
        for (final String type : new String[]{"eventData", "bizTrace"}) {
            s.routes.put("v1/report/" + type, p -> {
                JsonObject counts = d.getAsJsonObject("reportUploads");
                counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
                return null;
            });
        }
        // ad attribution (tracking host, index.php?s=Report/...): told apart by their fields
        s.routes.put("index.php", p -> {
            String kind = p.has("activatetime") ? "activate" : p.has("ext_deviceid") ? "channel" : p.has("logintime") ? "login" : null;
            if (kind == null || !p.has("sign")) {
                throw new NewsServer.ApiError("INVALID_PARAM", "unknown report");
            }
            p.addProperty("kind", kind);
            d.getAsJsonArray("adReports").add(p);
            return null;
        });
    }
}
