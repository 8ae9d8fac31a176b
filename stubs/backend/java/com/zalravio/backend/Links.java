/*
 * Part of the replacement backend (see Backend): the dynamic link and advertisement audio scripts.
 * Table "dynamic_links" holds one row a link, in the shape the list reads: linkId, linkName,
 * linkDesc, linkStatus ("1" active), sequence, Images [{image_name, imageId}]. An advertisement's
 * audio entries are kept in its row of table "advertise", under "audio" (the key
 * getalladvertise.php returns them by): [{id, advertise_id, title, embadCode, place, language,
 * duration, audio_status}].
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Links {

    static void register(Backend b) {
        b.on("getalldynamiclink.php", r -> {
            List<JsonObject> links = links(b);
            if (links.isEmpty()) {
                return reply(202, "No dynamic links.");
            }
            JsonArray list = new JsonArray();
            links.forEach(list::add);
            JsonObject reply = reply(200, "");
            data(reply).add("link_data", list);
            return reply;
        });
        b.on("adddynamiclink.php", r -> {
            JsonObject link;
            if (r.str("linkId").isEmpty()) {
                link = new JsonObject();
                link.addProperty("linkId", String.valueOf(max(b, "linkId") + 1));
                link.addProperty("sequence", String.valueOf(max(b, "sequence") + 1));
                link.add("Images", new JsonArray());
                b.table("dynamic_links").add(link);
            } else {
                link = b.find("dynamic_links", "linkId", r.str("linkId"));
                if (link == null) {
                    return reply(201, "No such dynamic link.");
                }
                if (!r.str("sequence").isEmpty()) {
                    link.addProperty("sequence", r.str("sequence"));
                }
            }
            link.addProperty("linkName", r.str("linkName"));
            link.addProperty("linkDesc", r.str("linkDesc"));
            link.addProperty("linkStatus", r.str("link_status"));
            String image = b.saveBase64(r.str("linkImage"), "jpg");
            if (!image.isEmpty()) {
                JsonObject img = new JsonObject();
                img.addProperty("image_name", image);
                img.addProperty("imageId", String.valueOf(maxImageId(b) + 1));
                link.getAsJsonArray("Images").add(img);
            }
            return reply(200, r.str("linkId").isEmpty() ? "Dynamic link added." : "Dynamic link saved.");
        });
        b.on("deletedynamiclinkImage.php", r -> {
            JsonObject link = b.find("dynamic_links", "linkId", r.str("linkId"));
            if (link != null) {
                for (JsonElement e : link.getAsJsonArray("Images")) {
                    if (e.getAsJsonObject().get("imageId").getAsString().equals(r.str("image_id"))) {
                        link.getAsJsonArray("Images").remove(e);
                        return reply(200, "Image deleted.");
                    }
                }
            }
            return reply(201, "No such image.");
        });
        b.on("deletedynamiclink.php", r -> {
            JsonObject link = b.find("dynamic_links", "linkId", r.str("linkId"));
            if (link == null) {
                return reply(201, "No such dynamic link.");
            }
            b.table("dynamic_links").remove(link);
            return reply(200, "Dynamic link deleted.");
        });
        b.on("updatedynamiclinklistview.php", r -> {
            // The dragged link (oldSequence) takes the place of the link it was dropped on
            // (newSequence); the links in between move one place, and all are numbered anew.
            JsonObject moved = b.find("dynamic_links", "sequence", r.str("oldSequence"));
            JsonObject target = b.find("dynamic_links", "sequence", r.str("newSequence"));
            if (moved == null || target == null) {
                return reply(201, "Unknown sequence.");
            }
            List<JsonObject> links = links(b);
            int to = links.indexOf(target);
            links.remove(moved);
            links.add(to, moved);
            for (int i = 0; i < links.size(); i++) {
                links.get(i).addProperty("sequence", String.valueOf(i + 1));
            }
            return reply(200, "Order saved.");
        });

        b.on("update_audio.php", r -> {
            JsonObject audio = AdvertEdit.entry(b, "audio", r.str("id"));
            if (audio == null) {
                return reply(201, "No such audio.");
            }
            for (String key : new String[]{"title", "embadCode", "place", "language", "duration"}) {
                audio.addProperty(key, r.str(key));
            }
            return reply(200, "Audio updated.");
        });
        b.on("deleteaudio.php", r -> {
            for (JsonElement e : b.table("advertise")) {
                JsonArray list = e.getAsJsonObject().getAsJsonArray("audio");
                JsonObject audio = AdvertEdit.entry(b, "audio", r.str("audio_id"));
                if (list != null && audio != null && list.remove(audio)) {
                    return reply(200, "Audio deleted.");
                }
            }
            return reply(201, "No such audio.");
        });
    }

    /** The links in their stored sequence. */
    private static List<JsonObject> links(Backend b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("dynamic_links")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((x, y) -> Integer.compare(x.get("sequence").getAsInt(), y.get("sequence").getAsInt()));
        return list;
    }

    private static long max(Backend b, String key) {
        long max = 0;
        for (JsonElement e : b.table("dynamic_links")) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        }
        return max;
    }

    private static long maxImageId(Backend b) {
        long max = 0;
        for (JsonElement e : b.table("dynamic_links")) {
            for (JsonElement img : e.getAsJsonObject().getAsJsonArray("Images")) {
                max = Math.max(max, img.getAsJsonObject().get("imageId").getAsLong());
            }
        }
        return max;
    }
}
