package stubserver;

import static stubserver.StubServer.biz;
import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.CaseActions.Case;
import stubserver.StubServer.Req;

/**
 * Stand-in server's health plans (healthplan.*: list, detail with steps, subscriptions that give
 * each day's steps, comments and ratings), doctors (doctor.*) and teams (doctorteam.*), in the
 * shapes that HealthPlanModule, HealthPlanDetailHanlder, HealthPlanSubscribeHandler,
 * CommentListHandler and DoctorModule read. Doctors' and teams' counts and ranks come from the
 * seed's base counts plus the cases answered here. The rank lists answer {total, current, list}.
 */
class PlanActions implements StubServer.Area {
	private final StubServer s;
	private final Map<String, Set<String>> subscribers = new HashMap<String, Set<String>>();
	private final Map<String, List<Integer>> ratings = new HashMap<String, List<Integer>>();
	/** {planid, stepid ("" for the plan), comment, sign, date}, oldest first. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();

	PlanActions(StubServer s) {
		this.s = s;
	}

	@Override
	public Object handle(String action, Req r) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray plans = s.seed.getJSONArray("plans");
		JSONObject plan;
		switch (action) {
		case "healthplan.getlist":
			for (int i = 0; i < plans.length(); i++) {
				list.add(plan(plans.getJSONObject(i), r));
			}
			return StubServer.page(list, 1);
		case "healthplan.getinfo":
			plan = seedPlan(r.p("id"));
			JSONArray steps = plan.getJSONArray("steps");
			for (int i = 0; i < steps.length(); i++) {
				JSONObject step = steps.getJSONObject(i);
				list.add(obj("id", step.getString("id"), "text", step.getString("title"), "itemType",
						step.getInt("itemtype")));
			}
			return StubServer.put(plan(plan, r), "steps", new JSONArray(list));
		case "healthplan.subscript":
			plan = seedPlan(r.p("id"));
			if (r.p("type").equals("2")) {
				if (!subscribers(plan).remove(r.user().id)) {
					throw biz("您未订阅该计划");
				}
				r.msg = "已取消订阅";
				return null;
			}
			if (!subscribers(plan).add(r.user().id)) {
				throw biz("您已订阅该计划");
			}
			r.msg = "订阅成功";
			return days(plan);
		case "healthplan.getcommentlist":
			for (JSONObject c : comments) {
				if (c.getString("planid").equals(r.p("planid")) && c.getString("stepid").equals(r.p("stepid"))) {
					list.add(0, obj("comment", c.get("comment"), "sign", c.get("sign"), "date", c.get("date")));
				}
			}
			return StubServer.page(list, 1);
		case "healthplan.addcomment":
			comment(seedPlan(r.p("planid")), r.p("stepid"), r.p("content"), r);
			r.msg = "评论成功";
			return null;
		case "healthplan.addevaluation":
			plan = seedPlan(r.p("id"));
			int star = r.p("star").isEmpty() ? 0 : Integer.parseInt(r.p("star"));
			if (star < 1 || star > 5) {
				throw biz("请选择评分");
			}
			comment(plan, "", r.p("content"), r);
			ratings(plan).add(star);
			r.msg = "评价成功";
			return null;
		case "doctor.getinfo":
			return doctor(found(s.seedItem("doctors", r.p("id")), "医生不存在"));
		case "doctor.getranklist":
			for (JSONObject d : ranked("doctors")) {
				list.add(doctor(d));
			}
			return StubServer.page(list, 1);
		case "doctorteam.getinfo":
			return team(found(s.seedItem("teams", r.p("id")), "团队不存在"));
		case "doctorteam.getranklist":
			for (JSONObject t : ranked("teams")) {
				list.add(team(t));
			}
			return StubServer.page(list, 1);
		default:
			return StubServer.UNKNOWN;
		}
	}

	private static JSONObject found(JSONObject o, String missing) {
		if (o == null) {
			throw biz(missing);
		}
		return o;
	}

	private JSONObject seedPlan(String id) {
		return found(s.seedItem("plans", id), "计划不存在");
	}

	private Set<String> subscribers(JSONObject plan) {
		if (!subscribers.containsKey(plan.optString("id"))) {
			subscribers.put(plan.optString("id"), new HashSet<String>());
		}
		return subscribers.get(plan.optString("id"));
	}

	private List<Integer> ratings(JSONObject plan) {
		if (!ratings.containsKey(plan.optString("id"))) {
			ratings.put(plan.optString("id"), new ArrayList<Integer>());
		}
		return ratings.get(plan.optString("id"));
	}

	private void comment(JSONObject plan, String stepId, String text, Req r) {
		if (text.trim().isEmpty()) {
			throw biz("请输入评论内容");
		}
		comments.add(obj("planid", plan.optString("id"), "stepid", stepId, "comment", text, "sign",
				r.user().nickname, "date", StubServer.now()));
	}

	private JSONObject plan(JSONObject p, Req r) throws Exception {
		int commentNum = 0;
		for (JSONObject c : comments) {
			commentNum += c.getString("planid").equals(p.getString("id")) && c.getString("stepid").isEmpty() ? 1 : 0;
		}
		int stars = p.getInt("starlevel") * p.getInt("ratingnum");
		for (int star : ratings(p)) {
			stars += star;
		}
		JSONObject naming = s.seedItem("doctors", p.getString("namingid"));
		return obj("id", p.getString("id"), "title", p.getString("title"), "description", p.getString("description"),
				"bookingnum", p.getInt("bookingnum") + subscribers(p).size(), "commentnum", commentNum, "starlevel",
				Math.round((float) stars / (p.getInt("ratingnum") + ratings(p).size())), "issubscript",
				r.user != null && subscribers(p).contains(r.user.id), "namingtext", p.getString("namingtext"),
				"namingid", p.getString("namingid"), "namingimg", s.url(naming.getString("img")), "img",
				s.url(p.getString("img")), "imageurl", s.url(p.getString("img")));
	}

	/** The subscribed plan's steps grouped by day, day 1 being today. */
	private JSONArray days(JSONObject plan) throws Exception {
		JSONArray days = new JSONArray();
		JSONArray steps = plan.getJSONArray("steps");
		JSONObject day = null;
		for (int i = 0; i < steps.length(); i++) {
			JSONObject step = steps.getJSONObject(i);
			if (day == null || day.getInt("dayindex") != step.getInt("day")) {
				day = obj("dayindex", step.getInt("day"), "list", new JSONArray());
				days.put(day);
			}
			day.getJSONArray("list").put(obj("id", step.getString("id"), "stepindex", i + 1, "type",
					step.getInt("type"), "itemtype", step.getInt("itemtype"), "content",
					obj("title", step.getString("title"), "itemtitle", step.getString("itemtitle"), "text",
							step.getString("text"), "time1", step.getString("time1"), "time2", step.getString("time2"))));
		}
		return days;
	}

	/**
	 * {solved, useful, evaluated, favourites, patients} of a doctor or of a team's members: the
	 * seed's base counts plus the cases they answered here.
	 */
	private int[] stats(JSONObject doctorOrTeam) {
		int[] n = { 0, 0, 0, 0, doctorOrTeam.optInt("patientsnum") };
		Set<String> patients = new HashSet<String>();
		JSONArray doctors = s.seed.optJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			JSONObject d = doctors.optJSONObject(i);
			if (d == doctorOrTeam || d.optString("team").equals(doctorOrTeam.optString("id"))) {
				n[0] += d.optInt("solvednum");
				n[1] += d.optInt("usefulnum");
				n[2] += d.optInt("evaluatednum");
				for (Case c : s.cases.all.values()) {
					if (c.doctorId.equals(d.optString("id"))) {
						n[0] += c.solved ? 1 : 0;
						n[1] += c.useful ? 1 : 0;
						n[2] += c.evaluated ? 1 : 0;
						n[3] += c.favoredBy.size();
						if (c.owner != null) {
							patients.add(c.owner);
						}
					}
				}
			}
		}
		n[4] += patients.size();
		return n;
	}

	/** The seed's doctors or teams, best first (most solved and useful). */
	private List<JSONObject> ranked(String kind) {
		JSONArray a = s.seed.optJSONArray(kind);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.optJSONObject(i));
		}
		Collections.sort(list, (x, y) -> score(y) - score(x));
		return list;
	}

	private int score(JSONObject doctorOrTeam) {
		int[] n = stats(doctorOrTeam);
		return n[0] + n[1];
	}

	private static String rate(int[] n) {
		return n[2] == 0 ? "" : Math.round(100f * n[1] / n[2]) + "%";
	}

	private JSONObject doctor(JSONObject d) {
		int[] n = stats(d);
		JSONObject team = s.seedItem("teams", d.optString("team"));
		return obj("id", d.optString("id"), "name", d.optString("name"), "img", s.url(d.optString("img")), "isleader",
				team != null && team.optString("leader").equals(d.optString("id")), "rank",
				ranked("doctors").indexOf(d) + 1, "career", d.optString("career"), "hospitalname",
				d.optString("hospitalname"), "departmentname", d.optString("departmentname"), "title",
				d.optString("title"), "special", d.optString("special"), "usefulnum", n[1], "solvednum", n[0],
				"teamname", team == null ? "" : team.optString("name"), "rate", rate(n),
				"idcode", d.optString("idcode"), "qrcode", s.url(d.optString("qrcode")));
	}

	/** A patient never joins a team: isjoin false, joinstatus 7 (DoctorModule.TEAM_JOIN_STATUS_NONE). */
	private JSONObject team(JSONObject t) {
		int[] n = stats(t);
		int members = 0;
		JSONArray doctors = s.seed.optJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			members += doctors.optJSONObject(i).optString("team").equals(t.optString("id")) ? 1 : 0;
		}
		return obj("id", t.optString("id"), "name", t.optString("name"), "img", s.url(t.optString("img")),
				"departmentname", t.optString("departmentname"), "speciality", t.optString("speciality"), "specialty",
				t.optString("speciality"), "membernum", members, "solvedcount", n[0], "solvednum", n[0], "usefulnum",
				n[1], "rate", rate(n), "favoritecount", n[3], "patientsnum", n[4], "rank", ranked("teams").indexOf(t) + 1,
				"isjoin", false, "joinstatus", 7);
	}
}
