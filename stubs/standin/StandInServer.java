/*
 * Stand-in for the app's own server (the /datacenter/... service that VolleyRequester calls), which
 * can't be had here. It does the real work on the data it is sent and keeps its state in memory:
 * accounts with a session cookie, members, devices, weight, blood-pressure, height, step and BMI
 * records, the paged initDownload and the updateDownload that give them back, and health news and
 * each new member's health advice read from server-data.json beside this file. The third-party
 * sign-in service (setThirdpartyAccessAuth, revoke) and Twitter's OAuth request token are answered as a plain stand-in. Run: java -cp <classes and gson> standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every request runs through the synchronized handle, so requests are served one at a time. It
 * parses the query and any JSON body, reads the SESSION cookie, and answers the OAuth and HTML
 * pages directly. The four account calls work without a session; any other path needs a logged-in
 * account before serve dispatches on it. Objects get a rising stamp from clock when they are
 * saved, changed or marked deleted. owned lists a family's objects stamped after a given value, in
 * stamp order, and download pages and finds changes that way. Every reply is sent with HTTP status
 * 200, and the outcome is carried in responseCode.
 */
public class StandInServer {
	private static final String[] KINDS = { "weightDatas", "bloodPressureDatas", "heightDatas", "walkingDatas", "bmiDatas" };
	private static final String[] KIND_TS = { "weight_ts", "bp_ts", "height_ts", "walking_ts", null };

	private final HttpServer http;
	private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>(); // by username
	private final Map<String, String> sessions = new HashMap<String, String>(); // cookie -> username
	private final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>(); // by id
	private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>(); // by sn
	private final Map<String, Map<String, JsonObject>> records = new HashMap<String, Map<String, JsonObject>>();
	private final Map<JsonObject, Long> stamps = new IdentityHashMap<JsonObject, Long>();
	private final JsonArray news, adviceTexts;
	private final Map<String, JsonObject> advices = new LinkedHashMap<String, JsonObject>(); // by id
	private long clock = 0;

	public StandInServer(int port) throws IOException {
		JsonObject data = JsonParser.parseReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		news = data.getAsJsonArray("healthNews");
		adviceTexts = data.getAsJsonArray("healthAdvices");
		for (JsonElement device : data.getAsJsonArray("devices")) {
			JsonObject d = device.getAsJsonObject();
			// Its user slots, numbered from 1 as the app numbers a Bluetooth device's.
			JsonArray slots = new JsonArray();
			for (int slot = 1; slot <= d.get("maxUserQuantity").getAsInt(); slot++) {
				JsonObject user = new JsonObject();
				user.addProperty("id", s(d, "id") + "-" + slot);
				user.addProperty("deviceId", s(d, "id"));
				user.addProperty("userNo", slot);
				user.addProperty("memberId", "");
				user.addProperty("deleted", 0);
				slots.add(user);
			}
			d.add("deviceUsers", slots);
			devices.put(s(d, "sn"), d);
		}
		for (String kind : KINDS) {
			records.put(kind, new LinkedHashMap<String, JsonObject>());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public StandInServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address to hand to BaseUrlContents, e.g. http://127.0.0.1:8089. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
		System.out.println("stand-in server at " + server.url());
	}

	private JsonObject stamp(JsonObject o) {
		stamps.put(o, ++clock);
		return o;
	}

	private static JsonObject reply(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("responseCode", code);
		return o;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		// Twitter's OAuth steps, where the twitter4j.oauth.* settings point: a fresh request token,
		// and the page that signs in with it.
		if (ex.getRequestURI().getPath().equals("/oauth/request_token")) {
			// Real Twitter checks the OAuth signature and consumer key before it issues a request
			// token; here any request gets two fresh random values and a confirmed callback.
			send(ex, 200, "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&oauth_callback_confirmed=true", "application/x-www-form-urlencoded");
			return;
		}
		if (ex.getRequestURI().getPath().equals("/oauth/authenticate")) {
			// Unlike Twitter's sign-in page, this returns a fixed page and never redirects to the
			// callback with a verifier.
			send(ex, 200, "<html><body>Sign in to the Twitter stand-in.</body></html>", "text/html");
			return;
		}
		JsonObject body = null;
		InputStream in = ex.getRequestBody();
		byte[] raw = in.readAllBytes();
		if (raw.length > 0) {
			body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = null;
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("SESSION=")) {
					session = part.trim().substring(8);
				}
			}
		}
		String path = ex.getRequestURI().getPath().replaceFirst("^/datacenter/", "");
		JsonObject account = session == null ? null : accounts.get(sessions.get(session));
		JsonObject out;
		if (path.startsWith("/news/")) {
			send(ex, 200, "<html><body><h1>" + path.substring(6) + "</h1></body></html>", "text/html");
			return;
		}
		if (path.startsWith("thirdparty_service/authorize")) {
			send(ex, 200, "<html><body>Signed in to the health graph stand-in.</body></html>", "text/html");
			return;
		}
		switch (path) {
		case "family_account_service/existUsername":
			out = reply(accounts.containsKey(q.get("username")) ? 421 : 200);
			break;
		case "family_account_service/signup":
			out = signUp(body);
			break;
		case "family_account_service/login":
			out = login(q, ex);
			break;
		case "family_account_service/forgetPassword":
			out = reply(accounts.containsKey(q.get("username")) ? 200 : 424);
			break;
		default:
			out = account == null ? reply(401) : serve(path, q, body, account, session);
		}
		send(ex, 200, out.toString(), "application/json; charset=utf-8");
	}

	private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private JsonObject signUp(JsonObject body) {
		JsonObject account = body == null ? null : body.getAsJsonObject("account");
		JsonObject member = body == null ? null : body.getAsJsonObject("member");
		if (account == null || member == null || s(account, "username") == null || s(account, "password") == null) {
			return reply(420);
		}
		if (accounts.containsKey(s(account, "username"))) {
			return reply(421);
		}
		accounts.put(s(account, "username"), stamp(account));
		saveMember(member, s(account, "id"));
		return reply(200);
	}

	private JsonObject login(Map<String, String> q, HttpExchange ex) {
		JsonObject account = accounts.get(q.get("username"));
		if (account == null) {
			return reply(424);
		}
		if (!s(account, "password").equalsIgnoreCase(q.get("password"))) {
			return reply(402);
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, q.get("username"));
		ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
		JsonObject out = reply(200);
		out.addProperty("bindFlag", "false");
		return out;
	}

	/** Stores a member; the sign-up member's 1/0 item switches become booleans as in saveMember. */
	private JsonObject saveMember(JsonObject member, String familyId) {
		for (Map.Entry<String, JsonElement> e : new ArrayList<Map.Entry<String, JsonElement>>(member.entrySet())) {
			if (e.getKey().startsWith("enable") && e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
				member.addProperty(e.getKey(), e.getValue().getAsInt() != 0);
			}
		}
		member.addProperty("familyAccountId", familyId);
		for (JsonObject other : members.values()) {
			if (familyId.equals(s(other, "familyAccountId")) && !s(other, "id").equals(s(member, "id"))
					&& s(other, "name") != null && s(other, "name").equals(s(member, "name"))
					&& !"1".equals(s(other, "deleted"))) {
				return reply(422);
			}
		}
		JsonObject old = members.get(s(member, "id"));
		if (old != null) {
			for (Map.Entry<String, JsonElement> e : member.entrySet()) {
				old.add(e.getKey(), e.getValue());
			}
			member = old;
		} else {
			// A new member gets the data file's advice, for the next download to hand on.
			for (JsonElement text : adviceTexts) {
				JsonObject advice = text.getAsJsonObject().deepCopy();
				advice.addProperty("id", s(advice, "id") + "-" + s(member, "id"));
				advice.addProperty("memberId", s(member, "id"));
				advice.addProperty("familyAccountId", familyId);
				advices.put(s(advice, "id"), stamp(advice));
			}
		}
		members.put(s(member, "id"), stamp(member));
		return reply(200);
	}

	private JsonObject serve(String path, Map<String, String> q, JsonObject body, JsonObject account, String session) {
		String familyId = s(account, "id");
		switch (path) {
		case "family_account_service/updateAccount":
			for (Map.Entry<String, JsonElement> e : body.entrySet()) {
				if (!e.getKey().equals("username") || !accounts.containsKey(e.getValue().getAsString())) {
					account.add(e.getKey(), e.getValue());
				}
			}
			accounts.values().remove(account);
			accounts.put(s(account, "username"), stamp(account));
			sessions.put(session, s(account, "username"));
			return reply(200);
		case "family_account_service/logout":
			sessions.remove(session);
			return reply(200);
		case "member_service/saveMember":
			return saveMember(body, familyId);
		case "member_service/deleteMember":
			JsonObject member = members.get(q.get("memberId"));
			if (member == null) {
				return reply(425);
			}
			member.addProperty("deleted", 1);
			stamp(member);
			return reply(200);
		case "device_service/getDevice":
			JsonObject device = devices.get(q.get("deviceSn"));
			if (device == null || "1".equals(s(device, "deleted"))) {
				return reply(426);
			}
			JsonObject out = reply(200);
			out.add("device", device);
			out.add("familyAccount", account);
			String owner = s(device, "familyAccountId");
			out.addProperty("pairing", String.valueOf(owner == null || owner.equals(familyId)));
			return out;
		case "device_service/saveDevice":
			saveDevice(body, familyId);
			return reply(200);
		case "device_service/deleteDevice":
			JsonObject gone = devices.get(q.get("deviceSn"));
			if (gone == null) {
				return reply(426);
			}
			gone.addProperty("deleted", 1);
			stamp(gone);
			return reply(200);
		case "weight_service/saveWeightData":
			return saveRecord("weightDatas", body, familyId);
		case "blood_pressure_service/saveBloodPressure":
			return saveRecord("bloodPressureDatas", body, familyId);
		case "height_data_service/saveHeightData":
			return saveRecord("heightDatas", body, familyId);
		case "walking_data_service/saveWalkingData":
			return saveRecord("walkingDatas", body, familyId);
		case "weight_service/deleteWeightData":
			return deleteRecord("weightDatas", q.get("id"));
		case "blood_pressure_service/deleteBloodPressureData":
			return deleteRecord("bloodPressureDatas", q.get("id"));
		case "height_data_service/deleteHeightData":
			return deleteRecord("heightDatas", q.get("id"));
		case "walking_data_service/deleteWalkingData":
			return deleteRecord("walkingDatas", q.get("id"));
		case "syncdata_service/upload":
			upload(body, familyId, account);
			return reply(200);
		case "syncdata_service/initDownload":
			return download(familyId, account, q, -1);
		case "syncdata_service/updateDownload":
			return download(familyId, account, q, Long.parseLong(q.get("ts")));
		case "syncdata_service/initHealthNews":
		case "syncdata_service/updateHealthNews":
			// The news newer than the ts asked for (all of them at init), and the newest ts.
			JsonObject newsReply = reply(200);
			JsonArray items = new JsonArray();
			long newest = q.containsKey("ts") ? Long.parseLong(q.get("ts")) : 0;
			for (JsonElement item : news) {
				JsonObject copy = item.getAsJsonObject().deepCopy();
				long time = Long.parseLong(s(copy, "updateTime"));
				if (!q.containsKey("ts") || time > Long.parseLong(q.get("ts"))) {
					copy.addProperty("newsUrl", url() + s(copy, "newsUrl"));
					items.add(copy);
					newest = Math.max(newest, time);
				}
			}
			newsReply.add("healthNews", items);
			newsReply.addProperty("ts", String.valueOf(newest));
			return newsReply;
		case "thirdparty_service/setThirdpartyAccessAuth":
			JsonObject auth = reply(200);
			auth.addProperty("url", url() + "/datacenter/thirdparty_service/authorize?memberId=" + q.get("memberId"));
			return auth;
		case "thirdparty_service/revokeThirdpartyAccessAuth":
			return reply(200);
		default:
			return reply(420);
		}
	}

	private void saveDevice(JsonObject device, String familyId) {
		device.addProperty("familyAccountId", familyId);
		devices.put(s(device, "sn"), stamp(device));
	}

	private JsonObject saveRecord(String kind, JsonObject record, String familyId) {
		if (record == null || s(record, "id") == null) {
			return reply(420);
		}
		record.addProperty("familyAccountId", familyId);
		records.get(kind).put(s(record, "id"), stamp(record));
		return reply(200);
	}

	private JsonObject deleteRecord(String kind, String id) {
		JsonObject record = records.get(kind).get(id);
		if (record == null) {
			return reply(420);
		}
		record.addProperty("deleted", 1);
		stamp(record);
		return reply(200);
	}

	private void upload(JsonObject body, String familyId, JsonObject account) {
		if (body.has("account") && body.get("account").isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("account").entrySet()) {
				if (!e.getKey().equals("username") && !e.getKey().equals("password")) {
					account.add(e.getKey(), e.getValue());
				}
			}
			stamp(account);
		}
		for (JsonElement m : list(body, "members")) {
			saveMember(m.getAsJsonObject(), familyId);
		}
		for (JsonElement d : list(body, "devices")) {
			saveDevice(d.getAsJsonObject(), familyId);
		}
		for (String kind : KINDS) {
			for (JsonElement r : list(body, kind)) {
				saveRecord(kind, r.getAsJsonObject(), familyId);
			}
		}
	}

	private static JsonArray list(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private List<JsonObject> owned(Map<String, JsonObject> map, String familyId, long since) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : map.values()) {
			if (familyId.equals(s(o, "familyAccountId")) && stamps.get(o) > since) {
				list.add(o);
			}
		}
		list.sort((a, b) -> Long.compare(stamps.get(a), stamps.get(b)));
		return list;
	}

	/**
	 * since < 0: initDownload, each kind paged from its own *_ts, count at a time, its ts "-1" once
	 * the page is not full. Otherwise updateDownload: everything stamped after since.
	 */
	private JsonObject download(String familyId, JsonObject account, Map<String, String> q, long since) {
		JsonObject out = reply(200);
		out.add("familyAccount", account);
		Gson gson = new Gson();
		out.add("members", gson.toJsonTree(owned(members, familyId, Math.max(since, 0))));
		out.add("devices", gson.toJsonTree(owned(devices, familyId, Math.max(since, 0))));
		out.add("healthAdvices", gson.toJsonTree(owned(advices, familyId, Math.max(since, 0))));
		int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : Integer.MAX_VALUE;
		for (int i = 0; i < KINDS.length; i++) {
			String from = KIND_TS[i] == null ? "0" : q.get(KIND_TS[i]);
			long after = since >= 0 ? since : "-1".equals(from) || from == null ? Long.MAX_VALUE : Long.parseLong(from);
			List<JsonObject> page = owned(records.get(KINDS[i]), familyId, after);
			if (since < 0 && page.size() > count) {
				page = page.subList(0, count);
			}
			out.add(KINDS[i], gson.toJsonTree(page));
			if (since < 0 && KIND_TS[i] != null) {
				out.addProperty(KIND_TS[i], page.size() < count ? "-1" : String.valueOf(stamps.get(page.get(page.size() - 1))));
			}
		}
		out.addProperty("ts", String.valueOf(clock));
		return out;
	}
}
