// Stand-in for the app's content server (the content.example and files.example hosts), which
// can't be had here. It serves a content folder on a loopback port and is reached as the HTTP
// proxy, so the app's URLs stay as written: a path ending in getdir.php gets the JSON list that
// Splash and DownloadService read, built from the folder; a path under /apps/magiceffect/ gets that
// file from the folder; anything else gets 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer implements HttpHandler {
    static final String FILES = "/apps/magiceffect/";
    final File root;
    final HttpServer server;

    public ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Sends every plain-HTTP request of this JVM (HttpURLConnection) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.endsWith("getdir.php")) {
                body = listing().toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (path.startsWith(FILES) && new File(root, path.substring(FILES.length())).isFile()) {
                body = Files.readAllBytes(new File(root, path.substring(FILES.length())).toPath());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    protected JSONObject listing() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Categories", categories("MagicEffect", "Categories", "Theme"));
        json.put("PhotoFrames", files("PhotoFrames", "PhotoFrames"));
        json.put("BokehFrames", files("BokehFrames", "BokehFrames"));
        json.put("Backgrounds", files("Backgrounds/Backgrounds", "Background"));
        json.put("Textures", files("Backgrounds/Textures", "Texture"));
        json.put("Patterns", files("Backgrounds/Patterns", "Pattern"));
        json.put("Gradiants", files("Backgrounds/Gradiants", "Gradiant"));
        json.put("StickerCategories", categories("Stickers", "StickerCategories", "Sticker"));
        json.put("ABCCategories", categories("ABC", "ABCCategories", "ABC"));
        return json;
    }

    /** Each folder under dir but Previews: {nameKey: folder, listKey: [{"DirName": file}]}. */
    JSONArray categories(String dir, String nameKey, String listKey) throws JSONException {
        JSONArray array = new JSONArray();
        for (String category : names(new File(root, dir))) {
            File folder = new File(new File(root, dir), category);
            if (folder.isDirectory() && !category.equals("Previews")) {
                array.put(new JSONObject().put(nameKey, category).put(listKey, files(dir + "/" + category, "DirName")));
            }
        }
        return array;
    }

    /** Each file in dir but banner.jpg: {key: file}. */
    JSONArray files(String dir, String key) throws JSONException {
        JSONArray array = new JSONArray();
        for (String name : names(new File(root, dir))) {
            if (new File(new File(root, dir), name).isFile() && !name.equals("banner.jpg")) {
                array.put(new JSONObject().put(key, name));
            }
        }
        return array;
    }

    static String[] names(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }
}
