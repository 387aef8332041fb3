// Stands in for Airtable's REST API (/v0/{baseId}/{table}): an in-memory record store served by the
// JDK's HttpServer on 127.0.0.1 and a free port; every reply is computed from the stored records.
package cn.qualetix.airtable.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory Airtable REST API: tables of records {id, createdTime, fields} under /v0/{baseId}/{table},
 * guarded by one Bearer key. Started on construction, stopped by close().
 */
public final class AirtableStandIn implements AutoCloseable {

    /**
     * Only a single {field} op literal comparison is accepted, unlike Airtable, whose
     * filterByFormula takes its full formula language, including functions and AND/OR.
     */
    private static final Pattern FORMULA =
            Pattern.compile("\\s*\\{([^}]+)\\}\\s*(!=|>=|<=|=|>|<)\\s*(\"[^\"]*\"|'[^']*'|-?\\d+(?:\\.\\d+)?)\\s*");
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final String apiKey;
    private final HttpServer server;
    /** base id -> table name -> records in creation order. */
    private final Map<String, Map<String, List<JSONObject>>> bases = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicBoolean closed = new AtomicBoolean();

    /** Starts the server on a free loopback port; requests must carry "Authorization: Bearer apiKey". */
    public AirtableStandIn(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Root URL, e.g. http://127.0.0.1:PORT, to which the client appends /v0/base/table. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Number of requests received so far. */
    public int requestCount() {
        return requests.get();
    }

    /** Creates an empty table (and its base) if missing. */
    public synchronized void addTable(String baseId, String table) {
        bases.computeIfAbsent(baseId, b -> new LinkedHashMap<>()).computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Stores a record with the given fields (JSON object text) and returns its new id. */
    public synchronized String addRecord(String baseId, String table, String fieldsJson) throws JSONException {
        addTable(baseId, table);
        JSONObject record = newRecord(new JSONObject(fieldsJson));
        bases.get(baseId).get(table).add(record);
        return record.getString("id");
    }

    /** Copies of the stored records of a table, in creation order. */
    public synchronized List<JSONObject> records(String baseId, String table) throws JSONException {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject r : bases.get(baseId).get(table)) {
            copy.add(new JSONObject(r.toString()));
        }
        return copy;
    }

    @Override
    public void close() {
        if (!closed.getAndSet(true)) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        int status;
        String body;
        try {
            byte[] in = readAll(ex.getRequestBody());
            synchronized (this) {
                Reply r = route(ex, new String(in, StandardCharsets.UTF_8));
                status = r.status;
                body = r.body.toString();
            }
        } catch (JSONException e) {
            status = 422;
            body = "{\"error\":{\"type\":\"INVALID_REQUEST_BODY\",\"message\":"
                    + JSONObject.quote("Could not parse request body: " + e.getMessage()) + "}}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange ex, String body) throws JSONException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.equals("Bearer " + apiKey)) {
            return error(401, "AUTHENTICATION_REQUIRED", "Authentication required");
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!body.isEmpty() && (type == null || !type.startsWith("application/json"))) {
            return error(415, "INVALID_REQUEST_UNKNOWN", "A request body must be sent as application/json");
        }
        String[] parts = ex.getRequestURI().getPath().split("/");
        if (parts.length != 4 || !parts[0].isEmpty() || !parts[1].equals("v0")) {
            return error(404, "NOT_FOUND", "Could not find what you are looking for");
        }
        Map<String, List<JSONObject>> base = bases.get(parts[2]);
        if (base == null) {
            return error(404, "NOT_FOUND", "Could not find base " + parts[2]);
        }
        List<JSONObject> table = base.get(parts[3]);
        if (table == null) {
            return error(404, "TABLE_NOT_FOUND", "Could not find table " + parts[3] + " in base " + parts[2]);
        }
        Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
        // Only GET, POST, PATCH and DELETE are routed here; PUT, which Airtable accepts as a
        // destructive update that clears unnamed fields, gets 405.
        switch (ex.getRequestMethod()) {
            case "GET":
                return list(table, query);
            case "POST":
                return create(table, new JSONObject(body));
            case "PATCH":
                return update(table, new JSONObject(body));
            case "DELETE":
                return delete(table, query);
            default:
                return error(405, "METHOD_NOT_ALLOWED", "Method " + ex.getRequestMethod() + " is not allowed");
        }
    }

    /** GET: filterByFormula, sort[][field]/sort[][direction], maxRecords, pageSize, offset, fields[]. */
    private Reply list(List<JSONObject> table, Map<String, List<String>> q) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        String formula = first(q, "filterByFormula");
        Matcher m = formula == null || formula.isEmpty() ? null : FORMULA.matcher(formula);
        if (m != null && !m.matches()) {
            return error(422, "INVALID_FILTER_BY_FORMULA", "The formula for filtering records is invalid: " + formula);
        }
        for (JSONObject r : table) {
            if (m == null || matches(r.getJSONObject("fields"), m.group(1), m.group(2), m.group(3))) {
                rows.add(r);
            }
        }
        List<String> sortFields = q.getOrDefault("sort[][field]", new ArrayList<>());
        List<String> directions = q.getOrDefault("sort[][direction]", new ArrayList<>());
        Comparator<JSONObject> order = null;
        for (int i = 0; i < sortFields.size(); i++) {
            String field = sortFields.get(i);
            String dir = i < directions.size() ? directions.get(i) : "asc";
            if (!dir.equals("asc") && !dir.equals("desc")) {
                return error(422, "INVALID_SORT", "Sort direction must be asc or desc, not " + dir);
            }
            Comparator<JSONObject> c = (a, b) -> compare(a.optJSONObject("fields").opt(field),
                    b.optJSONObject("fields").opt(field));
            c = dir.equals("desc") ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            rows.sort(order);
        }
        int max = intParam(q, "maxRecords", Integer.MAX_VALUE);
        if (rows.size() > max) {
            rows = rows.subList(0, max);
        }
        int start = 0;
        String offset = first(q, "offset");
        if (offset != null) {
            start = indexOf(rows, offset.startsWith("itr") ? offset.substring(3) : "");
            if (start < 0) {
                return error(422, "LIST_RECORDS_ITERATOR_NOT_AVAILABLE", "Offset " + offset + " is not available");
            }
        }
        int pageSize = Math.min(100, Math.max(1, intParam(q, "pageSize", 100)));
        int end = Math.min(rows.size(), start + pageSize);
        List<String> keep = q.get("fields[]");
        JSONArray out = new JSONArray();
        for (JSONObject r : rows.subList(start, end)) {
            JSONObject copy = new JSONObject(r.toString());
            if (keep != null) {
                JSONObject fields = copy.getJSONObject("fields");
                for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    if (!keep.contains(it.next())) {
                        it.remove();
                    }
                }
            }
            out.put(copy);
        }
        JSONObject reply = new JSONObject().put("records", out);
        if (end < rows.size()) {
            reply.put("offset", "itr" + rows.get(end).getString("id"));
        }
        return new Reply(200, reply);
    }

    /** POST {"records":[{"fields":{...}}]}: new records with ids and createdTime. */
    private Reply create(List<JSONObject> table, JSONObject body) throws JSONException {
        // A "records" array is required and has no size cap, unlike Airtable, which also accepts a
        // single {"fields":...} body and limits each request to 10 records.
        JSONArray in = body.getJSONArray("records");
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject record = newRecord(in.getJSONObject(i).getJSONObject("fields"));
            table.add(record);
            out.put(new JSONObject(record.toString()));
        }
        return new Reply(200, new JSONObject().put("records", out));
    }

    /** PATCH {"records":[{"id","fields"}]}: merges fields; any unknown id fails the whole request. */
    private Reply update(List<JSONObject> table, JSONObject body) throws JSONException {
        // No cap on the number of records is checked here, unlike Airtable's limit of 10 per
        // request; a "typecast" flag in the body is ignored.
        JSONArray in = body.getJSONArray("records");
        for (int i = 0; i < in.length(); i++) {
            String id = in.getJSONObject(i).getString("id");
            if (indexOf(table, id) < 0) {
                return error(404, "ROW_DOES_NOT_EXIST", "Record " + id + " does not exist");
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject change = in.getJSONObject(i);
            JSONObject record = table.get(indexOf(table, change.getString("id")));
            JSONObject fields = record.getJSONObject("fields");
            JSONObject given = change.getJSONObject("fields");
            for (Iterator<String> it = given.keys(); it.hasNext(); ) {
                String key = it.next();
                fields.put(key, given.get(key));
            }
            out.put(new JSONObject(record.toString()));
        }
        return new Reply(200, new JSONObject().put("records", out));
    }

    /** DELETE ?records[]=id...: removes them; any unknown id fails the whole request. */
    private Reply delete(List<JSONObject> table, Map<String, List<String>> q) throws JSONException {
        // Any number of ids is accepted here, unlike Airtable, which allows at most 10 records per
        // delete request.
        List<String> ids = q.get("records[]");
        if (ids == null) {
            return error(422, "INVALID_REQUEST_MISSING_FIELDS", "records[] is required");
        }
        for (String id : ids) {
            if (indexOf(table, id) < 0) {
                return error(404, "ROW_DOES_NOT_EXIST", "Record " + id + " does not exist");
            }
        }
        JSONArray out = new JSONArray();
        for (String id : ids) {
            int i = indexOf(table, id);
            if (i >= 0) {
                table.remove(i);
                out.put(new JSONObject().put("id", id).put("deleted", true));
            }
        }
        return new Reply(200, new JSONObject().put("records", out));
    }

    private JSONObject newRecord(JSONObject fields) throws JSONException {
        StringBuilder id = new StringBuilder("rec");
        for (int i = 0; i < 14; i++) {
            id.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return new JSONObject().put("id", id.toString())
                .put("createdTime", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString())
                .put("fields", new JSONObject(fields.toString()));
    }

    /** {field} op literal: a quoted literal compares as text, a number compares numerically; blank is "" or 0. */
    private static boolean matches(JSONObject fields, String field, String op, String literal) {
        Object value = fields.opt(field);
        int c;
        if (literal.startsWith("\"") || literal.startsWith("'")) {
            c = (value == null ? "" : value.toString()).compareTo(literal.substring(1, literal.length() - 1));
        } else {
            c = Double.compare(value == null ? 0 : toDouble(value), Double.parseDouble(literal));
        }
        switch (op) {
            case "=": return c == 0;
            case "!=": return c != 0;
            case ">": return c > 0;
            case "<": return c < 0;
            case ">=": return c >= 0;
            default: return c <= 0;
        }
    }

    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Blank first, then numbers by value, then text. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return a.toString().compareTo(b.toString());
    }

    private static int indexOf(List<JSONObject> records, String id) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).optString("id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String key, int fallback) {
        String v = first(q, key);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply error(int status, String type, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("error",
                new JSONObject().put("type", type).put("message", message)));
    }

    private static final class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }
}
