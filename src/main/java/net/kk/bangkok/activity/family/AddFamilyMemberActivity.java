/*
 * Form screen that either adds a new family member or edits an existing one, chosen by the
 * STATE_TYPE intent extra (5 means edit). onCreate finds the views, registers listeners, then in
 * edit mode fills the form from the locally stored entity. The gender radio group keeps sextype in
 * step with the checked button, and the date wheel dialog keeps birthday and its label in step.
 * Saving with a non-blank name sends name, sextype, birthday and the current account's access
 * token through the user module, and the screen finishes on success.
 */
package net.kk.bangkok.activity.family;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.AddFamilyHandler;
import net.kk.bangkok.dao.FamilyMememberEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.DateUtil;
import net.kk.bangkok.utils.KKHelper;
import net.kk.ui.wheelview.DateWheelDialog;

public class AddFamilyMemberActivity extends BaseActivity implements View.OnClickListener
{
	private static String tag = "AddFamilyMemberActivity";

	private EditText et_name;
	private TextView tv_time;
	private RadioGroup genderGroup;
	private RadioButton femaleRadioButton;
	private RadioButton maleRadioButton;
	private RadioButton radioSecret;
	private Button btn_addhome_save;
	private ProgressDialog pd;
	private DateWheelDialog dateDialog;
	private String familyMemberLocalId;
	/**
	 * Loaded only in edit mode; stays null when adding.
	 */
	private FamilyMememberEntity fme;
	/**
	 * Taken from STATE_TYPE, -1 when the extra is missing; only 5 is treated specially (edit), any
	 * other value means add.
	 */
	private int state;
	/**
	 * Gender code sent to the server: "1" male (the default), "2" female, "0" secret, matching the
	 * getSex values read in getInfo.
	 */
	private String sextype = "1";
	/**
	 * Defaults to today in yyyy-MM-dd, the same format the date dialog writes. Adding without
	 * picking a date therefore sends today's date; an edit starts from the stored birthday.
	 */
	private String birthday = DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd");
	/**
	 * Result code handed to setResult after a successful add.
	 */
	public int RESULT_ADD_FAMILY_OK;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_add);
		bindBackButton();
		setupView();
		addListener();
		// getInfo runs last because it writes into the views found by setupView, and after
		// addListener so its genderGroup.check calls can reach the change listener that sets
		// sextype.
		getInfo();
	}

	private void getInfo()
	{
		state = getIntent().getIntExtra("STATE_TYPE", -1);
		// state 5: editing an existing family member
		if (state == 5)
		{
			familyMemberLocalId = getIntent().getStringExtra("family");
			// The "family" extra is used as the lookup id; if no entity is found the form keeps
			// its defaults.
			fme = BizLayer.getInstance().getUserModule().loadFamilyMememberEntityFromId(familyMemberLocalId);
			if (fme != null)
			{
				et_name.setText(fme.getNickname());
				birthday = fme.getBirthday();
				tv_time.setText(fme.getBirthday());
				// Stored sex 1 selects male, 2 female, and any other value the secret option.
				if (1 == fme.getSex())
				{
					genderGroup.check(maleRadioButton.getId());
				}
				else if (2 == fme.getSex())
				{
					genderGroup.check(femaleRadioButton.getId());
				}
				else
				{
					genderGroup.check(radioSecret.getId());
				}

			}
		}
	}

	private void addListener()
	{
		btn_addhome_save.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		// Translates the checked radio button into sextype; a checked id matching none of the
		// three leaves sextype unchanged.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == femaleRadioButton.getId())
				{
					sextype = "2";
				}
				else if (checkedId == maleRadioButton.getId())
				{
					sextype = "1";
				}
				else if (checkedId == radioSecret.getId())
				{
					sextype = "0";
				}
			}

		});
	}

	private void setupView()
	{
		et_name = (EditText) findViewById(R.id.editText1);
		tv_time = (TextView) findViewById(R.id.tv_time);
		genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
		femaleRadioButton = (RadioButton) findViewById(R.id.radioFemale);
		maleRadioButton = (RadioButton) findViewById(R.id.radioMale);
		radioSecret = (RadioButton) findViewById(R.id.radioSecret);
		btn_addhome_save = (Button) findViewById(R.id.btn_addhome_save);
		tv_time.setText(birthday);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_time:
			// The wheel opens on the current date, not on the birthday already shown in tv_time.
			dateDialog = new DateWheelDialog.Builder(this, Calendar.getInstance())
            .setPositiveButton("确定", new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                		 // The chosen date is formatted as yyyy-MM-dd, so what is sent matches the
                		 // default and the stored birthday format.
                		 Calendar c=dateDialog.getSetCalendar();
                	     Date d=c.getTime();
                	     birthday=DateUtil.toTime(d, "yyyy-MM-dd");
                	     tv_time.setText(birthday);
                	     dateDialog.dismiss();
                 }
                 }).setTitle("请设置生日").setNegativeButton("取消",null).create();
	   dateDialog.show();

			break;
		case R.id.btn_addhome_save:
			// Only the trimmed name is tested for emptiness; the untrimmed text is what gets sent.
			if (!"".equals(et_name.getText().toString().trim()))
			{
				pd = KKHelper.showProgreeDialog(this);
					if (state == 5)
					{

						// Edit sends the entity's family member id from fme and on success closes
						// the screen without setting a result.
						BizLayer.getInstance().getUserModule()
								.editFamilyMember(et_name.getText().toString(), sextype, birthday, BizLayer.getInstance().getUserModule().getCurrentAccount().getAccessToken(), this, fme.getFamilyMemberId(),
										new SimpleHttpResponseHandler()
										{
											@Override
											public void onSuccess()
											{
												pd.dismiss();
												KKHelper.showToast("修改成功");
												finish();
											}

											// On failure only the progress dialog closes, leaving
											// the form filled so the user can try again.
											@Override
											public void onFailure(YaltaError error)
											{
												pd.dismiss();
											}
										});
					}
					else
					{
						// Add passes a handler that overrides only the success callback.
						BizLayer.getInstance()
								.getUserModule()
								
								.addFamilyMember(et_name.getText().toString(), sextype, birthday, BizLayer.getInstance().getUserModule().getCurrentAccount().getAccessToken(), this, new AddFamilyHandler()
								{
									@Override
									public void addFamilyMemberSuccess(FamilyMememberEntity addedMember)
									{
										pd.dismiss();
										KKHelper.showToast("添加成功");
										// The result code lets the caller that used
										// startActivityForResult see that a member was added.
										setResult(RESULT_ADD_FAMILY_OK);
										finish();
									}
								});
					}
				

			}
			else
			{
				KKHelper.showToast("姓名不能为空");
			}

			break;
		default:
			break;
		}

	}
}
