/*
 * Connects the medical-case screens to local storage and to the server. Local work goes through
 * the DAO session: it finds or creates cases and reports by id, filters a case's messages by their
 * flags, and keeps a search history for each domain. Network work goes to the BangkokRestClient
 * singleton, and each result reaches the handler the caller passed in. getMedicalcaseList uses
 * both: it answers from stored rows first and then asks the server.
 */
package net.kk.bangkok.biz.medicalcase;

import android.content.Context;

import java.util.Date;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BaseModule;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.dao.MedicalcaseEntityDao;
import net.kk.bangkok.dao.MessageEntity;
import net.kk.bangkok.dao.MessageEntityDao;
import net.kk.bangkok.dao.ReportEntity;
import net.kk.bangkok.dao.ReportEntityDao;
import net.kk.bangkok.dao.SearchLogEntity;
import net.kk.bangkok.dao.SearchLogEntityDao;
import net.kk.bangkok.http.BangkokRestClient;
import net.kk.bangkok.uploadphoto.model.MassUploadTask;
import net.kk.bangkok.uploadphoto.model.OnMassUploadTaskDoneListener;

import org.json.JSONObject;

public class MedicalcaseModule extends BaseModule {
	/**
	 * Message type codes. sendReply uses them to choose the attachment: 2 sends the image URL, 3
	 * sends the record URL plus its length in seconds, and 1 sends only the content.
	 */
	public static final int MESSAGE_TYPE_CODE_TEXT = 1;
	public static final int MESSAGE_TYPE_CODE_PICTURE = 2;
	public static final int MESSAGE_TYPE_CODE_RECORD = 3;

	/**
	 * Case type codes. getDoctorName checks for a team name only on type 2 cases.
	 */
	public static final int MEDICALCASE_TYPE_NORMAL = 1;
	public static final int MEDICALCASE_TYPE_PICTUREED = 2;

	/**
	 * Domain values stored in SearchLogEntity.Domain. They act as the filter in getSearchLogList
	 * and saveSearchLog, so each domain keeps its own history.
	 */
	public static int SEARCH_DOMAIN_MEDICALCASE = 0;
	public static int SEARCH_DOMAIN_DOCUMENT = 1;
	public static int SEARCH_DOMAIN_PATIENT = 2;

	public MedicalcaseModule() {
	}

	public void becomeActive() {
	}

	public List<MedicalcaseEntity> getMedicalcaseList() {
		return null;
	}

	/**
	 * The handler is called twice. First it runs at once with every locally stored case and the
	 * flag true. Later the remote request, sent to the same handler, delivers the server's list.
	 */
	public void getMedicalcaseList(Context sender, MedicalcaseHandler handler) {
		handler.onGotMedicalcaseList(daoSession().getMedicalcaseEntityDao()
				.loadAll(), true);

		BangkokRestClient.getInstance().getMedicalcaseList(handler, sender, 2,
				"");
	}

	/**
	 * Starts the upload and returns without waiting. Completion is reported only through the
	 * listener.
	 */
	public void uploadFiles(Context sender, List<String> fileList,
			OnMassUploadTaskDoneListener listener) {
		MassUploadTask task = new MassUploadTask(fileList, sender, listener);
		task.start();
	}

	public void composeMedicialCase(Context sender, String content,
			String paths, String type, String departmentId, String familyId,
			String doctorToken, BaseHttpResponseHandler handler) {
		BangkokRestClient.getInstance().composeMedicialCase(sender, content,
				paths, type, departmentId, familyId, doctorToken, handler);
	}

	/**
	 * The id is set on the handler before the request, so the response callback knows which case
	 * the data belongs to.
	 */
	public void getMedicalcaseDetail(String id, Context sender,
			MedicalcaseDetailHandler handler) {
		handler.setMedicalcaseId(id);
		BangkokRestClient.getInstance().getMedicalcaseInfo(id, sender, handler);
	}

	/**
	 * Fetches the case by the JSON "id", or inserts it if absent, then sets text, image list and
	 * date on that object. Missing keys become empty strings through optString.
	 */
	public MedicalcaseEntity parseMedicalcaseFromJsonObject(JSONObject model) {
		String medicalcaseId = model.optString("id");
		MedicalcaseEntity medicalcaseEntity = BizLayer.getInstance()
				.getMedicalcaseModule().createOrSaveMedicalCase(medicalcaseId);

		medicalcaseEntity.setText(model.optString("text"));
		medicalcaseEntity.setImgUrls(model.optString("imglist"));
		medicalcaseEntity.setDate(model.optString("date"));

		return medicalcaseEntity;
	}

	/**
	 * Returns the first row whose MedicalcaseId matches. Otherwise it inserts a row holding only
	 * the id and returns it, so a second call with the same id finds that row.
	 */
	public MedicalcaseEntity createOrSaveMedicalCase(String medicalcaseId) {
		List<MedicalcaseEntity> meicalCases = daoSession()
				.getMedicalcaseEntityDao()
				.queryBuilder()
				.where(MedicalcaseEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId)).list();

		if (meicalCases.size() > 0) {
			return meicalCases.get(0);
		} else {
			MedicalcaseEntity meicalCase = new MedicalcaseEntity();
			meicalCase.setMedicalcaseId(medicalcaseId);

			daoSession().getMedicalcaseEntityDao().insert(meicalCase);
			return meicalCase;
		}
	}

	/**
	 * Same find-or-insert rule as createOrSaveMedicalCase, keyed by ReportId.
	 */
	public ReportEntity createOrGetReport(String reportId) {
		List<ReportEntity> reports = daoSession().getReportEntityDao()
				.queryBuilder()
				.where(ReportEntityDao.Properties.ReportId.eq(reportId)).list();

		if (reports.size() > 0) {
			return reports.get(0);
		} else {
			ReportEntity reportEntity = new ReportEntity();
			reportEntity.setReportId(reportId);
			daoSession().getReportEntityDao().insert(reportEntity);
			return reportEntity;
		}
	}

	/**
	 * 按时间正序排列的消息列表
	 */
	public List<MessageEntity> getMessageListForMedicalcaseId(
			String medicalcaseId) {
		// Applies no flag filter, so every message of the case comes back, oldest SendDate first.
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getMessageEntityDao()
				.queryBuilder()
				.where(MessageEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId))

				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}

	/**
	 * 按时间正序排列的,医生端追问过程中患者主动回复的,类型:医生追问
	 */
	public List<MessageEntity> getPatientAppendMessageListForMedicalcaseId(
			String medicalcaseId) {
		// Runs the same query as getAskInfoAppendMessageListForMedicalcaseId: any message with
		// IsAskInfoAppend true, whatever its other flags.
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getMessageEntityDao()
				.queryBuilder()
				.where(MessageEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId))
				.where(MessageEntityDao.Properties.IsAskInfoAppend.eq(true))

				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}

	/**
	 * Keeps only messages whose three flags are all false. A message with any flag set, including
	 * a system hint, is left out.
	 */
	public List<MessageEntity> getNormalMessageListForMedicalcaseId(
			String medicalcaseId) {
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getMessageEntityDao()
				.queryBuilder()
				.where(MessageEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId))
				.where(MessageEntityDao.Properties.IsChatInfoAppend.eq(false))
				.where(MessageEntityDao.Properties.IsAskInfoAppend.eq(false))
				.where(MessageEntityDao.Properties.IsSystemHint.eq(false))

				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}

	/**
	 * 按时间正序排列的,会话界面追问过程中,医生主动追问的
	 */
	public List<MessageEntity> getAppendMessageListForMedicalcaseId(
			String medicalcaseId) {
		// Needs IsChatInfoAppend true but IsAskInfoAppend false. A message with both flags set
		// appears only in the ask-info lists.
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getMessageEntityDao()
				.queryBuilder()
				.where(MessageEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId))
				.where(MessageEntityDao.Properties.IsChatInfoAppend.eq(true))
				.where(MessageEntityDao.Properties.IsAskInfoAppend.eq(false))
				.where(MessageEntityDao.Properties.IsSystemHint.eq(false))

				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}

	/**
	 * Identical filter and order to getPatientAppendMessageListForMedicalcaseId.
	 */
	public List<MessageEntity> getAskInfoAppendMessageListForMedicalcaseId(
			String medicalcaseId) {
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getMessageEntityDao()
				.queryBuilder()
				.where(MessageEntityDao.Properties.MedicalcaseId
						.eq(medicalcaseId))
				.where(MessageEntityDao.Properties.IsAskInfoAppend.eq(true))

				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}

	public String getDoctorName(MedicalcaseEntity medicalcaseEntity) {
		// A case nobody has picked up yields an empty string, never null.
		if (!medicalcaseEntity.getIsPickedUp()) {
			return "";
		}

		// Only a pictured case can show a team name, and
		// only when the team name is not null. Otherwise the doctor name is returned, which may
		// itself be null.
		if (medicalcaseEntity.getType() == MEDICALCASE_TYPE_PICTUREED) {
			if (medicalcaseEntity.getIsPickedUpByTeam()
					&& (medicalcaseEntity.getPickedUpTeamName() != null)) {
				return medicalcaseEntity.getPickedUpTeamName();
			} else {
				return medicalcaseEntity.getPickedUpDoctorName();
			}
		} else {
			return medicalcaseEntity.getPickedUpDoctorName();
		}
	}

	/**
	 * 发送消息到服务器
	 */
	public void sendReply(MessageEntity message, Context sender,
			AddReplyHanlder handler) {
		// Content is always sent. Path and seconds stay null for a text message.
		String medicalcaseId = message.getMedicalcaseId();
		String content = message.getContent();
		String path = null;
		String seconds = null;

		if (message.getType() == MESSAGE_TYPE_CODE_PICTURE) {
			path = message.getImageFileUrl();
		} else if (message.getType() == MESSAGE_TYPE_CODE_RECORD) {
			path = message.getRecordFileUrl();
			// Turns the int into text. A 12-second recording sends "12" along with the record URL.
			seconds = "" + message.getVoiceSeconds();
		}
		BangkokRestClient
				.getInstance()
				.addReply(handler, sender, medicalcaseId, message.getType(),
						content, seconds, path);
	}

	public void deleteMedicalcaseHistroy(String medicalcaseId, Context sender,
			BaseHttpResponseHandler handler) {
		BangkokRestClient.getInstance().deleteMedicalcaseHistory(medicalcaseId,
				sender, handler);
	}

	public void additionalAsk(Context sender, int type, String id,
			String content, BaseHttpResponseHandler handler) {
		// The type goes out as text, so 3 becomes "3".
		BangkokRestClient.getInstance().additionalAsk("" + type, sender, id,
				content, handler);
	}

	public void searchSimilarDocument(String departmentId, String keyword,
			Integer type, Context sender, String index,
			SimilarDocumentListHandler handler) {
		BangkokRestClient.getInstance().searchSimilarDocument(handler, sender,
				departmentId, keyword, type, index);
	}

	public void getMyfavoriteDocumentList(Context sender,
			SimilarDocumentListHandler handler) {
		BangkokRestClient.getInstance()
				.getMyfavoriteDocumentList(handler, sender);
	}

	/**
	 * Deletes the history of every domain, not only one.
	 */
	public void clearSearchLog() {
		daoSession().getSearchLogEntityDao().deleteAll();
	}

	public List<SearchLogEntity> getMedicalcaseSearchLogList() {
		return getSearchLogList(SEARCH_DOMAIN_MEDICALCASE);
	}

	/**
	 * Returns newest first by SearchDate, so the keyword searched most recently comes first.
	 */
	public List<SearchLogEntity> getSearchLogList(int type) {
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getSearchLogEntityDao()
				.queryBuilder()
				.where(SearchLogEntityDao.Properties.Domain.eq(type))
				.orderDesc(SearchLogEntityDao.Properties.SearchDate).list();
	}

	public List<SearchLogEntity> getDocumentSearchLogList() {
		return getSearchLogList(SEARCH_DOMAIN_DOCUMENT);
	}

	public void saveMedicalcaseSearchLog(String keyword) {
		saveSearchLog(keyword, SEARCH_DOMAIN_MEDICALCASE);
	}

	public void saveDocumentSearchLog(String keyword) {
		saveSearchLog(keyword, SEARCH_DOMAIN_DOCUMENT);
	}

	/**
	 * A log is identified by keyword and domain together. The same keyword in two domains gives
	 * two rows.
	 */
	public void saveSearchLog(String keyword, int type) {

		List<SearchLogEntity> searchLogs = daoSession()
				.getSearchLogEntityDao()
				.queryBuilder()
				.where(SearchLogEntityDao.Properties.Domain.eq(type))
				.where(SearchLogEntityDao.Properties.Keyword.eq(keyword)).list();

		if (searchLogs.size() > 0) {
			SearchLogEntity searchLogEntity = searchLogs.get(0);
			// A repeat search adds one and refreshes the date, which moves the keyword to the top
			// of getSearchLogList.
			searchLogEntity
					.setSearchTimes(searchLogEntity.getSearchTimes() + 1);
			searchLogEntity.setSearchDate(new Date());
			daoSession().getSearchLogEntityDao().update(searchLogEntity);
		} else {
			SearchLogEntity searchLogEntity = new SearchLogEntity();

			searchLogEntity.setKeyword(keyword);
			searchLogEntity.setSearchDate(new Date());
			// The first search stores 0. A keyword searched three times therefore ends with
			// SearchTimes 2.
			searchLogEntity.setSearchTimes(0);
			searchLogEntity.setDomain(type);

			daoSession().getSearchLogEntityDao().insert(searchLogEntity);
		}
	}

	public void getSearchMySelf(String keyword, Context sender,
			BaseHttpResponseHandler handler) {
		BangkokRestClient.getInstance().SearchMySelf(keyword, sender, handler);
	}

	/**
	 * Works like getMedicalcaseDetail but calls the client's getMedicalcaseDetail request instead
	 * of getMedicalcaseInfo.
	 */
	public void getMedicalcaseDetailAFromSearch(String id, Context sender,
			MedicalcaseDetailHandler handler) {
		handler.setMedicalcaseId(id);

		BangkokRestClient.getInstance().getMedicalcaseDetail(id, sender,
				handler);
	}

	public void setUsefulCase(String medicalcaseId, Context sender,
			BaseHttpResponseHandler handler) {
		BangkokRestClient.getInstance().setUsefulCase(medicalcaseId, sender,
				handler);
	}

	public void cancelUsefulCase(String medicalcaseId, Context sender,
			BaseHttpResponseHandler handler) {
		BangkokRestClient.getInstance().cancelUsefulCase(medicalcaseId, sender,
				handler);
	}
}
