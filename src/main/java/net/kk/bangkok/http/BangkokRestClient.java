/*
 * Builds and sends every server call of the app. Each public method fills a RequestParams with an
 * "action" that names the server operation, plus its own arguments, then hands it to
 * createAndSendRequest or createAndSendRequestWithPost. Those call initClient to add the shared
 * device fields, and userid and accesstoken when a user is logged in. They then issue a GET or
 * POST to the single "/v2" URL and record a BangkokRequest in requestList. AsyncHttpClient
 * delivers the response to the caller's handler. The lookup and cancel methods search requestList
 * by sender, account or handler; getInstance supplies the one shared instance.
 */
package net.kk.bangkok.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.kk.bangkok.activity.setting.ChangePasswordActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.healthplan.HealthPlanDetailHanlder;
import net.kk.bangkok.biz.medicalcase.MedicalcaseDetailHandler;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.biz.medicalcase.SimilarDocumentListHandler;
import net.kk.bangkok.biz.user.CheckNewVerionHandler;
import net.kk.bangkok.biz.user.RegisterHandler;
import net.kk.bangkok.biz.user.SubmitRecordsHandler;
import net.kk.bangkok.cons.BangkokConstants;
import net.kk.utils.UpdateUtils;

public class BangkokRestClient {
    /**
     * Log tag for the URL lines written on each send.
     */
    private static final String tag = "BangkokRestClient";
    /**
     * Every request goes to this base with "/v2" appended by getAbsoluteUrl; the action parameter,
     * not the path, selects the operation.
     */
    private static final String BASE_URL = BangkokConstants.HILTON_URL;
    private AsyncHttpClient client;
    /**
     * Every sent request is appended here. Entries leave only through cancelAllRequestForSender,
     * cancelAllRequestForAccountId or deleteRequestForHanlder, and each of these cancels the
     * request as it removes it.
     */
    private List<BangkokRequest> requestList;
    private static BangkokRestClient singleton ;

    /**
     * Private, so getInstance is the only way to get an instance. The device field initializers
     * further down run before this body.
     */
    private BangkokRestClient() {
        this.client = new AsyncHttpClient();
        this.requestList = new ArrayList<BangkokRequest>();
    }

    /**
     * Plain concatenation with no separator added, so callers pass the leading slash, as in "/v2".
     */
    private String getAbsoluteUrl(String relativeUrl) {
        return new StringBuilder(BASE_URL).append(relativeUrl).toString();
    }

    /**
     * Builds the instance on the first call and returns it afterwards. Building it runs the device
     * field initializers, which call ContextUtil.getInstance(), so that must already return a
     * Context by then.
     */
    public static BangkokRestClient getInstance() {
        if (singleton==null) {
            synchronized (BangkokRestClient.class){
                singleton = new BangkokRestClient();
            }
        }
        return singleton;
    }

    /**
     * 注册
     *
     * @param context
     * @param handler
     * @return
     */
    public BangkokRequest register(Context context, RegisterHandler handler, String account, String password,
                                   String nickname, String code) {
        // Sent by POST (forcePost true), so the password goes in the request body rather than the
        // URL query.
        RequestParams params = new RequestParams();
        params.put("action", "base.register");
        params.put("account", account);
        params.put("password", password);
        params.put("nickname", nickname);
        params.put("code", code);

        return createAndSendRequest(handler, context, params, true);
    }

    /**
     * 获取验证码（注册）
     *
     * @param context
     * @param handler
     * @param mobile  : 手机号码
     * @return
     */
    public BangkokRequest getRegisterCode(Context context, BaseHttpResponseHandler handler, String mobile) {
        // Sent by GET, so the mobile number travels in the URL query together with the common
        // fields.
        RequestParams params = new RequestParams();
        params.put("action", "base.getregcode");
        params.put("mobile", mobile);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 获取验证码（密码）
     *
     * @param context
     * @param handler
     * @param mobile
     * @return
     */
    public BangkokRequest getPasswordCode(Context context, BaseHttpResponseHandler handler, String mobile) {
        // Same shape as getRegisterCode, but with action base.getpwdcode.
        RequestParams params = new RequestParams();
        params.put("action", "base.getpwdcode");
        params.put("mobile", mobile);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 此登录为修改密码时验证旧密码
     *
     * @param context
     * @param handler
     * @param password
     * @return
     */
    public BangkokRequest trypassword(ChangePasswordActivity context, BaseHttpResponseHandler handler, String oldPassword, String password) {
        // Action base.modifypassword carries both the old and the new password. POST keeps both
        // out of the query string.
        RequestParams params = new RequestParams();
        params.put("action", "base.modifypassword");
        params.put("password", password);
        params.put("oldpassword", oldPassword);
        return createAndSendRequest(handler, context, params, true);
    }

    /**
     * 设置新密码
     *
     * @param context
     * @param handler
     * @param userid
     * @param password
     * @return
     */
    public BangkokRequest setNewPassword(ChangePasswordActivity context, BaseHttpResponseHandler handler, String userid, String password) {
        // Puts userid from the argument. When an account is logged in, initClient later puts
        // userid again from that account.
        RequestParams params = new RequestParams();
        params.put("action", "base.setnewpassword");
        params.put("userid", userid);
        params.put("password", password);
        return createAndSendRequest(handler, context, params, true);
    }

    /**
     * 提交用户建议
     *
     * @param context
     * @param handler
     * @param feedback
     * @param connect
     * @return
     */
    public BangkokRequest feedback(Context context, BaseHttpResponseHandler handler, String feedback, String connect) {
        // The feedback text goes under key content and the contact under key contact; sent by
        // POST.
        RequestParams params = new RequestParams();
        params.put("action", "base.addfeedback");
        params.put("content", feedback);
        params.put("contact", connect);

        return createAndSendRequest(handler, context, params, true);
    }

    /**
     * 获取家人列表
     *
     * @param context
     * @param handler
     * @param userid
     * @return
     */
    public BangkokRequest findhome(Context context, BaseHttpResponseHandler handler, String userid) {
        // GET with the given userid. A logged-in account also gets its own userid put later by
        // initClient.
        RequestParams params = new RequestParams();
        params.put("action", "home.getfamilymemberlist");
        params.put("userid", userid);
        return createAndSendRequest(handler, context, params);
    }


    /**
     * 删除家人
     *
     * @param context
     * @param handler
     * @param id
     * @return
     */
    public BangkokRequest deleteFamilyMember(Context context, BaseHttpResponseHandler handler, String id) {
        // Sent by GET, as every call through the three-argument createAndSendRequest is.
        RequestParams params = new RequestParams();
        params.put("action", "home.deletefamilymember");
        params.put("id", id);
        return createAndSendRequest(handler, context, params);
    }


    /**
     * 获取所有子类科室
     *
     * @param handler
     * @param context
     * @return
     */
    public BangkokRequest getDeptList(BaseHttpResponseHandler handler, Context context){
        // Has no arguments of its own, so the request carries only the action plus what initClient
        // adds.
        RequestParams params = new RequestParams();
        params.put("action", "ask.getdeptlist");
        return createAndSendRequest(handler,context,params);
    }

    /**
     * 校验当前是否为最新版本
     * @param context
     * @param handler
     * @param appversion
     * @return
     */
    public BangkokRequest checkNewVersion(Context context, CheckNewVerionHandler handler, String appversion) {
        // Puts the caller's appversion, and initClient later puts appversion again from the
        // installed version.
        RequestParams params = new RequestParams();
        params.put("action", "base.upgrade");
        params.put("appversion", appversion);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest checkNewVersion(Context context, CheckNewVerionHandler handler) {
        // Even without an appversion argument the server receives one, because initClient always
        // puts the version name read through UpdateUtils.
        RequestParams params = new RequestParams();
        params.put("action", "base.upgrade");
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 选择疾病方案后，拿到其详细信息
     *
     * @param context
     * @param handler
     * @param id      : 病症方案的id
     * @return
     */
    public BangkokRequest choisePlan(Context context, HealthPlanDetailHanlder handler, String id) {
        // Sends the id of the chosen plan, and the response goes to the given
        // HealthPlanDetailHanlder.
        RequestParams params = new RequestParams();
        params.put("action", "healthplan.getinfo");
        params.put("id", id);
        return createAndSendRequest(handler, context, params);
    }


    /**
     * 新增家人
     *
     * @param context
     * @param handler
     * @param nickname    :  家人昵称
     * @param sextype     :  性别 ; 0 男   1 女
     * @param birthday    :  生日的格式 yyyy-MM-dd
     * @param accesstoken : 个人信息有，直接从Account里面取出。
     * @return
     */
    public BangkokRequest addFamilyMember(Context context, BaseHttpResponseHandler handler,
                                          String nickname, String sextype, String birthday, String accesstoken) {
        // The caller's accesstoken is put first. When an account is logged in, initClient puts
        // accesstoken again from that account, after these puts.
        RequestParams params = new RequestParams();
        params.put("action", "home.addfamilymember");
        params.put("nickname", nickname);
        params.put("sextype", sextype);
        params.put("birthday", birthday);
        params.put("accesstoken", accesstoken);
        return createAndSendRequest(handler, context, params);
    }


    /**
     * 提交病例
     *
     * @param context
     * @param handler
     * @param accesstoken  : 个人信息有，直接从Account里面取出。
     * @param type         : 问题类型
     * @param content      : 描述的类容
     * @param pics         : 上传图片
     * @param devicetype   : 手机机型
     * @param devicename   :
     * @param appversion
     * @param deviceid
     * @return
     */
    public BangkokRequest submitRecords(Context context, SubmitRecordsHandler handler, String accesstoken, String type,
                                        String content, String pics,
                                        String devicetype, String devicename, String appversion, String deviceid) {
        // The device values put here use the same keys (devicetype, devicename, appversion,
        // deviceid) that initClient puts afterwards from its own fields.
        RequestParams params = new RequestParams();
        params.put("action", "ask.add");
        params.put("accesstoken", accesstoken);
        params.put("type", type);
        params.put("content", content);
        params.put("pics", pics);
        params.put("devicetype", devicetype);
        params.put("devicename", devicename);
        params.put("appversion", appversion);
        params.put("deviceid", deviceid);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 评价
     * @param context
     * @param id
     * @param content
     * @param useful
     * @param from
     * @param handler
     * @return
     */
    public BangkokRequest appraise(Context context,String id , String content , String useful ,String from, BaseHttpResponseHandler handler){
        // The useful argument is sent under key isuseful. The request goes by POST through
        // createAndSendRequestWithPost.
        RequestParams params = new RequestParams();
        params.put("action", "ask.addevaluation");
        params.put("id", id);
        params.put("isuseful", useful);
        params.put("content", content);
        params.put("from",from);

        return createAndSendRequestWithPost(handler, context, params);
    }


    /**
     * 编辑家人
     *
     * @param context
     * @param handler
     * @param nickname    :  家人昵称
     * @param sextype     :  性别 ; 0 男   1 女
     * @param birthday    :  生日的格式 yyyy-MM-dd
     * @param accesstoken : 个人信息有，直接从Account里面取出。
     * @return
     */
    public BangkokRequest editFamilyMember(Context context, BaseHttpResponseHandler handler,
                                           String nickname, String sextype, String birthday, String id, String accesstoken ) {
        RequestParams params = new RequestParams();
        params.put("action", "home.editfamilymember");
        params.put("nickname", nickname);
        params.put("sextype", sextype);
        params.put("birthday", birthday);
        params.put("accesstoken", accesstoken);
        // id + "" turns a null id into the text "null" rather than leaving the key out.
        params.put("id", id + "");
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 上传文件,使用post 方式
     * @param context
     * @param path : 本地文件路径
     * @param handler
     * @return
     */
    public  BangkokRequest uploadFileToServer(Context context, BaseHttpResponseHandler handler, String path)
            throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("action", "ask.uploaddescimage");
        // RequestParams.put with a File throws FileNotFoundException when the file is missing. The
        // method then logs the error and returns null. The handler is not called and nothing
        // enters requestList, so callers must check for null.
        try {
            File file  = new File(path);
            params.put("filedata", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("LGC","e="+e.getMessage());
            return null;
        }
        // POST is needed so the file can go in a multipart body.
        return createAndSendRequestWithPost(handler, context, params);
    }

    //创建一个post请求
    public BangkokRequest createAndSendRequestWithPost(BaseHttpResponseHandler responseHandler,
                                                       Context sender, RequestParams params) {
        // Takes the same steps as createAndSendRequest with forcePost true: add common params,
        // POST to "/v2", log, then record.
        String account = initClient(sender, params);
        RequestHandle handle = client.post(getAbsoluteUrl("/v2"), params, responseHandler);
        Log.d(tag, "url = " + getAbsoluteUrl("/v2"));
        // Recorded so the lookup and cancel methods can find the request by sender, account or
        // handler.
        BangkokRequest request = new BangkokRequest(handle, sender, account, responseHandler);
        requestList.add(request);
        return request;
    }

    // 用来放入一些公共的参数
    private String initClient(Context sender, RequestParams params) {
        // Stays empty when no account is logged in; otherwise it becomes the user's name.
        String account = "";
        // Only a logged-in account adds userid and accesstoken. The user name is returned for the
        // request record and is not put into params.
        if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
           account = BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getName();
           String userid = BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getUserId();
            params.put("userid", userid);
            params.put("accesstoken",BizLayer.getInstance().getUserModule().getCurrentAccount().getAccessToken());
        }
        // 设置 设备类型    device type (eg Huawei C8813, iPhone5,1, Galaxy Note2)
        // 设置 设备名称    device name   (eg iPhone 5, galaxy 4,  LG k2)
        // 设置 设备ID      device id : imei
        // 设置 设备版本号   version  (eg: Android 4.4.1以上, iOS 6.1以上， 127.1.0.1.65)
        // 设置 应用名称
        params.put("devicetype", devicetype);
        // These device fields are put on every request, after the builder's own puts. Keys a
        // builder also sets, as submitRecords does, get a second put here. devicetype holds the OS
        // release and devicename the model.
        params.put("devicename", devicename);
        params.put("deviceid", deviceid);
        params.put("appversion", appversion);
        params.put("appname", appname);
        // The caller stores this as the BangkokRequest account.
        return account;
    }


    /**
     * Instance initializers run in textual order while the singleton is built, before the
     * constructor body. tm must stay above deviceid, which reads from it.
     */
    private TelephonyManager tm = (TelephonyManager) ContextUtil.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    /**
     * The Android release string (Build.VERSION.RELEASE), sent under key devicetype.
     */
    private String  devicetype = Build.VERSION.RELEASE;
    /**
     * The device model (Build.MODEL), sent under key devicename.
     */
    private String  devicename = Build.MODEL;
    /**
     * Read once at construction; every later request reuses this version name.
     */
    private String  appversion = UpdateUtils.getAppVersionName(ContextUtil.getInstance());
    /**
     * Read once through TelephonyManager.getDeviceId when the singleton is built, then reused for
     * every request.
     */
    private String  deviceid  = tm.getDeviceId() ;
    /**
     * Sent as appname on every request.
     */
    private String  appname  = "bangkok";

    /**
     * The three-argument form always sends by GET.
     */
    public BangkokRequest createAndSendRequest(BaseHttpResponseHandler responseHandler,
                                               Context sender, RequestParams params) {
        return createAndSendRequest(responseHandler, sender, params, false);
    }

    /**
     * Shared path for most builders. It adds the common params, then sends by POST when forcePost
     * is true and by GET otherwise. With GET, AsyncHttpClient encodes params in the URL query;
     * with POST, in the body.
     */
    public BangkokRequest createAndSendRequest(BaseHttpResponseHandler responseHandler,
                                               Context sender, RequestParams params, boolean forcePost) {
        String account = initClient(sender, params);
        RequestHandle handle;
        if (forcePost) {
            handle = client.post(getAbsoluteUrl("/v2"), params, responseHandler);
        } else {
            handle = client.get(getAbsoluteUrl("/v2"), params, responseHandler);
        }
        // Logs only the URL, not the parameters.
        Log.d(tag, "url = " + getAbsoluteUrl("/v2"));
        // The handler passed to the library is the same object stored here, which is how
        // deleteRequestForHanlder and senderForResponseHandler match responses to requests.
        BangkokRequest request = new BangkokRequest(handle, sender, account, responseHandler);
        requestList.add(request);
        return request;
    }

    /**
     * 通过handle获取发送此请求的sender信息
     * @param baseHttpResponseHandler
     * @return
     */
    public Context senderForResponseHandler(BaseHttpResponseHandler baseHttpResponseHandler){
        // assert checks only when assertions are enabled. Otherwise a null argument fails with
        // NullPointerException at equals, provided the list is not empty.
        assert baseHttpResponseHandler!=null;
        // Scans in send order and returns the sender of the first request whose handler equals the
        // argument. It returns null when none matches, including after a cancel method has removed
        // the entry.
        for (BangkokRequest request:requestList){
            if (baseHttpResponseHandler.equals(request.getResponseHandler())){
                return request.getSender();
            }
        }
        return null;
    }

    /**
     * Cancels (mayInterruptIfRunning true) and removes every request whose sender equals the
     * argument. iter.remove lets entries go during the loop without a
     * ConcurrentModificationException.
     */
    public void cancelAllRequestForSender(Object sender) {
        for (Iterator<BangkokRequest> iter = requestList.iterator(); iter.hasNext();) {
            BangkokRequest request = iter.next();
            if (sender.equals(request.getSender())) {
                request.getHandle().cancel(true);
                iter.remove();
            }
        }
    }

    /**
     * Matches the account name recorded at send time, which is the user name initClient returned,
     * and cancels and removes each such request.
     */
    public void cancelAllRequestForAccountId(String accountId) {
        assert accountId  != null ;
        for (Iterator<BangkokRequest> iter = requestList.iterator(); iter.hasNext();) {
            BangkokRequest request = iter.next();
            if ( accountId.equals(request.getAccount())) {
                request.getHandle().cancel(true);
                iter.remove();
            }
        }
    }

    /**
     * 通过handler删除request
     * @param baseHttpResponseHandler
     */
    public synchronized void deleteRequestForHanlder(BaseHttpResponseHandler baseHttpResponseHandler){
        assert baseHttpResponseHandler!=null;
        for (Iterator<BangkokRequest> iter = requestList.iterator();iter.hasNext();){
            BangkokRequest request= iter.next();
            if (baseHttpResponseHandler.equals(request.getResponseHandler())){
                request.getHandle().cancel(true);
                iter.remove();
            }
        }
    }
    /**
     * 获取团队排名
     *
     * @param context
     * @param handler
     * @return
     */
    public BangkokRequest getTeamRankList(BaseHttpResponseHandler handler, Context context) {
        // Has no arguments of its own; the response goes to the given handler.
        RequestParams params = new RequestParams();
        params.put("action", "doctorteam.getranklist");
        return createAndSendRequest(handler, context, params);
    }


    /**
     * 获取医生排名
     *
     * @param context
     * @param handler
     * @return
     */
    public BangkokRequest getDoctorRankList(BaseHttpResponseHandler handler, Context context) {
        RequestParams params = new RequestParams();
        params.put("action", "doctor.getranklist");
        return createAndSendRequest(handler, context, params);
    }
    /**
     * 获取数据列表(问诊列表)
     *
     * @param handler
     * @return
     */
    public BangkokRequest getMedicalcaseList(BaseHttpResponseHandler handler, Context context, Integer type, String keyword) {
        // type and keyword travel in the GET query next to the action.
        RequestParams params = new RequestParams();
        params.put("action", "ask.getlist");
        params.put("type",type);
        params.put("keyword",keyword);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 获取问诊记录详情
     *
     * @param handler
     * @return
     */
    public BangkokRequest getMedicalcaseDetail(BaseHttpResponseHandler handler, Context context, String recordId) {
        // Sends action ask.getinfo, as getMedicalcaseInfo does. The overload taking a
        // MedicalcaseDetailHandler sends ask.getdetail instead.
        RequestParams params = new RequestParams();
        params.put("action", "ask.getinfo");
        params.put("id",recordId);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * 获取首页医生数量
     *
     * @param context
     * @return
     */
    public BangkokRequest getDcotorNumber(Context context,BaseHttpResponseHandler handler,String userid) {
        // Sends action ask.getuserindex with the given userid.
        RequestParams params = new RequestParams();
        params.put("action","ask.getuserindex");
        params.put("userid",userid);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest getDoctorDetail(BaseHttpResponseHandler handler, Context context) {
        // Without an id only the common fields follow the action. The overload taking doctorId
        // adds id.
        RequestParams params = new RequestParams();
        params.put("action", "doctor.getinfo");
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest getPatientList(Context context,BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "home.getpatientslist");
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest composeMedicialCase(Context context, String content, String picUrls, String type, String deptid
            , String fmid, String doctortoken, BaseHttpResponseHandler handler) {
        // Sent by POST (forcePost true) with content, department, family-member id, doctor token
        // and type.
        RequestParams params = new RequestParams();
        params.put("action", "ask.add");
        params.put("content", content);
        // pics is left out entirely when there are no picture URLs.
        if (picUrls != null) {
            params.put("pics", picUrls);
        }
        params.put("deptid", deptid);
        params.put("fmid", fmid);
        params.put("doctortoken", doctortoken);
        // type + "" turns a null type into the text "null".
        params.put("type", type + "");
        return createAndSendRequest(handler, context, params,true);
    }

    public BangkokRequest getMedicalcaseInfo(String caseId, Context context, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "ask.getinfo");
        params.put("id", caseId);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest addReply(BaseHttpResponseHandler handler, Context context, String id, int type, String content, String seconds, String path) {
        RequestParams params = new RequestParams();
        params.put("action", "ask.addchat");
        params.put("id", id);
        params.put("type", type + "");
        if(seconds!=null){//如果有音频或者视频，则需要包含音频的时间参数
            params.put("seconds", seconds);
        }
        // Text messages send content and ignore path; any other type uploads the file at path as
        // filedata. Example: a text type with seconds null sends id, type and content only, plus
        // the common fields.
        if (type == MedicalcaseModule.MESSAGE_TYPE_CODE_TEXT) {
            params.put("content", content);
        } else {
            try {
                File file  = new File(path);
                params.put("filedata", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Unlike uploadFileToServer, this reports the failure to the handler before
                // returning null. Nothing is added to requestList.
                handler.onFailure(new Throwable("文件信息读取失败"));
                return null;
            }
        }
        // POST, so an attached file can go in a multipart body.
        return createAndSendRequestWithPost(handler, context, params);
    }

    public BangkokRequest deleteMedicalcaseHistory(String caseId, Context context, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "home.deletemyask");
        params.put("id",caseId);
        // Sent by GET with the case id under key id.
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest additionalAsk(String type, Context context, String id, String content, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "ask.addaskservice");
        params.put("id", id);
        params.put("type", type);
        params.put("content", content);
        // Sends type, id and content under action ask.addaskservice, by GET.
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest SearchMySelf(String key, Context context, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Same action as searchSimilarDocument; only key is sent besides the common fields.
        params.put("action", "ask.similar");
        params.put("key", key);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest getMedicalcaseDetail(String caseId, Context context, MedicalcaseDetailHandler handler) {
        RequestParams params = new RequestParams();
        // Uses action ask.getdetail, unlike the overload taking a BaseHttpResponseHandler, which
        // uses ask.getinfo.
        params.put("action", "ask.getdetail");
        params.put("id",caseId);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * Sends action ask.addfavorite; cancelUsefulCase sends ask.cancelfavorite for the same id.
     */
    public BangkokRequest setUsefulCase(String caseId, Context context, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "ask.addfavorite");
        params.put("id",caseId);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest cancelUsefulCase(String caseId, Context context, BaseHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("action", "ask.cancelfavorite");
        params.put("id",caseId);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest searchSimilarDocument(SimilarDocumentListHandler handler, Context context, String deptId, String key, Integer page, String size) {
        RequestParams params = new RequestParams();
        // Sends the same action and key as SearchMySelf, with the response going to a
        // SimilarDocumentListHandler.
        params.put("action", "ask.similar");
        params.put("key", key);
        return createAndSendRequest(handler, context, params);
    }

    public BangkokRequest getMyfavoriteDocumentList(SimilarDocumentListHandler handler, Context context) {
        RequestParams params = new RequestParams();
        // Uses the same handler type as searchSimilarDocument, so both results arrive through
        // SimilarDocumentListHandler.
        params.put("action","home.getmyfavoritelist");
        return createAndSendRequest(handler, context, params);
    }


    public BangkokRequest getDoctorDetail(BaseHttpResponseHandler handler, Context context, String doctorId) {
        RequestParams params = new RequestParams();
        params.put("action", "doctor.getinfo");
        params.put("id", doctorId);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * Sends action doctorteam.getinfo with the team id under key id.
     */
    public BangkokRequest getTeamDetail(BaseHttpResponseHandler handler, Context context, String teamId) {
        RequestParams params = new RequestParams();
        params.put("action", "doctorteam.getinfo");
        params.put("id", teamId);
        return createAndSendRequest(handler, context, params);
    }

    /**
     * Returns the shared AsyncHttpClient that every send method uses.
     */
    public AsyncHttpClient getClient() {
        return client;
    }

    public void setClient(AsyncHttpClient client) {
        // Later sends use the new client. Requests already in requestList keep their handles and
        // can still be cancelled through them.
        this.client = client;
    }
}
