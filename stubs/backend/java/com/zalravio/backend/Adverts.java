/*
 * Part of the replacement backend (see Backend): the advertisement list and details scripts (list, order, approve or reject, delete, notifications).
 * Table "advertise" holds one row an advertisement, with the keys getalladvertise.php returns (its
 * cover images under "images" as [{"id":..,"image":..}]); "adv_images" (see AdvertImages) holds the
 * image pages of the details screen (adv_id names the advertisement); "users" the advertisers;
 * "microkeys" each user's micro keys; "notifications" what sendadvnotification.php would have
 * sent. adv_status "0" is approved, "1" rejected.
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Adverts {

    /** The keys the advertisement list reads with getString: "" for any a stored row lacks. */
    private static final String[] LIST_KEYS = {"reg_name", "reg_id", "index", "id", "category_id", "adv_post_date",
            "adv_title", "link", "link_count", "price", "adv_unit", "discount", "dealer_price_from", "dealer_price_to",
            "dealer_price_unit", "dealer_price_value", "final_price", "adv_status", "advertise_pdf", "display_to",
            "dealer_price_display_to", "product_id", "adv_description", "adv_scndimg", "img_url_link"};

    static void register(Backend b) {
        b.on("getallSubcategoryForAdmin.php", r -> subcategories(b, r.str("category_id")));
        b.on("getalladvertise.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : adverts(b, r.str("catId"))) {
                list.add(listRow(row));
            }
            if (list.size() == 0) {
                return reply(202, "No advertisements.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("advertise", list);
            return reply;
        });
        b.on("updateadvertiselistview.php", r -> {
            // The dragged row (its index) goes to the place of the row it was dropped on.
            JsonObject moved = b.find("advertise", "index", r.str("oldindex"));
            JsonObject target = b.find("advertise", "index", r.str("newindex"));
            if (moved == null || target == null) {
                return reply(201, "Unknown advertisement.");
            }
            List<JsonObject> rows = adverts(b, moved.get("category_id").getAsString());
            int to = rows.indexOf(target);
            rows.remove(moved);
            rows.add(to, moved);
            renumber(rows);
            return reply(200, "Order saved.");
        });
        b.on("updateUserchoiseorderlist.php", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String index : r.str("index").split(",")) {
                JsonObject row = b.find("advertise", "index", index.trim());
                if (row != null) {
                    rows.add(row);
                }
            }
            renumber(rows);
            return reply(200, "Order saved.");
        });
        b.on("approve_adv.php", r -> setStatus(b, r.str("adv_id").split(","), "0"));
        b.on("reject_adv.php", r -> setStatus(b, r.str("adv_id").split(","), "1"));
        b.on("advapprovedreject.php", r -> setStatus(b, new String[]{r.str("advId")}, r.str("advStatus")));
        b.on("deleteadvertise.php", r -> {
            JsonObject row = b.find("advertise", "id", r.str("advId"));
            if (row == null) {
                return reply(201, "Unknown advertisement.");
            }
            b.table("advertise").remove(row);
            return reply(200, "Advertisement deleted.");
        });
        b.on("getmicrokey.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("microkeys")) {
                if (e.getAsJsonObject().get("reg_id").getAsString().equals(r.str("regId"))) {
                    list.add(e);
                }
            }
            if (list.size() == 0) {
                return reply(202, "No micro keys for this user.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("microkey", list);
            return reply;
        });
        b.on("sendadvnotification.php", r -> {
            JsonObject advert = b.find("advertise", "id", r.str("advId"));
            if (advert == null) {
                return reply(201, "Unknown advertisement.");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("id", b.newId("notifications"));
            sent.addProperty("adv_id", r.str("advId"));
            sent.addProperty("reg_id", advert.get("reg_id").getAsString());
            sent.addProperty("message", r.str("advDesc"));
            b.table("notifications").add(sent);
            Backend.log("would send a notification about advertisement " + r.str("advId") + " ("
                    + advert.get("adv_title").getAsString() + "): " + r.str("advDesc"));
            return reply(200, "Notification sent.");
        });
        b.on("getadvertiseadmin.php", r -> {
            JsonObject row = b.find("advertise", "id", r.str("advId"));
            if (row == null) {
                return reply(201, "Unknown advertisement.");
            }
            JsonObject advert = listRow(row);
            String category = advert.get("category_id").getAsString();
            JsonObject sub = b.find("categories", "id", category);
            if (!advert.has("sub_category_id")) {
                advert.addProperty("sub_category_id", category);
            }
            if (!advert.has("parent_category_id")) {
                advert.addProperty("parent_category_id", sub == null ? "" : sub.get("parent_id").getAsString());
            }
            // The pages: each image row, the first with the cover image in front of it.
            String cover = cover(row);
            JsonArray pages = new JsonArray();
            for (JsonObject image : images(b, row.get("id").getAsString())) {
                JsonObject page = new JsonObject();
                if (cover.isEmpty()) {
                    page.add("image", JsonNull.INSTANCE);
                } else {
                    page.addProperty("image", cover);
                }
                page.add("images", image.get("image"));
                page.add("adv_type", image.get("adv_type"));
                page.add("adv_title", image.get("adv_title"));
                page.add("adv_description", image.get("adv_description"));
                page.add("adv_pdf", image.get("adv_pdf"));
                pages.add(page);
            }
            if (pages.size() > 0) {
                advert.add("image", pages);
            } else {
                advert.add("image", JsonNull.INSTANCE);
            }
            if (pages.size() == 0 && !cover.isEmpty()) {
                JsonArray def = new JsonArray();
                JsonObject first = new JsonObject();
                first.addProperty("image", cover);
                def.add(first);
                advert.add("def_image", def);
            } else {
                advert.add("def_image", JsonNull.INSTANCE);
            }
            // Next and previous: the neighbours in the list of the same category.
            List<JsonObject> rows = adverts(b, category);
            int at = rows.indexOf(row);
            advert.add("next", neighbour(at + 1 < rows.size() ? rows.get(at + 1) : null));
            advert.add("previous", neighbour(at > 0 ? rows.get(at - 1) : null));
            // The edit screen's slider images.
            JsonArray slider = new JsonArray();
            for (JsonElement e : row.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("img_id", e.getAsJsonObject().get("id").getAsString());
                image.addProperty("img_adv_id", row.get("id").getAsString());
                image.addProperty("image", e.getAsJsonObject().get("image").getAsString());
                slider.add(image);
            }
            advert.add("single_image", slider);
            JsonArray list = new JsonArray();
            list.add(advert);
            JsonObject reply = reply(200, "");
            data(reply).add("advertise", list);
            return reply;
        });
        b.on("getuserprofile.php", r -> {
            JsonObject user = b.find("users", "id", r.str("regId"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"name", "address", "company_name", "contact_no", "other_contact_no",
                    "email", "other_email", "website"}) {
                profile.add(key, user.has(key) ? user.get(key) : new JsonPrimitive(""));
            }
            JsonArray list = new JsonArray();
            list.add(profile);
            JsonObject reply = reply(200, "");
            data(reply).add("userprofile", list);
            return reply;
        });
    }

    private static JsonObject subcategories(Backend b, String parent) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Categories.children(b, parent)) {
            JsonObject row = c.deepCopy();
            row.addProperty("advertise_count", String.valueOf(Categories.advertCount(b, c.get("id").getAsString())));
            list.add(row);
        }
        if (list.size() == 0) {
            return reply(202, "No sub-categories.");
        }
        JsonObject reply = reply(200, "");
        data(reply).add("Subcategory", list);
        return reply;
    }

    /** The advertisements of a category, in their stored order (index). */
    static List<JsonObject> adverts(Backend b, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("advertise")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("category_id") && row.get("category_id").getAsString().equals(category)) {
                list.add(row);
            }
        }
        list.sort((x, y) -> Long.compare(number(x, "index"), number(y, "index")));
        return list;
    }

    /** The rows keep their set of index values, given out anew in the order of the list. */
    private static void renumber(List<JsonObject> rows) {
        List<Long> indexes = new ArrayList<>();
        for (JsonObject row : rows) {
            indexes.add(number(row, "index"));
        }
        indexes.sort(null);
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("index", String.valueOf(indexes.get(i)));
        }
    }

    private static JsonObject setStatus(Backend b, String[] ids, String status) {
        int n = 0;
        for (String id : ids) {
            JsonObject row = b.find("advertise", "id", id.trim());
            if (row != null) {
                row.addProperty("adv_status", status);
                n++;
            }
        }
        if (n == 0) {
            return reply(201, "No advertisement chosen.");
        }
        return reply(200, ("0".equals(status) ? "Approved " : "Rejected ") + n + " advertisement(s).");
    }

    private static JsonObject listRow(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : LIST_KEYS) {
            if (!copy.has(key) || copy.get(key).isJsonNull()) {
                copy.addProperty(key, "");
            }
        }
        if (!copy.has("images") || !copy.get("images").isJsonArray() || copy.getAsJsonArray("images").size() == 0) {
            copy.addProperty("images", "");
        }
        if (!copy.has("audio")) {
            copy.add("audio", new JsonArray());
        }
        return copy;
    }

    /** The first cover image of an advertisement, else its main image, else "". */
    private static String cover(JsonObject row) {
        JsonElement images = row.get("images");
        if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) {
            return images.getAsJsonArray().get(0).getAsJsonObject().get("image").getAsString();
        }
        return row.has("adv_scndimg") ? row.get("adv_scndimg").getAsString() : "";
    }

    private static List<JsonObject> images(Backend b, String advId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("adv_images")) {
            if (e.getAsJsonObject().get("adv_id").getAsString().equals(advId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Long.compare(number(x, "index"), number(y, "index")));
        return list;
    }

    private static JsonElement neighbour(JsonObject row) {
        if (row == null) {
            return new JsonPrimitive("");
        }
        JsonObject n = new JsonObject();
        n.add("advertise_id", row.get("id"));
        n.add("reg_id", row.get("reg_id"));
        n.add("category_id", row.get("category_id"));
        JsonArray list = new JsonArray();
        list.add(n);
        return list;
    }

    private static long number(JsonObject row, String key) {
        try {
            return Long.parseLong(row.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
