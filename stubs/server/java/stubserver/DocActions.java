package stubserver;

import static stubserver.StubServer.biz;
import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.CaseActions.Case;
import stubserver.StubServer.Req;

/**
 * Stand-in server's knowledge documents: the seed's solved public cases, searched by keyword
 * (ask.similar), read (ask.getdetail, the case shape of CaseActions) and kept as favourites
 * (ask.addfavorite, ask.cancelfavorite, home.getmyfavoritelist).
 *
 * ask.similar and home.getmyfavoritelist answer {total, current, list} of {id, title, did, name,
 * summary, img, ucount, isteam, type}, as SimilarDocumentListHandler reads them; ask.similar with
 * no match has the msg "无相关病历信息".
 */
class DocActions implements StubServer.Area {
	private final StubServer s;

	DocActions(StubServer s) throws JSONException {
		this.s = s;
		JSONArray docs = s.seed.getJSONArray("documents");
		for (int i = 0; i < docs.length(); i++) {
			JSONObject d = docs.getJSONObject(i);
			Case c = new Case();
			c.id = d.getString("id");
			c.type = d.getString("type");
			c.title = d.getString("title");
			c.summary = d.getString("summary");
			c.text = d.getString("text");
			c.imglist = d.optString("imglist");
			c.sexType = d.getString("sextype");
			c.age = d.getString("age");
			c.date = d.getString("date");
			c.doctorId = d.getString("doctor");
			c.ucount = d.getInt("ucount");
			c.pickedUp = true;
			JSONArray talk = d.getJSONArray("messages");
			for (int j = 0; j < talk.length(); j++) {
				JSONObject m = talk.getJSONObject(j);
				s.cases.message(c, "1", m.has("d") ? m.getString("d") : m.getString("p"), "", m.has("d"));
			}
			c.solved = true;
			s.cases.all.put(c.id, c);
		}
	}

	@Override
	public Object handle(String action, Req r) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		switch (action) {
		case "ask.similar":
			for (Case c : s.cases.all.values()) {
				if (c.owner == null && (c.title + c.summary + c.text).contains(r.p("key").trim())) {
					found.add(item(c));
				}
			}
			r.msg = found.isEmpty() ? "无相关病历信息" : r.msg;
			return StubServer.page(found, 1);
		case "ask.getdetail":
			return s.cases.json(doc(r.p("id")), r.user, true);
		case "ask.addfavorite":
			if (!doc(r.p("id")).favoredBy.add(r.user().id)) {
				throw biz("您已收藏过该病历");
			}
			r.msg = "收藏成功";
			return null;
		case "ask.cancelfavorite":
			if (!doc(r.p("id")).favoredBy.remove(r.user().id)) {
				throw biz("您未收藏该病历");
			}
			r.msg = "已取消收藏";
			return null;
		case "home.getmyfavoritelist":
			for (Case c : s.cases.all.values()) {
				if (c.favoredBy.contains(r.user().id)) {
					found.add(item(c));
				}
			}
			return StubServer.page(found, 1);
		default:
			return StubServer.UNKNOWN;
		}
	}

	private Case doc(String id) {
		Case c = s.cases.all.get(id);
		if (c == null || c.owner != null) {
			throw biz("病历不存在");
		}
		return c;
	}

	/** A document answered by a team member is shown as the team's. */
	private JSONObject item(Case c) {
		JSONObject doctor = s.seedItem("doctors", c.doctorId);
		JSONObject team = s.seedItem("teams", doctor.optString("team"));
		JSONObject by = team == null ? doctor : team;
		return obj("id", c.id, "title", c.title, "did", by.optString("id"), "name", by.optString("name"), "summary",
				c.summary, "img", s.url(by.optString("img")), "ucount", c.ucount + c.favoredBy.size(), "isteam",
				team != null, "type", Integer.parseInt(c.type));
	}
}
