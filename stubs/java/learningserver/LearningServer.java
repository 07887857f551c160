/*
 * Stand-in for the learning server (the platform's web back end), which can't be had here. It
 * answers the calls that the app makes: sign-in, the company's mobile menu, the survey check,
 * marking a push read and search, and it serves version.txt for the update check and each survey's
 * page. Every answer is computed from the request and the data file stubs/learning-server.json;
 * sign-in sessions and read pushes are kept in memory while it runs.
 *
 * On its own: mvn -q compile exec:java (see README); tests start it in-process.
 */
package learningserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every request reaches handle through the single "/" context, which routes on the path. The
 * version file and the survey pages need no sign-in. POST /api/login checks the JSON body against
 * the data file and stores a random UUID token for the matched company and user. Any other /api/
 * path needs "Authorization: Bearer <token>" for a stored token, or it gets a 401. A push marked
 * read stops the survey check from offering any survey with that pushNo. A RuntimeException from
 * missing or malformed fields becomes a 400 with its message.
 */
public class LearningServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/learning-server.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final JsonObject data;
    private final HttpServer server;
    /** Session token to [company, user]. */
    private final Map<String, JsonObject[]> sessions = new ConcurrentHashMap<>();
    /** "company/user/pushNo" of every push marked read. */
    private final Set<String> readPushes = ConcurrentHashMap.newKeySet();

    public LearningServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static JsonObject readData(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        LearningServer server = new LearningServer(readData(Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA)), port);
        server.start();
        System.out.println("Learning server stand-in on http://127.0.0.1:" + port);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/update/version.txt")) {
                send(exchange, 200, "text/plain", data.get("latestVersion").getAsString() + "\n");
            } else if (path.startsWith("/Survey/")) {
                JsonObject survey = findSurvey(path.substring("/Survey/".length()));
                send(exchange, survey == null ? 404 : 200, "text/html",
                        survey == null ? "<h1>No such survey</h1>" : "<h1>" + survey.get("surveyName").getAsString() + "</h1>");
            } else if (path.equals("/api/login") && method.equals("POST")) {
                login(exchange);
            } else if (path.startsWith("/api/")) {
                JsonObject[] session = sessions.get(token(exchange));
                if (session == null) {
                    sendJson(exchange, 401, message("Your session has ended. Please sign in again."));
                } else {
                    api(exchange, method, path, session[0], session[1]);
                }
            } else {
                sendJson(exchange, 404, message("Not found: " + path));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, message("Bad request: " + e.getMessage()));
        }
    }

    private void api(HttpExchange exchange, String method, String path, JsonObject company, JsonObject user) throws IOException {
        String[] parts = path.split("/");
        if (path.equals("/api/mobileMenu")) {
            JsonObject answer = new JsonObject();
            answer.add("mobileMenu", company.get("mobileMenu"));
            sendJson(exchange, 200, answer);
        } else if (path.equals("/api/survey/check")) {
            JsonObject answer = new JsonObject();
            for (JsonElement survey : array(user, "surveys")) {
                JsonObject pending = survey.getAsJsonObject();
                if (!readPushes.contains(pushKey(company, user, pending.get("pushNo").getAsString()))) {
                    JsonObject shown = new JsonObject();
                    shown.add("surveyID", pending.get("surveyID"));
                    shown.add("surveyName", pending.get("surveyName"));
                    answer.add("survey", shown);
                    break;
                }
            }
            sendJson(exchange, 200, answer);
        } else if (parts.length == 5 && parts[2].equals("push") && parts[4].equals("read") && method.equals("POST")) {
            String pushNo = parts[3];
            if (!array(user, "pushes").contains(new JsonPrimitive(pushNo))) {
                sendJson(exchange, 404, message("No such push: " + pushNo));
                return;
            }
            readPushes.add(pushKey(company, user, pushNo));
            JsonObject answer = new JsonObject();
            answer.addProperty("pushNo", pushNo);
            answer.addProperty("read", true);
            sendJson(exchange, 200, answer);
        } else if (path.equals("/api/search")) {
            String query = queryParameter(exchange, "q").trim().toLowerCase(Locale.ROOT);
            if (query.isEmpty()) {
                sendJson(exchange, 400, message("Nothing to search for."));
                return;
            }
            JsonArray items = new JsonArray();
            for (JsonElement item : array(company, "searchItems")) {
                if (item.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            sendJson(exchange, 200, answer);
        } else {
            sendJson(exchange, 404, message("Not found: " + path));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String companyCode = request.get("companyCode").getAsString();
        JsonObject company = null;
        for (JsonElement candidate : array(data, "companies")) {
            if (candidate.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(companyCode.trim())) {
                company = candidate.getAsJsonObject();
            }
        }
        if (company == null) {
            sendJson(exchange, 404, message("There is no company with the code " + companyCode + "."));
            return;
        }
        for (JsonElement candidate : array(company, "users")) {
            JsonObject user = candidate.getAsJsonObject();
            if (user.get("userName").getAsString().equalsIgnoreCase(request.get("userName").getAsString())
                    && user.get("password").getAsString().equals(request.get("password").getAsString())) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, new JsonObject[] {company, user});
                JsonObject answer = new JsonObject();
                answer.add("user", signedInUser(company, user, token));
                answer.add("systemCustomizations", company.get("systemCustomizations"));
                sendJson(exchange, 200, answer);
                return;
            }
        }
        sendJson(exchange, 401, message("The user name or the password is wrong."));
    }

    /** The user as the app sees it: password dates counted from today, and the session token. */
    private static JsonObject signedInUser(JsonObject company, JsonObject user, String token) {
        JsonObject signedIn = new JsonObject();
        for (String key : new String[] {"userID", "userName", "userCode", "canAccessCourses", "canAccessCatalog",
                "canAccessSocialSystem", "canAccessCustomRankings"}) {
            signedIn.add(key, user.get(key));
        }
        signedIn.add("userCompanyName", company.get("name"));
        int expiresIn = user.get("passwordExpiresInDays").getAsInt();
        OffsetDateTime expires = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).plusDays(expiresIn);
        signedIn.addProperty("passwordExpired", expiresIn <= 0);
        signedIn.addProperty("passwordExpireDate", DATE.format(expires));
        signedIn.addProperty("passwordExpireWarningDate", DATE.format(expires.minusDays(user.get("passwordWarningDays").getAsInt())));
        signedIn.addProperty("token", token);
        return signedIn;
    }

    private JsonObject findSurvey(String id) {
        for (JsonElement company : array(data, "companies")) {
            for (JsonElement user : array(company.getAsJsonObject(), "users")) {
                for (JsonElement survey : array(user.getAsJsonObject(), "surveys")) {
                    if (survey.getAsJsonObject().get("surveyID").getAsString().equals(id)) {
                        return survey.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static String pushKey(JsonObject company, JsonObject user, String pushNo) {
        return company.get("code").getAsString() + "/" + user.get("userName").getAsString() + "/" + pushNo;
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : "";
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue[0].equals(name)) {
                    return URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
