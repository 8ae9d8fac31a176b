/*
 * Part of the replacement backend (see Backend): the site settings scripts, on the stored record
 * "settings".
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Settings {

    static void register(Backend b) {
        b.on("pdf_name_select.php", r -> {
            JsonObject item = new JsonObject();
            item.addProperty("pdf_name", b.record("settings").get("pdf_name").getAsString());
            return list("pdf", item);
        });
        b.on("pdf_name_update.php", r -> {
            b.record("settings").addProperty("pdf_name", r.str("pdf_name"));
            return reply(200, "PDF text updated.");
        });

        b.on("select_post_adv.php", r -> status(b, "post_adv_status"));
        b.on("update_post_adv.php", r -> {
            b.record("settings").addProperty("post_adv_status", r.str("status"));
            return reply(200, "Status updated.");
        });
        b.on("select_notification_status.php", r -> status(b, "notification_status"));
        b.on("notification_status_update.php", r -> {
            b.record("settings").addProperty("notification_status", r.str("status"));
            return reply(200, "Status updated.");
        });

        b.on("admin_cart_select.php", r -> {
            JsonObject item = new JsonObject();
            item.addProperty("cart_text", b.record("settings").get("cart_text").getAsString());
            item.addProperty("status", b.record("settings").get("cart_status").getAsString());
            return list("cart", item);
        });
        b.on("admin_cart_update.php", r -> {
            b.record("settings").addProperty("cart_text", r.str("selected_text"));
            b.record("settings").addProperty("cart_status", r.str("status"));
            return reply(200, "Cart text updated.");
        });

        b.on("view_website_default_display_setting.php", r ->
                list("display_settings", b.record("settings").getAsJsonObject("display_settings").deepCopy()));
        b.on("update_default_display_setting.php", r -> {
            JsonObject setting = b.record("settings").getAsJsonObject("display_settings");
            for (String key : new String[]{"inquiry_setting", "contact_setting", "contact_setting_mobileApp", "inquiry_type", "contact_type"}) {
                setting.addProperty(key, r.str(key));
            }
            return reply(200, "Default setting updated.");
        });
        // Applies the default setting to every user's own website display setting.
        b.on("reset_default_display_setting.php", r -> {
            JsonObject setting = b.record("settings").getAsJsonObject("display_settings");
            for (JsonElement e : b.table("user_settings")) {
                for (String key : Users.SETTINGS) {
                    e.getAsJsonObject().add(key, setting.get(key));
                }
            }
            return reply(200, "Default setting applied to all users.");
        });
    }

    private static JsonObject status(Backend b, String key) {
        JsonObject item = new JsonObject();
        item.addProperty("status", b.record("settings").get(key).getAsString());
        return list("status", item);
    }

    /** A 200 reply whose data holds name: [item]. */
    private static JsonObject list(String name, JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject reply = reply(200, "");
        data(reply).add(name, list);
        return reply;
    }
}
