/*
 * Collects either a free-text question or a medical case backed by photos, checks the input,
 * submits it through the medical-case module, then opens the matching detail screen. The
 * MEDICIALCASE_TYPE intent extra sets status: 1 hides the photo area and submits text only, and 2
 * (the default) shows five photo slots filled from the shared UpLoadPhotoPaths list. For status 2
 * the files are uploaded first, and the returned paths string is then passed to the compose call.
 * Family member and department are picked in child activities and return through onActivityResult.
 * The chosen family member id is kept in shared preferences per login name and restored on the
 * next launch.
 */
package net.kk.bangkok.activity.medicalcase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.family.FamilyActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.medicalcase.UploadMedicalcaseHandler;
import net.kk.bangkok.dao.FamilyMememberEntity;
import net.kk.bangkok.uploadphoto.activity.CameraFromSettingActivity;
import net.kk.bangkok.uploadphoto.activity.UpLoadPhotoPaths;
import net.kk.bangkok.uploadphoto.model.OnMassUploadTaskDoneListener;
import net.kk.bangkok.utils.KKHelper;

public class ComposeActivity extends BaseActivity implements View.OnClickListener {
	private static final String LOGIN_SP = null;
	/**
	 * Character budget for the question text. The watcher shows MAX_CONTENT_SIZE minus the current
	 * length, and submit is refused once that value goes negative.
	 */
	private static final int MAX_CONTENT_SIZE = 200;
	private LinearLayout layout;
	private EditText edt_askdoctor;
	private List<ImageView> ivs;
	private ImageView iv1, iv2, iv3, iv4, iv5;
	private RelativeLayout selectFamily;
	private TextView selectName;
	private Button btnSubmit;
	private FamilyMememberEntity familyMememberEntity;
	private ImageView ivListener;
	private int status;// 1 为问题，2 为病历
	private ProgressDialog pd;
	private ViewGroup layout_select_department;
	/**
	 * Request code for the department picker. The family picker uses the literal 21, so this value
	 * must stay different from 21.
	 */
	private int REQUEST_CODE_SELECT_DEPARTMENT = 0;
	private TextView select_department;
	private String tag = "ComposeActivity";
	int maxLength = 189;
	private TextView tvStatics;
	private EditText tvSelectDoctor;
	private String departmentId = null;
	/**
	 * Starts at the full budget so an untouched field counts as within limits. Only mTextWatcher
	 * updates it afterwards.
	 */
	private int remainCount = MAX_CONTENT_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalcase_compose);
		// -- set up TitleBar
		bindBackButton();
		// The title-bar back button and the hardware back key both go through confirmBack, so the
		// screen never closes without asking.
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmBack();
			}
		});

		setupView();
		addListener();
		// Read after setupView because hiding the photo area needs the layout view already bound.
		status = this.getIntent().getIntExtra("MEDICIALCASE_TYPE", 2);
		if (status == 1) {
			layout.setVisibility(View.GONE);
		}

		// -- auto load family data
		SharedPreferences sp = this.getSharedPreferences(LOGIN_SP, MODE_PRIVATE);
		// Restores the family member last used with this login from "<loginName>_saved_family_id",
		// which is written on submit. An empty or unknown id leaves familyMememberEntity null, and
		// the submit then sends "0" as the member id.
		String savedFamilyMemberId = sp.getString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_id", "");
		String savedFamilyName = sp.getString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_name", "");
		if (savedFamilyMemberId != null && savedFamilyMemberId.length() > 0) {
			familyMememberEntity = BizLayer.getInstance().getUserModule().loadFamilyMememberEntityFromId(savedFamilyMemberId);
			if (familyMememberEntity != null)
				selectName.setText(familyMememberEntity.getNickname());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Only the back key is consumed and routed to the confirmation dialog. Every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmBack();
			isHandled = true;
		}
		return isHandled;
	}

	private void confirmBack() {
		// The positive button finishes the activity and discards the typed text and choices. The
		// negative button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否放弃咨询?")
				.setIcon(R.drawable.ic_menu_block)
				.setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(R.string.Cancel, null).show();
	}

	/**
	 * Redraws all five slots from the shared path list. Example: with 2 paths, iv1 and iv2 load
	 * those images, iv3 gets the add button and listener, and iv4 and iv5 stay cleared. With 5
	 * paths, no add button is placed.
	 */
	private void initImageViews() {
		for (int i = 0; i < ivs.size(); i++) {
			ivs.get(i).setImageBitmap(null);
		}
		for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
			String path = UpLoadPhotoPaths.getInstance().getPaths().get(i);
			ImageView iv = ivs.get(i);
			
			if (path != null) {
				ImageLoader.getInstance().displayImage(path, iv);
			}
		}

		// 放一个可添加的图片到界面上
		if (UpLoadPhotoPaths.getInstance().getPaths().size() < 5) {
			ImageView iv = ivs.get(UpLoadPhotoPaths.getInstance().getPaths().size());
			iv.setImageResource(R.drawable.btn_addone);
			setAddImageListener(iv);
		}
	}

	private void setAddImageListener(ImageView iv) {
		// Keeps the slot that currently acts as the add button. Tapping it opens
		// CameraFromSettingActivity to pick more photos.
		this.ivListener = iv;
		ivListener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ComposeActivity.this, CameraFromSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	private void addListener() {
		edt_askdoctor.addTextChangedListener(mTextWatcher);
		btnSubmit.setOnClickListener(this);
		selectFamily.setOnClickListener(this);
	}

	private void setupView() {
		edt_askdoctor = (EditText) this.findViewById(R.id.edt_askdoctor);
		ivs = new ArrayList<ImageView>(5);
		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		iv4 = (ImageView) this.findViewById(R.id.iv4);
		iv5 = (ImageView) this.findViewById(R.id.iv5);
		ivs.add(iv1);
		ivs.add(iv2);
		ivs.add(iv3);
		ivs.add(iv4);
		ivs.add(iv5);
		layout = (LinearLayout) this.findViewById(R.id.layout);
		selectFamily = (RelativeLayout) this.findViewById(R.id.layout_select_family);
		selectName = (TextView) this.findViewById(R.id.select_name);
		btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
		layout_select_department = (ViewGroup) this.findViewById(R.id.layout_select_department);
		layout_select_department.setOnClickListener(this);
		select_department = (TextView) this.findViewById(R.id.select_department);
		tvStatics = (TextView) this.findViewById(R.id.tvStatics);
		tvSelectDoctor = (EditText) this.findViewById(R.id.tvSelectDoctor);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume so photos added in the camera screen appear when the user
		// comes back.
		if (status == 2) {
			// 显示预览的图片
			initImageViews();
		} else if (status == 1) {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before any toast or progress dialog shows.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// Checks run in this order and stop at the first failure: over budget, fewer than 5
			// characters, no department. Example: 205 characters gives remainCount -5 and is
			// rejected first.
			if (remainCount < 0) {
				KKHelper.showToast("字数超出限制");
				break;
			}
			if (edt_askdoctor.getText().toString().length() < 5) {
				KKHelper.showToast("请至少输入5个字符");
				break;
			}
			if (departmentId == null) {
				KKHelper.showToast("请选择科室");
				break;
			}
			// Persists the chosen member only on an attempted submit. Preference errors are
			// swallowed so they never block the submission.
			if (familyMememberEntity != null) {
				try {
					SharedPreferences sp = this.getSharedPreferences(LOGIN_SP, MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_id", familyMememberEntity.getFamilyMemberId());
					editor.commit();
				} catch (Exception e) {

				}

			}
			// A medical case uploads its photos first and submits in the upload callback. A
			// question submits at once with null paths.
			if (status == 2) {
				// 上传照片文件，然后提交病例
				uploadPicturesThenSubmitMedicalcase();
			} else {
				doComposeMedicialCase(null);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_select_family:
			Intent intent = new Intent(this, FamilyActivity.class);
			intent.putExtra("STATE_TYPE", 3);
			// Request code 21 must match the family branch in onActivityResult.
			startActivityForResult(intent, 21);
			break;
		case R.id.layout_select_department:
			Intent chooseDepartmentIntent = new Intent(ComposeActivity.this, ChooseDepartmentActivity.class);
			startActivityForResult(chooseDepartmentIntent, REQUEST_CODE_SELECT_DEPARTMENT);
			break;
		}
	}

	public void uploadPicturesThenSubmitMedicalcase() {
		List<String> paths = setPathWithoutFile();
		// A medical case needs at least one usable photo path, otherwise only a toast is shown and
		// nothing is sent.
		if (paths != null && paths.size() > 0) {
			pd = KKHelper.showProgreeDialog(this);
			BizLayer.getInstance().getMedicalcaseModule().uploadFiles(this, paths, new OnMassUploadTaskDoneListener() {
				@Override
				public void onMassUploadTaskDone(String paths) {
					// The progress dialog is dismissed on both outcomes. On failure the form keeps
					// its content so the user can press submit again.
					pd.dismiss();
					doComposeMedicialCase(paths);
				}

				@Override
				public void onMassUploadTaskFailure() {
					pd.dismiss();
				}
			});
		} else {
			KKHelper.showToast("请至少提供一张照片");
		}
	}

	protected void doComposeMedicialCase(String paths) {
		// 提交病例
		String type = "1";
		if (status == 2)
			type = "2";
		String familyMemberId = "0";
		if (familyMememberEntity != null) {
			familyMemberId = familyMememberEntity.getFamilyMemberId();
		}
		String doctorToken = null;
		if (tvSelectDoctor.getText().toString().trim().length() > 0)
			doctorToken = tvSelectDoctor.getText().toString().trim();
		BizLayer.getInstance()
				.getMedicalcaseModule()
				.composeMedicialCase(this, edt_askdoctor.getText().toString(), paths, type, departmentId, familyMemberId, doctorToken,
						new UploadMedicalcaseHandler() {
							@Override
							public void onUploadMeadicalcaseSuccess(String id) {
								// Runs only on success, which replaces this screen with the detail
								// view.
								finishCaseHistory(id);
							}
						});
	}

	/**
	 * 返回去掉 "file:/" 前缀后的图片路径
	 */
	private List<String> setPathWithoutFile() {
		// Keeps only entries that contain "file:/" and drops their first six characters. Example:
		// "file:/sdcard/a.jpg" becomes "sdcard/a.jpg".
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
			String filePath = UpLoadPhotoPaths.getInstance().getPaths().get(i);
			// path是"file:/"开头的，去掉这个，否则得到的path是无法当作一个File进行上传
			if (filePath.contains("file:/")) {
				filePath = filePath.substring(6, filePath.length());
				paths.add(filePath);
			}
		}
		return paths;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The family picker signals a pick with result code 37 and returns the member's local
		// database id under "family". The entity is reloaded from the DAO, and a missing row
		// leaves the selection null.
		if (21 == requestCode && 37 == resultCode && data != null) {
			long familyMemberLocalId = data.getLongExtra("family", 0L);
			familyMememberEntity = DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao().load(familyMemberLocalId);
			if (familyMememberEntity != null) {
				KKHelper.showToast("添加病人成功");// TODO: move string to resource
				selectName.setText(familyMememberEntity.getNickname());
			}
		}
		// 选择科室
		if (requestCode == REQUEST_CODE_SELECT_DEPARTMENT && resultCode == ChooseDepartmentActivity.RESULT_CODE_SELECT_DEPARTMENT_OK && data != null
				&& data.hasExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_ID)) {
			// Sets departmentId, which submit requires, and shows the department name returned
			// alongside it.
			departmentId = data.getStringExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_ID);
			String departmentName = data.getStringExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_NAME);
			select_department.setText(departmentName);
		}
	}

	private void finishCaseHistory(String id) {
		// Starts the detail screen for the new id (passed as the "message" extra), then finishes
		// this one. The detail class depends on status: question or pictured case.
		if (status == 1) {
			// 跳到提交成功的页面
			Intent intent = new Intent(this, MedicalcaseNormalDetailActivity.class);
			intent.putExtra("message", id);
			startActivity(intent);
			finish();
			KKHelper.showToast("上传问题成功");
		} else {
			// 跳到提交成功的页面
			Intent intent = new Intent(this, MedicalcasePicturedDetailActivity.class);
			intent.putExtra("message", id);
			startActivity(intent);
			finish();
			KKHelper.showToast("上传病历成功");
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Recomputed from the whole field on every change. Example: 180 characters shows 20 in
			// gray, and 203 shows -3 in red.
			remainCount = MAX_CONTENT_SIZE - edt_askdoctor.getText().toString().length();
			tvStatics.setText(remainCount + "");
			if (remainCount < 0) {
				tvStatics.setTextColor(Color.RED);
			} else
				tvStatics.setTextColor(Color.GRAY);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
