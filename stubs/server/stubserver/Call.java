/*
 * Part of the stand-in for the app's HTTP backend (the server behind WKApplication.BASE_URL; see
 * StubServer). One request, read the way the app sends it: WKHttpRequest puts every parameter in
 * the query string (URL-encoded, spaces as %20) and sends PATCH as PUT with "_method=patch";
 * UpLoadFileUtils posts multipart/form-data. Also the two non-JSON outcomes a handler can give.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    /** The verb the app means: GET, POST, DELETE or PATCH (a PUT carrying _method=patch). */
    final String method;
    /** The path below the base URL, without leading slashes ("sms_codes/verify"). */
    final String path;
    /** Query parameters, then form or multipart text fields. */
    final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts by field name. */
    final Map<String, Part> files = new LinkedHashMap<>();
    /** Values of the {name} segments of the matched route. */
    final Map<String, String> vars = new HashMap<>();
    final Headers headers;
    final String rawQuery;

    record Part(String name, String filename, String contentType, byte[] bytes) {}

    /** A refusal: the reply is HTTP 200 with this status and message. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON reply (a served file), with its own HTTP status. */
    record Raw(int httpStatus, String contentType, byte[] bytes) {}

    private Call(HttpExchange ex) throws IOException {
        headers = ex.getRequestHeaders();
        rawQuery = ex.getRequestURI().getRawQuery();
        path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        parseForm(rawQuery);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = headers.getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1));
        }
        String verb = ex.getRequestMethod().toUpperCase();
        String override = params.remove("_method");
        method = override == null || override.isBlank() ? verb : override.toUpperCase();
    }

    static Call read(HttpExchange ex) throws IOException {
        return new Call(ex);
    }

    /** The parameter, or "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The first of these parameters that is not blank; refuses the call when none is. */
    String need(String... names) {
        for (String n : names) if (!p(n).isBlank()) return p(n);
        throw new Refusal(StubServer.REFUSED, "缺少参数: " + names[0]);
    }

    /** The header (case-insensitive), or "" when absent. */
    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    private void parseForm(String form) {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue; // "?&_method=patch" when a PATCH has no params
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] open = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, open, 0);
        while (at >= 0) {
            int start = at + open.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int end = indexOf(body, next, start);
            int headEnd = indexOf(body, blank, start);
            if (end < 0 || headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, end);
            String name = group(head, "(?i)[;\\s]name=\"([^\"]*)\"");
            String filename = group(head, "(?i)filename=\"([^\"]*)\"");
            String contentType = group(head, "(?im)^content-type:\\s*([^\\r\\n;]+)");
            if (name != null) {
                if (filename == null) params.put(name, new String(content, StandardCharsets.UTF_8));
                else files.put(name, new Part(name, filename, contentType, content));
            }
            at = end + 2;
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
