// Stand-in for the app's remote servers (not reachable here): a plain HTTP server that serves the
// data files of stubs/server/data/ for the addresses the app calls (cities, campuses, buildings;
// restaurants and menus; schools and groups; timetables as iCalendar files; the Izly log-on page).
// The app is pointed at it by the Java system property rennes1univtools.server
// (see NetworkUtils.remoteAddress), e.g. -Drennes1univtools.server=http://127.0.0.1:8080
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves GET and HEAD of a path from the file of the same path under the data folder (or with
 * ".json" added), e.g. GET /regions/35/restaurants from data/regions/35/restaurants.json. Two
 * addresses of the code get their own mapping:
 * <ul>
 * <li>/calendar/ics?timetables[0]=ID (easy add) serves data/calendar/timetables/ID.ics;</li>
 * <li>POST /Home/Logon (Izly) answers data/izly/home.html, with the account's balance, when the
 * form's username and password are a line of data/izly/accounts.txt, else data/izly/logon.html.</li>
 * </ul>
 * Text files may hold dates written relative to the day they are served:
 * ${today+N} and ${monday+N} (N days after today or after this week's Monday) give yyyy-MM-dd;
 * ${today+N:HHmm} and ${monday+N:HHmm} give the iCalendar date-time yyyyMMdd'T'HHmm00 of that day,
 * the UTC time of HHmm plus one hour in Paris (HHmm in winter, one hour earlier in summer time);
 * ${now} gives the UTC date-time of now (yyyyMMdd'T'HHmmss'Z'); ${server} gives this server's address.
 * Responses are never compressed.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8080;

    private static final Pattern DATE_TOKEN = Pattern.compile("\\$\\{(today|monday)([+-]\\d+)?(?::(\\d{2})(\\d{2}))?\\}");

    private final File mDataDir;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;

    private StandInServer(int port, File dataDir) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port) serving stubs/server/data of the
     * working directory.
     */
    public static StandInServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("No data folder: " + dataDir.getAbsolutePath());
        }
        StandInServer server = new StandInServer(port, dataDir);
        server.mServer.start();
        return server;
    }

    /**
     * stubs/server/data, looked up from the working directory and its parents.
     */
    public static File defaultDataDir() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * The value for the rennes1univtools.server setting, e.g. "http://127.0.0.1:8080".
     */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * Usage: StandInServer [port] [data folder]. Runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        StandInServer server = start(port, dataDir);
        System.out.println("Stand-in server on " + server.getAddress() + " serving " + dataDir.getAbsolutePath());
        System.out.println("Point the app at it with -Drennes1univtools.server=" + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method) && "/Home/Logon".equals(path)) {
                izlyLogon(exchange);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                File file = findFile(path, exchange.getRequestURI().getRawQuery());
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "Not found: " + path);
                } else {
                    sendFile(exchange, file, null);
                }
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed: " + method);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The data file for a path, or null.
     */
    private File findFile(String path, String rawQuery) {
        if ("/calendar/ics".equals(path)) {
            String timetable = queryParameters(rawQuery).get("timetables[0]");
            return timetable == null ? null : dataFile("calendar/timetables/" + timetable + ".ics");
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        File file = dataFile(relative);
        if (file == null) {
            file = dataFile(relative + ".json");
        }
        return file;
    }

    /**
     * A regular file under the data folder, or null (also for paths that leave it).
     */
    private File dataFile(String relative) {
        if (relative.isEmpty()) {
            return null;
        }
        for (String segment : relative.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                return null;
            }
        }
        File file = new File(mDataDir, relative);
        return file.isFile() ? file : null;
    }

    private void izlyLogon(HttpExchange exchange) throws IOException {
        Map<String, String> form = queryParameters(readBody(exchange.getRequestBody()));
        String username = form.get("username");
        String password = form.get("password");
        String balance = null;
        File accounts = new File(mDataDir, "izly/accounts.txt");
        if (accounts.isFile() && username != null && password != null) {
            for (String line : Files.readAllLines(accounts.toPath(), StandardCharsets.UTF_8)) {
                String[] account = line.trim().split("\\s+");
                if (account.length == 3 && !line.startsWith("#")
                        && account[0].equals(username) && account[1].equals(password)) {
                    balance = account[2];
                }
            }
        }
        File page = new File(mDataDir, balance != null ? "izly/home.html" : "izly/logon.html");
        sendFile(exchange, page, balance);
    }

    private void sendFile(HttpExchange exchange, File file, String balance) throws IOException {
        String name = file.getName();
        byte[] body;
        String contentType;
        if (name.endsWith(".png")) {
            contentType = "image/png";
            body = Files.readAllBytes(file.toPath());
        } else {
            if (name.endsWith(".ics")) {
                contentType = "text/calendar; charset=utf-8";
            } else if (name.endsWith(".html")) {
                contentType = "text/html; charset=utf-8";
            } else if (name.endsWith(".json")) {
                contentType = "application/json; charset=utf-8";
            } else {
                contentType = "text/plain; charset=utf-8";
            }
            String text = resolve(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (balance != null) {
                text = text.replace("${balance}", balance);
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Replaces the date tokens and ${server} of a text file (see the class comment).
     */
    private String resolve(String text) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        Matcher matcher = DATE_TOKEN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            LocalDate base = "monday".equals(matcher.group(1)) ? monday : today;
            LocalDate day = matcher.group(2) == null ? base : base.plusDays(Long.parseLong(matcher.group(2)));
            String value;
            if (matcher.group(3) == null) {
                value = day.format(DateTimeFormatter.ISO_LOCAL_DATE);
            } else {
                LocalDateTime time = day.atTime(Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
                int summer = ZoneId.of("Europe/Paris").getRules().getOffset(time.toInstant(ZoneOffset.UTC)).getTotalSeconds() - 3600;
                value = time.minusSeconds(summer).format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmm'00'"));
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString()
                .replace("${now}", ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")))
                .replace("${server}", getAddress());
    }

    /**
     * Decodes "a=1&b=2" (a query or a form body).
     */
    private static Map<String, String> queryParameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
