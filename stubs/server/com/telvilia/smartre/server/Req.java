// Stand-in for the app's backend server (test code, never shipped in the app): one request, with
// its parameters read from the query string, a JSON body, a form body or a multipart body.
package com.telvilia.smartre.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

    /** A file part of a multipart body. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final byte[] HEAD_END = {'\r', '\n', '\r', '\n'};

    public final String method;
    /** The path after /app/, e.g. "user/v1/login". */
    public final String path;
    /** The caller, set before the handler runs on paths that need a session. */
    public User user;
    private final Headers mHeaders;
    private final Map<String, String> mParams = new HashMap<>();
    private final List<Part> mParts = new ArrayList<>();
    private JsonObject mJson;

    Req(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        mHeaders = exchange.getRequestHeaders();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(mHeaders.getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.contains("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(mHeaders.getFirst("Content-Type"));
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1));
            }
        } else if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                mJson = JsonParser.parseString(text).getAsJsonObject();
            } else {
                parseForm(text);
            }
        }
    }

    /** A header (userId, token), else a parameter of that name. */
    public String auth(String name) {
        String value = mHeaders.getFirst(name);
        return value != null ? value : str(name);
    }

    /** A parameter as text: from the JSON body (numbers or strings alike), else query/form/multipart. */
    public String str(String name) {
        if (mJson != null && mJson.has(name)) {
            JsonElement value = mJson.get(name);
            if (value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return mParams.get(name);
    }

    public int integer(String name, int otherwise) {
        return (int) lng(name, otherwise);
    }

    public long lng(String name, long otherwise) {
        String value = str(name);
        if (value == null || value.trim().isEmpty()) {
            return otherwise;
        }
        value = value.trim();
        return value.contains(".") ? (long) Double.parseDouble(value) : Long.parseLong(value);
    }

    /** The uploaded files of a multipart part name. */
    public List<Part> files(String name) {
        List<Part> files = new ArrayList<>();
        for (Part part : mParts) {
            if (part.name.equals(name)) {
                files.add(part);
            }
        }
        return files;
    }

    /** The JSON body (null when the body was not JSON). */
    public JsonObject json() {
        return mJson;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                mParams.put(key, value);
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, HEAD_END, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + HEAD_END.length, next - 2); // CRLF before it
            String name = attribute(head, "(?:^|[;\\s])name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName == null) {
                mParams.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (name != null) {
                Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                mParts.add(new Part(name, fileName, type.find() ? type.group(1) : "application/octet-stream", content));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
