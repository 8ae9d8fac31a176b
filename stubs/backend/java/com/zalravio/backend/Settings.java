/*
 * Part of the replacement backend (see Backend): the site settings scripts, on the stored record
 * "settings".
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Settings {

    static void register(Backend b) {
        b.on("pdf_name_select.php", r -> {
            JsonObject item = new JsonObject();
            item.addProperty("pdf_name", b.record("settings").get("pdf_name").getAsString());
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject reply = reply(200, "");
            data(reply).add("pdf", list);
            return reply;
        });
    }
}
