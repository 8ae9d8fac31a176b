/*
 * A small replacement for the app's PHP backend (the scripts under appfiles/, and the uploads/ and
 * PdfUploadFolder/ folders), which can't be had. It is not that backend's code: each script is
 * written from what the app sends and reads back. The data lives in memory, loaded at start from
 * the seed files in stubs/backend/seed/ (one JSON file a table, uploads/ with its images and PdfUploadFolder/ with its PDFs); writes change it and reads return
 * what is stored.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test \
 *            -Dexec.mainClass=com.zalravio.backend.Backend -Dexec.args=8080
 */
package com.zalravio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class Backend extends NanoHTTPD {

    /** One script of appfiles/: takes the request, gives the whole reply body. */
    public interface Script {
        JsonObject run(Request request) throws Exception;
    }

    /** What a script gets: the JSON body, or the text parts of a multipart form, and its files. */
    public static class Request {
        public final JsonObject json;
        final Map<String, String> files;
        final Map<String, String> fileNames;

        Request(JsonObject json, Map<String, String> files, Map<String, String> fileNames) {
            this.json = json;
            this.files = files;
            this.fileNames = fileNames;
        }

        /** The value sent under key as text, "" when it is missing. */
        public String str(String key) {
            JsonElement e = json.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public boolean hasFile(String part) {
            return files.containsKey(part);
        }
    }

    private static Backend forTests;

    private final File seedDir;
    public final File uploads;
    public final File pdfs;
    private final Map<String, Script> scripts = new HashMap<>();
    private JsonObject db;
    /** Requests being answered, and when the last one came: a test waits for quiet. */
    public final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long lastRequestAt;

    public Backend(int port, File seedDir, File filesDir) throws IOException {
        super("127.0.0.1", port);
        this.seedDir = seedDir;
        uploads = new File(filesDir, "uploads");
        pdfs = new File(filesDir, "PdfUploadFolder");
        uploads.mkdirs();
        pdfs.mkdirs();
        reset();
        SignIn.register(this);
        Categories.register(this);
        Sliders.register(this);
        Settings.register(this);
        Users.register(this);
        Adverts.register(this);
        AdvertEdit.register(this);
        AdvertImages.register(this);
        Links.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed");
        File files = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("backend").toFile();
        Backend backend = new Backend(port, seed, files);
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        log("listening on http://127.0.0.1:" + port + "/ (files in " + files + ")");
        Thread.currentThread().join();
    }

    /**
     * The one backend of a test run, on a free port, with the app's server property pointing at
     * it. Its data goes back to the seed at each call.
     */
    public static synchronized Backend forTests() throws IOException {
        if (forTests == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            forTests = new Backend(port, new File("stubs/backend/seed"),
                    Files.createTempDirectory("backend").toFile());
            forTests.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            System.setProperty("adminportal.server", "http://127.0.0.1:" + port + "/");
        }
        forTests.reset();
        return forTests;
    }

    /** Loads every seed file anew: stubs/backend/seed/NAME.json becomes table NAME. */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed folder at " + seedDir.getAbsolutePath());
        }
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            db.add(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
        }
        for (File dir : new File[]{uploads, pdfs}) {
            File[] seeded = new File(seedDir, dir.getName()).listFiles();
            for (File file : seeded == null ? new File[0] : seeded) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public void on(String script, Script handler) {
        scripts.put(script, handler);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- the stored data ----

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** A table that is one object (settings and the like). */
    public synchronized JsonObject record(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    /** The first row of table whose key holds value (compared as text), or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" in the table, as text. */
    public synchronized String newId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null) {
                try {
                    max = Math.max(max, Long.parseLong(id.getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- replies and files ----

    /** {"data":{"code":code,"msg":msg}}: add a payload to data(reply). */
    public static JsonObject reply(int code, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    public static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }

    /** Saves a multipart file part into uploads/ (or PdfUploadFolder/ for a PDF); its name, or "" with none. */
    public String saveFile(Request request, String part) throws IOException {
        String tmp = request.files.get(part);
        if (tmp == null) {
            return "";
        }
        String original = request.fileNames.getOrDefault(part, part);
        String name = System.currentTimeMillis() + "_" + new File(original).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = name.toLowerCase().endsWith(".pdf") ? pdfs : uploads;
        Files.copy(new File(tmp).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        log("saved " + dir.getName() + "/" + name);
        return name;
    }

    /** Saves a Base64 image (line breaks allowed) into uploads/; its name, or "" for an empty text. */
    public String saveBase64(String base64, String extension) throws IOException {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        String name = System.currentTimeMillis() + "_" + (int) (Math.random() * 100000) + "." + extension;
        Files.write(new File(uploads, name).toPath(), Base64.getMimeDecoder().decode(base64.trim()));
        log("saved uploads/" + name);
        return name;
    }

    // ---- HTTP ----

    @Override
    public Response serve(IHTTPSession session) {
        active.incrementAndGet();
        lastRequestAt = System.currentTimeMillis();
        try {
            return answer(session);
        } finally {
            lastRequestAt = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private Response answer(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        try {
            if (path.startsWith("/uploads/") || path.startsWith("/PdfUploadFolder/")) {
                File dir = path.startsWith("/uploads/") ? uploads : pdfs;
                File f = new File(dir, new File(path).getName());
                if (!f.isFile()) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
                }
                String mime = f.getName().toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/*";
                return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Script script = path.startsWith("/appfiles/") ? scripts.get(name) : null;
            if (script == null) {
                log("no script for " + path);
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no script " + path);
            }
            Request request = read(session);
            log(name + " <- " + request.json);
            JsonObject reply;
            synchronized (this) {
                reply = script.run(request);
            }
            log(name + " -> " + reply);
            return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                    reply(500, String.valueOf(e)).toString());
        }
    }

    private Request read(IHTTPSession session) throws Exception {
        Map<String, String> files = new HashMap<>();
        JsonObject json = new JsonObject();
        Map<String, String> fileNames = new HashMap<>();
        if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            session.parseBody(files);
        }
        String body = files.remove("postData");
        if (body != null && !body.trim().isEmpty()) {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) {
                json = parsed.getAsJsonObject();
            }
        }
        for (Map.Entry<String, java.util.List<String>> p : session.getParameters().entrySet()) {
            String value = p.getValue().isEmpty() ? null : p.getValue().get(0);
            String file = files.get(p.getKey());
            if (file != null && value != null && !value.isEmpty()) {
                fileNames.put(p.getKey(), value);
            } else if (file != null) {
                // A text part with a Content-Type of its own (Retrofit 2's @Part RequestBody):
                // NanoHTTPD keeps it as a file with no name; its content is the value, as sent (PHP's
                // $_POST does not trim it: a title of micro keys keeps its closing newline).
                files.remove(p.getKey());
                json.addProperty(p.getKey(), file.isEmpty() ? ""
                        : new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
            } else if (!json.has(p.getKey())) {
                json.addProperty(p.getKey(), value == null ? "" : value);
            }
        }
        return new Request(json, files, fileNames);
    }
}
