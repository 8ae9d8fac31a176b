/*
 * Part of the replacement backend (see Backend): the category scripts. Parent categories and
 * sub-categories share the table "categories"; a sub-category's parent_id names its parent.
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Categories {

    static void register(Backend b) {
        b.on("getallParentCategory.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : children(b, "0")) {
                JsonObject row = c.deepCopy();
                String count = String.valueOf(children(b, c.get("id").getAsString()).size());
                row.addProperty("subCatCount", count);
                row.addProperty("advertise_count", String.valueOf(advertCount(b, c.get("id").getAsString())));
                list.add(row);
            }
            if (list.size() == 0) {
                return reply(202, "No categories.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("category", list);
            return reply;
        });
    }

    /** The categories under parent, in their stored sequence. */
    static List<JsonObject> children(Backend b, String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("categories")) {
            if (e.getAsJsonObject().get("parent_id").getAsString().equals(parent)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Integer.compare(x.get("sequence").getAsInt(), y.get("sequence").getAsInt()));
        return list;
    }

    static int advertCount(Backend b, String categoryId) {
        int n = 0;
        for (JsonElement e : b.table("advertise")) {
            JsonElement c = e.getAsJsonObject().get("category_id");
            if (c != null && c.getAsString().equals(categoryId)) {
                n++;
            }
        }
        return n;
    }
}
