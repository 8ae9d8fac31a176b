/*
 * Part of the replacement backend (see Backend): the user scripts (list, status, rights, inquiries, display settings, category locks, lock report).
 * Tables: "users" (one row a user; open_categories holds the open category ids as sent, "3,7",
 * or "all" for every category locked, or "" for the default settings), "user_rights" and
 * "user_settings" (one row a user, by reg_id; a user without a row has the defaults).
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

class Users {

    /** The rights as sent by updateuserright.php, and the names getuserrights.php gives them back under. */
    private static final String[][] RIGHTS = {{"price", "user_right_price"},
            {"displayAdminContact", "displayAdminContact"}, {"displayUserContact", "display_user_contact"},
            {"displayMyAdvertise", "display_my_advertise"}, {"displayAddUpdateProfile", "display_add_update_profile"},
            {"displayInquiry", "display_inquiry"}};

    /** The keys of a user's own display setting (user_settings), which the default display setting also has. */
    static final String[] SETTINGS = {"inquiry_setting", "contact_setting", "inquiry_type", "contact_type"};

    static void register(Backend b) {
        b.on("getactiveuser.php", r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : b.table("users")) {
                JsonObject user = e.getAsJsonObject().deepCopy();
                user.addProperty("advCount", String.valueOf(advertCount(b, user.get("id").getAsString())));
                String pic = user.get("profile_pic").getAsString();
                if (!pic.isEmpty()) {
                    // The app loads it as it is: a whole address, on the server the app was pointed at.
                    String server = System.getProperty("adminportal.server", "http://127.0.0.1:" + b.getListeningPort() + "/");
                    user.addProperty("profile_pic", server + "uploads/" + pic);
                }
                user.remove("open_categories");
                users.add(user);
            }
            if (users.size() == 0) {
                return reply(202, "No users.");
            }
            JsonArray admins = new JsonArray();
            for (JsonElement e : b.table("admin")) {
                JsonObject admin = new JsonObject();
                admin.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                admin.addProperty("advCount", String.valueOf(advertCount(b, null)));
                admins.add(admin);
            }
            JsonObject reply = reply(200, "");
            data(reply).add("user", users);
            data(reply).add("admin_data", admins);
            return reply;
        });
        b.on("useractiveblock.php", r -> {
            JsonObject user = b.find("users", "id", r.str("regId"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            user.addProperty("status", r.str("userStatus"));
            return reply(200, "0".equals(r.str("userStatus")) ? "User activated." : "User blocked.");
        });
        b.on("deleteuser.php", r -> {
            JsonObject user = b.find("users", "id", r.str("regId"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            b.table("users").remove(user);
            remove(b, "user_rights", r.str("regId"));
            remove(b, "user_settings", r.str("regId"));
            return reply(200, "User deleted.");
        });
        b.on("getuserrights.php", r -> {
            JsonArray list = new JsonArray();
            JsonObject rights = b.find("user_rights", "reg_id", r.str("regId"));
            if (rights != null) {
                list.add(rights);
            }
            JsonObject reply = reply(200, "");
            data(reply).add("UserRights", list);
            return reply;
        });
        b.on("updateuserright.php", r -> {
            if (b.find("users", "id", r.str("regId")) == null) {
                return reply(201, "Unknown user.");
            }
            JsonObject rights = b.find("user_rights", "reg_id", r.str("regId"));
            if (rights == null) {
                rights = new JsonObject();
                rights.addProperty("reg_id", r.str("regId"));
                b.table("user_rights").add(rights);
            }
            for (String[] k : RIGHTS) {
                rights.addProperty(k[1], r.str(k[0]));
            }
            return reply(200, "User rights updated.");
        });
        b.on("selectuserinquiry.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            JsonObject item = new JsonObject();
            item.addProperty("inquiry_type", user.get("inquiry_type").getAsString());
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject reply = reply(200, "");
            data(reply).add("inquiry_type", list);
            return reply;
        });
        b.on("updateUserinquiry.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            user.addProperty("inquiry_type", r.str("inquiry"));
            return reply(200, "Inquiry options updated.");
        });
        b.on("view_website_user_display_setting.php", r -> {
            JsonObject setting = b.find("user_settings", "reg_id", r.str("reg_id"));
            if (setting == null) {
                // No setting of its own: the site's default display setting, for this user.
                JsonObject defaults = b.record("settings").getAsJsonObject("display_settings");
                setting = new JsonObject();
                setting.addProperty("user_set_id", "");
                setting.addProperty("reg_id", r.str("reg_id"));
                for (String k : SETTINGS) {
                    setting.add(k, defaults.get(k));
                }
            }
            JsonArray list = new JsonArray();
            list.add(setting);
            JsonObject reply = reply(200, "");
            data(reply).add("user_settings", list);
            return reply;
        });
        b.on("update_user_display_setting.php", r -> {
            if (b.find("users", "id", r.str("reg_id")) == null) {
                return reply(201, "Unknown user.");
            }
            JsonObject setting = b.find("user_settings", "reg_id", r.str("reg_id"));
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("user_set_id", maxPlusOne(b, "user_settings", "user_set_id"));
                setting.addProperty("reg_id", r.str("reg_id"));
                b.table("user_settings").add(setting);
            }
            for (String k : SETTINGS) {
                setting.addProperty(k, r.str(k));
            }
            return reply(200, "User display setting updated.");
        });
        b.on("reset_user_display_setting.php", r -> {
            remove(b, "user_settings", r.str("reg_id"));
            return reply(200, "User display setting reset.");
        });
        b.on("reg_details_lock.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            JsonObject item = new JsonObject();
            item.addProperty("reg_name", user.get("name").getAsString());
            item.addProperty("company_name", user.get("company_name").getAsString());
            item.addProperty("address", user.get("address").getAsString());
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject reply = reply(200, "");
            data(reply).add("user", list);
            return reply;
        });
        b.on("user_lock.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            JsonArray list = new JsonArray();
            String open = user.get("open_categories").getAsString();
            if (open.equalsIgnoreCase("all")) {
                list.add("all");
            } else {
                for (JsonObject c : openCategories(b, open)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("category_name", c.get("name").getAsString());
                    list.add(item);
                }
            }
            JsonObject reply = reply(200, "");
            data(reply).add("category", list);
            return reply;
        });
        b.on("update_lock_json.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            user.addProperty("open_categories", r.str("category_id"));
            return reply(200, "Open categories saved.");
        });
        b.on("reset_file.php", r -> {
            JsonObject user = b.find("users", "id", r.str("reg_id"));
            if (user == null) {
                return reply(201, "Unknown user.");
            }
            user.addProperty("open_categories", "");
            return reply(200, "Default settings applied.");
        });
        b.on("lock_report_json.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.table("users")) {
                JsonObject user = e.getAsJsonObject();
                String open = user.get("open_categories").getAsString();
                if (!open.isEmpty() && !open.equalsIgnoreCase("all")) {
                    List<String> names = new ArrayList<>();
                    for (JsonObject c : openCategories(b, open)) {
                        names.add(c.get("name").getAsString());
                    }
                    open = String.join(", ", names);
                }
                JsonObject row = new JsonObject();
                row.addProperty("reg_id", user.get("id").getAsString());
                row.addProperty("name", user.get("name").getAsString());
                row.addProperty("company_name", user.get("company_name").getAsString());
                row.addProperty("open_categories", open);
                row.addProperty("address", user.get("address").getAsString());
                list.add(row);
            }
            JsonObject reply = reply(200, "");
            data(reply).add("userlist", list);
            return reply;
        });
    }

    /**
     * The categories open to a user: those whose ids are stored, or with none stored (the default
     * settings) the parent categories that are open by themselves.
     */
    private static List<JsonObject> openCategories(Backend b, String ids) {
        List<JsonObject> list = new ArrayList<>();
        if (ids.isEmpty()) {
            for (JsonObject c : Categories.children(b, "0")) {
                if (c.get("category_status").getAsString().equalsIgnoreCase("open")) {
                    list.add(c);
                }
            }
            return list;
        }
        for (String id : ids.split(",")) {
            JsonObject c = b.find("categories", "id", id.trim());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** Adverts posted by the user with this id; with null, those posted by no user (the admin's). */
    private static int advertCount(Backend b, String userId) {
        int n = 0;
        for (JsonElement e : b.table("advertise")) {
            JsonElement reg = e.getAsJsonObject().get("reg_id");
            String id = reg == null ? "" : reg.getAsString();
            if (userId == null ? b.find("users", "id", id) == null : id.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    private static void remove(Backend b, String table, String regId) {
        JsonObject row = b.find(table, "reg_id", regId);
        if (row != null) {
            b.table(table).remove(row);
        }
    }

    private static String maxPlusOne(Backend b, String table, String key) {
        long max = 0;
        for (JsonElement e : b.table(table)) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(key).getAsString()));
        }
        return String.valueOf(max + 1);
    }
}
