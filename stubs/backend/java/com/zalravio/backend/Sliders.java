/*
 * Part of the replacement backend (see Backend): the slider image scripts.
 */
package com.zalravio.backend;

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
    }
}
