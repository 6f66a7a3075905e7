/*
 * Stand-in for the app's API server at https://api.example/api/. It does the server's work on what
 * it is sent: accounts, image and SMS codes it issues and then checks, login tokens, the profile,
 * daily sign-in, rewarded-video and short-video quotas and rewards, watch-time reports and the AiMa
 * application. Its fixed content (banners, notices, health news, the home alert, the app version,
 * quotas and reward amounts) comes from stubs/data/api.json; what users do is kept in a plain JSON
 * file. Every reply is the envelope {code, msg, data, token}; code 0 is success.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.UUID;

public final class ApiServer implements HttpHandler {
    public static final String HOST = "api.example";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Path stateFile;
    private final JsonObject state;

    /** A refusal: becomes a reply with a non-zero code and the message. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public ApiServer(Path stateFile) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubs/data/api.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        this.stateFile = stateFile;
        state = Files.exists(stateFile)
                ? JsonParser.parseString(Files.readString(stateFile)).getAsJsonObject() : new JsonObject();
        for (String table : new String[]{"users", "tokens", "imgCodes", "smsCodes", "resets", "rewards",
                "videos", "drawFeed", "signIns", "watchTime", "aima", "outbox"}) {
            if (!state.has(table)) {
                state.add(table, new JsonObject());
            }
        }
    }

    /** The last SMS code sent to phone (the stand-in's outbox), or null. */
    public synchronized String smsSentTo(String phone) {
        JsonElement code = state.getAsJsonObject("outbox").get(phone);
        return code == null ? null : code.getAsString();
    }

    /** Publishes a new app version. */
    public synchronized void setAppVersion(int appversion, String url) {
        JsonObject version = seed.getAsJsonObject("appVersion");
        version.addProperty("appversion", appversion);
        version.addProperty("url", url);
    }

    /** Opens an account directly, as the server's operators can. */
    public synchronized void addUser(String phone, String nickName, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(100001 + state.getAsJsonObject("users").size()));
        user.addProperty("phone", phone);
        user.addProperty("nickName", nickName);
        user.addProperty("password", password);
        user.addProperty("parentAccount", "");
        state.getAsJsonObject("users").add(phone, user);
    }

    /** The total watch time, in seconds, reported for an account. */
    public synchronized long watchTimeOf(String phone) {
        JsonElement total = state.getAsJsonObject("watchTime").get(phone);
        return total == null ? 0 : total.getAsLong();
    }

    /** Starts a session for an account and returns its token. */
    public synchronized String startSession(String phone) {
        JsonObject reply = new JsonObject();
        startSession(user(phone), reply);
        return reply.get("token").getAsString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/api/")) {
            StubHosts.send(exchange, 404, "text/plain", "not found");
            return;
        }
        JsonObject reply = new JsonObject();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject params = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String token = exchange.getRequestHeaders().getFirst("token");
        try {
            JsonElement data;
            synchronized (this) {
                data = answer(exchange.getRequestMethod() + " " + path.substring(5), params, token, reply);
                Files.writeString(stateFile, gson.toJson(state));
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "ok");
            reply.add("data", data);
        } catch (Refused refused) {
            if (refused.code == 404) {
                StubHosts.send(exchange, 404, "text/plain", "no such endpoint: " + path);
                return;
            }
            reply.addProperty("code", refused.code);
            reply.addProperty("msg", refused.getMessage());
        }
        StubHosts.send(exchange, 200, "application/json", gson.toJson(reply));
    }

    /** The reply's data for route ("METHOD path"); login routes also put the token in reply. */
    private JsonElement answer(String route, JsonObject p, String token, JsonObject reply) throws Refused {
        switch (route) {
            case "GET index/scrollImgs":
                return seed.get("banners");
            case "GET index/getHealthNews":
                return seed.get("healthNews");
            case "GET index/getNoticeList":
                return seed.get("notices");
            case "GET index/getHomeAlert":
                return seed.get("homeAlert");
            case "GET user/getAppversion":
                return seed.get("appVersion");
            case "GET user/clearCache":
                return JsonNull.INSTANCE;
            case "POST user/createImgCode":
                return issueImageCode(p);
            case "POST user/sendMobileCode":
                sendSmsCode(p);
                return JsonNull.INSTANCE;
            case "POST user/regUser":
                return register(p);
            case "POST user/loginUser":
                return login(user(text(p, "loginName")), text(p, "password"), reply);
            case "POST user/loginMobileCode":
                return loginBySms(p, reply);
            case "POST user/forgetUser":
                return forgotPassword(p);
            case "POST user/updatePwd":
                return updatePassword(p);
            case "GET account/getMyAccount":
                return profile(loggedIn(token));
            case "POST sign/saveSignAarly":
                return signIn(loggedIn(token));
            case "GET index/getLookVideoNumer":
                return videoCount(loggedIn(token));
            case "POST index/saveLookVideo":
                return saveVideo(loggedIn(token));
            case "GET index/getDrawFeedViewSetting":
                return drawFeedSetting(loggedIn(token));
            case "POST index/drawFeedVideo":
                return drawFeedReward(loggedIn(token));
            case "POST index/drawFeedVideo_time":
                return reportWatchTime(loggedIn(token), p);
            case "GET index/getAiMaApply":
                return aimaStatus(loggedIn(token));
            case "POST index/saveAiMaApply":
                return aimaApply(loggedIn(token), p);
            default:
                throw new Refused(404, "no such endpoint");
        }
    }

    // ---- accounts and codes ----

    private JsonElement issueImageCode(JsonObject p) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        state.getAsJsonObject("imgCodes").addProperty(text(p, "mobileKey"), code.toString());
        return gson.toJsonTree(code.toString());
    }

    private void sendSmsCode(JsonObject p) throws Refused {
        String mobile = text(p, "mobile");
        checkPhone(mobile);
        JsonObject imgCodes = state.getAsJsonObject("imgCodes");
        JsonElement expected = imgCodes.get(text(p, "mobileKey"));
        if (expected == null || !expected.getAsString().equalsIgnoreCase(text(p, "imgCode"))) {
            throw new Refused(1, "Wrong image code");
        }
        imgCodes.remove(text(p, "mobileKey"));
        boolean registered = user(mobile) != null;
        int sendType = p.has("sendType") ? p.get("sendType").getAsInt() : 0;
        if (sendType == 0 && registered) {
            throw new Refused(1, "This phone number is already registered");
        }
        if (sendType != 0 && !registered) {
            throw new Refused(1, "No account with this phone number");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.getAsJsonObject("smsCodes").addProperty(mobile, code);
        state.getAsJsonObject("outbox").addProperty(mobile, code);
        System.out.println("[api.example] SMS to " + mobile + ": " + code);
    }

    private void useSmsCode(String mobile, String code) throws Refused {
        JsonObject codes = state.getAsJsonObject("smsCodes");
        JsonElement expected = codes.get(mobile);
        if (expected == null || !expected.getAsString().equals(code)) {
            throw new Refused(1, "Wrong SMS code");
        }
        codes.remove(mobile);
    }

    private JsonElement register(JsonObject p) throws Refused {
        String phone = text(p, "loginName");
        checkPhone(phone);
        if (text(p, "nickName").isEmpty() || text(p, "password").isEmpty()) {
            throw new Refused(1, "Nickname and password are required");
        }
        if (user(phone) != null) {
            throw new Refused(1, "This phone number is already registered");
        }
        String parent = text(p, "parentAccount");
        if (!parent.isEmpty() && user(parent) == null) {
            throw new Refused(1, "The inviting account does not exist");
        }
        useSmsCode(phone, text(p, "smsCode"));
        addUser(phone, text(p, "nickName"), text(p, "password"));
        user(phone).addProperty("parentAccount", parent);
        return user(phone).get("uid");
    }

    private JsonElement login(JsonObject user, String password, JsonObject reply) throws Refused {
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new Refused(1, "Wrong phone number or password");
        }
        return startSession(user, reply);
    }

    private JsonElement startSession(JsonObject user, JsonObject reply) {
        String token = UUID.randomUUID().toString();
        state.getAsJsonObject("tokens").addProperty(token, user.get("phone").getAsString());
        reply.addProperty("token", token);
        return user.get("uid");
    }

    private JsonElement loginBySms(JsonObject p, JsonObject reply) throws Refused {
        String phone = text(p, "mobileCode");
        JsonObject user = user(phone);
        if (user == null) {
            throw new Refused(1, "No account with this phone number");
        }
        useSmsCode(phone, text(p, "msgCode"));
        return startSession(user, reply);
    }

    private JsonElement forgotPassword(JsonObject p) throws Refused {
        JsonObject user = user(text(p, "loginName"));
        if (user == null || !user.get("nickName").getAsString().equals(text(p, "nickName"))) {
            throw new Refused(1, "No account with this phone number and nickname");
        }
        useSmsCode(text(p, "loginName"), text(p, "smsCode"));
        String uid = user.get("uid").getAsString();
        state.getAsJsonObject("resets").addProperty(uid, user.get("phone").getAsString());
        return gson.toJsonTree(uid);
    }

    private JsonElement updatePassword(JsonObject p) throws Refused {
        if (text(p, "password").isEmpty()) {
            throw new Refused(1, "The password is required");
        }
        JsonElement phone = state.getAsJsonObject("resets").remove(text(p, "uid"));
        if (phone == null) {
            throw new Refused(1, "Verify the phone number first");
        }
        user(phone.getAsString()).addProperty("password", text(p, "password"));
        return gson.toJsonTree(text(p, "uid"));
    }

    private JsonObject loggedIn(String token) throws Refused {
        JsonElement phone = token == null ? null : state.getAsJsonObject("tokens").get(token);
        if (phone == null) {
            throw new Refused(401, "Please log in");
        }
        return user(phone.getAsString());
    }

    // ---- profile and rewards ----

    private JsonElement profile(JsonObject user) {
        String today = LocalDate.now().toString();
        String month = today.substring(0, 7);
        BigDecimal day = BigDecimal.ZERO, thisMonth = BigDecimal.ZERO, total = BigDecimal.ZERO, videos = BigDecimal.ZERO;
        for (JsonElement e : rewards(user)) {
            JsonObject reward = e.getAsJsonObject();
            BigDecimal amount = reward.get("amount").getAsBigDecimal();
            String date = reward.get("date").getAsString();
            total = total.add(amount);
            if (date.startsWith(month)) {
                thisMonth = thisMonth.add(amount);
            }
            if (date.equals(today)) {
                day = day.add(amount);
            }
            if (reward.get("kind").getAsString().equals("video")) {
                videos = videos.add(amount);
            }
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("headImg", seed.get("headImg").getAsString());
        profile.addProperty("name", user.get("nickName").getAsString());
        profile.addProperty("userFlag", user.get("parentAccount").getAsString().isEmpty() ? "member" : "invited member");
        profile.addProperty("todayMoney", money(day));
        profile.addProperty("monthMoney", money(thisMonth));
        profile.addProperty("totalMoney", money(total));
        profile.addProperty("myAllMoney", money(total));
        profile.addProperty("myMoneyOne", money(videos));
        return profile;
    }

    private JsonArray rewards(JsonObject user) {
        JsonObject all = state.getAsJsonObject("rewards");
        String phone = user.get("phone").getAsString();
        if (!all.has(phone)) {
            all.add(phone, new JsonArray());
        }
        return all.getAsJsonArray(phone);
    }

    private void reward(JsonObject user, String kind) {
        JsonObject reward = new JsonObject();
        reward.addProperty("date", LocalDate.now().toString());
        reward.addProperty("kind", kind);
        reward.add("amount", seed.getAsJsonObject("rewards").get(kind));
        rewards(user).add(reward);
    }

    private JsonElement signIn(JsonObject user) throws Refused {
        String today = LocalDate.now().toString();
        JsonObject signIns = state.getAsJsonObject("signIns");
        String phone = user.get("phone").getAsString();
        if (signIns.has(phone) && signIns.get(phone).getAsString().equals(today)) {
            throw new Refused(1, "Already signed in today");
        }
        signIns.addProperty(phone, today);
        reward(user, "signIn");
        return gson.toJsonTree(today);
    }

    /** Today's count in the named daily counter. */
    private int countToday(String table, JsonObject user) {
        JsonElement counter = state.getAsJsonObject(table).get(user.get("phone").getAsString());
        if (counter == null || !counter.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString())) {
            return 0;
        }
        return counter.getAsJsonObject().get("count").getAsInt();
    }

    private int countUp(String table, JsonObject user) {
        int count = countToday(table, user) + 1;
        JsonObject counter = new JsonObject();
        counter.addProperty("date", LocalDate.now().toString());
        counter.addProperty("count", count);
        state.getAsJsonObject(table).add(user.get("phone").getAsString(), counter);
        return count;
    }

    private int limit(String name) {
        return seed.getAsJsonObject("limits").get(name).getAsInt();
    }

    private JsonElement watchVideo(int count, int limit, String message) {
        JsonObject video = new JsonObject();
        video.addProperty("lookCount", count);
        video.addProperty("isLookVideo", count < limit);
        video.addProperty("message", message);
        return video;
    }

    private JsonElement videoCount(JsonObject user) throws Refused {
        int count = countToday("videos", user);
        if (count >= limit("videosPerDay")) {
            throw new Refused(2, "Today's videos are all watched; try the short videos");
        }
        return watchVideo(count, limit("videosPerDay"), "");
    }

    private JsonElement saveVideo(JsonObject user) throws Refused {
        int limit = limit("videosPerDay");
        if (countToday("videos", user) >= limit) {
            throw new Refused(2, "Today's videos are all watched; try the short videos");
        }
        int count = countUp("videos", user);
        reward(user, "video");
        return watchVideo(count, limit, count < limit
                ? "Reward received: " + (limit - count) + " more today. Watch another?"
                : "Reward received. That was today's last video.");
    }

    private JsonElement drawFeedSetting(JsonObject user) {
        int count = countToday("drawFeed", user);
        int limit = limit("drawFeedPerDay");
        JsonObject setting = new JsonObject();
        setting.addProperty("looknum", count);
        setting.addProperty("rewardtime", limit("drawFeedRewardTime"));
        setting.addProperty("isLookVideo", count < limit);
        setting.addProperty("message", count < limit ? "" : "Today's short-video rewards are all received");
        return setting;
    }

    private JsonElement drawFeedReward(JsonObject user) throws Refused {
        int limit = limit("drawFeedPerDay");
        if (countToday("drawFeed", user) >= limit) {
            throw new Refused(2, "Today's short-video rewards are all received");
        }
        int count = countUp("drawFeed", user);
        reward(user, "drawFeed");
        return watchVideo(count, limit, "Reward received: " + count + " of " + limit + " today");
    }

    private JsonElement reportWatchTime(JsonObject user, JsonObject p) throws Refused {
        long watched = number(p, "complateTime") - number(p, "startTime")
                - (number(p, "pauseEndTime") - number(p, "pauseStartTime"));
        if (watched < 0 || number(p, "complateTime") == 0) {
            throw new Refused(1, "Invalid watch time");
        }
        JsonObject times = state.getAsJsonObject("watchTime");
        String phone = user.get("phone").getAsString();
        long total = (times.has(phone) ? times.get(phone).getAsLong() : 0) + watched;
        times.addProperty(phone, total);
        return gson.toJsonTree(total);
    }

    private JsonElement aimaStatus(JsonObject user) throws Refused {
        JsonElement applied = state.getAsJsonObject("aima").get(user.get("phone").getAsString());
        if (applied != null) {
            throw new Refused(1, "Already applied with " + applied.getAsString());
        }
        return gson.toJsonTree(false);
    }

    private JsonElement aimaApply(JsonObject user, JsonObject p) throws Refused {
        aimaStatus(user);
        String phone = text(p, "applyPhone");
        checkPhone(phone);
        state.getAsJsonObject("aima").addProperty(user.get("phone").getAsString(), phone);
        return gson.toJsonTree(phone);
    }

    // ---- helpers ----

    private JsonObject user(String phone) {
        JsonElement user = state.getAsJsonObject("users").get(phone);
        return user == null ? null : user.getAsJsonObject();
    }

    private static void checkPhone(String phone) throws Refused {
        if (!phone.matches("1\\d{10}")) {
            throw new Refused(1, "Enter a valid 11-digit phone number");
        }
    }

    private static String text(JsonObject p, String key) {
        JsonElement value = p.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static long number(JsonObject p, String key) {
        String value = text(p, key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
