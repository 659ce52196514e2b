/*
 * Collects a written review and a useful or not-useful flag for the medical case whose id arrives
 * in the "message" extra. The two flag rows work like radio buttons: tapping one swaps the check
 * images and sets userful. Send submits the review through the user module's appraise behind a
 * progress dialog. On success it sets RETURN_CODE_OK and finishes.
 */
package net.kk.bangkok.activity.medicalcase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.kk.bangkok.R;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class CommentsActivity extends Activity implements View.OnClickListener {

	private Button btn_back;
	private EditText et_comment;
	private Button btn_send;
	private LinearLayout layout_userful;
	private LinearLayout layout_unUserful;
	private ImageView iv_usreful;
	private ImageView iv_unUserful;
	private String medicalcaseId;
	/**
	 * Flag sent to the server: "1" for useful, the default before any tap, and "0" for not useful.
	 */
	private String userful = "1";
	private ProgressDialog pd;
	public static int RETURN_CODE_OK = 101;
	public static int RETURN_CODE_CANCEL = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// The id is read first, and setupView comes before addListener because listeners are
		// attached to the views it finds.
		getInfo();
		setupView();
		addListener();
	}

	private void getInfo() {
		medicalcaseId = getIntent().getStringExtra("message");
	}

	private void addListener() {
		btn_send.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		layout_unUserful.setOnClickListener(this);
		layout_userful.setOnClickListener(this);
	}

	private void setupView() {
		layout_unUserful = (LinearLayout) findViewById(R.id.layout_unuserful);
		layout_userful = (LinearLayout) findViewById(R.id.layout_userful);
		iv_usreful = (ImageView) findViewById(R.id.iv_usreful);
		iv_unUserful = (ImageView) findViewById(R.id.iv_unusreful);
		btn_send = (Button) findViewById(R.id.button_send_pingjia);
		et_comment = (EditText) findViewById(R.id.edit_pingjia);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Finishing without setResult leaves the caller with Activity.RESULT_CANCELED.
			this.finish();
			break;
		case R.id.layout_userful:
			iv_unUserful.setBackgroundResource(R.drawable.button_no_choise);
			iv_usreful.setBackgroundResource(R.drawable.button_choise);
			userful = "1";
			break;
		case R.id.layout_unuserful:
			iv_unUserful.setBackgroundResource(R.drawable.button_choise);
			iv_usreful.setBackgroundResource(R.drawable.button_no_choise);
			userful = "0";
			break;
		case R.id.button_send_pingjia:
			// A comment of only spaces is refused, but a valid comment is sent untrimmed.
			if (!"".equals(et_comment.getText().toString().trim())) {
				String content = et_comment.getText().toString();
				pd = KKHelper.showProgreeDialog(this);
				// The fixed text "杭州" is passed as the fourth argument on every submission.
				BizLayer.getInstance()
						.getUserModule()
						.appraise(CommentsActivity.this, medicalcaseId,
								content, userful, "杭州",
								new SimpleHttpResponseHandler() {
									@Override
									public void onSuccess() {
										pd.dismiss();
										KKHelper.showToast("提交成功");
										CommentsActivity.this
												.setResult(RETURN_CODE_OK);
										CommentsActivity.this.finish();
									}

									@Override
									public void onFailure(YaltaError error) {
										// The dialog is closed on failure too, so the screen stays
										// usable for another try with the text kept.
										pd.dismiss();
									}
								});
			} else {
				KKHelper.showToast("评价不能为空");
			}
			break;
		default:
			break;
		}
	}
}
