/*
 * Keeps the signed-in account: signedIn stores a sign-in answer's user, account and configuration
 * and records the account's local id in shared preferences, becomeActive reloads it on start, and
 * logOut forgets it. Making an account current also hands its user id to PushHelper and binds
 * push, while logging out clears that id. The other methods pass their arguments to the HTTP
 * clients with the caller's handler, which does the parsing and storing. Stored rows are read and
 * written through daoSession().
 */
package net.kk.bangkok.biz.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.List;

import net.kk.bangkok.activity.setting.ChangePasswordActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BaseModule;
import net.kk.bangkok.biz.healthplan.HealthPlanDetailHanlder;
import net.kk.bangkok.biz.medicalcase.MedicalcaseHandler;
import net.kk.bangkok.dao.ConfigurationEntity;
import net.kk.bangkok.dao.FamilyMememberEntity;
import net.kk.bangkok.dao.FamilyMememberEntityDao;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.dao.UserAccountEntityDao;
import net.kk.bangkok.dao.UserEntity;
import net.kk.bangkok.dao.UserEntityDao;
import net.kk.bangkok.http.BangkokRestClient;
import net.kk.bangkok.http.BaseClient;
import net.kk.bangkok.http.HomeClient;
import net.kk.bangkok.http.InviterelationClient;
import net.kk.bangkok.http.NikeNameClient;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.push.PushHelper;

import org.json.JSONObject;

/**
 * 用户Module: the signed-in account (stored, and restored on start until signing out) and the
 * account's server calls: registration, sign-in, password, profile, settings, family members and
 * the user's own questions.
 */
public class UserModule extends BaseModule {

	/**
	 * Preferences file in which the current account id is kept.
	 */
	private static final String PREFERENCES_NAME = "user";
	/** Local id of the signed-in account; absent when nobody is signed in. */
	private static final String KEY_CURRENT_ACCOUNT_ID = "currentAccountId";

	/**
	 * Set only through setCurrentAccount and cleared by logOut.
	 */
	private UserAccountEntity currentAccount;

	@Override
	public void becomeActive() {
		// A missing key reads as 0, the value taken as nobody signed in.
		long accountId = preferences().getLong(KEY_CURRENT_ACCOUNT_ID, 0);
		if (accountId != 0) {
			UserAccountEntity account = daoSession().getUserAccountEntityDao().load(accountId);
			// A stored id whose account row is gone leaves nobody signed in, though the id stays
			// in preferences.
			if (account != null) {
				setCurrentAccount(account);
			}
		}
	}

	/**
	 * 当前登录的账号, null when nobody is signed in.
	 */
	public UserAccountEntity getCurrentAccount() {
		return currentAccount;
	}

	public void logOut() {
		currentAccount = null;
		// Only the link to the account is dropped: the account, user and configuration rows stay
		// stored and are reused by the next sign-in with the same login name.
		preferences().edit().remove(KEY_CURRENT_ACCOUNT_ID).commit();
		// Set again by the next setCurrentAccount.
		PushHelper.userId = null;
	}

	private SharedPreferences preferences() {
		return ContextUtil.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private void setCurrentAccount(UserAccountEntity account) {
		currentAccount = account;
		// getUser() must give a user here; signedIn always sets one before calling this.
		PushHelper.userId = account.getUser().getUserId();
		// Binding runs on every start with a saved account and on every sign-in.
		PushHelper.bindPushIdToServer();
	}

	/**
	 * Stores the account of a sign-in answer (see LoginHandler), reusing the rows of an account
	 * signed in before, and makes it the current one.
	 */
	public UserAccountEntity signedIn(JSONObject data) {
		String userId = data.optString("userid");
		// The user row is matched by server user id, so signing in again updates it instead of
		// adding another.
		List<UserEntity> users = daoSession().getUserEntityDao().queryBuilder()
				.where(UserEntityDao.Properties.UserId.eq(userId)).list();
		UserEntity user = users.size() > 0 ? users.get(0) : new UserEntity();
		user.setUserId(userId);
		user.setName(data.optString("account"));
		user.setNickName(data.optString("nickname"));
		String avatar = data.optString("avatar");
		// the left menu shows the placeholder for a user without an avatar
		user.setAvatar(avatar.length() > 0 ? avatar : null);
		// insertOrReplace keeps the found row's key or inserts a new one, and the entity then
		// carries its key when it is linked to the account.
		daoSession().getUserEntityDao().insertOrReplace(user);

		// Accounts are matched by login name, which is the answer's "account", not by user id.
		List<UserAccountEntity> accounts = daoSession().getUserAccountEntityDao().queryBuilder()
				.where(UserAccountEntityDao.Properties.LoginName.eq(user.getName())).list();
		UserAccountEntity account = accounts.size() > 0 ? accounts.get(0) : new UserAccountEntity();
		// A new account has no id, so its configuration is not read; an old account keeps its
		// configuration row and only the fields in the answer change.
		ConfigurationEntity configuration = account.getId() == null ? null : account.getConfiguration();
		if (configuration == null) {
			configuration = new ConfigurationEntity();
			// Inserted first so the row has a key for the account to refer to and for the update
			// in parseConfiguration.
			daoSession().getConfigurationEntityDao().insert(configuration);
		}
		// With no "configuration" object in the answer the row keeps its earlier values, or its
		// defaults when new.
		parseConfiguration(configuration, data.optJSONObject("configuration"));
		account.setLoginName(user.getName());
		account.setAccessToken(data.optString("accesstoken"));
		account.setUser(user);
		account.setConfiguration(configuration);
		daoSession().getUserAccountEntityDao().insertOrReplace(account);

		// The id is recorded only after insertOrReplace has given the account one; becomeActive
		// reads it back on the next start.
		preferences().edit().putLong(KEY_CURRENT_ACCOUNT_ID, account.getId()).commit();
		setCurrentAccount(account);
		return account;
	}

	/**
	 * Keeps the notify settings the server holds (base.getnotifysettings) in the current account's
	 * configuration.
	 */
	public void saveNotifySetting(JSONObject data) {
		// With nobody signed in the settings are dropped.
		if (currentAccount != null) {
			parseConfiguration(currentAccount.getConfiguration(), data);
		}
	}

	/**
	 * {"replynotify", "plannotify", "notifytype"}: the reverse of the mapping in
	 * BaseClient.setNotifyStatus (1: 无声音无震动, 2: 声音和震动, 3: 仅声音, 4: 仅震动).
	 */
	private void parseConfiguration(ConfigurationEntity configuration, JSONObject model) {
		if (model != null) {
			// notifytype becomes two flags: for example 3 gives sound on and vibrate off, while 1
			// or a missing type (0) gives both off.
			int notifyType = model.optInt("notifytype");
			configuration.setReplyNotify(model.optBoolean("replynotify"));
			configuration.setPlanNotify(model.optBoolean("plannotify"));
			configuration.setAllowSound(notifyType == 2 || notifyType == 3);
			configuration.setAllowVibrate(notifyType == 2 || notifyType == 4);
			// update writes the row at once, so the configuration passed in must already be
			// stored.
			daoSession().getConfigurationEntityDao().update(configuration);
		}
	}

	/**
	 * The sign-in methods all report through a LoginHandler, which calls signedIn on success.
	 */
	public void signin(String account, String password, Context sender, LoginHandler handler) {
		BaseClient.getInstance().login(sender, handler, account, password);
	}

	public void signinFromSns(String openId, String platform, Context sender, LoginHandler handler) {
		BaseClient.getInstance().signinFromSns(sender, handler, openId, platform);
	}

	public void registerFromSns(String openId, String platform, String nickName, String avatar, String account,
			String password, Context sender, LoginHandler handler) {
		BaseClient.getInstance().registerFromSns(sender, handler, openId, platform, nickName, avatar, account, password);
	}

	public void snsBind(String openId, String platform, String account, String password, Context sender,
			LoginHandler handler) {
		BaseClient.getInstance().snsBind(sender, handler, openId, platform, account, password);
	}

	/**
	 * Registration takes two calls: fetch a code for the mobile, then register with it; register
	 * does not sign in.
	 */
	public void getRegisterCode(String mobile, Context sender, SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().getRegisterCode(sender, handler, mobile);
	}

	public void register(String account, String password, String nickName, String code, Context sender,
			RegisterHandler handler) {
		BangkokRestClient.getInstance().register(sender, handler, account, password, nickName, code);
	}

	/**
	 * @param type VerfyCodeType.VERIFY_CODE_TYPE_REGISTER or VERIFY_CODE_TYPE_RESET_PASSWORD
	 */
	public void checkVerifyCodeIsValid(String mobile, String code, int type, Context sender,
			SimpleHttpResponseHandler handler) {
		BaseClient.getInstance().checkVerifyCodeIsValid(sender, handler, mobile, code, type);
	}

	public void getPasswordCode(String mobile, Context sender, SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().getPasswordCode(sender, handler, mobile);
	}

	/**
	 * The reset path: this call's handler yields the user id that resetPasswordWithVerifyCode then
	 * needs along with the mobile and code.
	 */
	public void sendVerifyCodeForResetPassword(String mobile, Context sender, FindPasswordSendVerifyCodeHandler handler) {
		BaseClient.getInstance().sendVerifyCodeForResetPassword(sender, handler, mobile);
	}

	public void resetPasswordWithVerifyCode(String password, String userId, String mobile, String verifyCode,
			Context sender, SimpleHttpResponseHandler handler) {
		BaseClient.getInstance().resetPasswordWithVerifyCode(sender, handler, password, userId, mobile, verifyCode);
	}

	/** 修改密码: the old password is checked by the server. */
	public void trypassword(String oldPassword, String password, ChangePasswordActivity sender,
			SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().trypassword(sender, handler, oldPassword, password);
	}

	public void setNewPassword(String userId, String password, ChangePasswordActivity sender,
			SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().setNewPassword(sender, handler, userId, password);
	}

	public void changeNickName(String nickName, Context sender, SimpleHttpResponseHandler handler) {
		NikeNameClient.getInstance().changeNickName(nickName, handler, sender);
	}

	public void editAvatar(InputStream inputStream, Context sender, SimpleHttpResponseHandler handler) {
		NikeNameClient.getInstance().editAvatar(inputStream, handler, sender);
	}

	public void feedback(String content, String contact, Context sender, SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().feedback(sender, handler, content, contact);
	}

	public void checkNewVersion(Context sender, CheckNewVerionHandler handler) {
		BangkokRestClient.getInstance().checkNewVersion(sender, handler);
	}

	public void loadInviteCode(Context sender, LoadInviteCodeHandler handler) {
		InviterelationClient.getInstance().loadInviteCode(sender, handler);
	}

	public void enterInviteCode(String inviteCode, Context sender, SimpleHttpResponseHandler handler) {
		InviterelationClient.getInstance().enterInviteCode(sender, handler, inviteCode);
	}

	/**
	 * The four flags go to BaseClient.setNotifyStatus; the local configuration is not changed
	 * here, only by a later getNotifyStatus.
	 */
	public void updateNotifyStatus(Boolean allowReplyNotify, Boolean allowPlanNotify, Boolean isAllowSound,
			Boolean isAllowVibrate, Context sender, SimpleHttpResponseHandler handler) {
		BaseClient.getInstance().setNotifyStatus(sender, handler, allowReplyNotify, allowPlanNotify, isAllowSound,
				isAllowVibrate);
	}

	public void getNotifyStatus(Context sender, UpdateNotifySettingHandler handler) {
		BaseClient.getInstance().getNotifySetting(sender, handler);
	}

	public void bindPushInfo(String baiduAppId, String baiduPushUserId, String baiduPushChannelId, Context sender,
			SimpleHttpResponseHandler handler) {
		BaseClient.getInstance().bindPushInfo(sender, handler, baiduAppId, baiduPushUserId, baiduPushChannelId);
	}

	/** 首页医生回复数 */
	public void docnumber(String userid, Context sender, DoctorHandler handler) {
		BangkokRestClient.getInstance().getDcotorNumber(sender, handler, userid);
	}

	/** 我的提问列表 */
	public void oldquestion(int pageIndex, int pageSize, Context sender, MedicalcaseHandler handler) {
		// The MedicalcaseHandler stores each case of the page and keeps the server's total.
		HomeClient.getInstance().getMyAskList(handler, sender, pageIndex, pageSize);
	}

	public void choisePlan(String healthPlanId, Context sender, HealthPlanDetailHanlder handler) {
		BangkokRestClient.getInstance().choisePlan(sender, handler, healthPlanId);
	}

	/** 评价问诊 */
	public void appraise(Context sender, String medicalcaseId, String content, String useful, String from,
			SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().appraise(sender, medicalcaseId, content, useful, from, handler);
	}

	/** 家人列表 */
	public void findhome(String userId, Context sender, SearchFamiliesHandler handler) {
		BangkokRestClient.getInstance().findhome(sender, handler, userId);
	}

	/**
	 * addFamilyMember and editFamilyMember take the access token from the caller, not from the
	 * current account.
	 */
	public void addFamilyMember(String nickname, String sextype, String birthday, String accesstoken, Context sender,
			AddFamilyHandler handler) {
		BangkokRestClient.getInstance().addFamilyMember(sender, handler, nickname, sextype, birthday, accesstoken);
	}

	public void editFamilyMember(String nickname, String sextype, String birthday, String accesstoken, Context sender,
			String familyMemberId, SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().editFamilyMember(sender, handler, nickname, sextype, birthday, familyMemberId,
				accesstoken);
	}

	public void deleteFamilyMember(String familyMemberId, Context sender, SimpleHttpResponseHandler handler) {
		BangkokRestClient.getInstance().deleteFamilyMember(sender, handler, familyMemberId);
	}

	/**
	 * The stored family member with this server id, or null.
	 */
	public FamilyMememberEntity loadFamilyMememberEntityFromId(String familyMemberId) {
		// With duplicates the first row found is returned.
		List<FamilyMememberEntity> list = daoSession().getFamilyMememberEntityDao().queryBuilder()
				.where(FamilyMememberEntityDao.Properties.FamilyMemberId.eq(familyMemberId)).list();
		return list.size() > 0 ? list.get(0) : null;
	}
}
