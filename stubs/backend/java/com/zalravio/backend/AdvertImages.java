/*
 * Part of the replacement backend (see Backend): the scripts of an advertisement's image, video and PDF rows.
 * The rows live in table "adv_images": id, adv_id (the advertisement's id), category_id, reg_id,
 * adv_title, adv_description, image (a file in uploads/, or a YouTube id for a video row), adv_pdf
 * (a file in PdfUploadFolder/ named "<time>$<name>"; the list shows the part after the "$"),
 * adv_type ("image" or "video") and index (the row's place in the list, unique in the table).
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class AdvertImages {

    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:embed/|youtu\\.be/|[?&]v=)([A-Za-z0-9_-]+)");

    static void register(Backend b) {
        // The list of one advertisement: "id" is the advertisement's id.
        b.on("advimagelistview.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : rowsOf(b, r.str("id"))) {
                list.add(row.deepCopy());
            }
            if (list.size() == 0) {
                return reply(202, "No images or videos yet.");
            }
            JsonObject reply = reply(200, "");
            data(reply).add("advertise", list);
            return reply;
        });

        // One image, Base64 in "image1", added at the end of the advertisement "id".
        b.on("addmultiadvimage.php", r -> {
            String name = b.saveBase64(r.str("image1"), "jpg");
            if (name.isEmpty()) {
                return reply(201, "No image was sent.");
            }
            add(b, r, name, "image");
            return reply(200, "Image added.");
        });

        // An embedded video: the YouTube id is taken from the code or link sent in "video".
        b.on("addembedvideo.php", r -> {
            String video = r.str("video").trim();
            Matcher m = YOUTUBE_ID.matcher(video);
            add(b, r, m.find() ? m.group(1) : video, "video");
            return reply(200, "Video added.");
        });

        // A drag: the row whose index is "oldindex" takes the place of the row whose index is
        // "newindex"; the rows between move up or down by one.
        b.on("updateadvimagelistview.php", r -> {
            JsonObject moved = b.find("adv_images", "index", r.str("oldindex"));
            JsonObject target = b.find("adv_images", "index", r.str("newindex"));
            if (moved == null || target == null) {
                return reply(201, "No such image.");
            }
            List<JsonObject> rows = rowsOf(b, moved.get("adv_id").getAsString());
            List<String> indexes = new ArrayList<>();
            for (JsonObject row : rows) {
                indexes.add(row.get("index").getAsString());
            }
            int to = rows.indexOf(target);
            rows.remove(moved);
            rows.add(to, moved);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("index", indexes.get(i));
            }
            return reply(200, "Order saved.");
        });

        b.on("deleteadvertiseimgdetails.php", r -> {
            JsonObject row = b.find("adv_images", "id", r.str("id"));
            if (row == null) {
                return reply(201, "No such image.");
            }
            b.table("adv_images").remove(row);
            return reply(200, "Deleted.");
        });

        b.on("deletepdf.php", r -> {
            JsonObject row = b.find("adv_images", "id", r.str("id"));
            if (row == null) {
                return reply(201, "No such image.");
            }
            if (!row.get("adv_pdf").getAsString().isEmpty()) {
                new File(b.pdfs, row.get("adv_pdf").getAsString()).delete();
            }
            row.addProperty("adv_pdf", "");
            return reply(200, "PDF removed.");
        });

        // Multipart: the row "id" gets "title" and "description"; a file part "pdf" that is a PDF
        // becomes the row's PDF, any other file (an image) becomes the row's image.
        b.on("uploadadvpdf.php", r -> {
            JsonObject row = b.find("adv_images", "id", r.str("id"));
            if (row == null) {
                return reply(201, "No such image.");
            }
            row.addProperty("adv_title", r.str("title"));
            row.addProperty("adv_description", r.str("description"));
            String name = b.saveFile(r, "pdf");
            if (name.toLowerCase().endsWith(".pdf")) {
                String stored = name.replaceFirst("_", "\\$");
                Files.move(new File(b.pdfs, name).toPath(), new File(b.pdfs, stored).toPath());
                row.addProperty("adv_pdf", stored);
            } else if (!name.isEmpty()) {
                row.addProperty("image", name);
                row.addProperty("adv_type", "image");
            }
            return reply(200, "Details saved.");
        });
    }

    /** The rows of one advertisement, in their index order. */
    private static List<JsonObject> rowsOf(Backend b, String advId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table("adv_images")) {
            if (e.getAsJsonObject().get("adv_id").getAsString().equals(advId)) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort((x, y) -> Long.compare(x.get("index").getAsLong(), y.get("index").getAsLong()));
        return rows;
    }

    /** A new row at the end of the advertisement "id" of the request. */
    private static void add(Backend b, Backend.Request r, String image, String type) {
        long last = 0;
        for (JsonElement e : b.table("adv_images")) {
            last = Math.max(last, e.getAsJsonObject().get("index").getAsLong());
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", b.newId("adv_images"));
        row.addProperty("adv_id", r.str("id"));
        row.addProperty("category_id", r.str("category_id"));
        row.addProperty("reg_id", r.str("reg_id"));
        row.addProperty("adv_title", "");
        row.addProperty("adv_description", "");
        row.addProperty("image", image);
        row.addProperty("adv_pdf", "");
        row.addProperty("adv_type", type);
        row.addProperty("index", String.valueOf(last + 1));
        b.table("adv_images").add(row);
    }
}
