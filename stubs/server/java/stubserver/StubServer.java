package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend server (BangkokConstants.HILTON_URL): answers every action sent
 * to "/v2" in the envelope {code, msg, action, data} from its own state, and serves stored images
 * and voice files at "/resource?t=1&size=&url=<path>[&spec=small]". Seed data comes from
 * stubs/server/seed.json. The doctor's side of a case exists here only as the standInDoctor*
 * methods that tests call.
 */
public class StubServer {

	/** One piece of the server: answers its own actions, or returns UNKNOWN. */
	interface Area {
		Object handle(String action, Req r) throws Exception;
	}

	static final Object UNKNOWN = new Object();

	/** An answer with another code than 1: 3 a business error, 4 not signed in. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static Fail biz(String msg) {
		return new Fail(3, msg);
	}

	/** One request: its parameters, uploaded files, the signed-in user and the message to answer. */
	static class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		User user;
		String msg = "操作成功";

		/** The parameter's value, "" when it was not sent. */
		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		User user() {
			if (user == null) {
				throw new Fail(4, "当前未登录");
			}
			return user;
		}
	}

	/** An account. */
	static class User {
		String id, mobile, password, nickname, avatar = "", inviteCode, invitedBy = "";
		boolean replyNotify = true, planNotify = true, resetAllowed;
		int notifyType = 2;
		String[] push;
		final List<JSONObject> family = new ArrayList<JSONObject>();
	}

	private static StubServer instance;

	final int port;
	final JSONObject seed;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> tokens = new HashMap<String, User>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Verification codes by "reg:"/"pwd:" and mobile; lastSms by mobile alone. */
	final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastSms = new HashMap<String, String>();
	final Random random = new Random();
	private int seq = 1000;
	private final HttpServer http;
	final CaseActions cases;
	private final Area[] areas;

	StubServer(int port) throws IOException {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
					StandardCharsets.UTF_8));
			JSONObject seedFiles = seed.getJSONObject("files");
			for (Iterator<String> it = seedFiles.keys(); it.hasNext();) {
				String path = it.next();
				files.put(path, Base64.getDecoder().decode(seedFiles.getString(path)));
			}
			cases = new CaseActions(this);
			areas = new Area[] { new UserActions(this), cases, new DocActions(this), new PlanActions(this) };
		} catch (JSONException e) {
			throw new IOException("seed.json: " + e.getMessage(), e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.port = http.getAddress().getPort();
		http.createContext("/v2", ex -> {
			try {
				serveAction(ex);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ex.close();
			}
		});
		http.createContext("/resource", ex -> {
			try {
				byte[] data = files.get(query(ex.getRequestURI().getRawQuery()).get("url"));
				send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	/**
	 * Starts the server once per JVM (per class loader), on the port of the system property
	 * "bangkok.port" that BangkokConstants reads, else 8765. When that port is taken (another
	 * build's tests), it takes a free port and sets the property to it, before the app reads it.
	 */
	public static synchronized StubServer startOnce() {
		if (instance == null) {
			try {
				try {
					instance = new StubServer(Integer.parseInt(System.getProperty("bangkok.port", "8765")));
				} catch (BindException e) {
					instance = new StubServer(0);
					System.setProperty("bangkok.port", String.valueOf(instance.port));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("StubServer: http://localhost:" + s.port + "/v2 (files at /resource)");
	}

	/** The last verification code "sent" by SMS to this mobile, or null. */
	public synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	/** Stand-in for the doctor's app: the doctor picks up the case. */
	public synchronized void standInDoctorPickUp(String caseId, String doctorId) {
		cases.pickUp(caseId, doctorId);
	}

	/** Stand-in for the doctor's app: the doctor who picked up the case replies with text. */
	public synchronized void standInDoctorReply(String caseId, String text) {
		cases.doctorReply(caseId, text);
	}

	/** Stand-in for the doctor's app: the doctor marks the case solved. */
	public synchronized void standInDoctorSolve(String caseId) {
		cases.solve(caseId);
	}

	/** Stand-in for the doctor's app: the doctor adds the report of a pictured case. */
	public synchronized void standInDoctorReport(String caseId, String text) {
		cases.report(caseId, text);
	}

	private void serveAction(HttpExchange ex) throws IOException {
		Req r = new Req();
		JSONObject out = new JSONObject();
		String action = "";
		try {
			readParams(ex, r);
			action = r.p("action");
			synchronized (this) {
				r.user = tokens.get(r.p("accesstoken"));
				Object data = UNKNOWN;
				for (int i = 0; i < areas.length && data == UNKNOWN; i++) {
					data = areas[i].handle(action, r);
				}
				if (data == UNKNOWN) {
					throw new Fail(2, "未知的请求：" + action);
				}
				out = obj("code", 1, "msg", r.msg, "data", data);
			}
		} catch (Fail f) {
			out = obj("code", f.code, "msg", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out = obj("code", 2, "msg", "服务器错误：" + e);
		}
		out = put(out, "action", action);
		send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** GET query, form body, or multipart body with files. */
	private static void readParams(HttpExchange ex, Req r) throws IOException {
		r.params.putAll(query(ex.getRequestURI().getRawQuery()));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			// bytes kept one to one as ISO-8859-1 chars, so binary parts survive the splitting
			String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				int nameAt = part.indexOf("name=\"");
				if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
					continue;
				}
				String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
				int fileAt = part.indexOf("filename=\"");
				if (fileAt >= 0 && fileAt < headEnd) {
					r.files.put(name, data);
					r.fileNames.put(name, part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)));
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
		} else {
			r.params.putAll(query(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
		}
	}

	/** Decoded pairs of a query string. */
	private static Map<String, String> query(String q) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	// ---- helpers for the areas

	String nextId() {
		return String.valueOf(++seq);
	}

	/** Keeps an uploaded file under dir; returns its path (the "url" of the resource endpoint). */
	String store(Req r, String dir, String defaultExt) {
		byte[] data = r.files.get("filedata");
		if (data == null || data.length == 0) {
			throw biz("上传的文件为空");
		}
		String name = r.fileNames.get("filedata");
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : defaultExt;
		String path = dir + "/" + nextId() + ext;
		files.put(path, data);
		return path;
	}

	/** The full address of a stored file, as BangkokResourceUtils builds it; external addresses stay. */
	String url(String path) {
		if (path == null || path.length() == 0 || path.startsWith("http")) {
			return path == null ? "" : path;
		}
		return "http://localhost:" + port + "/resource?t=1&size=&url=" + path;
	}

	/** Issues a 4-digit code for kind ("reg" or "pwd") and mobile, as if sent by SMS. */
	void sendSms(String kind, String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(kind + ":" + mobile, code);
		lastSms.put(mobile, code);
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	JSONObject seedItem(String list, String id) {
		JSONArray a = seed.optJSONArray(list);
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString("id").equals(id)) {
				return a.optJSONObject(i);
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** A list answer in the shape the app's list handlers read: {total, current, list}. */
	static JSONObject page(List<?> items, int current) {
		return obj("total", items.size(), "current", current, "list", new JSONArray(items));
	}
}
