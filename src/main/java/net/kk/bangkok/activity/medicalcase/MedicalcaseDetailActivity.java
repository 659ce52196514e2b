/*
 * Shows one medical case as a chat screen: a collapsible header with the case text, date and up to
 * five thumbnails, a message list, and a footer that switches between an input bar, a no-chances
 * notice and a closed notice. onCreate wires the views, reads the case id and type from the
 * intent, and starts a load whose handler passes the case to configUI, which fills the header,
 * picks the footer, lets the subclass decide the comment button and rebuilds the list. Text,
 * picture and voice sends all take one path: build a MessageEntity, stamp flags from the loaded
 * case, insert it into the local database, append it to the list, then hand it to sendReply. Sends
 * read medicalcaseEntity, so they depend on a load having succeeded first. While the screen is
 * resumed, a broadcast receiver reloads the case when a push reports a new reply to it.
 */
package net.kk.bangkok.activity.medicalcase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.adapter.medicalcase.MedicalcaseChatMessageAdapter;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.medicalcase.AddReplyHanlder;
import net.kk.bangkok.biz.medicalcase.MedicalcaseDetailHandler;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.dao.MessageEntity;
import net.kk.bangkok.dao.PickupinfoEntity;
import net.kk.bangkok.dao.UserEntity;
import net.kk.bangkok.utils.AudioUtil;
import net.kk.bangkok.utils.BangkokResourceUtils;
import net.kk.bangkok.utils.Base64ConvertUtil;
import net.kk.bangkok.utils.DateUtil;
import net.kk.bangkok.utils.ImageUtil;
import net.kk.bangkok.utils.KKHelper;
import net.kk.bangkok.zoom_imageview.image.ImagePagerActivity;
import net.kk.utils.DisplayUtil;

import org.json.JSONObject;

/**
 * Subclasses supply the title and the comment-button rule; loading, header, footer, sending and
 * recording are shared here.
 */
public abstract class MedicalcaseDetailActivity extends BaseActivity {

	/**
	 * Mixed list behind the adapter: MessageEntity items plus an optional PickupinfoEntity marker
	 * and the case report, in the order configDataSource builds them; each send appends to its
	 * end.
	 */
	protected List<Object> dataSource;

	protected boolean hasMore;

	protected boolean isDepartmentCheck;

	/**
	 * Collapsed header height in dp; it is converted to pixels with DisplayUtil.dip2px on each
	 * collapse.
	 */
	protected int initialTopHeight = 58;

	protected final static String tag = "MedicalcaseDetailActivity";

	protected MedicalcaseChatMessageAdapter adapter;
	protected ListView medicalcaseListView;

	protected ProgressDialog progressDialog;

	public final static int CHAT_DELETE = 0;
	public final static int CHAT_COPY = 1;

	/**
	 * Message code the record timer task posts to handler.
	 */
	public final static int RECORD_REALTIME = 2;
	protected final static int CHOOSE_CHAT_USERS = 100;

	protected boolean isTextMode = false; // 文本模式与语音模式切换
	protected Button mRecord; // 录音
	protected Button mSwitch; // 语音与文本的切换按钮
	protected Button mPhotoSelect;// 图片选择按钮
	protected Button mMsgSend;// 发送按钮
	protected EditText mMsgText; // 文本输入
	protected ImageView recordSize; // 起始的图片大小
	protected RelativeLayout mSendContainer; // 录音按钮父容器
	protected LinearLayout mTextBg; // 输入框的背景切换

	private BroadcastReceiver mReceiver;

	/**
	 * Output Uri passed to the camera; when it is non-null, the capture result path is read from
	 * it instead of from the returned intent.
	 */
	protected Uri fileUri;

	/**
	 * Order matters: setupView must run before addListener and before the adapter is created,
	 * because it creates dataSource and finds every view those steps use. The progress dialog
	 * shown here is dismissed by the load handler on success or failure, and changeFooterTo(null)
	 * keeps all footers hidden until the case arrives.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_medicalcase_detail);
		bindBackButton();
		setupView();
		addListener();
		getInfoFromIntent();
		tvTitle.setText(getActivityTitle());
		adapter = new MedicalcaseChatMessageAdapter(this, dataSource);
		medicalcaseListView.setAdapter(adapter);
		timer = new Timer();
		netTime = new Timer();
		softKeyboard(false);
		progressDialog = KKHelper.showProgreeDialog(this);
		rlCommentButton.setVisibility(View.GONE);
		changeFooterTo(null);
		// The default value set in getInfoFromIntent selects loadDetail; any other type loads
		// through getMedicalcaseDetailAFromSearch, which leaves the header expanded.
		if (searchType == 65538) {
			loadDetail();
		} else {
			loadDetailAnother();
		}
	}

	/**
	 * Reads the case id from extra "message" and the type from "type"; getExtras() must be
	 * non-null here, so the starting intent needs at least one extra.
	 */
	protected void getInfoFromIntent() {
		medicalcaseId = getIntent().getExtras().getString("message");
		searchType = getIntent().getIntExtra("type", 65538);
	}

	/**
	 * Only finds views and creates the empty msgHashMap and dataSource; listeners are attached
	 * afterwards in addListener.
	 */
	protected void setupView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		footerInputBar = (LinearLayout) findViewById(R.id.footerInputBar);
		footerNoTimes = (LinearLayout) findViewById(R.id.footerNoTimes);
		footerClosed = (LinearLayout) findViewById(R.id.footerClosed);
		footerUsefulButton = (LinearLayout) findViewById(R.id.footerUsefulButton);

		ibComment = (ImageButton) findViewById(R.id.ibComment);
		rlCommentButton = (RelativeLayout) findViewById(R.id.rlCommentButton);
		medicalcaseListView = (ListView) findViewById(R.id.chat_list);
		msgHashMap = new HashMap<String, String>();
		mSwitch = (Button) findViewById(R.id.btn_switcher);
		mPhotoSelect = (Button) findViewById(R.id.add_msg_photo);
		mMsgText = (EditText) findViewById(R.id.text_input);
		mRecord = (Button) findViewById(R.id.btn_voice_recoder);
		mMsgSend = (Button) findViewById(R.id.text_send);
		mTextBg = (LinearLayout) findViewById(R.id.layout_text_mode);

		bottom_layout = (LinearLayout) findViewById(R.id.ll_comment);
		btn_useful = (Button) findViewById(R.id.btn_isuseful);
		dataSource = new ArrayList<Object>();
		tvCaseTextView = (TextView) findViewById(R.id.tvCaseText);
		llTopImages = (LinearLayout) findViewById(R.id.llTopImages);

		tvCaseDate = (TextView) findViewById(R.id.tvCaseDate);
		iv_close = (ImageView) findViewById(R.id.img_solve);

		llMedicalCaseTop = (RelativeLayout) findViewById(R.id.llMedicalCaseTop);

		topImage1 = (ImageView) findViewById(R.id.topImage1);
		topImage2 = (ImageView) findViewById(R.id.topImage2);
		topImage3 = (ImageView) findViewById(R.id.topImage3);
		topImage4 = (ImageView) findViewById(R.id.topImage4);
		topImage5 = (ImageView) findViewById(R.id.topImage5);

	}

	/**
	 * The header and its image row share one toggle listener, and whenever the list stops
	 * scrolling the header collapses.
	 */
	protected void addListener() {
		mSendContainer = (RelativeLayout) findViewById(R.id.send_to);
		mMsgText.setOnClickListener(clTextFocus);
		mSwitch.setOnClickListener(clModeSwitch);
		mPhotoSelect.setOnClickListener(clPhotoSelect);
		mMsgSend.setOnClickListener(clTextSend);
		mRecord.setOnTouchListener(touchRecord);
		ibComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MedicalcaseDetailActivity.this,
						CommentsActivity.class);
				intent.putExtra("message", medicalcaseId);
				// Request code 22 is matched in onActivityResult, where RETURN_CODE_OK from the
				// comments screen hides the comment button.
				startActivityForResult(intent, 22);
			}
		});

		llMedicalCaseTop.setOnClickListener(medicalCaseTopViewonClickListener);

		llTopImages.setOnClickListener(medicalCaseTopViewonClickListener);

		medicalcaseListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(tag, "onScrollStateChanged:" + scrollState);
				// Each collapse first saves the current case text height, so the next expand is
				// sized from the text as it was at that moment.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					changeMedicalcaseTopViewToCollapsed();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d(tag, "onScroll");
			}
		});

	}

	/**
	 * Header state; savedHeight starts at 50 px and is replaced by the case text height on every
	 * collapse.
	 */
	Boolean isMedicalCaseTopViewExpaned = true;
	int savedHeight = 50;

	View.OnClickListener medicalCaseTopViewonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Log.d(tag,
					"llMedicalCaseTop onClick" + llMedicalCaseTop.getHeight());

			if (!isMedicalCaseTopViewExpaned) {
				changeMedicalcaseTopViewToExpaned();
			} else {

				changeMedicalcaseTopViewToCollapsed();

			}
		}
	};

	/**
	 * Expanded height is the saved text height plus 65 dp plus 100 px; e.g. with a saved height of
	 * 120 px and dip2px(65) giving 130, the header becomes 120 + 130 + 100 = 350 px.
	 */
	public void changeMedicalcaseTopViewToExpaned() {
		isMedicalCaseTopViewExpaned = true;
		ViewGroup.LayoutParams lp = llMedicalCaseTop.getLayoutParams();
		lp.height = savedHeight + DisplayUtil.dip2px(this, 65) + 100;
		llMedicalCaseTop.setLayoutParams(lp);

		llMedicalCaseTop.postInvalidate();
		Log.d(tag, "tvCaseTextView.getHeight()" + tvCaseTextView.getHeight());
		Log.d(tag, "lp.height" + lp.height);

	}

	/**
	 * The text height is read before the header shrinks, so it reflects the expanded layout and
	 * feeds the next expand; the header is then set to initialTopHeight dp.
	 */
	public void changeMedicalcaseTopViewToCollapsed() {
		savedHeight = tvCaseTextView.getHeight();
		Log.d(tag, "configTopView" + savedHeight);

		isMedicalCaseTopViewExpaned = false;
		ViewGroup.LayoutParams lp = llMedicalCaseTop.getLayoutParams();
		lp.height = DisplayUtil.dip2px(this, initialTopHeight);
		llMedicalCaseTop.setLayoutParams(lp);
		llMedicalCaseTop.postInvalidate();
		Log.d(tag, "tvCaseTextView.getHeight()" + tvCaseTextView.getHeight());
		Log.d(tag, "lp.height" + lp.height);

	}

	TextView tvCaseTextView;

	LinearLayout llTopImages;

	protected boolean isOnResult = false;

	protected Handler handler = new Handler();

	TextView tvCaseDate;

	ImageView iv_close;

	RelativeLayout llMedicalCaseTop;

	ImageView topImage1;
	ImageView topImage2;
	ImageView topImage3;
	ImageView topImage4;
	ImageView topImage5;

	/**
	 * Shows the url at index in the given slot, or hides the slot with INVISIBLE, which keeps its
	 * space so the other thumbnails stay in place; e.g. with two urls, slots 0 and 1 show and
	 * slots 2 to 4 are hidden. A click opens the image pager in view-only mode at that index.
	 */
	public void configTopImageView(ImageView imageView,
			final List<String> urls, final int index) {
		if (urls.size() > index) {
			imageView.setVisibility(View.VISIBLE);
			String fileName = urls.get(index);
			String imageUrl = BangkokResourceUtils
					.imageWithPathForPreview(fileName);
			ImageLoader.getInstance().displayImage(imageUrl, imageView);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent imageIntetnt = new Intent(
							MedicalcaseDetailActivity.this,
							ImagePagerActivity.class);
					// The array is built at click time from the whole captured list, so the pager
					// covers every url, including any beyond the five thumbnail slots.
					String[] imageUrls = new String[urls.size()];
					for (int i = 0; i < imageUrls.length; i++) {
						imageUrls[i] = ImageUtil.getBigImageURL(urls.get(i));
					}
					imageIntetnt.putExtra("STATE_TYPE", ImagePagerActivity.STATE_TYPE_VIEW_ONLY);
					imageIntetnt.putExtra("image_urls", imageUrls);
					// 图片下标，即第几张图片
					imageIntetnt.putExtra("image_index", index);
					startActivity(imageIntetnt);

				}
			});

		} else {
			imageView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Does nothing until configUI has set medicalcaseEntity. The case text is indented with four
	 * spaces and followed by sex and age in parentheses.
	 */
	public void configTopView() {
		if (medicalcaseEntity != null) {

			tvCaseTextView.setText("    " + medicalcaseEntity.getText()
					+ "(性别:" + medicalcaseEntity.getSexType() + ",年龄:"
					+ medicalcaseEntity.getAge() + ")");
			tvCaseDate.setText(DateUtil.toDataString(medicalcaseEntity
					.getSendDate()));

			List<String> urls = ImageUtil.splitUrls(medicalcaseEntity
					.getImgUrls());

			configTopImageView(topImage1, urls, 0);
			configTopImageView(topImage2, urls, 1);
			configTopImageView(topImage3, urls, 2);
			configTopImageView(topImage4, urls, 3);
			configTopImageView(topImage5, urls, 4);

			// The solved marker is set to GONE rather than INVISIBLE, so an unsolved case gives up
			// its space.
			if (medicalcaseEntity.getIsSolved()) {
				iv_close.setVisibility(View.VISIBLE);
			} else {
				iv_close.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both outcomes only dismiss the progress dialog, because the message is already in the list
	 * and the database. Each send gets its own handler.
	 */
	AddReplyHanlder newAddReplyHandler() { return new AddReplyHanlder() {

		@Override
		public void onGotDataFailed(
				net.kk.bangkok.biz.YaltaError yaltaError) {
			Log.i("LGC", "YaltaError error");
			progressDialog.dismiss();
		}

		@Override
		public void onReplyContentAdded(MessageEntity message) {
			Log.i("LGC", "onReplyContentAdded");
			progressDialog.dismiss();
		}
	}; }

	/**
	 * The initial task is never scheduled directly: refreshRecordTime always finds it non-null,
	 * cancels it and schedules a replacement.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			handler.sendEmptyMessage(RECORD_REALTIME);
		}
	};

	/**
	 * isOnResult is set on every return, whatever the request. Gallery picks require RESULT_OK,
	 * while captures only check that data is non-null and ignore resultCode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isOnResult = true;
		switch (requestCode) {
		case REQUEST_CODE_GET_PICTURE:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String path = getAbsoluteImagePath(uri);
				if (path != null) {
					initSendImageMessageEntiry(path);
				} else {
					KKHelper.showToast("解析图片路径失败");
				}
			} else {
				KKHelper.showToast("图片获取失败");
			}
			break;
		// Path lookup order for a capture: fileUri if set, else the returned data Uri, else the
		// "data" bitmap extra, which is first inserted into the media store so a path can be
		// queried for it. If every step fails, a toast is shown and nothing is sent.
		case REQUEST_CODE_CAPTURE_PICTURE:
			if (data != null) {
				String path = null;
				if (fileUri != null) {
					path = getAbsoluteImagePath(fileUri);

				} else {
					Uri uri = data.getData();
					if (uri != null) {
						path = getAbsoluteImagePath(uri);
					} else {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap bitmap = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
							String inserted = MediaStore.Images.Media
									.insertImage(getContentResolver(), bitmap,
											null, null);
							if (inserted != null) {
								path = getAbsoluteImagePath(Uri.parse(inserted));
							}
						}
					}
				}

				if (path != null) {
					initSendImageMessageEntiry(path);
				} else {
					KKHelper.showToast("解析图片路径失败");
				}

			}
			break;
		case 22:
			Log.i("MedicalcaseDetailActivity", "returned from comment page");
			if (resultCode == CommentsActivity.RETURN_CODE_OK) {
				rlCommentButton.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 系统自带图片处理
	 * 
	 * @param path
	 */
	protected void initSendImageMessageEntiry(String path) {
		// The message keeps the local file path; like text and voice, it is saved and shown before
		// it is sent.
		MessageEntity chatDetail = new MessageEntity();
		chatDetail.setSendDate(new Date());
		chatDetail.setSender(BizLayer.getInstance().getUserModule()
				.getCurrentAccount().getUser());
		chatDetail.setType(MedicalcaseModule.MESSAGE_TYPE_CODE_PICTURE);
		chatDetail.setImageFileUrl(path);
		chatDetail.setMedicalcaseId(medicalcaseEntity.getMedicalcaseId());
		wrapFlagDataForMessage(chatDetail);
		DBLayer.getInstance().getDaoSession().getMessageEntityDao()
				.insert(chatDetail);
		AddChatContent(chatDetail);
		softKeyboard(false);

		// A new dialog is shown for the image send; the send's handler dismisses it on success or
		// failure.
		progressDialog = KKHelper.showProgreeDialog(this);
		sendMessage(chatDetail);
	}

	/**
	 * Queries the DATA column of the Uri with managedQuery and returns the first row's value, or
	 * null when no cursor comes back; getColumnIndexOrThrow throws if the provider lacks that
	 * column.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this
				.managedQuery(
						uri, // Uri
						proj, // Which columns to return
						null, // WHERE clause; which rows to return (all rows)
						null, // WHERE clause selection arguments (none)
						null); // Order-by clause

		String path = null;

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected static final int ADD_CHAT_USER = 100;

	protected Timer timer;
	protected Timer netTime;
	protected Button btn_useful;

	protected LinearLayout bottom_layout;

	protected String content; // 所要输入或语音的内容
	/**
	 * Created empty in setupView; sendMessage reads its size to choose how the list stacks.
	 */
	protected HashMap<String, String> msgHashMap; // 消息Id与语音消息或文字消息的对应关系
	protected static final int LOAD_DETAIL_OK = 103;
	protected static final int SEND_MESSAGE_OK = 104;
	protected static final int GET_SINGEL_MESSAGE_OK = 105;
	protected String medicalcaseId;

	protected MedicalcaseEntity medicalcaseEntity;

	protected LinearLayout footerInputBar;
	protected LinearLayout footerNoTimes;
	protected LinearLayout footerClosed;
	protected LinearLayout footerUsefulButton;

	/**
	 * Length of the last recording in whole seconds, set by completeRecord and checked by
	 * touchRecord before a voice message is built.
	 */
	protected int recordCount = 0;

	public final static int MEDIA_TYPE_IMAGE = 1;
	public final static int MEDIA_TYPE_VIDEO = 2;

	protected static final int REQUEST_CODE_GET_PICTURE = 101;
	protected static final int REQUEST_CODE_CAPTURE_PICTURE = 102;

	/**
	 * Set on each release or cancel in touchRecord; true only for a system-cancelled gesture.
	 */
	boolean isCancel = false;
	/**
	 * Sets getTalkCount's starting count: 5 when it is 1, otherwise 3.
	 */
	protected int type;
	protected double recordFre; // 声音的频率
	protected int recordNowFre; // 实时的频率
	protected String mRecordFile; // 记录音频文件的路径
	protected MediaRecorder mRecorder; // 音频捕获对象
	protected MediaPlayer mPlayer; // 音频播放对象
	protected Chronometer mRecordTime; // 音频录制计时
	protected ImageView mRecordTip; // 音量大小提示
	protected ImageView mRecordImgCancel; // 取消录制提示
	protected TextView mRecordTextTip; // 提示文字显示
	protected View popView;// PopupWindow 内的试图
	protected PopupWindow popupWindow;// 录音显示试图

	View.OnClickListener clTextFocus = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
	/**
	 * The layout is changed first and isTextMode is flipped afterwards; only the switch to text
	 * mode changes the switch button's background.
	 */
	View.OnClickListener clModeSwitch = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isTextMode == true) {
				// 切换为语音模式
				// 隐藏文本模式用到的各种控件，显示语音模式的各种控件
				mMsgText.setVisibility(View.GONE);
				mMsgSend.setVisibility(View.GONE);
				mTextBg.setVisibility(View.GONE);
				mRecord.setVisibility(View.VISIBLE);
				// 关闭软键盘
				softKeyboard(false);
			} else {
				mSwitch.setBackgroundResource(R.drawable.chat_voice_click);
				mMsgText.setVisibility(View.VISIBLE);
				mMsgSend.setVisibility(View.VISIBLE);
				mTextBg.setVisibility(View.VISIBLE);
				mRecord.setVisibility(View.GONE);
				// 开启软键盘
				softKeyboard(true);
				mMsgText.requestFocus();
			}
			isTextMode = (isTextMode == true) ? false : true;
		}
	};
	View.OnClickListener clPhotoSelect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 选择需要发送的图片
			// 这里弹出对话框选择本地图片或照相获得图片
			// 选择其中一种方式后，回调用onActivityResult() 函数
			softKeyboard(false);
			showSelectPictureWayDialog();
		}
	};
	/**
	 * Opens any content picker that returns images; the result arrives in onActivityResult under
	 * REQUEST_CODE_GET_PICTURE.
	 */
	View.OnClickListener clPicture = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent();

			/* 开启Pictures画面Type设定为image */

			intent.setType("image/*");

			/* 使用Intent.ACTION_GET_CONTENT这个Action */

			intent.setAction(Intent.ACTION_GET_CONTENT);

			/* 取得相片后返回本画面 */

			startActivityForResult(intent, REQUEST_CODE_GET_PICTURE);
		}
	};
	View.OnClickListener clCapture = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Without a camera nothing happens and no message is shown; if fileUri is still null,
			// onActivityResult falls back to the returned intent.
			if (ImageUtil.checkIsHasCamera(MedicalcaseDetailActivity.this)) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent, REQUEST_CODE_CAPTURE_PICTURE);

			}

		}
	};

	View.OnClickListener clTextSend = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The text is trimmed first, so whitespace-only input sends nothing.
			String content = mMsgText.getText().toString().trim();
			if (content.length() > 0) {
				MessageEntity chatDetail = new MessageEntity();

				chatDetail.setSendDate(new Date());
				chatDetail.setContent(content);

				UserEntity user = BizLayer.getInstance().getUserModule()
						.getCurrentAccount().getUser();

				// A null, empty or "null" user type on the current account's user is set to 1
				// before the message is built.
				if (user.getUserType() == null
						|| "".equals(user.getUserType())
						|| "null".equals(user.getUserType())) {
					user.setUserType(1);
				}
				chatDetail.setSender(user);

				chatDetail.setType(MedicalcaseModule.MESSAGE_TYPE_CODE_TEXT);
				chatDetail.setMedicalcaseId(medicalcaseEntity
						.getMedicalcaseId());

				wrapFlagDataForMessage(chatDetail);

				DBLayer.getInstance().getDaoSession().getMessageEntityDao()
						.insert(chatDetail);

				AddChatContent(chatDetail);

				softKeyboard(false);

				sendMessage(chatDetail);

				// The input is cleared right after the message is handed off, before the
				// asynchronous reply arrives.
				mMsgText.setText("");
			}
		}
	};

	public String getMedicalcaseId() {
		return medicalcaseId;
	}

	public void setMedicalcaseId(String medicalcaseId) {
		this.medicalcaseId = medicalcaseId;
	}

	public MedicalcaseEntity getMedicalcaseEntity() {
		return medicalcaseEntity;
	}

	public void setMedicalcaseEntity(MedicalcaseEntity medicalcaseEntity) {
		this.medicalcaseEntity = medicalcaseEntity;
	}

	/**
	 * Called by configUI after the footer is chosen, on every load.
	 */
	public abstract void decideCommentButton();

	/**
	 * Unlike loadDetail, this path never collapses the header after loading.
	 */
	protected void loadDetailAnother() {
		BizLayer.getInstance().getMedicalcaseModule()
				.getMedicalcaseDetailAFromSearch(medicalcaseId, this,
						new MedicalcaseDetailHandler() {

							@Override
							public void onGotDataFailed(YaltaError yaltaError) {
								progressDialog.dismiss();
							}

							@Override
							public void onGotMedicalcaseDetail(
									MedicalcaseEntity medicalcaseEntity) {
								progressDialog.dismiss();
								configUI(medicalcaseEntity);

							}

						});

	}

	protected void loadDetail() {
		loadDetail(true);
	}

	/**
	 * needColappseTopView is true for the initial load and false for push-triggered reloads, so an
	 * incoming reply does not collapse a header the user has opened.
	 */
	protected void loadDetail(final boolean needColappseTopView) {
		BizLayer.getInstance().getMedicalcaseModule()
				.getMedicalcaseDetail(medicalcaseId, this, new MedicalcaseDetailHandler() {

					@Override
					public void onGotDataFailed(YaltaError yaltaError) {
						progressDialog.dismiss();
					}

					@Override
					public void onGotMedicalcaseDetail(
							MedicalcaseEntity medicalcaseEntity) {
						progressDialog.dismiss();
						configUI(medicalcaseEntity);
						adapter.notifyDataSetChanged();

						if (needColappseTopView) {
							// The collapse runs 100 ms later rather than at once, so the height it
							// saves is read after the text set in configTopView has had a chance
							// to lay out.
							llMedicalCaseTop.postDelayed(new Runnable() {

								@Override
								public void run() {
									changeMedicalcaseTopViewToCollapsed();

								}
							}, 100);
						}
					}

				});
	}

	/**
	 * The field is stored first because configTopView, configFooter and configDataSource all read
	 * the field, not this argument.
	 */
	protected void configUI(MedicalcaseEntity medicalcaseEntity) {
		this.medicalcaseEntity = medicalcaseEntity;
		configTopView();
		configFooter();
		decideCommentButton();
		configDataSource(medicalcaseEntity);
	}

	/**
	 * The list is rebuilt from scratch in a fixed order: patient appended messages, a pickup
	 * marker if the case is picked up, normal messages, the report if present, appended messages,
	 * then any subclass hint.
	 */
	public void configDataSource(MedicalcaseEntity medicalcaseEntity) {

		adapter.setIncommingUserAvater(medicalcaseEntity.getDoctorAvatar());
		adapter.setIncommingUserName(BizLayer.getInstance()
				.getMedicalcaseModule()
				.getDoctorName(medicalcaseEntity));

		adapter.setMedicalcaseEntity(this.medicalcaseEntity);

		dataSource.clear();
		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule()
				.getPatientAppendMessageListForMedicalcaseId(medicalcaseId));

		if (medicalcaseEntity.getIsPickedUp()) {

			dataSource.add(new PickupinfoEntity());
		}

		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule()
				.getNormalMessageListForMedicalcaseId(medicalcaseId));

		if (this.medicalcaseEntity.getReport() != null) {
			dataSource.add(this.medicalcaseEntity.getReport());
		}

		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule()
				.getAppendMessageListForMedicalcaseId(medicalcaseId));

		addLeftChanceHint();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hook that runs after the list is rebuilt and before the adapter is notified; empty here, so
	 * subclasses can append to dataSource.
	 */
	public void addLeftChanceHint() {

	}

	/**
	 * Footer choice: solved gives the closed footer; a report with getIsReport true gives the
	 * no-chances footer when getLeftChance is 0 or below, else the input bar; anything else gives
	 * the input bar. E.g. unsolved, reported, leftChance 0 leads to footerNoTimes.
	 * footerUsefulButton is never chosen here.
	 */
	public void configFooter() {

		if (medicalcaseEntity.getIsSolved()) {
			changeFooterTo(footerClosed);
		} else if (medicalcaseEntity.getReport() != null
				&& medicalcaseEntity.getReport().getIsReport()) {
			if (medicalcaseEntity.getLeftChance() <=0) {
				changeFooterTo(footerNoTimes);
			} else {
				changeFooterTo(footerInputBar);
			}
		} else {
			changeFooterTo(footerInputBar);
		}

	}

	/**
	 * Hides all four footers, then shows v; null leaves all of them hidden, as onCreate uses
	 * before the case is loaded.
	 */
	protected void changeFooterTo(ViewGroup v) {
		footerInputBar.setVisibility(View.GONE);
		footerNoTimes.setVisibility(View.GONE);
		footerClosed.setVisibility(View.GONE);
		footerUsefulButton.setVisibility(View.GONE);

		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	protected TextView tvTitle;

	protected TextView tv_footview;
	protected ImageButton ibComment;
	protected RelativeLayout rlCommentButton;

	protected int searchType = 65538;

	/**
	 * A null message is ignored; otherwise it is appended to the end of dataSource and the list
	 * scrolls.
	 */
	protected void AddChatContent(MessageEntity chatDetail) {
		if (chatDetail != null) {
			dataSource.add(chatDetail);
			adapter.notifyDataSetChanged();
			medicalcaseListView.setSelection(medicalcaseListView.getBottom());
		}
	}

	/**
	 * A cancelled TimerTask cannot be scheduled again, so a fresh task replaces the old one before
	 * each schedule. Message RECORD_REALTIME is posted 200 ms later.
	 */
	protected void refreshRecordTime() {
		if (task != null) {
			task.cancel();
			task = new TimerTask() {

				public void run() {

					handler.sendEmptyMessage(RECORD_REALTIME);

				}

			};

		}
		timer.schedule(task, 200);
	}

	/**
	 * Needs a non-null mRecorder, which it releases and then sets to null, so callers check for
	 * null first. The duration is whole seconds since the chronometer base: a press released 3.7 s
	 * after the base was set gives 3700 / 1000 = 3. The base is then reset to the current time.
	 */
	protected void completeRecord(boolean isCancel) {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no audio was captured yet, as on a very short press.
		}

		mRecorder.release();

		mRecordTime.stop();

		recordCount = (int) ((SystemClock.elapsedRealtime() - mRecordTime
				.getBase()) / 1000);

		Log.v("TimeCount", Long.toString(recordCount));

		mRecordTime.setBase(SystemClock.elapsedRealtime());

		mRecorder = null;
	}

	/**
	 * Builds a fresh full-screen popup and rebinds the tip views on every press; mRecordTime must
	 * be bound here before touchRecord starts it.
	 */
	protected void showPopWindow(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.record_window, null);

		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// 绑定各个提示控件
		recordSize = (ImageView) popView.findViewById(R.id.record_size);
		mRecordTime = (Chronometer) popView.findViewById(R.id.record_time);
		mRecordTip = (ImageView) popView.findViewById(R.id.record_img_tip);
		mRecordImgCancel = (ImageView) popView
				.findViewById(R.id.record_cancel_tip);
		mRecordTextTip = (TextView) popView.findViewById(R.id.chat_cancel_tip);

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Stacking from the bottom is turned on only when msgHashMap holds more than four entries.
	 * Each call passes a new handler from newAddReplyHandler.
	 */
	protected void sendMessage(MessageEntity message) {

		if (msgHashMap != null && msgHashMap.size() > 4) {
			medicalcaseListView.setStackFromBottom(true);
		} else {
			medicalcaseListView.setStackFromBottom(false);
		}

		BizLayer.getInstance().getMedicalcaseModule()
				.sendReply(message, this, newAddReplyHandler());
	}

	/**
	 * Press shows the popup, records AMR-NB from the microphone into a new file from AudioUtil and
	 * starts the chronometer and timer. Release or cancel hides the popup and finishes the
	 * recorder, and only a release longer than one whole second is sent: 1.9 s gives 1 and is
	 * dropped, 2.3 s gives 2 and is sent. Returning true keeps the whole gesture on this button.
	 */
	View.OnTouchListener touchRecord = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mRecord.setBackgroundResource(R.drawable.chat_record_hover);
				mRecord.setText(getString(R.string.chat_record_down_tip));
				showPopWindow(v);
				mRecordFile = AudioUtil.getAudioFile();
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mRecorder.setOutputFile(mRecordFile);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mRecorder.getMaxAmplitude();// 获得最大振幅
				try {
					mRecorder.prepare();
					mRecorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					// Nothing is recording: ACTION_UP finds no recorder and sends nothing.
					mRecorder.release();
					mRecorder = null;
				}

				mRecordTime.setBase(SystemClock.elapsedRealtime());
				mRecordTime.start();
				refreshRecordTime();
			}
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A gesture the system cancels stops the recording without sending it.
				isCancel = event.getAction() == MotionEvent.ACTION_CANCEL;
				mRecord.setBackgroundResource(R.drawable.chat_record);
				mRecord.setText(getString(R.string.chat_record_up_tip));
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (mRecorder != null) {
					completeRecord(false);
					if (recordCount > 1 && !isCancel) {
						// 将录音文件转为Base64的String，并且存到数据库
						content = Base64ConvertUtil.convertFileToString(mRecordFile);
						// content 就是base64格式的音频文件转为String的生成的内容
						MessageEntity chatDetail = new MessageEntity();
						chatDetail.setSendDate(new Date());

						chatDetail.setContent(content);
						chatDetail.setVoiceSeconds(recordCount);
						// The message carries both the Base64 content and the local file path.
						chatDetail.setRecordFileUrl(mRecordFile);
						chatDetail.setMedicalcaseId(medicalcaseEntity.getMedicalcaseId());

						chatDetail.setSender(BizLayer.getInstance()
								.getUserModule().getCurrentAccount().getUser());

						chatDetail.setType(MedicalcaseModule.MESSAGE_TYPE_CODE_RECORD);

						wrapFlagDataForMessage(chatDetail);

						DBLayer.getInstance().getDaoSession()
								.getMessageEntityDao().insert(chatDetail);

						AddChatContent(chatDetail);

						softKeyboard(false);

						sendMessage(chatDetail);

					}
				}
			}
			return true;
		}
	};

	/**
	 * Opening forces the soft input on with a toggle; closing hides it using mMsgText's window
	 * token.
	 */
	protected void softKeyboard(boolean open) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (open == true) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(mMsgText.getWindowToken(), 0);
		}
	}

	protected String[] items = new String[] { "选择本地图片", "拍照" };

	/**
	 * The item index picks the source: 0 for the gallery, 1 for the camera. Clicks are forwarded
	 * with a null view, which neither listener reads.
	 */
	protected void showSelectPictureWayDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							clPicture.onClick(null);
							break;
						case 1:
							clCapture.onClick(null);
							break;
						}
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Starts at 3, or 5 when type is 1, and subtracts one for each message from the current user
	 * that is followed anywhere later by a message from another sender. The last message never
	 * starts a pair. E.g. with type 0 and me, doctor, me, doctor, two pairs match and the result
	 * is 1; the count can go below zero.
	 */
	protected int getTalkCount(List<MessageEntity> msgs) {
		int count = 3;
		if (type == 1) {
			count = 5;
		}
		// 当前用户发出的消息之后若有对方的回复，则计为一次对话
		for (int i = 0; i < msgs.size() - 1; i++) {
			MessageEntity current = msgs.get(i);
			if (current.getSender().getUserId()
					.equals(BizLayer.getInstance().getUserModule()
							.getCurrentAccount().getUser().getUserId())) {
				for (int j = i + 1; j < msgs.size(); j++) {
					MessageEntity later = msgs.get(j);
					if (!current.getSender().getUserId()
							.equals(later.getSender().getUserId())) {
						count--;
						break;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Copies the case state onto the message: picked up sets isAskInfoAppend, solved sets
	 * isChatInfoAppend, and it is never marked as a system hint. medicalcaseEntity must already be
	 * loaded.
	 */
	public void wrapFlagDataForMessage(MessageEntity chatDetail) {
		if (medicalcaseEntity.getIsPickedUp()) {

			chatDetail.setIsAskInfoAppend(true);
		} else {
			chatDetail.setIsAskInfoAppend(false);
		}

		if (medicalcaseEntity.getIsSolved()) {

			chatDetail.setIsChatInfoAppend(true);
		} else {
			chatDetail.setIsChatInfoAppend(false);
		}
		chatDetail.setIsSystemHint(false);
	}

	@Override
	public void onResume() {
		// The case id is published as the one now open and onPause clears it to ""; the receiver
		// is registered on every resume and unregistered on every pause, so the two calls stay
		// paired.
		super.onResume();

		ContextUtil.MedicalcaseIdNowChatting = medicalcaseId;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.baidu.android.pushservice.action.MESSAGE");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Expects a JSON payload whose custom_content has type "case_new_reply" and an id;
				// a match with the open case reloads it without collapsing the header. Parse
				// errors are printed and ignored.
				if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
					String message = intent.getExtras().getString(
							"message_string");
					try {
						JSONObject pushMessageObject = new JSONObject(message);

						if (pushMessageObject != null) {
							JSONObject customContent = pushMessageObject.optJSONObject("custom_content");
							if (customContent != null) {
								String type = customContent.optString("type");
								if ("case_new_reply".equals(type)) {
									String id = customContent.optString("id");
									if (medicalcaseEntity.getMedicalcaseId().equals(id)) {
										loadDetail(false);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}

		};
		registerReceiver(mReceiver, intentFilter);

	}

	@Override
	public void onPause() {
		super.onPause();

		ContextUtil.MedicalcaseIdNowChatting = "";

		unregisterReceiver(mReceiver);

	}

	/**
	 * Shown in tvTitle during onCreate.
	 */
	public abstract String getActivityTitle();
}
