/*
 * Turns a case-detail answer into stored rows: saveMedicalcase updates the case and its report,
 * the case's old messages are deleted, and each message of the answer is parsed, tied to the case
 * and inserted before the callback gets the case. saveMedicalcase and parseMessage are also used
 * by the list and reply handlers, so changes to them reach those answers too. medicalcaseId must
 * be set before the answer arrives, since messages are deleted and tied by it rather than by the
 * answer's id.
 */
package net.kk.bangkok.biz.medicalcase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.DaoSession;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.dao.MessageEntity;
import net.kk.bangkok.dao.MessageEntityDao;
import net.kk.bangkok.dao.ReportEntity;
import net.kk.bangkok.dao.UserEntity;
import net.kk.bangkok.dao.UserEntityDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a case with its conversation (ask.getinfo, ask.getdetail): stores the case with its state,
 * doctor and report, replaces the case's stored messages by the server's (each with its sender),
 * then hands the stored case to the callback.
 */
public abstract class MedicalcaseDetailHandler extends BaseHttpResponseHandler {
	private String medicalcaseId;

	public void setMedicalcaseId(String medicalcaseId) {
		this.medicalcaseId = medicalcaseId;
	}

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// No data leaves the stored case and messages untouched and never calls the callback.
		if (data == null) {
			return;
		}
		MedicalcaseEntity medicalcaseEntity = saveMedicalcase(data);
		DaoSession session = DBLayer.getInstance().getDaoSession();
		MessageEntityDao messageDao = session.getMessageEntityDao();
		// Deleting before inserting makes the server's list replace the stored one whole, so
		// loading the detail again does not show a message twice.
		messageDao.deleteInTx(messageDao.queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).list());
		JSONArray messages = data.optJSONArray("messages");
		// A missing "messages" array leaves the case with no stored messages, since the old ones
		// are already gone.
		for (int i = 0; messages != null && i < messages.length(); i++) {
			// getJSONObject throws if an entry is not an object, which ends the loop with the
			// earlier messages already inserted.
			MessageEntity message = parseMessage(messages.getJSONObject(i));
			message.setMedicalcaseId(medicalcaseId);
			messageDao.insert(message);
		}
		onGotMedicalcaseDetail(medicalcaseEntity);
	}

	/**
	 * A message of the server's answer, with its stored sender; a picture or a voice message holds
	 * the stored file's path.
	 */
	static MessageEntity parseMessage(JSONObject model) {
		MessageEntity message = new MessageEntity();
		message.setType(model.optInt("type"));
		message.setSendDate(parseDate(model.optString("date")));
		message.setVoiceSeconds(model.optInt("seconds"));
		// The type decides which field gets "content": picture and voice messages keep it as a
		// file url, every other type as text.
		if (message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_PICTURE) {
			message.setImageFileUrl(model.optString("content"));
		} else if (message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_RECORD) {
			message.setRecordFileUrl(model.optString("content"));
		} else {
			message.setContent(model.optString("content"));
		}
		message.setIsAskInfoAppend(model.optBoolean("isaskinfoappend"));
		message.setIsChatInfoAppend(model.optBoolean("ischatinfoappend"));
		// The sender is looked up or inserted here, so parsing a message can write a user row even
		// when the message itself is not stored.
		message.setSender(saveSender(model));
		return message;
	}

	/**
	 * Stores the case of a detail or list answer under its "id": text, pictures, dates, patient,
	 * state, doctor and report.
	 */
	static MedicalcaseEntity saveMedicalcase(JSONObject model) {
		MedicalcaseModule module = BizLayer.getInstance().getMedicalcaseModule();
		// The fields set below overwrite what the module's parser gave for the same keys, and the
		// entity is then written with update.
		MedicalcaseEntity medicalcaseEntity = module.parseMedicalcaseFromJsonObject(model);
		medicalcaseEntity.setSendDate(parseDate(model.optString("date")));
		medicalcaseEntity.setType(model.optInt("type"));
		medicalcaseEntity.setSexType(model.optString("sextype"));
		medicalcaseEntity.setAge(model.optString("age"));
		medicalcaseEntity.setDoctorAvatar(model.optString("doctoravatar"));
		// optBoolean gives false and optInt 0 for a missing key, so an answer without these flags
		// marks the case as not picked up, not solved and with 0 chances left.
		medicalcaseEntity.setIsPickedUp(model.optBoolean("ispickedup"));
		medicalcaseEntity.setIsPickedUpByTeam(model.optBoolean("ispickedupbyteam"));
		medicalcaseEntity.setPickedUpTeamName(model.optString("pickedupteamname"));
		medicalcaseEntity.setPickedUpDoctorName(model.optString("pickedupdoctorname"));
		medicalcaseEntity.setIsEvaluated(model.optBoolean("isevaluated"));
		medicalcaseEntity.setIsSolved(model.optBoolean("issolved"));
		medicalcaseEntity.setIsFavorite(model.optBoolean("isfavorite"));
		medicalcaseEntity.setLeftChance(model.optInt("leftchance"));
		JSONObject reportModel = model.optJSONObject("report");
		// With no "report" object the case's report link is set to null rather than kept.
		ReportEntity report = null;
		if (reportModel != null) {
			// The report row is fetched or created by its id, then overwritten and updated.
			report = module.createOrGetReport(reportModel.optString("id"));
			report.setIsReport(reportModel.optBoolean("isreport"));
			report.setContent(reportModel.optString("content"));
			DBLayer.getInstance().getDaoSession().getReportEntityDao().update(report);
		}
		medicalcaseEntity.setReport(report);
		DBLayer.getInstance().getDaoSession().getMedicalcaseEntityDao().update(medicalcaseEntity);
		return medicalcaseEntity;
	}

	/**
	 * The stored user who sent a message, found by "senderid"; a user met for the first time is
	 * stored with the message's name, avatar and user type (1 patient, 2 doctor).
	 */
	private static UserEntity saveSender(JSONObject model) {
		UserEntityDao userDao = DBLayer.getInstance().getDaoSession().getUserEntityDao();
		String userId = model.optString("senderid");
		// The first stored user with this id is returned as is, so the name and avatar in later
		// messages never refresh it.
		List<UserEntity> found = userDao.queryBuilder().where(UserEntityDao.Properties.UserId.eq(userId)).list();
		if (found.size() > 0) {
			return found.get(0);
		}
		UserEntity user = new UserEntity();
		user.setUserId(userId);
		user.setName(model.optString("sendername"));
		// The one sender name fills both the name and the nickname.
		user.setNickName(model.optString("sendername"));
		user.setAvatar(model.optString("senderavatar"));
		user.setUserType(model.optInt("usertype"));
		userDao.insert(user);
		return user;
	}

	/** The server's "yyyy-MM-dd HH:mm:ss", or null when it is missing or malformed. */
	private static Date parseDate(String date) {
		try {
			// A missing date arrives from optString as the empty string, which fails to parse and
			// so gives null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public abstract void onGotMedicalcaseDetail(MedicalcaseEntity medicalcaseEntity);
}
