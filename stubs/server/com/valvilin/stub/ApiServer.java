// Stand-in for the app's API server (AppConfig's service, root and file server URLs), which can't be had:
// a plain HTTP server on 127.0.0.1 that answers each path from a JSON data file, keeps every request it was
// sent so that a run can read it back, and serves image and file paths from a folder.
package com.valvilin.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One request as it arrived: its path and its form, query or multipart fields. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final File data;
    private final File files;
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    /**
     * data: a folder of JSON files, each an object from request path (e.g. "/servicev2M/Login/") to the
     * JSON body answered there (files read in name order, a later one's path answering);
     * "${server}" in a body stands for this server's own URL, and "${field}" for that field of the request
     * it answers; files: the folder whose files answer the other paths by their last segment.
     */
    public ApiServer(File data, File files) throws IOException {
        this.data = data;
        this.files = files;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** What every AppConfig URL is pointed at (system property ucard.server). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Forgets the requests and the answers set since, and reads the data files again. */
    public void reset() throws IOException {
        requests.clear();
        Map<String, String> fresh = new LinkedHashMap<>();
        File[] all = data.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(all);
        for (File file : all) {
            JSONObject paths = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (String path : paths.keySet()) {
                fresh.put(path, JSON.toJSONString(paths.get(path)));
            }
        }
        // The data's paths stay answered throughout, for requests that arrive while this runs.
        answers.keySet().retainAll(fresh.keySet());
        answers.putAll(fresh);
    }

    /** Sets or replaces the body answered at a path. */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The fields of the latest request to a path ending with the given part, or null. */
    public Map<String, String> last(String pathEnd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathEnd)) return requests.get(i).params;
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        requests.add(new Request(exchange.getRequestMethod(), path, params));

        String answer = answers.get(path);
        byte[] out;
        if (answer != null) {
            answer = answer.replace("${server}", url());
            for (Map.Entry<String, String> field : params.entrySet()) {
                answer = answer.replace("${" + field.getKey() + "}", field.getValue());
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File file = new File(files, path.substring(path.lastIndexOf('/') + 1));
            if (path.endsWith("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            out = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = m.group(3) != null ? m.group(3)
                    : new String(part.substring(split + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.put(m.group(1), value);
        }
    }
}
