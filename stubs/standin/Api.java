// Stand-in for the app's server (see Server): its endpoints, answered from what earlier requests
// stored. Users, day rows, messages, likes, reports and reset codes are kept in memory, pictures
// as files. Replies have the JSON shapes the app's models read.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class Api {

    /** A file part of a multipart request. */
    public static class Upload {
        final byte[] bytes;

        Upload(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    static class User {
        String userid, fname, lname, uname, gender, country, email, password, gcm_id, profile_img;
    }

    static class Message {
        String id, userid, message, img_src, created_time;
        final Set<String> likes = new HashSet<>();
    }

    private static final int PAGE = 20;
    private final File pictures;
    private final Gson gson = new Gson();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> rows = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Set<String>> reported = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int lastMessage;

    Api(File pictures) {
        this.pictures = pictures;
    }

    byte[] picture(String name) throws IOException {
        File file = new File(pictures, name);
        if (!file.isFile()) throw new IllegalArgumentException("no picture " + name);
        return Files.readAllBytes(file.toPath());
    }

    /** The reset code last made for e-mail, as the mail to the user would carry it. */
    public synchronized String codeFor(String email) {
        return codes.get(email);
    }

    synchronized String answer(String endpoint, Map<String, Object> in) throws IOException {
        switch (endpoint) {
            case "register": return register(in);
            case "logincheck": return login(in);
            case "getuser": return profile(user(text(in, "userid")));
            case "edituser": return editUser(in);
            case "forgotpass": return forgot(in);
            case "resetpass": return reset(in);
            case "getprayer": return gson.toJson(rows.getOrDefault(text(in, "userid"), new TreeMap<>()).values());
            case "updateprayer": return updatePrayers(in);
            case "getmgs": return feed(text(in, "like_uid"), Integer.parseInt(text(in, "limit")));
            case "postmgs": return post(in);
            case "likemgs": return like(in, true);
            case "dislikemgs": return like(in, false);
            case "deletemgs": return delete(in);
            case "reportmgs": return report(in);
            default: throw new IllegalArgumentException("no endpoint " + endpoint);
        }
    }

    static String text(Map<String, Object> in, String name) {
        Object value = in.get(name);
        return value instanceof String ? ((String) value).trim() : "";
    }

    private static String reply(boolean success, String message) {
        Map<String, String> out = new LinkedHashMap<>();
        out.put("success", success ? "1" : "0");
        out.put("message", message);
        return new Gson().toJson(out);
    }

    private User user(String userid) {
        for (User u : users) if (u.userid.equals(userid)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** Keeps an uploaded picture under a new name and returns that name, or null with no upload. */
    private String keep(Object upload, String prefix) throws IOException {
        if (!(upload instanceof Upload) || ((Upload) upload).bytes.length == 0) return null;
        String name = prefix + "_" + System.nanoTime() + ".jpg";
        Files.write(new File(pictures, name).toPath(), ((Upload) upload).bytes);
        return name;
    }

    private String register(Map<String, Object> in) throws IOException {
        String email = text(in, "email");
        if (email.isEmpty() || text(in, "password").isEmpty()) return reply(false, "E-mail and password are required");
        if (byEmail(email) != null) return reply(false, "This e-mail is already registered");
        User u = new User();
        u.userid = "" + (users.size() + 1);
        u.fname = text(in, "fname");
        u.lname = text(in, "lname");
        u.uname = text(in, "uname");
        u.gender = text(in, "gender");
        u.country = text(in, "country");
        u.email = email;
        u.password = text(in, "password");
        u.gcm_id = text(in, "gcm_id");
        u.profile_img = keep(in.get("profile_img"), "profile_" + u.userid);
        users.add(u);
        return reply(true, "Registered, you can log in now");
    }

    private String login(Map<String, Object> in) {
        User u = byEmail(text(in, "email"));
        if (u == null || !u.password.equals(text(in, "password"))) {
            return reply(false, "Wrong e-mail or password");
        }
        return profile(u);
    }

    private String profile(User u) {
        if (u == null) return reply(false, "No such user");
        JsonObject out = gson.toJsonTree(u).getAsJsonObject();
        out.remove("password");
        out.addProperty("success", "1");
        out.addProperty("message", "");
        return out.toString();
    }

    private String editUser(Map<String, Object> in) throws IOException {
        User u = user(text(in, "userid"));
        if (u == null) return reply(false, "No such user");
        String newPassword = text(in, "new");
        if (!newPassword.isEmpty()) {
            if (!u.password.equals(text(in, "old"))) return reply(false, "The old password is wrong");
            if (!newPassword.equals(text(in, "confrim"))) return reply(false, "The new passwords differ");
            u.password = newPassword;
        }
        u.fname = text(in, "fname");
        u.lname = text(in, "lname");
        u.gender = text(in, "gender");
        u.country = text(in, "country");
        String picture = keep(in.get("profile_img"), "profile_" + u.userid);
        if (picture != null) u.profile_img = picture;
        return reply(true, "Profile saved");
    }

    private String forgot(Map<String, Object> in) {
        String email = text(in, "email");
        if (byEmail(email) == null) return reply(false, "No account has this e-mail");
        codes.put(email, String.format("%06d", random.nextInt(1000000)));
        return reply(true, "A code was sent to " + email);
    }

    private String reset(Map<String, Object> in) {
        String email = text(in, "email");
        String code = codes.get(email);
        if (code == null || !code.equals(text(in, "code")) || text(in, "newpass").isEmpty()) {
            return reply(false, "The code is wrong");
        }
        codes.remove(email);
        byEmail(email).password = text(in, "newpass");
        return reply(true, "Password changed");
    }

    /** Rows are kept per user and day; a row sent again replaces the stored one. */
    private String updatePrayers(Map<String, Object> in) {
        for (JsonElement element : gson.fromJson(text(in, "prayerjson"), JsonElement[].class)) {
            JsonObject row = element.getAsJsonObject();
            row.remove("id");
            row.addProperty("flag", 0);
            String userid = row.has("userid") && !row.get("userid").isJsonNull() ? row.get("userid").getAsString() : "";
            rows.computeIfAbsent(userid, k -> new TreeMap<>()).put(row.get("pray_date").getAsString(), row);
        }
        return reply(true, "Synced");
    }

    /** One page of messages, newest first, from offset; those the user reported are left out. */
    private String feed(String userid, int offset) {
        List<Map<String, Object>> page = new ArrayList<>();
        Set<String> hidden = reported.getOrDefault(userid, new HashSet<>());
        List<Message> shown = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!hidden.contains(messages.get(i).id)) shown.add(messages.get(i));
        }
        for (Message m : shown.subList(Math.min(offset, shown.size()), Math.min(offset + PAGE, shown.size()))) {
            User author = user(m.userid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", m.id);
            item.put("userid", m.userid);
            item.put("fname", author == null ? null : author.fname);
            item.put("lname", author == null ? null : author.lname);
            item.put("profile_img", author == null ? null : author.profile_img);
            item.put("message", m.message);
            item.put("img_src", m.img_src);
            item.put("created_time", m.created_time);
            item.put("likes", m.likes.size());
            item.put("liked", m.likes.contains(userid) ? "1" : "0");
            page.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", "1");
        out.put("feed", page);
        return gson.toJson(out);
    }

    private Message message(String id) {
        for (Message m : messages) if (m.id.equals(id)) return m;
        return null;
    }

    private String post(Map<String, Object> in) throws IOException {
        if (user(text(in, "userid")) == null) return reply(false, "No such user");
        if (text(in, "message").isEmpty() && !(in.get("message_img") instanceof Upload)) return reply(false, "The message is empty");
        Message m = new Message();
        m.id = "" + (++lastMessage);
        m.userid = text(in, "userid");
        m.message = text(in, "message");
        m.img_src = keep(in.get("message_img"), "message_" + m.id);
        m.created_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        messages.add(m);
        return reply(true, "Posted");
    }

    private String like(Map<String, Object> in, boolean like) {
        Message m = message(text(in, "mid"));
        String userid = text(in, "like_uid");
        if (m == null || user(userid) == null) return reply(false, "No such message or user");
        boolean changed = like ? m.likes.add(userid) : m.likes.remove(userid);
        return reply(changed, changed ? (like ? "Liked" : "Like removed") : (like ? "Liked already" : "Not liked"));
    }

    private String delete(Map<String, Object> in) {
        Message m = message(text(in, "mid"));
        if (m == null) return reply(false, "No such message");
        messages.remove(m);
        return reply(true, "Deleted");
    }

    private String report(Map<String, Object> in) {
        if (message(text(in, "mid")) == null) return reply(false, "No such message");
        reported.computeIfAbsent(text(in, "like_uid"), k -> new HashSet<>()).add(text(in, "mid"));
        return reply(true, "Reported, you will not see this message again");
    }
}
