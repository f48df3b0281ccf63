// Stand-in for the game's platform server (accounts, store, share, active codes, patches, APK);
// not the real server. It binds 127.0.0.1 on the manifest's PayPort and is started by the start
// launcher and the tests. Its settings are the public fields below; start() puts them back.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {

	public static final int PORT = 18080;

	private static PlatformServer instance;

	/** When set, logins answer MAINTENANCE with this message. */
	public String maintenance;
	/** The newest APK's version name; a client with another one is asked to update. */
	public String apkVersion;
	public boolean apkForce;
	/** Patches by game version: their file names, such as 002_2.hl (2 files inside). */
	public final Map<Float, String> patches = new TreeMap<Float, String>();
	/** Patch files it fails to send, and ones it sends without the end of their last entry. */
	public final Set<String> lost = new HashSet<String>(), cut = new HashSet<String>();
	public final Set<String> activeCodes = new HashSet<String>();
	private final Set<String> redeemed = new HashSet<String>();
	/** Requests by path, and the shares accepted by screen name. */
	public final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();
	public final Map<String, Integer> shares = new ConcurrentHashMap<String, Integer>();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();

	public static synchronized PlatformServer start() throws IOException {
		if (instance == null) {
			instance = new PlatformServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			http.createContext("/", instance::handle);
			http.start();
		}
		instance.reset();
		return instance;
	}

	private synchronized void reset() {
		maintenance = null;
		apkVersion = "1.0";
		apkForce = false;
		patches.clear();
		patches.put(1.1f, "002_2.hl");
		lost.clear();
		cut.clear();
		activeCodes.clear();
		activeCodes.add("DK2026");
		redeemed.clear();
		requests.clear();
		shares.clear();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.merge(path, 1, Integer::sum);
		Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
		p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try {
			if (path.startsWith("/patch/")) {
				reply(exchange, "application/zip", patch(p.get("gameCode"), path.substring(7)));
			} else if (path.equals("/apk")) {
				reply(exchange, "application/vnd.android.package-archive", "stand-in apk".getBytes());
			} else {
				JSONObject json = answer(path, p, base);
				reply(exchange, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private JSONObject answer(String path, Map<String, String> p, String base) throws Exception {
		String screenName = p.get("screenName");
		boolean tokenValid = screenName != null && tokens.containsKey(screenName)
				&& tokens.get(screenName).equals(p.get("accessToken"));
		switch (path) {
		case "/autoLogin":
			return autoLogin(p, base);
		case "/goldPackage":
			if (!tokenValid) {
				return error(401, "登录已过期");
			}
			JSONArray packages = new JSONArray();
			packages.put(new JSONObject().put("id", "p60").put("name", "60宝石").put("price", "6").put("description", "60宝石"));
			packages.put(new JSONObject().put("id", "p130").put("name", "130宝石").put("price", "12.9").put("description", "130宝石"));
			return ok().put("packages", packages);
		case "/share":
			String sign = md5(p.get("accessToken") + "_greategame_" + p.get("gameCode") + "_" + p.get("time"));
			if (!tokenValid || !sign.equals(p.get("sign"))) {
				return error(403, "签名错误");
			}
			shares.merge(screenName, 1, Integer::sum);
			return ok();
		case "/activeCode":
			String code = p.get("code");
			if (!tokenValid) {
				return error(401, "登录已过期");
			} else if (redeemed.contains(code)) {
				return error(403, "激活码已被使用");
			} else if (!activeCodes.contains(code)) {
				return error(404, "激活码无效");
			}
			redeemed.add(code);
			return ok().put("msg", "激活成功，获得100宝石");
		default:
			return error(404, "无此接口");
		}
	}

	/** An account per DK uid, made on first sight; an empty session is refused. */
	private JSONObject autoLogin(Map<String, String> p, String base) throws Exception {
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty() || p.get("session") == null || p.get("session").isEmpty()) {
			return error(401, "登录验证失败");
		}
		String screenName = "dk_" + uid;
		boolean newUser = !passwords.containsKey(screenName);
		if (newUser) {
			passwords.put(screenName, UUID.randomUUID().toString().substring(0, 8));
		}
		String token = UUID.randomUUID().toString();
		tokens.put(screenName, token);
		JSONObject versionInfo = new JSONObject()
				.put("strategy", maintenance == null ? "NORMAL" : "MAINTENANCE")
				.put("message", maintenance == null ? "新版本" + apkVersion + "已发布" : maintenance)
				.put("apkNeedUpdate", !apkVersion.equals(p.get("versionName")))
				.put("apkForceUpdate", apkForce).put("apkUrl", base + "/apk");
		JSONArray versions = new JSONArray();
		float clientVersion = Float.parseFloat(p.get("gameVersion"));
		for (Map.Entry<Float, String> patch : patches.entrySet()) {
			if (patch.getKey() > clientVersion) {
				versions.put(new JSONObject().put("version", patch.getKey()).put("fileName", patch.getValue())
						.put("zipUrl", base + "/patch/" + patch.getValue() + "?gameCode=" + p.get("gameCode")));
			}
		}
		JSONArray areas = new JSONArray();
		areas.put(new JSONObject().put("id", 1).put("name", "一区"));
		areas.put(new JSONObject().put("id", 2).put("name", "二区"));
		return ok().put("screenName", screenName).put("nickName", "玩家" + uid)
				.put("password", passwords.get(screenName)).put("accessToken", token)
				.put("newUser", newUser).put("versionInfo", versionInfo)
				.put("gameVersionList", versions).put("gameAreaList", areas);
	}

	/** A patch zip with directory entries, {gameCode}/res/version and a game library. */
	private byte[] patch(String gameCode, String fileName) throws IOException {
		String version = null;
		for (Map.Entry<Float, String> patch : patches.entrySet()) {
			if (patch.getValue().equals(fileName)) {
				version = String.valueOf(patch.getKey());
			}
		}
		if (version == null || lost.contains(fileName)) {
			throw new IOException("no patch " + fileName);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String dir : new String[] { "/", "/res/", "/libs/" }) {
			zip.putNextEntry(new ZipEntry(gameCode + dir));
		}
		zip.putNextEntry(new ZipEntry(gameCode + "/res/version"));
		zip.write((version + "\n").getBytes());
		zip.putNextEntry(new ZipEntry(gameCode + "/libs/libgame.so"));
		zip.write(("game library " + version).getBytes());
		if (!cut.contains(fileName)) {
			zip.close();
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
			int idx = pair.indexOf('=');
			map.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		}
		return map;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("code", 200);
	}

	private static JSONObject error(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
