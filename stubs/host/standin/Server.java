// Stand-in for the account, billing, customer-service and Graph servers, which can't be had here:
// one small HTTP server on loopback (com.sun.net.httpserver) that keeps its state in memory,
// answers each call from the requests it got, and prints each request it serves.
// Run alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.Server -Dexec.classpathScope=test ;
// in a run: Server.start().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Server {
	/** Who a token was issued to: an account, a guest, or a Facebook or Google user. */
	static final class Identity {
		final String uid;
		final String pid;
		final boolean guest;

		Identity(String uid, String pid, boolean guest) {
			this.uid = uid;
			this.pid = pid;
			this.guest = guest;
		}
	}

	private static Server running;

	/** The SMS messages sent, each "phone<TAB>text", for the phone of a run to receive. */
	public static final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
	/** Every request served, as printed. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Every record the server keeps: login logs, pay logs, in-app purchase logs, CRM forms, posts. */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private final Map<String, Identity> tokens = new HashMap<String, Identity>();
	private final Map<String, Identity> guests = new HashMap<String, Identity>();
	private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	private final Map<String, JSONObject> appRequests = new HashMap<String, JSONObject>();
	private final Random random = new Random();
	private int counter = 1000;
	private final HttpServer http;
	/** The CRM login the server accepts, read when it starts. */
	private final String crmAuthorization = "Basic " + Base64.getEncoder().encodeToString(
			(Settings.get("wayi.crmUser") + ":" + Settings.get("wayi.crmPassword")).getBytes(StandardCharsets.UTF_8));

	private Server(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		System.out.println("server: listening on " + Settings.baseUrl());
	}

	/** Starts the server in this process, once. */
	public static synchronized void start() {
		if (running == null) {
			try {
				running = new Server(Integer.parseInt(Settings.get("standin.port")));
				// The Facebook stand-in's Graph address setting points at this server unless set.
				System.setProperty("facebook.graphUrl", System.getProperty("facebook.graphUrl", Settings.baseUrl() + "/graph"));
			} catch (Exception e) {
				throw new IllegalStateException("server stand-in did not start", e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	private synchronized void serve(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> p = params(exchange);
			String line = exchange.getRequestMethod() + " " + path + " " + p;
			requests.add(line);
			System.out.println("server: " + line);
			Object answer = answer(exchange, path, p);
			String type = "application/json; charset=UTF-8";
			int status = 200;
			if (answer instanceof Object[]) {
				Object[] typed = (Object[]) answer;
				status = (Integer) typed[0];
				type = (String) typed[1];
				answer = typed[2];
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		parse(body.toString("UTF-8"), p);
		return p;
	}

	private static void parse(String form, Map<String, String> p) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private Object answer(HttpExchange exchange, String path, Map<String, String> p) throws Exception {
		if (path.startsWith("/mobile_api/")) {
			return mobileApi(path.substring("/mobile_api/".length()), p);
		}
		if (path.startsWith("/graph/")) {
			return graph(exchange.getRequestMethod(), path.substring("/graph/".length()), p);
		}
		if (path.startsWith("/crm/")) {
			return crm(exchange, p);
		}
		switch (path) {
		case "/oauth/openid_access_token":
			if (!sigMatches(p, p.get("logintype") + p.get("uid") + p.get("client_id") + p.get("ts") + Settings.get("wayi.key"))) {
				return error(403, "sig 錯誤");
			}
			String prefix = "google".equals(p.get("logintype")) ? "google_" : "fb_";
			Identity user = new Identity(prefix + p.get("uid"), prefix + p.get("uid"), false);
			return new JSONObject().put("uid", user.uid).put("pid", user.pid).put("access_token", issue(user));
		case "/oauth/noreg_login":
			return guests.containsKey(p.get("noreg_id")) ? "\"success\"" : "\"unknown noreg_id\"";
		case "/currency/log/iap":
			if (!tokens.containsKey(p.get("access_token"))) {
				return new JSONObject().put("error", new JSONObject().put("code", 401).put("message", "access_token 無效"));
			}
			records.add("iap " + p);
			return new JSONObject().put("status", 1);
		case "/currency/mobile":
			return billingPage(p);
		case "/currency/mobile/close_webview":
			return new Object[] {200, "text/html; charset=UTF-8", "<html><body>closed</body></html>"};
		case "/agreement.xml":
			return new Object[] {200, "text/xml; charset=UTF-8", "<resources>"
					+ "<string name=\"readme_member_letter\">會員同意書</string>"
					+ "<string name=\"readme_privacy_policy\">隱私權政策</string>"
					+ "<string name=\"readme_terms_service\">服務條款</string></resources>"};
		default:
			return new Object[] {404, "text/plain", "not found"};
		}
	}

	private Object mobileApi(String call, Map<String, String> p) throws Exception {
		switch (call) {
		case "get_time":
			return ok().put("time", String.valueOf(System.currentTimeMillis() / 1000));
		case "login": {
			String[] account = accounts.get(p.get("account"));
			if (!Settings.get("AppID").equals(p.get("client_id")) || !Settings.get("AppKey").equals(p.get("client_secret"))) {
				return fail(1002, "client_id 或 client_secret 錯誤");
			}
			if (account == null || !account[0].equals(p.get("password"))) {
				return fail(1001, "帳號或密碼錯誤");
			}
			return ok().put("access_token", issue(new Identity(account[1], p.get("account"), false)));
		}
		case "verify_access_token": {
			Identity user = tokens.get(p.get("access_token"));
			if (user == null) {
				return fail(1003, "access_token 無效");
			}
			return ok().put("access_token", p.get("access_token")).put("uid", user.uid).put("pid", user.pid);
		}
		case "get_noreg_id": {
			if (!sigMatches(p, p.get("client_id") + p.get("ts") + Settings.get("wayi.key"))) {
				return fail(1004, "sig 錯誤");
			}
			Identity guest = newGuest();
			return ok().put("noreg_id", guest.uid).put("access_token", issue(guest));
		}
		case "v1/get_noreg_id":
			if (!sigMatches(p, p.get("client_id") + p.get("ts"))) {
				return new JSONObject().put("error", new JSONObject().put("code", 1004).put("message", "sig 錯誤"));
			}
			return new JSONObject().put("noreg_id", newGuest().uid);
		case "noreg_login": {
			Identity guest = guests.get(p.get("noreg_id"));
			if (!sigMatches(p, p.get("client_id") + p.get("ts") + p.get("noreg_id") + Settings.get("wayi.key"))) {
				return fail(1004, "sig 錯誤");
			}
			if (guest == null) {
				return fail(1005, "免註冊帳號不存在");
			}
			return ok().put("noreg_id", guest.uid).put("access_token", issue(guest));
		}
		case "check_account":
			return accounts.containsKey(p.get("account")) ? fail(1019, "帳號已存在") : ok();
		case "send_reg_sms": {
			String phone = p.get("account");
			String[] sent = smsCodes.get(phone);
			if (sent != null && System.currentTimeMillis() - Long.parseLong(sent[1]) < 24L * 3600 * 1000) {
				return fail(801, "24小時內已申請過驗證碼");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
			String text = Settings.get("sms.prefix") + ":" + code;
			outbox.add(phone + "\t" + text);
			System.out.println("server: SMS to +" + p.get("country_code") + " " + phone + ": " + text);
			return ok();
		}
		case "register_sms": {
			String phone = p.get("account");
			String[] sent = smsCodes.get(phone);
			if (accounts.containsKey(phone)) {
				return fail(1019, "帳號已存在");
			}
			if (sent == null || !sent[0].equals(p.get("smsauth"))) {
				return fail(802, "驗證碼錯誤");
			}
			accounts.put(phone, new String[] {p.get("password"), "U" + (++counter)});
			return ok();
		}
		case "bind_noreg_id": {
			Identity user = tokens.get(p.get("access_token"));
			Identity guest = guests.get(p.get("noreg_id"));
			if (user == null || user.guest) {
				return fail(1003, "access_token 無效");
			}
			if (guest == null) {
				return fail(1005, "免註冊帳號不存在");
			}
			guests.remove(guest.uid);
			records.add("bind " + guest.uid + " -> " + user.uid);
			return ok().put("access_token", issue(user));
		}
		case "user_login_log":
			records.add("user_login_log " + p);
			return ok();
		case "store_pay_log":
			records.add("store_pay_log " + p);
			return ok();
		case "fb_access_token": {
			if (!sigMatches(p, p.get("logintype") + p.get("uid") + p.get("client_id") + p.get("ts") + Settings.get("wayi.key"))) {
				return fail(1004, "sig 錯誤");
			}
			String firstId = p.get("uid").split(",")[0];
			return ok().put("access_token", issue(new Identity(firstId, "FB" + firstId, false)));
		}
		default:
			return fail(404, "unknown call " + call);
		}
	}

	private Object billingPage(Map<String, String> p) {
		Identity user = tokens.get(p.get("access_token"));
		StringBuilder html = new StringBuilder("<html><body>");
		if (user == null) {
			html.append("<p>access_token 無效</p>");
		} else {
			html.append("<h1>儲值</h1><p>帳號 ").append(user.pid).append("</p><ul>");
			for (Map.Entry<String, String> entry : p.entrySet()) {
				if (!entry.getKey().equals("access_token")) {
					html.append("<li>").append(entry.getKey()).append(": ").append(entry.getValue()).append("</li>");
				}
			}
			html.append("</ul><p>尚未付款</p>");
		}
		html.append("<a href=\"").append(Settings.baseUrl()).append("/currency/mobile/close_webview\">關閉</a></body></html>");
		return new Object[] {200, "text/html; charset=UTF-8", html.toString()};
	}

	private Object crm(HttpExchange exchange, Map<String, String> p) {
		if (!crmAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"crm\"");
			return new Object[] {401, "text/plain", "unauthorized"};
		}
		String retval = "K";
		String message = "已收到您的問題，我們將盡快回覆。";
		for (String field : new String[] {"GameId", "UserName", "UserTel", "UserMail", "Game", "CharName", "QContent"}) {
			if (p.get(field) == null || p.get(field).isEmpty()) {
				retval = "E";
				message = "欄位不完整: " + field;
			}
		}
		if (retval.equals("K")) {
			records.add("crm " + p);
		}
		return new Object[] {200, "text/xml; charset=UTF-8",
				"<Result><Retval>" + retval + "</Retval><MESSAGE>" + message + "</MESSAGE></Result>"};
	}

	private Object graph(String method, String path, Map<String, String> p) throws Exception {
		JSONObject user = new JSONObject(new String(Files.readAllBytes(Paths.get(Settings.get("facebook.userFile"))), StandardCharsets.UTF_8));
		// Only the one access_token in the user file is accepted, and every request is answered
		// for that same user, whereas the Graph API takes any valid token and answers for whoever
		// it was issued to.
		if (!user.getString("access_token").equals(p.get("access_token"))) {
			return new Object[] {400, "application/json", new JSONObject().put("error",
					new JSONObject().put("message", "Invalid OAuth access token.").put("code", 190))};
		}
		String me = user.getString("id");
		if (path.equals("me/ids_for_business")) {
			return new JSONObject().put("data", user.getJSONArray("ids_for_business"));
		}
		// The friends and invitable_friends lists come back exactly as stored in the user file,
		// under data only, without the paging object that the Graph API adds to edge responses.
		if (path.equals("v2.0/me/friends")) {
			return new JSONObject().put("data", user.getJSONArray("friends"));
		}
		if (path.equals("v2.0/me/invitable_friends")) {
			return new JSONObject().put("data", user.getJSONArray("invitable_friends"));
		}
		// A picture request always gets JSON here, and any redirect parameter is ignored. The
		// Graph API redirects to the image itself by default, and with redirect=false it returns
		// data as a single object rather than this one-entry array. Only width is read, defaulting
		// to 50.
		if (path.endsWith("/picture")) {
			String id = path.startsWith("me/") ? me : path.substring(0, path.indexOf('/'));
			return new JSONObject().put("data", new JSONArray().put(new JSONObject()
					.put("url", pictureUrl(id, p)).put("is_silhouette", false)));
		}
		// Every fql call returns all friends in the user file with uid, name and pic_square, and
		// the query passed in q is ignored. Facebook's fql endpoint ran the query given in q.
		if (path.equals("fql")) {
			JSONArray rows = new JSONArray();
			JSONArray friends = user.getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				rows.put(new JSONObject().put("uid", friend.getString("id")).put("name", friend.getString("name"))
						.put("pic_square", pictureUrl(friend.getString("id"), p)));
			}
			return new JSONObject().put("data", rows);
		}
		// A me/photos upload gets the same reply as a feed post, an id only, and no image is kept,
		// only the word "picture" in records. The Graph API answers a photo upload with both the
		// photo's id and a post_id.
		if (method.equals("POST") && (path.equals("me/feed") || path.equals("me/photos"))) {
			String id = me + "_" + (++counter);
			records.add(path + " " + id + " " + (path.equals("me/feed") ? p : "picture"));
			return new JSONObject().put("id", id);
		}
		if (method.equals("POST") && path.equals("me/apprequests")) {
			String id = String.valueOf(++counter);
			appRequests.put(id, new JSONObject(p));
			return new JSONObject().put("request", id).put("to", new JSONArray().put(p.get("to")));
		}
		if (method.equals("DELETE") && appRequests.remove(path) != null) {
			return new JSONObject().put("success", true);
		}
		return new Object[] {404, "application/json", new JSONObject().put("error",
				new JSONObject().put("message", "Unknown path components: /" + path).put("code", 2500))};
	}

	private static String pictureUrl(String id, Map<String, String> p) {
		return Settings.baseUrl() + "/graph/" + id + "/picture.png?width=" + p.getOrDefault("width", "50");
	}

	private Identity newGuest() {
		Identity guest = new Identity("G" + (++counter), "", true);
		guests.put(guest.uid, guest);
		return guest;
	}

	/** A new token; like the real ones, which the app's verify call escapes, it carries a "|". */
	private String issue(Identity user) {
		String token = "T" + (++counter) + "|" + Long.toHexString(random.nextLong());
		tokens.put(token, user);
		return token;
	}

	private static boolean sigMatches(Map<String, String> p, String source) {
		return md5(source).equals(p.get("sig"));
	}

	/** MD5 in lower-case hex over each character's low byte, as the app signs. */
	static String md5(String source) {
		try {
			byte[] bytes = new byte[source.length()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) source.charAt(i);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("code", 1).put("success", "true");
	}

	private static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("success", "false").put("msg", msg);
	}

	private static Object error(int code, String message) throws Exception {
		return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
	}
}
