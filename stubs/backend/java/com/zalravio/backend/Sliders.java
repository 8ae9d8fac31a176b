/*
 * Part of the replacement backend (see Backend): the slider image scripts. Table "sliders" holds
 * {"slider_id","image"} rows. add_slider.php and update_slider.php are read by Retrofit 2 into a
 * top-level "code", unlike the other replies.
 */
package com.zalravio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Sliders {

    static void register(Backend b) {
        b.on("slider_json.php", r -> {
            if (b.table("sliders").size() == 0) {
                return reply(202, "No slider images.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("slider", b.table("sliders"));
            return reply;
        });
        b.on("add_slider.php", r -> {
            if (!r.hasFile("file")) {
                return topLevel(201, "No image sent.");
            }
            JsonObject row = new JsonObject();
            row.addProperty("slider_id", newSliderId(b));
            row.addProperty("image", b.saveFile(r, "file"));
            b.table("sliders").add(row);
            return topLevel(200, "Slider image added.");
        });
        b.on("update_slider.php", r -> {
            JsonObject row = b.find("sliders", "slider_id", r.str("slider_id"));
            if (row == null || !r.hasFile("file")) {
                return topLevel(201, "No such slider image, or no image sent.");
            }
            row.addProperty("image", b.saveFile(r, "file"));
            return topLevel(200, "Slider image replaced.");
        });
        b.on("delete_slider.php", r -> {
            JsonObject row = b.find("sliders", "slider_id", r.str("slider_id"));
            if (row == null) {
                return reply(201, "No such slider image.");
            }
            b.table("sliders").remove(row);
            return reply(200, "Slider image deleted.");
        });
    }

    /** {"code":code,"msg":msg}, with no "data" around it. */
    private static JsonObject topLevel(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String newSliderId(Backend b) {
        long max = 0;
        for (JsonElement e : b.table("sliders")) {
            max = Math.max(max, e.getAsJsonObject().get("slider_id").getAsLong());
        }
        return String.valueOf(max + 1);
    }
}
