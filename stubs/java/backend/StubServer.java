/*
 * A stand-in of the school's web backend, for the app's tests and local runs. It serves the
 * actions the app posts to /app_ctrl/<action> (form fields in, JSON out) from the data in
 * stubs/seed.json, kept in memory so that edits and exam results show in later replies.
 * Countries, states and districts come from Debian's iso-codes package.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StubServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final String ISO_CODES = "/usr/share/iso-codes/json/";

    /** The fields each Edit screen posts, as "posted:stored" or just "name" when both are the same. */
    private static final String STUDENT_EDITS = "student_name:name dob age gender blood_group adhaar_no:identity_no"
            + " guardian_name:guardian occupation mob:mobile landphone address country state district city zip:postal_code"
            + " school_name:school school_address";
    private static final String TEACHER_EDITS = "name_teacher:name guardian dob age occupation marital_status:martial_status"
            + " gender email mob:mobile landphone address country state_name:state district city zip:postal_code blood_group"
            + " academic_qual:qualification exp:experience read_lan:reading_languages writing_lan:writing_languages"
            + " speaking_lan:speaking_languages tech_qual:tech_qualification extra_curricular:curricular_activities hobbies";
    private static final String FRANCHISE_EDITS = "applicant_name:Incharge email:incharge_email mobile:incharge_mobile"
            + " designation:incharge_designation phone:incharge_phone dob age address_incharge:incharge_address country state"
            + " district city zip:postal_code franchise_name:name franchise_Address:address f_mobile:mobile f_landline:landphone";

    private final HttpServer server;
    private final Random random = new Random();
    private final List<String> terms = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> exams = new ArrayList<>();
    private final List<JsonObject> fees = new ArrayList<>();
    private final List<JsonObject> examEntries = new ArrayList<>();
    private final List<JsonObject> certificates = new ArrayList<>();
    private final List<JsonObject> countries = new ArrayList<>();
    private final List<JsonObject> subdivisions = new ArrayList<>();
    /** Country and subdivision names by id (alpha_2 code or subdivision code). */
    private final Map<String, String> placeNames = new HashMap<>();
    /** Question sets handed out by get_questions, by list_id. */
    private final Map<String, JsonObject> questionSets = new HashMap<>();
    /** Exam status by user_id + "/" + exam_id, recorded by get_result. */
    private final Map<String, String> results = new HashMap<>();

    private StubServer(int port) throws IOException {
        JsonObject seed = read("stubs/seed.json");
        for (JsonElement term : seed.getAsJsonArray("terms")) {
            terms.add(term.getAsString());
        }
        JsonObject defaults = seed.getAsJsonObject("defaults");
        for (JsonObject user : objects(seed.getAsJsonArray("users"))) {
            JsonObject typeDefaults = defaults.getAsJsonObject(text(user, "type"));
            if (typeDefaults != null) {
                for (Map.Entry<String, JsonElement> field : typeDefaults.entrySet()) {
                    if (!user.has(field.getKey())) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
            }
            users.add(user);
        }
        List<JsonObject> templates = objects(seed.getAsJsonArray("exam_templates"));
        for (String term : terms) {
            for (int week = 1; week <= 12; week++) {
                for (int day = 1; day <= 7; day++) {
                    for (JsonObject template : templates) {
                        if (template.getAsJsonArray("days").contains(new JsonPrimitive(String.valueOf(day)))) {
                            JsonObject exam = template.deepCopy();
                            exam.remove("days");
                            exam.addProperty("id", String.valueOf(exams.size() + 1));
                            exam.addProperty("term", term);
                            exam.addProperty("week", String.valueOf(week));
                            exam.addProperty("day", String.valueOf(day));
                            exams.add(exam);
                        }
                    }
                }
            }
        }
        fees.addAll(objects(seed.getAsJsonArray("fees")));
        examEntries.addAll(objects(seed.getAsJsonArray("exam_entries")));
        certificates.addAll(objects(seed.getAsJsonArray("certificates")));

        for (JsonObject country : objects(read(ISO_CODES + "iso_3166-1.json").getAsJsonArray("3166-1"))) {
            placeNames.put(text(country, "alpha_2"), text(country, "name"));
            countries.add(row("country_name", text(country, "name"), "id", text(country, "alpha_2")));
        }
        for (JsonObject subdivision : objects(read(ISO_CODES + "iso_3166-2.json").getAsJsonArray("3166-2"))) {
            String code = text(subdivision, "code");
            String parent = text(subdivision, "parent");
            // The parent is written either in full ("GB-ENG") or without the country prefix ("1").
            if (!parent.isEmpty() && !parent.contains("-")) {
                subdivision.addProperty("parent", code.substring(0, code.indexOf('-') + 1) + parent);
            }
            placeNames.put(code, text(subdivision, "name"));
            subdivisions.add(subdivision);
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Loads a fresh copy of the seed and serves it on 127.0.0.1 and the port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School backend stand-in serving at " + stub.url());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int code = 200;
        JsonObject reply;
        try {
            reply = reply(action, params);
            if (reply == null) {
                code = 404;
                reply = failure("Unknown action " + action);
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = failure(e.toString());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject reply(String action, Map<String, String> p) {
        switch (action) {
            case "user_login_new":
                return login(p.get("username"), p.get("password"));
            case "get_user_details":
                return details("user_details", p.get("user_id"), p.get("user_type"));
            case "get_student_profile":
                return details("student_details", p.get("student_id"), "student");
            case "get_teacher_profile":
                return details("teacher_details", p.get("teacher_id"), "teacher");
            case "get_franchise_profile":
                return details("franchise_details", p.get("franchise_id"), "franchise");
            case "edit_student_profile":
                return edit(p, "student", STUDENT_EDITS);
            case "edit_teacher_profile":
                return edit(p, "teacher", TEACHER_EDITS);
            case "edit_franchise_profile":
                return edit(p, "franchise", FRANCHISE_EDITS);
            case "get_countries":
                return list("country_list", countries);
            case "get_states":
                return places("state_list", "state_name", p.getOrDefault("country_id", ""), false);
            case "get_districts":
                return places("district_list", "district_name", p.getOrDefault("state_id", ""), true);
            case "get_all_states":
                return places("state_list", "state_name", null, false);
            case "get_examTerms":
                return termList("exam_term");
            case "get_terms":
                return termList("term");
            case "get_examType":
            case "get_teacher_examType":
                return examTypes(p.get("term_name"), p.get("week_id"), p.get("day_id"), p.get("user_id"));
            case "get_questions":
            case "get_teacher_questions":
                return questions(p.get("oral_exam_id"), p.get("user_id"));
            case "get_result":
                return result(p);
            case "get_franchise_list":
            case "get_franchise":
                return franchises(p.get("state_id"));
            case "get_teacher_list":
            case "get_teachers":
                return teachers(p.get("franchise_id"));
            case "find_student":
                return findStudents(p);
            case "get_fee_list":
                return feeList(p);
            case "get_exam_list":
                return examList(p);
            case "get_certificate_list":
                return certificateList(p);
            default:
                return null;
        }
    }

    private JsonObject login(String username, String password) {
        for (JsonObject user : users) {
            if (text(user, "username").equals(username) && text(user, "password").equals(password)) {
                JsonObject reply = success();
                reply.addProperty("message", "Login successful");
                reply.addProperty("user_id", text(user, "id"));
                reply.addProperty("user_name", text(user, "name"));
                reply.addProperty("user_type", text(user, "type"));
                reply.addProperty("exam_term", text(user, "type").equals("student") ? text(user, "term") : "");
                return reply;
            }
        }
        return failure("Invalid username or password");
    }

    private JsonObject details(String key, String id, String type) {
        JsonObject user = user(id);
        if (user == null || !text(user, "type").equalsIgnoreCase(type)) {
            return failure("No Data");
        }
        JsonArray rows = new JsonArray();
        rows.add(profile(user));
        JsonObject reply = success();
        reply.add(key, rows);
        return reply;
    }

    /** The stored user with places shown by name and the names of its franchise and teacher. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        for (String place : new String[] {"country", "state", "district"}) {
            profile.addProperty(place, placeNames.getOrDefault(text(user, place), ""));
        }
        String type = text(user, "type");
        profile.addProperty(type + "_id", text(user, "id"));
        profile.addProperty("franchise", type.equals("franchise") ? text(user, "name") : nameOf(text(user, "franchise_id")));
        if (type.equals("student")) {
            profile.addProperty("teacher", nameOf(text(user, "teacher_id")));
        } else if (type.equals("teacher")) {
            profile.addProperty("teacher_name", text(user, "name"));
        }
        return profile;
    }

    private JsonObject edit(Map<String, String> p, String type, String fields) {
        JsonObject user = user(p.get("user_id"));
        if (user == null || !text(user, "type").equals(type)) {
            return failure("not updated");
        }
        for (String field : fields.split(" ")) {
            String[] names = field.split(":");
            String posted = names[0];
            if (p.containsKey(posted)) {
                user.addProperty(names[names.length - 1], p.get(posted));
            }
        }
        JsonObject reply = success();
        reply.addProperty("message", "Updated successfully");
        return reply;
    }

    /** Top-level subdivisions of a country, the subdivisions under a state, or all of them (id null). */
    private JsonObject places(String key, String nameKey, String id, boolean underState) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject subdivision : subdivisions) {
            String code = text(subdivision, "code");
            String parent = text(subdivision, "parent");
            boolean wanted = id == null
                    || (underState ? parent.equals(id) : parent.isEmpty() && code.startsWith(id + "-"));
            if (wanted) {
                rows.add(row(nameKey, text(subdivision, "name"), "id", code));
            }
        }
        return list(key, rows);
    }

    private JsonObject termList(String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (String term : terms) {
            rows.add(row("term", term));
        }
        return list(key, rows);
    }

    private JsonObject examTypes(String term, String week, String day, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject exam : exams) {
            if (text(exam, "term").equals(term) && text(exam, "week").equals(week) && text(exam, "day").equals(day)) {
                JsonObject row = exam.deepCopy();
                row.addProperty("status", results.getOrDefault(userId + "/" + text(exam, "id"), "Not Attended"));
                rows.add(row);
            }
        }
        return list("exam_type", rows);
    }

    /** A fresh set of questions for the exam, kept under its list_id for get_result to grade. */
    private JsonObject questions(String examId, String userId) {
        JsonObject exam = null;
        for (JsonObject candidate : exams) {
            if (text(candidate, "id").equals(examId)) {
                exam = candidate;
            }
        }
        if (exam == null) {
            return failure("No such exam");
        }
        String listId = String.valueOf(questionSets.size() + 1);
        int count = Integer.parseInt(text(exam, "question_count"));
        JsonArray questions = new JsonArray();
        for (int number = 1; number <= count; number++) {
            JsonObject question = question(text(exam, "exam_type"), Integer.parseInt(text(exam, "digit")),
                    Integer.parseInt(text(exam, "row")));
            question.addProperty("question_number", String.valueOf(number));
            question.addProperty("student_answer_id", listId + "-" + number);
            questions.add(question);
        }
        JsonObject reply = success();
        reply.addProperty("count", count);
        reply.addProperty("time", text(exam, "total_time"));
        reply.addProperty("list_id", listId);
        reply.addProperty("exam_id", examId);
        reply.addProperty("user_id", userId);
        reply.add("questions_list", questions);
        questionSets.put(listId, reply);
        return reply;
    }

    /**
     * Addition and subtraction: `rows` numbers of `digits` digits, the later ones of a subtraction
     * taken away, an addition's now and then; the running total never goes below zero.
     * Multiplication: a number of `digits` digits times one digit. Division: a number of `digits`
     * digits divided exactly by one digit.
     */
    private JsonObject question(String type, int digits, int rows) {
        int low = digits == 1 ? 1 : (int) Math.pow(10, digits - 1);
        int high = (int) Math.pow(10, digits) - 1;
        JsonArray numbers = new JsonArray();
        int answer;
        if (type.equalsIgnoreCase("Multiplication")) {
            int first = between(low, high);
            int second = between(2, 9);
            numbers.add(String.valueOf(first));
            numbers.add(String.valueOf(second));
            answer = first * second;
        } else if (type.equalsIgnoreCase("Division")) {
            int divisor;
            do {
                divisor = between(2, 9);
            } while (high / divisor < (low + divisor - 1) / divisor);
            answer = between((low + divisor - 1) / divisor, high / divisor);
            numbers.add(String.valueOf(answer * divisor));
            numbers.add(String.valueOf(divisor));
        } else {
            boolean subtraction = type.equalsIgnoreCase("Subtraction");
            answer = 0;
            for (int i = 0; i < rows; i++) {
                int number;
                if (i == 0) {
                    // A subtraction starts high enough to take away every later number.
                    number = subtraction ? between(Math.min(high, Math.max(low, (rows - 1) * low)), high) : between(low, high);
                } else if (subtraction) {
                    int most = Math.max(low, Math.min(high, answer - (rows - 1 - i) * low));
                    number = -Math.min(answer, between(low, most));
                } else if (answer >= low && random.nextInt(4) == 0) {
                    number = -between(low, Math.min(high, answer));
                } else {
                    number = between(low, high);
                }
                answer += number;
                numbers.add(String.valueOf(number));
            }
        }
        JsonObject question = new JsonObject();
        question.addProperty("answer", String.valueOf(answer));
        question.add("questions", numbers);
        return question;
    }

    private int between(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    /** Grades the answers against the stored set; an empty or missing answer counts as skipped. */
    private JsonObject result(Map<String, String> p) {
        JsonObject set = questionSets.get(p.get("list_id"));
        if (set == null) {
            return failure("Unknown question set");
        }
        Map<String, String> entered = new HashMap<>();
        JsonArray answers = GSON.fromJson(p.getOrDefault("answer_list", ""), JsonArray.class);
        for (JsonObject answer : objects(answers == null ? new JsonArray() : answers)) {
            entered.put(text(answer, "question_num"), text(answer, "answer_entered").trim());
        }
        int right = 0;
        int wrong = 0;
        int skipped = 0;
        JsonArray answerList = new JsonArray();
        for (JsonObject question : objects(set.getAsJsonArray("questions_list"))) {
            String number = text(question, "question_number");
            String studentAnswer = entered.getOrDefault(number, "");
            if (studentAnswer.isEmpty()) {
                skipped++;
            } else if (studentAnswer.equals(text(question, "answer"))) {
                right++;
            } else {
                wrong++;
            }
            answerList.add(row("question_no", number, "student_answer", studentAnswer,
                    "correct_answer", text(question, "answer")));
        }
        String userId = p.getOrDefault("user_id", text(set, "user_id"));
        results.put(userId + "/" + text(set, "exam_id"), skipped > 0 ? "Partially completed" : "Attended");
        String time = p.getOrDefault("time", "0");
        JsonObject reply = success();
        reply.addProperty("total_time", text(set, "time"));
        reply.addProperty("time_taken", time.matches("[0-9.]+") ? String.valueOf(Math.round(Double.parseDouble(time))) : time);
        reply.addProperty("right_answers", String.valueOf(right));
        reply.addProperty("wrong_answers", String.valueOf(wrong));
        reply.addProperty("skipped_questions", String.valueOf(skipped));
        reply.addProperty("total_questions", String.valueOf(answerList.size()));
        reply.add("answer_list", answerList);
        return reply;
    }

    private JsonObject franchises(String stateId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            if (text(user, "type").equals("franchise") && matches(stateId, text(user, "state"))) {
                rows.add(row("id", text(user, "id"), "franchise_name", text(user, "name")));
            }
        }
        return list("franchise_list", rows);
    }

    private JsonObject teachers(String franchiseId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            if (text(user, "type").equals("teacher") && matches(franchiseId, text(user, "franchise_id"))) {
                rows.add(row("user_id", text(user, "id"), "name", text(user, "name")));
            }
        }
        return list("teacher_list", rows);
    }

    private JsonObject findStudents(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            if (text(user, "type").equals("student") && matches(p.get("state_id"), text(user, "state"))
                    && matches(p.get("franchise_id"), text(user, "franchise_id"))
                    && matches(p.get("teacher_id"), text(user, "teacher_id"))
                    && matches(p.get("term"), text(user, "term"))
                    && matches(p.get("student_status"), text(user, "student_status"))) {
                rows.add(row("id", text(user, "id"), "student_name", text(user, "name"), "term", text(user, "term")));
            }
        }
        return page("student_list", rows, p);
    }

    /** A student's own receipts, those of a franchise's or teacher's students, or all for the admin. */
    private JsonObject feeList(Map<String, String> p) {
        JsonObject viewer = user(p.get("user_id"));
        if (viewer == null) {
            return failure("No Data");
        }
        String viewerId = text(viewer, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject fee : fees) {
            JsonObject student = user(text(fee, "student_id"));
            if (text(viewer, "type").equals("admin") || viewerId.equals(text(student, "id"))
                    || viewerId.equals(text(student, "franchise_id")) || viewerId.equals(text(student, "teacher_id"))) {
                JsonObject row = fee.deepCopy();
                row.addProperty("student_name", text(student, "name"));
                row.addProperty("franchise", nameOf(text(student, "franchise_id")));
                row.addProperty("teacher", nameOf(text(student, "teacher_id")));
                rows.add(row);
            }
        }
        return page("fee_list", rows, p);
    }

    private JsonObject examList(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entry : examEntries) {
            String date = text(entry, "exam_date");
            String month = p.getOrDefault("month", "");
            if (matches(p.get("franchise_id"), text(entry, "franchise_id")) && matches(p.get("year"), date.substring(0, 4))
                    && (month.isEmpty() || Integer.parseInt(month) == Integer.parseInt(date.substring(5, 7)))
                    && matches(p.get("status"), text(entry, "status"))) {
                rows.add(row("exam_date", date, "franchise", nameOf(text(entry, "franchise_id")),
                        "term", text(entry, "term"), "status", text(entry, "status")));
            }
        }
        return page("exam_list", rows, p);
    }

    private JsonObject certificateList(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject certificate : certificates) {
            JsonObject student = user(text(certificate, "student_id"));
            if (matches(p.get("franchise_id"), text(student, "franchise_id")) && matches(p.get("state_id"), text(student, "state"))
                    && matches(p.get("student_id"), text(student, "id")) && matches(p.get("teacher_id"), text(student, "teacher_id"))) {
                rows.add(row("certificate_no", text(certificate, "certificate_no"), "name", text(student, "name"),
                        "term", text(certificate, "term")));
            }
        }
        return page("certificate_list", rows, p);
    }

    private JsonObject user(String id) {
        for (JsonObject user : users) {
            if (text(user, "id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private String nameOf(String id) {
        return text(user(id), "name");
    }

    /** An empty or missing filter matches everything, otherwise the value must match, ignoring case. */
    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private static JsonObject list(String key, List<JsonObject> rows) {
        if (rows.isEmpty()) {
            return failure("No Data");
        }
        JsonObject reply = success();
        reply.add(key, GSON.toJsonTree(rows));
        return reply;
    }

    /** Page number `position` (0, 1, 2 ...) of `count` rows; a page past the end is status false. */
    private static JsonObject page(String key, List<JsonObject> rows, Map<String, String> p) {
        int count = Integer.parseInt(p.getOrDefault("count", "10"));
        int from = Integer.parseInt(p.getOrDefault("position", "0")) * count;
        if (from >= rows.size()) {
            return failure("No Data");
        }
        return list(key, rows.subList(from, Math.min(from + count, rows.size())));
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply;
    }

    /** A JSON object of string values from key, value pairs. */
    private static JsonObject row(String... keysAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static String text(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static JsonObject read(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    /** Decodes a form body (Volley ends it with '&'). */
    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
