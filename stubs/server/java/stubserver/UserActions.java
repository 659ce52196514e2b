package stubserver;

import static stubserver.StubServer.biz;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stubserver.StubServer.Req;
import stubserver.StubServer.User;

/**
 * Stand-in server's accounts: base.*, inviterelation.*, home.editnickname, notify settings,
 * feedback and family members (home.*familymember*).
 *
 * Shapes of the answers:
 * - user (base.signin, base.signinfromsns, base.registerfromsns, base.snsbind): {userid,
 *   accesstoken, refreshtoken, account, nickname, avatar (full address, "" when none), configuration}.
 * - configuration (also base.getnotifysettings): {replynotify: bool,
 *   plannotify: bool, notifytype: 1 no sound or vibration, 2 both, 3 sound only, 4 vibration only}.
 * - base.signinfromsns with an open id bound to no account: code 1 with no data (LoginHandler then
 *   leads to binding).
 * - base.valicode type: 1 register, 2 reset password; base.getpwdcode data: the user id as a string.
 * - base.setnewpassword: allowed with the code (code+mobile) or after base.valicode type 2.
 * - base.editavatar data: {avatar} full address. inviterelation.get: {invitecode} entered, no data when none.
 * - family member (list items of home.getfamilymemberlist {total, current, list}; the answer of
 *   home.addfamilymember): {id, nickname, sextype: 0 secret, 1 male,
 *   2 female, birthday: yyyy-MM-dd}.
 */
class UserActions implements StubServer.Area {
	private final StubServer s;
	/** Accounts by "platform:openid" of a bound SNS account. */
	private final Map<String, User> sns = new HashMap<String, User>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();

	UserActions(StubServer s) {
		this.s = s;
	}

	@Override
	public Object handle(String action, Req r) throws Exception {
		User u;
		switch (action) {
		case "base.getregcode":
			checkMobile(r.p("mobile"));
			if (s.userByMobile(r.p("mobile")) != null) {
				throw biz("该手机号已注册");
			}
			s.sendSms("reg", r.p("mobile"));
			r.msg = "验证码已发送";
			return null;
		case "base.getpwdcode":
			u = registered(r.p("mobile"));
			s.sendSms("pwd", u.mobile);
			r.msg = "验证码已发送";
			return u.id;
		case "base.valicode":
			checkCode(r.p("type").equals("2") ? "pwd" : "reg", r.p("mobile"), r.p("code"));
			if (r.p("type").equals("2")) {
				registered(r.p("mobile")).resetAllowed = true;
			}
			return null;
		case "base.register":
			checkMobile(r.p("account"));
			if (s.userByMobile(r.p("account")) != null) {
				throw biz("该手机号已注册");
			}
			checkCode("reg", r.p("account"), r.p("code"));
			s.codes.remove("reg:" + r.p("account"));
			newUser(r.p("account"), r.p("password"), r.p("nickname"), "");
			r.msg = "注册成功";
			return null;
		case "base.signin":
			u = registered(r.p("account"));
			if (!u.password.equals(r.p("password"))) {
				throw biz("密码错误");
			}
			return signIn(u);
		case "base.signinfromsns":
			u = sns.get(sns(r));
			if (u == null) {
				r.msg = "该账号尚未绑定";
				return null;
			}
			return signIn(u);
		case "base.registerfromsns":
			checkMobile(r.p("account"));
			if (s.userByMobile(r.p("account")) != null) {
				throw biz("该手机号已注册");
			}
			if (sns.containsKey(sns(r))) {
				throw biz("该第三方账号已绑定");
			}
			u = newUser(r.p("account"), r.p("password"), r.p("nickname"), r.p("avatarurl"));
			sns.put(sns(r), u);
			return signIn(u);
		case "base.snsbind":
			u = registered(r.p("account"));
			if (!u.password.equals(r.p("password"))) {
				throw biz("密码错误");
			}
			if (sns.containsKey(sns(r))) {
				throw biz("该第三方账号已绑定");
			}
			sns.put(sns(r), u);
			r.msg = "绑定成功";
			return signIn(u);
		case "base.modifypassword":
			if (!r.user().password.equals(r.p("oldpassword"))) {
				throw biz("原密码错误");
			}
			r.user.password = r.p("password");
			r.msg = "密码修改成功";
			return null;
		case "base.setnewpassword":
			u = s.users.get(r.p("userid"));
			if (u == null) {
				throw biz("账号不存在");
			}
			if (r.params.containsKey("code")) {
				checkCode("pwd", u.mobile, r.p("code"));
			} else if (!u.resetAllowed) {
				throw biz("请先验证手机号");
			}
			u.password = r.p("password");
			u.resetAllowed = false;
			s.codes.remove("pwd:" + u.mobile);
			r.msg = "密码设置成功";
			return null;
		case "base.addfeedback":
			feedback.add(obj("content", r.p("content"), "contact", r.p("contact"), "userid",
					r.user == null ? "" : r.user.id, "date", StubServer.now()));
			r.msg = "感谢您的反馈";
			return null;
		case "base.updatenotifysettings":
			r.user().replyNotify = r.p("replynotify").equals("1");
			r.user.planNotify = r.p("plannotify").equals("1");
			r.user.notifyType = Integer.parseInt(r.p("notifytype"));
			r.msg = "设置已保存";
			return null;
		case "base.getnotifysettings":
			return configuration(r.user());
		case "base.bindpushinfo":
			r.user().push = new String[] { r.p("baid"), r.p("buid"), r.p("bcid") };
			return null;
		case "base.editavatar":
			r.user().avatar = s.store(r, "avatar", ".jpg");
			r.msg = "头像修改成功";
			return obj("avatar", s.url(r.user.avatar));
		case "base.upgrade":
			JSONObject latest = s.seed.getJSONObject("version");
			return obj("isupgrade", newer(latest.getString("version"), r.p("appversion")), "version",
					latest.getString("version"), "description", latest.getString("description"), "url",
					s.url(latest.getString("url")));
		case "home.editnickname":
			if (r.p("nickname").trim().length() == 0) {
				throw biz("昵称不能为空");
			}
			r.user().nickname = r.p("nickname");
			r.msg = "昵称修改成功";
			return null;
		case "inviterelation.get":
			return r.user().invitedBy.length() == 0 ? null : obj("invitecode", r.user.invitedBy);
		case "inviterelation.set":
			if (r.user().invitedBy.length() > 0) {
				throw biz("您已填写过邀请码");
			}
			if (r.p("invitecode").equals(r.user.inviteCode)) {
				throw biz("不能填写自己的邀请码");
			}
			for (User other : s.users.values()) {
				if (other.inviteCode.equals(r.p("invitecode"))) {
					r.user.invitedBy = other.inviteCode;
					r.msg = "邀请码填写成功";
					return null;
				}
			}
			throw biz("邀请码不存在");
		case "home.getfamilymemberlist":
			return page(r.user().family, 1);
		case "home.addfamilymember":
			JSONObject member = obj("id", s.nextId());
			r.user().family.add(member);
			r.msg = "添加成功";
			return editMember(member, r);
		case "home.editfamilymember":
			editMember(member(r.user(), r.p("id")), r);
			r.msg = "修改成功";
			return null;
		case "home.deletefamilymember":
			r.user().family.remove(member(r.user, r.p("id")));
			r.msg = "删除成功";
			return null;
		default:
			return StubServer.UNKNOWN;
		}
	}

	static JSONObject member(User u, String id) {
		for (JSONObject m : u.family) {
			if (m.optString("id").equals(id)) {
				return m;
			}
		}
		throw biz("家人不存在");
	}

	private JSONObject editMember(JSONObject member, Req r) {
		StubServer.put(member, "nickname", r.p("nickname"));
		StubServer.put(member, "sextype", r.p("sextype").length() == 0 ? 0 : Integer.parseInt(r.p("sextype")));
		return StubServer.put(member, "birthday", r.p("birthday"));
	}

	private static void checkMobile(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			throw biz("请输入正确的手机号");
		}
	}

	private User registered(String mobile) {
		User u = s.userByMobile(mobile);
		if (u == null) {
			throw biz("该手机号未注册");
		}
		return u;
	}

	private void checkCode(String kind, String mobile, String code) {
		String sent = s.codes.get(kind + ":" + mobile);
		if (sent == null || !sent.equalsIgnoreCase(code)) {
			throw biz("验证码错误");
		}
	}

	private static String sns(Req r) {
		return r.p("platform") + ":" + r.p("openid");
	}

	private User newUser(String mobile, String password, String nickname, String avatar) {
		User u = new User();
		u.id = s.nextId();
		u.mobile = mobile;
		u.password = password;
		u.nickname = nickname;
		u.avatar = avatar;
		u.inviteCode = "KK" + u.id;
		s.users.put(u.id, u);
		return u;
	}

	private JSONObject signIn(User u) {
		String token = Long.toHexString(s.random.nextLong()) + u.id;
		s.tokens.put(token, u);
		return obj("userid", u.id, "accesstoken", token, "refreshtoken", token + "r", "account", u.mobile,
				"nickname", u.nickname, "avatar", s.url(u.avatar), "configuration", configuration(u));
	}

	private static JSONObject configuration(User u) {
		return obj("replynotify", u.replyNotify, "plannotify", u.planNotify, "notifytype", u.notifyType);
	}

	/** Whether version a is newer than b, comparing dot-separated numbers. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int num(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}
}
