/*
 * Part of the replacement backend (see Backend): the scripts that post and edit an advertisement (form, PDF, images, audio, bulk upload).
 * An advertisement is a row of table "advertise" with the keys getalladvertise.php returns; its
 * slider images ("images": [{"id","image"}]) and audio entries ("audio": [...]) are kept in the row.
 * The extra images of an advertisement (addmultiadvimage.php) are rows of table "adv_images" (see AdvertImages).
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class AdvertEdit {

    /** The form parts of advertise_pdf.php and update_pdf.php, stored under the same names. */
    private static final String[] FORM = {"product_id", "price", "adv_unit", "discount", "display_to",
            "dealer_price_from", "dealer_price_to", "dealer_price_unit", "dealer_price_value",
            "dealer_price_display_to", "final_price", "is_admin", "show_checkbox", "show_price"};

    static void register(Backend b) {
        b.on("getallParentCategoryForDropdown.php", r -> list(Categories.children(b, "0"), "category", "No categories."));
        b.on("getallSubcategoryForDropdown.php", r -> list(Categories.children(b, r.str("category_id")), "Subcategory", "No sub-categories."));

        b.on("advertise_pdf.php", r -> {
            JsonObject adv = newAdvert(b, r);
            adv.addProperty("advertise_pdf", "");
            adv.addProperty("adv_scndimg", "");
            adv.addProperty("img_url_link", "");
            store(b, r, adv);
            if (!adv.get("adv_scndimg").getAsString().isEmpty()) {
                addImage(b, adv, adv.get("adv_scndimg").getAsString());
            }
            b.table("advertise").add(adv);
            return reply(200, "Advertisement posted.");
        });

        b.on("update_pdf.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("advId"));
            if (adv == null) {
                return reply(201, "No such advertisement.");
            }
            store(b, r, adv);
            return reply(200, "Advertisement updated.");
        });

        b.on("delete_adv_pdf.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("adv_id"));
            if (adv == null) {
                return reply(201, "No such advertisement.");
            }
            adv.addProperty("advertise_pdf", "");
            return reply(200, "PDF deleted.");
        });

        b.on("deleteadvertiseimage.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("advId"));
            if (adv == null) {
                return reply(201, "No such advertisement.");
            }
            adv.addProperty("adv_scndimg", "");
            return reply(200, "Image deleted.");
        });

        b.on("updateadvertiseimage.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("advId"));
            if (adv == null) {
                return reply(201, "No such advertisement.");
            }
            String name = b.saveBase64(r.str("adv_scndimg"), "jpg");
            if (!name.isEmpty()) {
                adv.addProperty("adv_scndimg", name);
            }
            adv.addProperty("img_url_link", r.str("url"));
            return reply(200, "Image saved.");
        });

        b.on("addadvimage.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("advId"));
            if (adv == null) {
                return reply(201, "No such advertisement.");
            }
            addImage(b, adv, b.saveBase64(r.str("advImage"), "jpg"));
            return reply(200, "Image added.");
        });

        b.on("updateadvimage.php", r -> {
            JsonObject image = sliderImage(b, r.str("imgId"));
            if (image == null) {
                return reply(201, "No such image.");
            }
            image.addProperty("image", b.saveBase64(r.str("advImage"), "jpg"));
            return reply(200, "Image updated.");
        });

        b.on("deleteimage.php", r -> {
            JsonObject adv = b.find("advertise", "id", r.str("advId"));
            JsonObject image = sliderImage(b, r.str("imgId"));
            if (adv == null || image == null) {
                return reply(201, "No such image.");
            }
            adv.getAsJsonArray("images").remove(image);
            return reply(200, "Image removed.");
        });

        b.on("bulkuploadadvtwo.php", r -> {
            JsonObject adv = newAdvert(b, r);
            adv.addProperty("category_id", r.str("catId"));
            for (String key : new String[]{"adv_title", "adv_description", "link", "advertise_pdf", "img_url_link"}) {
                adv.addProperty(key, "");
            }
            for (String key : FORM) {
                adv.addProperty(key, "");
            }
            adv.addProperty("is_admin", r.str("is_admin"));
            adv.addProperty("adv_scndimg", b.saveBase64(r.str("image1"), "jpg"));
            addImage(b, adv, adv.get("adv_scndimg").getAsString());
            b.table("advertise").add(adv);
            return reply(200, "Image posted.");
        });
    }

    /** {code 200, key: [{name, id}]} of the categories, or 202 with none. */
    private static JsonObject list(java.util.List<JsonObject> categories, String key, String none) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            JsonObject item = new JsonObject();
            item.addProperty("name", c.get("name").getAsString());
            item.addProperty("id", c.get("id").getAsString());
            list.add(item);
        }
        if (list.size() == 0) {
            return reply(202, none);
        }
        JsonObject reply = reply(200, "");
        data(reply).add(key, list);
        return reply;
    }

    /** A new, not yet approved advertisement row of the admin regId, with no images or audio yet. */
    private static JsonObject newAdvert(Backend b, Backend.Request r) {
        JsonObject adv = new JsonObject();
        String id = b.newId("advertise");
        adv.addProperty("id", id);
        adv.addProperty("index", id);
        adv.addProperty("reg_id", r.str("regId"));
        JsonObject admin = b.find("admin", "id", r.str("regId"));
        adv.addProperty("reg_name", admin == null ? "" : admin.get("name").getAsString());
        adv.addProperty("adv_post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        adv.addProperty("link_count", "0");
        adv.addProperty("adv_status", "0");
        adv.add("images", new JsonArray());
        adv.add("audio", new JsonArray());
        return adv;
    }

    /** Stores the form of advertise_pdf.php / update_pdf.php into the row. */
    private static void store(Backend b, Backend.Request r, JsonObject adv) throws Exception {
        adv.addProperty("category_id", r.str("catId"));
        adv.addProperty("adv_title", r.str("advTitle"));
        adv.addProperty("adv_description", r.str("advDescription"));
        adv.addProperty("link", r.str("links"));
        for (String key : FORM) {
            adv.addProperty(key, r.str(key));
        }
        String image = b.saveBase64(r.str("image1"), "jpg");
        if (!image.isEmpty()) {
            adv.addProperty("adv_scndimg", image);
        }
        if (r.hasFile("pdf")) {
            adv.addProperty("advertise_pdf", b.saveFile(r, "pdf"));
        }
        String audioData = r.str("audio_data");
        if (!audioData.trim().isEmpty()) {
            long id = maxId(b, "audio");
            for (JsonElement e : JsonParser.parseString(audioData).getAsJsonArray()) {
                JsonObject audio = e.getAsJsonObject().deepCopy();
                audio.addProperty("id", String.valueOf(++id));
                audio.addProperty("advertise_id", adv.get("id").getAsString());
                audio.addProperty("audio_status", "1");
                adv.getAsJsonArray("audio").add(audio);
            }
        }
    }

    private static void addImage(Backend b, JsonObject adv, String name) {
        JsonObject image = new JsonObject();
        image.addProperty("id", String.valueOf(maxId(b, "images") + 1));
        image.addProperty("image", name);
        adv.getAsJsonArray("images").add(image);
    }

    /** The largest id of the entries under key (images or audio) of all advertisements. */
    private static long maxId(Backend b, String key) {
        long max = 0;
        for (JsonElement e : b.table("advertise")) {
            JsonArray list = e.getAsJsonObject().getAsJsonArray(key);
            for (JsonElement item : list == null ? new JsonArray() : list) {
                max = Math.max(max, Long.parseLong(item.getAsJsonObject().get("id").getAsString()));
            }
        }
        return max;
    }

    private static JsonObject sliderImage(Backend b, String id) {
        return entry(b, "images", id);
    }

    static JsonObject entry(Backend b, String key, String id) {
        for (JsonElement e : b.table("advertise")) {
            JsonArray list = e.getAsJsonObject().getAsJsonArray(key);
            for (JsonElement item : list == null ? new JsonArray() : list) {
                if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
