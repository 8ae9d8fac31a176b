/*
 * Part of the replacement backend (see Backend): the scripts of signing in, the forgotten and
 * changed password, and the admin's profile with its city list.
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.zalravio.backend.Backend.data;
import static com.zalravio.backend.Backend.reply;

public class SignIn {

    /** The last OTP made for each admin id; the app doesn't show it, so it goes to the log. */
    private static final Map<String, String> otps = new HashMap<>();

    /** The OTP last made for the admin id, as the log shows it (for tests). */
    public static String otpFor(String regId) {
        return otps.get(regId);
    }

    /** The admin whose mobile number (username) or e-mail is the given name, or null. */
    private static JsonObject admin(Backend b, String name) {
        JsonObject admin = b.find("admin", "username", name);
        return admin != null ? admin : b.find("admin", "email", name);
    }

    static void register(Backend b) {
        b.on("getlogin.php", r -> {
            JsonObject admin = admin(b, r.str("username"));
            if (admin == null || !admin.get("password").getAsString().equals(r.str("password"))) {
                return reply(201, "Wrong mobile number or password.");
            }
            JsonObject reply = reply(200, "Signed in.");
            data(reply).addProperty("id", admin.get("id").getAsInt());
            return reply;
        });
        b.on("forgotpassword.php", r -> {
            String name = r.str("userName");
            JsonObject admin = admin(b, name);
            if (admin == null) {
                return reply(201, "No account with " + name + ".");
            }
            Backend.log("would mail the password of " + name + " to " + admin.get("email").getAsString());
            return reply(200, "Password sent.");
        });
        b.on("changepasswordotprequest.php", r -> {
            if (b.find("admin", "id", r.str("regId")) == null) {
                return reply(201, "Unknown admin.");
            }
            String otp = String.format("%04d", new Random().nextInt(10000));
            otps.put(r.str("regId"), otp);
            Backend.log("OTP for admin " + r.str("regId") + ": " + otp);
            JsonObject reply = reply(200, "OTP sent.");
            data(reply).addProperty("otpNumber", "");
            return reply;
        });
        b.on("changepasswordotpverification.php", r -> {
            String otp = otps.get(r.str("regId"));
            return otp != null && otp.equals(r.str("otp")) ? reply(200, "OTP verified.") : reply(201, "Wrong OTP.");
        });
        b.on("changepassword.php", r -> {
            JsonObject admin = b.find("admin", "id", r.str("regId"));
            if (admin == null || !admin.get("password").getAsString().equals(r.str("oldPassword"))) {
                return reply(201, "The old password is wrong.");
            }
            admin.addProperty("password", r.str("newPassword"));
            otps.remove(r.str("regId"));
            return reply(200, "Password changed.");
        });
        b.on("getadminprofile.php", r -> {
            JsonObject admin = b.find("admin", "id", r.str("regId"));
            if (admin == null) {
                return reply(201, "Unknown admin.");
            }
            JsonObject profile = admin.deepCopy();
            profile.remove("password");
            JsonArray list = new JsonArray();
            list.add(profile);
            JsonObject reply = reply(200, "");
            data(reply).add("userprofile", list);
            return reply;
        });
        b.on("getcity.php", r -> {
            JsonObject reply = reply(200, "");
            data(reply).add("city", b.table("cities"));
            return reply;
        });
        b.on("updateadmin.php", r -> {
            JsonObject admin = b.find("admin", "id", r.str("regId"));
            if (admin == null) {
                return reply(201, "Unknown admin.");
            }
            // Sent under camelCase keys, read back by getadminprofile.php under these.
            String[][] keys = {{"name", "name"}, {"contactNo", "contactNo"}, {"address", "address"},
                    {"cityId", "cityid"}, {"companyName", "company_name"}, {"otherContactNo", "other_contact_no"},
                    {"telephone", "telephone"}, {"otherTelephone", "other_telephone"}, {"email", "email"},
                    {"otherEmail", "other_email"}, {"website", "website"}, {"otherWebsite", "other_website"}};
            for (String[] k : keys) {
                if (r.json.has(k[0])) {
                    admin.addProperty(k[1], r.str(k[0]));
                }
            }
            return reply(200, "Profile updated.");
        });
    }
}
