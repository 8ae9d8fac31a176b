/*
 * Part of the replacement backend (see Backend): the category scripts. Parent categories and
 * sub-categories share the table "categories"; a sub-category's parent_id names its parent.
 * The reorder script gets only two sequence values (no parent), so a sequence is unique across
 * the whole table and each list shows its rows in that one order.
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

        b.on("getallSubcategory.php", r -> {
            // Asked with a sub-category, it answers that sub-category's siblings.
            JsonObject asked = b.find("categories", "id", r.str("category_id"));
            String parent = asked == null || asked.get("parent_id").getAsString().equals("0")
                    ? r.str("category_id") : asked.get("parent_id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject c : children(b, parent)) {
                JsonObject row = c.deepCopy();
                row.addProperty("advertise_count", String.valueOf(advertCount(b, c.get("id").getAsString())));
                list.add(row);
            }
            if (list.size() == 0) {
                return reply(202, "No sub categories.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("Subcategory", list);
            return reply;
        });

        b.on("addcategory.php", r -> {
            if (r.str("categoryName").trim().isEmpty()) {
                return reply(201, "Category name is required.");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", b.newId("categories"));
            row.addProperty("parent_id", r.str("parentCategoryId").isEmpty() ? "0" : r.str("parentCategoryId"));
            row.addProperty("name", r.str("categoryName"));
            row.addProperty("image", b.saveBase64(r.str("categoryImage"), "jpg"));
            row.addProperty("sequence", String.valueOf(maxSequence(b) + 1));
            row.addProperty("category_status", r.str("category_status").isEmpty() ? "open" : r.str("category_status"));
            row.addProperty("hideorshow", "show");
            row.addProperty("reg_id", r.str("regId"));
            b.table("categories").add(row);
            return reply(200, "Category added successfully.");
        });

        b.on("updatecategory.php", r -> {
            JsonObject row = b.find("categories", "id", r.str("catId"));
            if (row == null) {
                return reply(201, "No such category.");
            }
            if (r.str("name").trim().isEmpty()) {
                return reply(201, "Category name is required.");
            }
            row.addProperty("name", r.str("name"));
            if (!r.str("category_status").isEmpty()) {
                row.addProperty("category_status", r.str("category_status"));
            }
            if (!r.str("image").trim().isEmpty()) {
                row.addProperty("image", b.saveBase64(r.str("image"), "jpg"));
            }
            return reply(200, "Category updated successfully.");
        });

        b.on("updatecathideshowstatus.php", r -> {
            JsonObject row = b.find("categories", "id", r.str("category_id"));
            String value = r.str("hideorshow");
            if (row == null || !(value.equals("hide") || value.equals("show"))) {
                return reply(201, "No such category.");
            }
            row.addProperty("hideorshow", value);
            return reply(200, value.equals("hide") ? "Category hidden." : "Category shown.");
        });

        b.on("deletecategory.php", r -> {
            JsonObject row = b.find("categories", "id", r.str("catId"));
            if (row == null) {
                return reply(201, "No such category.");
            }
            if (!children(b, r.str("catId")).isEmpty()) {
                return reply(201, "Please remove all sub category then remove category.");
            }
            b.table("categories").remove(row);
            return reply(200, "Category deleted successfully.");
        });

        // The dragged row's sequence comes as oldSequence and the sequence of the row whose place
        // it takes as newSequence; the rows in between move up or down by one.
        b.on("updatecategorylistview.php", r -> {
            JsonObject moved = b.find("categories", "sequence", r.str("oldSequence"));
            if (moved == null || b.find("categories", "sequence", r.str("newSequence")) == null) {
                return reply(201, "No such sequence.");
            }
            int from = Integer.parseInt(r.str("oldSequence"));
            int to = Integer.parseInt(r.str("newSequence"));
            for (JsonElement e : b.table("categories")) {
                JsonObject row = e.getAsJsonObject();
                int s = row.get("sequence").getAsInt();
                if (from < to && s > from && s <= to) {
                    row.addProperty("sequence", String.valueOf(s - 1));
                } else if (from > to && s >= to && s < from) {
                    row.addProperty("sequence", String.valueOf(s + 1));
                }
            }
            moved.addProperty("sequence", String.valueOf(to));
            return reply(200, "Category order updated.");
        });
    }

    static int maxSequence(Backend b) {
        int max = 0;
        for (JsonElement e : b.table("categories")) {
            max = Math.max(max, e.getAsJsonObject().get("sequence").getAsInt());
        }
        return max;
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
