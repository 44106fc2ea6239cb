package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands for the translation server behind http://translate.example/json/api and
 * http://translator.example/json/api: an HTTP server on loopback that takes the app's form (run,
 * category zh-mw or mw-zh, key, zh or mw) and answers {"status":1,"data":"{\"mw\":...}"} (or
 * "zh"), word by word from the small word list below. A Chinese text with no known word answers
 * "error: no translation"; a Mongolian one an empty "zh". start() binds a free port and points the
 * JVM's http.proxyHost/http.proxyPort at it, so the app's URLs reach it unchanged.
 */
public class TranslationServer {
    static final Map<String, String> WORDS = new LinkedHashMap<String, String>();

    static {
        WORDS.put("你好", "ᠰᠠᠶᠢᠨ");
        WORDS.put("朋友", "ᠨᠥᠬᠥᠷ");
        WORDS.put("谢谢", "ᠪᠠᠶᠠᠷᠯᠠᠯᠠ");
        WORDS.put("明天", "ᠮᠠᠷᠭᠠᠰᠢ");
    }

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/json/api", TranslationServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        InputStream in = exchange.getRequestBody();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String answer;
        try {
            JSONObject data = new JSONObject();
            if ("zh-mw".equals(form.get("category"))) {
                String mw = zhToMw(form.get("zh"));
                data.put("mw", mw.isEmpty() ? "error: no translation" : mw);
            } else {
                data.put("zh", mwToZh(form.get("mw")));
            }
            answer = new JSONObject().put("status", 1).put("data", data.toString()).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Longest known word at each place; unknown characters are skipped. */
    static String zhToMw(String zh) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (zh != null && i < zh.length()) {
            String hit = null;
            for (String word : WORDS.keySet())
                if (zh.startsWith(word, i) && (hit == null || word.length() > hit.length()))
                    hit = word;
            if (hit == null) {
                i++;
            } else {
                sb.append(sb.length() > 0 ? " " : "").append(WORDS.get(hit));
                i += hit.length();
            }
        }
        return sb.toString();
    }

    static String mwToZh(String mw) {
        StringBuilder sb = new StringBuilder();
        for (String word : mw == null ? new String[0] : mw.trim().split("\\s+"))
            for (Map.Entry<String, String> e : WORDS.entrySet())
                if (e.getValue().equals(word))
                    sb.append(e.getKey());
        return sb.toString();
    }
}
