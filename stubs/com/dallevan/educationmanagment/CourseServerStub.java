/*
 * Stand-in, for the tests and the start command only: one small HTTP server on the loopback address
 * that takes the place of the course server's scripts, the learning portal's sign-up script, the
 * video host's API and the file host. Every reply is computed from stubs/course-data.json and the
 * request; sign-ups are kept while the server runs. Its files are served from stubs/files/.
 */
package com.dallevan.educationmanagment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseServerStub {
    /** Keys of a topic's contents in the data file, in the order of their content types 0 to 4. */
    static final String[] CONTENT_KEYS = {"videos", "enotes", "assignmentVideos", "assignmentEnotes", "faqs"};
    static final String[] REPLY_NAMES = {"VideoName", "EnotesName", "assignmentVideoName", "assignmentEnotesName"};
    static final String[] COUNT_NAMES = {"VideoCount", "EnotesCount", "AssignmentVideoCount",
            "AssignmentEnotesCount", "FaqCount"};

    final HttpServer server;
    final String base;
    final JSONObject data;
    final File files = new File("stubs/files");

    public CourseServerStub() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(new File("stubs/course-data.json").toPath()), "UTF-8");
        data = new JSONObject(text.replace("{base}", base));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                send(exchange, 400, e.getMessage().getBytes("UTF-8"));
            }
        });
        server.start();
    }

    /** Points every address field of Constants at this server, each keeping its path. */
    public void pointConstants() throws Exception {
        for (Field field : Constants.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.setAccessible(true);
                field.set(null, base + new URL((String) field.get(null)).getPath());
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            File file = new File(files, name);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "no such file".getBytes("UTF-8"));
            }
        } else if (path.startsWith("/videos/")) {
            JSONObject reply = videoDownloads(name);
            send(exchange, reply == null ? 404 : 200, String.valueOf(reply).getBytes("UTF-8"));
        } else {
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            JSONObject reply = answer(name, new JSONObject(body.isEmpty() ? "{}" : body));
            send(exchange, reply == null ? 404 : 200, String.valueOf(reply).getBytes("UTF-8"));
        }
    }

    /** The video host's API: the download link of a video and its size in bytes. */
    JSONObject videoDownloads(String videoID) throws JSONException {
        String fileName = data.getJSONObject("videoHost").optString(videoID, null);
        if (fileName == null) {
            return null;
        }
        JSONObject download = new JSONObject()
                .put("link", base + "/files/" + fileName)
                .put("size", new File(files, fileName).length());
        return new JSONObject().put("download", new JSONArray().put(download));
    }

    /** The reply of one course-server or portal script to the posted request. */
    JSONObject answer(String script, JSONObject request) throws JSONException {
        switch (script) {
            case "login_password.php": {
                JSONObject user = find(data.getJSONArray("users"), "PhoneNo", request.optString("UserName"));
                if (user == null || !user.getString("Password").equals(request.optString("Password"))) {
                    return failure("Invalid mobile number or password");
                }
                return userReply(user);
            }
            case "userLoginByUserName.php": {
                JSONObject user = find(data.getJSONArray("users"), "UserName", request.optString("UserID"));
                return user == null ? failure("No account found for this user") : userReply(user);
            }
            case "userSignup.php": {
                JSONArray users = data.getJSONArray("users");
                String phoneNo = request.optString("val1");
                if (find(users, "PhoneNo", phoneNo) != null) {
                    return failure("This mobile number is already registered");
                }
                String userID = String.valueOf(users.length() + 1);
                users.put(new JSONObject().put("UserID", userID).put("UserName", phoneNo)
                        .put("ProfileName", request.optString("val0")).put("PhoneNo", phoneNo)
                        .put("Password", request.optString("val2")).put("courses", new JSONArray()));
                return success("Signup successful").put("UserID", userID);
            }
            case "getMyCourses.php": {
                JSONObject user = find(data.getJSONArray("users"), "UserID", request.optString("UserID"));
                if (user == null) {
                    return failure("No such user");
                }
                JSONArray courses = new JSONArray();
                JSONArray enrolled = user.getJSONArray("courses");
                for (int i = 0; i < enrolled.length(); i++) {
                    courses.put(myCourse(find(data.getJSONArray("courses"), "CourseID", enrolled.getString(i))));
                }
                return success("Courses found").put("courses", courses);
            }
            case "getLesson.php": {
                JSONObject course = find(data.getJSONArray("courses"), "CourseID", request.optString("CourseID"));
                return course == null ? failure("No such course")
                        : success("Lessons found").put("lessons", pick(course.getJSONArray("lessons"), "LessonID", "LessonName"));
            }
            case "getTopics.php": {
                JSONObject lesson = find(allLessons(), "LessonID", request.optString("LessonID"));
                return lesson == null ? failure("No such lesson")
                        : success("Topics found").put("topics", pick(lesson.getJSONArray("topics"), "TopicID", "TopicName"));
            }
            case "getTopicContentCount.php": {
                JSONObject topic = topic(request);
                if (topic == null) {
                    return failure("No such topic");
                }
                JSONObject reply = success("Counts found");
                for (int type = 0; type < CONTENT_KEYS.length; type++) {
                    reply.put(COUNT_NAMES[type], topic.getJSONArray(CONTENT_KEYS[type]).length());
                }
                return reply;
            }
            case "getTopicVideo.php":
                return contentList(request, 0);
            case "getTopicEnotes.php":
                return contentList(request, 1);
            case "getTopicAssignmentVideo.php":
                return contentList(request, 2);
            case "getTopicAssignmentEnotes.php":
                return contentList(request, 3);
            case "getTopicFaq.php": {
                JSONObject topic = topic(request);
                return topic == null ? failure("No such topic") : success("FAQ found").put("faqs", topic.getJSONArray("faqs"));
            }
            default:
                return null;
        }
    }

    /** A course as my-courses sends it: its counts over all its topics, and its whole tree. */
    JSONObject myCourse(JSONObject course) throws JSONException {
        int[] counts = new int[CONTENT_KEYS.length];
        JSONArray lessons = new JSONArray();
        JSONArray courseLessons = course.getJSONArray("lessons");
        for (int i = 0; i < courseLessons.length(); i++) {
            JSONObject lesson = courseLessons.getJSONObject(i);
            JSONArray topics = new JSONArray();
            JSONArray lessonTopics = lesson.getJSONArray("topics");
            for (int j = 0; j < lessonTopics.length(); j++) {
                JSONObject topic = lessonTopics.getJSONObject(j);
                JSONArray contents = new JSONArray();
                for (int type = 0; type < CONTENT_KEYS.length; type++) {
                    JSONArray items = topic.getJSONArray(CONTENT_KEYS[type]);
                    counts[type] += items.length();
                    for (int k = 0; k < items.length(); k++) {
                        String name = type == 4 ? items.getJSONObject(k).getString("qstion") : items.getString(k);
                        contents.put(new JSONObject().put("ContentName", name).put("ContentType", type));
                    }
                }
                topics.put(new JSONObject().put("TopicID", topic.getInt("TopicID"))
                        .put("TopicName", topic.getString("TopicName")).put("contents", contents));
            }
            lessons.put(new JSONObject().put("LessonID", lesson.getInt("LessonID"))
                    .put("LessonName", lesson.getString("LessonName")).put("topics", topics));
        }
        JSONObject reply = new JSONObject().put("CourseID", course.getInt("CourseID"))
                .put("CourseName", course.getString("CourseName")).put("lessons", lessons);
        for (int type = 0; type < CONTENT_KEYS.length; type++) {
            reply.put(COUNT_NAMES[type], counts[type]);
        }
        return reply;
    }

    JSONObject contentList(JSONObject request, int type) throws JSONException {
        JSONObject topic = topic(request);
        if (topic == null) {
            return failure("No such topic");
        }
        JSONArray items = topic.getJSONArray(CONTENT_KEYS[type]);
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            list.put(new JSONObject().put(REPLY_NAMES[type], items.getString(i)));
        }
        return success("Contents found").put(CONTENT_KEYS[type], list);
    }

    JSONObject topic(JSONObject request) throws JSONException {
        return find(children(allLessons(), "topics"), "TopicID", request.optString("TopicID"));
    }

    JSONArray allLessons() throws JSONException {
        return children(data.getJSONArray("courses"), "lessons");
    }

    /** The items of every parent's array under key, in one array. */
    static JSONArray children(JSONArray parents, String key) throws JSONException {
        JSONArray children = new JSONArray();
        for (int i = 0; i < parents.length(); i++) {
            JSONArray items = parents.getJSONObject(i).getJSONArray(key);
            for (int j = 0; j < items.length(); j++) {
                children.put(items.get(j));
            }
        }
        return children;
    }

    static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static JSONArray pick(JSONArray items, String idKey, String nameKey) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            list.put(new JSONObject().put(idKey, item.get(idKey)).put(nameKey, item.get(nameKey)));
        }
        return list;
    }

    static JSONObject userReply(JSONObject user) throws JSONException {
        return success("Login successful").put("UserID", user.getString("UserID"))
                .put("ProfileName", user.getString("ProfileName")).put("PhoneNo", user.getString("PhoneNo"))
                .put("UserName", user.getString("UserName"));
    }

    static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("success", 1).put("message", message);
    }

    static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
