package stubserver;

import static stubserver.StubServer.biz;
import static stubserver.StubServer.obj;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Req;
import stubserver.StubServer.User;

/**
 * Stand-in server's cases: ask.* for a user's cases, home.getmyasklist, home.deletemyask,
 * home.getpatientslist, and the doctor's side of a case for tests.
 *
 * Shapes of the answers:
 * - case (ask.getinfo, and ask.getdetail of DocActions; without "messages" as the list items of
 *   ask.getlist and home.getmyasklist, {total, current, list}): {id, type: 1 question, 2 pictured,
 *   text, imglist (the pics sent with ask.add: uploaded paths joined by ","), date, sextype ("男",
 *   "女" or "保密"), age (years as text, "" unknown), ispickedup, ispickedupbyteam,
 *   pickedupdoctorname, pickedupteamname, doctoravatar (full address), issolved, isevaluated,
 *   isfavorite, leftchance, report (absent when none: {id, isreport: true, content}),
 *   messages: [message]}.
 * - message (also the answer of ask.addchat): {type: 1 text, 2 picture, 3 voice, content (the
 *   text, or the stored path of the picture or voice), seconds, date, senderid, sendername,
 *   senderavatar (full address), usertype: 1 patient, 2 doctor, isaskinfoappend (a patient's message
 *   sent after pick-up), ischatinfoappend (sent after the case was solved)}.
 * - ask.add: {id}. ask.uploaddescimage: {path}. home.getpatientslist: {total, current, list} of the
 *   patients of the user's cases ({id: the family member's, "0" the user, nickname, casenum}).
 * - dates everywhere: yyyy-MM-dd HH:mm:ss.
 */
class CaseActions implements StubServer.Area {

	/** A case; the seed's documents are public solved cases that no user owns. */
	static class Case {
		String id, owner, type, text, imglist = "", date, fmId = "0", patient = "", sexType = "保密",
				age = "", doctorToken = "", doctorId = "", title = "", summary = "";
		boolean pickedUp, solved, evaluated, useful, deleted;
		int unread, ucount;
		JSONObject report;
		final List<JSONObject> messages = new ArrayList<JSONObject>();
		final Set<String> favoredBy = new HashSet<String>();
	}

	private final StubServer s;
	final Map<String, Case> all = new LinkedHashMap<String, Case>();
	private final List<JSONObject> services = new ArrayList<JSONObject>();

	CaseActions(StubServer s) {
		this.s = s;
	}

	@Override
	public Object handle(String action, Req r) throws Exception {
		Case c;
		switch (action) {
		case "ask.getdeptlist":
			JSONArray depts = s.seed.getJSONArray("departments");
			return obj("total", depts.length(), "current", 1, "list", depts);
		case "ask.uploaddescimage":
			r.user();
			String path = s.store(r, "upload", ".jpg");
			return obj("path", path);
		case "ask.add":
			return obj("id", add(r).id);
		case "ask.getlist":
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Case m : mine(r.user())) {
				if ((r.p("type").isEmpty() || m.type.equals(r.p("type"))) && m.text.contains(r.p("keyword"))) {
					found.add(json(m, r.user, false));
				}
			}
			return StubServer.page(found, 1);
		case "home.getmyasklist":
			List<Case> list = mine(r.user());
			int size = r.p("querycount").isEmpty() ? 10 : Integer.parseInt(r.p("querycount"));
			int index = r.p("pageindex").isEmpty() ? 0 : Integer.parseInt(r.p("pageindex"));
			JSONArray items = new JSONArray();
			for (int i = index * size; i < Math.min(list.size(), (index + 1) * size); i++) {
				items.put(json(list.get(i), r.user, false));
			}
			return obj("total", list.size(), "current", index, "list", items);
		case "ask.getinfo":
			c = mine(r.user(), r.p("id"));
			c.unread = 0;
			return json(c, r.user, true);
		case "ask.addchat":
			c = mine(r.user(), r.p("id"));
			if (c.solved) {
				throw biz("该问题已关闭");
			}
			if (c.pickedUp && leftChance(c) <= 0) {
				throw biz("您的咨询次数已用完");
			}
			String type = r.p("type"), content = r.p("content");
			if (type.equals("1") && content.trim().isEmpty()) {
				throw biz("请输入内容");
			}
			if (!type.equals("1")) {
				content = s.store(r, type.equals("2") ? "chat" : "voice", type.equals("2") ? ".jpg" : ".amr");
			}
			r.msg = "发送成功";
			return message(c, type, content, r.p("seconds"), false);
		case "ask.addevaluation":
			c = mine(r.user(), r.p("id"));
			if (!c.pickedUp) {
				throw biz("医生尚未接诊，无法评价");
			}
			if (c.evaluated) {
				throw biz("您已评价过");
			}
			c.evaluated = true;
			c.useful = r.p("isuseful").equals("1");
			r.msg = "评价成功";
			return null;
		case "ask.addaskservice":
			if (!r.p("id").isEmpty()) {
				mine(r.user(), r.p("id"));
			}
			services.add(obj("caseid", r.p("id"), "type", r.p("type"), "content", r.p("content"), "userid",
					r.user().id, "date", StubServer.now()));
			r.msg = "提交成功，我们将在一个工作日内与您联系";
			return null;
		case "ask.getuserindex":
			int replied = 0;
			for (Case m : r.user == null ? new ArrayList<Case>() : mine(r.user)) {
				replied += m.unread > 0 ? 1 : 0;
			}
			JSONObject colors = s.seed.getJSONObject("index");
			return obj("docnum", s.seed.getJSONArray("doctors").length(), "messagenum", replied, "id",
					r.user == null ? 0 : Integer.parseInt(r.user.id), "name", r.user == null ? "" : r.user.nickname,
					"notifycolor", colors.getString("notifycolor"), "color", colors.getString("color"));
		case "home.deletemyask":
			mine(r.user(), r.p("id")).deleted = true;
			r.msg = "删除成功";
			return null;
		case "home.getpatientslist":
			Map<String, JSONObject> patients = new LinkedHashMap<String, JSONObject>();
			for (Case m : mine(r.user())) {
				JSONObject p = patients.get(m.fmId);
				if (p == null) {
					p = obj("id", m.fmId, "nickname", m.patient);
					patients.put(m.fmId, p);
				}
				StubServer.put(p, "casenum", p.optInt("casenum") + 1);
			}
			return StubServer.page(new ArrayList<JSONObject>(patients.values()), 1);
		default:
			return StubServer.UNKNOWN;
		}
	}

	private Case add(Req r) {
		User u = r.user();
		if (r.p("content").trim().isEmpty()) {
			throw biz("请输入问题描述");
		}
		Case c = new Case();
		if (!r.p("deptid").isEmpty() && s.seedItem("departments", r.p("deptid")) == null) {
			throw biz("科室不存在");
		}
		if (!r.p("doctortoken").isEmpty() && doctorByToken(r.p("doctortoken")) == null) {
			throw biz("医生口令错误");
		}
		c.patient = u.nickname;
		if (!r.p("fmid").isEmpty() && !r.p("fmid").equals("0")) {
			JSONObject member = UserActions.member(u, r.p("fmid"));
			c.fmId = r.p("fmid");
			c.patient = member.optString("nickname");
			int sex = member.optInt("sextype");
			c.sexType = sex == 1 ? "男" : sex == 2 ? "女" : "保密";
			c.age = member.optString("birthday").isEmpty() ? ""
					: String.valueOf(Period.between(LocalDate.parse(member.optString("birthday")), LocalDate.now()).getYears());
		}
		c.id = s.nextId();
		c.owner = u.id;
		c.type = r.p("type").isEmpty() ? "1" : r.p("type");
		c.text = r.p("content");
		c.imglist = r.p("pics");
		c.date = StubServer.now();
		c.doctorToken = r.p("doctortoken");
		all.put(c.id, c);
		r.msg = "提交成功";
		return c;
	}

	/** The user's cases, newest first. */
	private List<Case> mine(User u) {
		List<Case> list = new ArrayList<Case>();
		for (Case c : all.values()) {
			if (u.id.equals(c.owner) && !c.deleted) {
				list.add(c);
			}
		}
		Collections.reverse(list);
		return list;
	}

	private Case mine(User u, String id) {
		Case c = all.get(id);
		if (c == null || !u.id.equals(c.owner) || c.deleted) {
			throw biz("病历不存在");
		}
		return c;
	}

	JSONObject doctorByToken(String token) {
		JSONArray doctors = s.seed.optJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			if (doctors.optJSONObject(i).optString("idcode").equalsIgnoreCase(token)) {
				return doctors.optJSONObject(i);
			}
		}
		return null;
	}

	/** Chances minus each patient message that a later doctor message answered. */
	int leftChance(Case c) {
		int left = s.seed.optInt("chances");
		for (int i = 0; i < c.messages.size(); i++) {
			if (c.messages.get(i).optInt("usertype") == 1) {
				for (int j = i + 1; j < c.messages.size(); j++) {
					if (c.messages.get(j).optInt("usertype") == 2) {
						left--;
						break;
					}
				}
			}
		}
		return left;
	}

	JSONObject message(Case c, String type, String content, String seconds, boolean byDoctor) {
		JSONObject doctor = s.seedItem("doctors", c.doctorId);
		User owner = s.users.get(c.owner == null ? "" : c.owner);
		JSONObject m = obj("type", Integer.parseInt(type), "content", content, "seconds",
				seconds.isEmpty() ? 0 : Integer.parseInt(seconds), "date", StubServer.now(), "senderid",
				byDoctor ? c.doctorId : c.owner == null ? "" : c.owner, "sendername",
				byDoctor ? doctor.optString("name") : owner == null ? "患者" : owner.nickname, "senderavatar",
				s.url(byDoctor ? doctor.optString("img") : owner == null ? "" : owner.avatar), "usertype",
				byDoctor ? 2 : 1, "isaskinfoappend", !byDoctor && c.pickedUp, "ischatinfoappend", c.solved);
		c.messages.add(m);
		return m;
	}

	JSONObject json(Case c, User viewer, boolean withMessages) {
		JSONObject doctor = s.seedItem("doctors", c.doctorId);
		JSONObject team = doctor == null ? null : s.seedItem("teams", doctor.optString("team"));
		JSONObject o = obj("id", c.id, "type", Integer.parseInt(c.type), "text", c.text, "imglist", c.imglist, "date",
				c.date, "sextype", c.sexType, "age", c.age, "ispickedup", c.pickedUp, "ispickedupbyteam", team != null,
				"pickedupdoctorname", doctor == null ? "" : doctor.optString("name"), "pickedupteamname",
				team == null ? "" : team.optString("name"), "doctoravatar",
				s.url(doctor == null ? "" : doctor.optString("img")), "issolved", c.solved, "isevaluated", c.evaluated,
				"isfavorite", viewer != null && c.favoredBy.contains(viewer.id), "leftchance", leftChance(c),
				"report", c.report);
		return withMessages ? StubServer.put(o, "messages", new JSONArray(c.messages)) : o;
	}

	// ---- the doctor's side, for tests only

	private Case asked(String caseId) {
		Case c = all.get(caseId);
		if (c == null || c.owner == null) {
			throw new IllegalArgumentException("no case " + caseId);
		}
		return c;
	}

	private Case pickedUp(String caseId) {
		Case c = asked(caseId);
		if (!c.pickedUp) {
			throw new IllegalStateException("case " + caseId + " is not picked up");
		}
		c.unread++;
		return c;
	}

	void pickUp(String caseId, String doctorId) {
		Case c = asked(caseId);
		JSONObject doctor = s.seedItem("doctors", doctorId);
		if (doctor == null || c.pickedUp) {
			throw new IllegalStateException("doctor " + doctorId + " cannot pick up case " + caseId);
		}
		if (!c.doctorToken.isEmpty() && doctorByToken(c.doctorToken) != doctor) {
			throw new IllegalStateException("case " + caseId + " is asked of the doctor " + c.doctorToken);
		}
		c.pickedUp = true;
		c.doctorId = doctorId;
		c.unread++;
	}

	void doctorReply(String caseId, String text) {
		Case c = pickedUp(caseId);
		message(c, "1", text, "", true);
	}

	void solve(String caseId) {
		pickedUp(caseId).solved = true;
	}

	void report(String caseId, String text) {
		Case c = pickedUp(caseId);
		c.report = obj("id", s.nextId(), "isreport", true, "content", text);
	}
}
