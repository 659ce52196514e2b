/*
 * Lists the current user's family members and, depending on the STATE_TYPE extra, lets the user
 * pick one (3), edit one by tapping it (2), add new ones, or delete one through a long-press menu.
 * The list is fetched again in every onStart, so coming back from the add or edit screen shows
 * fresh data. Without a logged-in account the screen sends the user to login and closes. In pick
 * mode the Done or Return button writes the selected member into the activity result before
 * finishing.
 */
package net.kk.bangkok.activity.family;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.adapter.FamilyAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.SearchFamiliesHandler;
import net.kk.bangkok.dao.FamilyMememberEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class FamilyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private FamilyAdapter adapter;
	private Button btn_addFamily;
	private String tag = "FamilyActivity";
	private ListView familyListview;
	private ProgressDialog progressDialog;
	private TextView tv_nofamily_show;
	/**
	 * -1 when STATE_TYPE is missing; 2 enables tap-to-edit, 3 enables picking and the Done button.
	 */
	private int state;
	private Button btnReturn;
	private Button btnDone;
	/**
	 * Long-press menu entries; index 0 is delete.
	 */
	private String[] items = { "删除" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actitivy_family);
		getInfo();
		setupView();
		bindBackButton();
		addListener();
		// state 3: the screen is used to choose a family member
		if (state == 3) {
			btnDone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		// Reloading here rather than in onCreate refreshes the list each time the screen becomes
		// visible again, such as after returning from the add or edit screen.
		super.onStart();
		loadData();
	}

	private void getInfo() {
		state = getIntent().getIntExtra("STATE_TYPE", -1);
		// A missing state only shows a toast; the screen still loads and works with state -1.
		if (state == -1) {
			KKHelper.showToast("加载出现问题");
		}
	}

	private void addListener() {
		btnReturn = (Button) findViewById(R.id.btnReturn);
		// findViewById returns null when the layout has no such view, so the Return listener is
		// attached only if it exists.
		if (btnReturn != null) {
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result must be set before finish so the caller receives the picked
					// member.
					updateResult();
					finish();
				}
			});
		}
		btn_addFamily.setOnClickListener(this);
		// state 2: tapping a member opens it for editing
		if (state == 2) {
			familyListview.setOnItemClickListener(this);
		}
		familyListview.setOnItemLongClickListener(onItemLongClickListener);
		btnDone.setOnClickListener(this);
	}

	private void loadData() {
		// A logged-in account is needed for its user id; otherwise the login screen opens and this
		// one closes.
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
			progressDialog = KKHelper.showProgreeDialog(this);
			BizLayer.getInstance().getUserModule()
					.findhome(BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getUserId(), this, new SearchFamiliesHandler() {
						@Override
						public void onGetFamiliesSuccess(List<FamilyMememberEntity> families) {
							progressDialog.dismiss();
							// An empty result shows the no-family message and leaves the list's
							// adapter as it was.
							if (families.size() == 0) {
								tv_nofamily_show.setVisibility(View.VISIBLE);
							} else {
								tv_nofamily_show.setVisibility(View.GONE);
								// A new adapter is built on each load and given state so it can
								// render pick mode.
								adapter = new FamilyAdapter(FamilyActivity.this, families, state);
								familyListview.setAdapter(adapter);
							}

						}

						public void onFailure(YaltaError error) {
							progressDialog.dismiss();
						}

						@Override
						public void onGotDataFailed(YaltaError error) {
							progressDialog.dismiss();
						}
					});
		} else {
			Intent intent = new Intent(FamilyActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

	}

	private void setupView() {
		btn_addFamily = (Button) findViewById(R.id.family_btn_add);
		familyListview = (ListView) findViewById(R.id.family_listview);
		tv_nofamily_show = (TextView) findViewById(R.id.tv_nofamily_show);
		btnDone = (Button) findViewById(R.id.btnDone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_btn_add: {
			Intent intent = new Intent(FamilyActivity.this, AddFamilyMemberActivity.class);
			// Request code 19; no result handling exists here, and the list refresh comes from
			// onStart.
			startActivityForResult(intent, 19);
		}
			break;
		case R.id.btnDone:
			updateResult();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int selindex, long id) {

		Intent intent = new Intent(FamilyActivity.this, AddFamilyMemberActivity.class);
		intent.putExtra("STATE_TYPE", 5);
		// STATE_TYPE 5 opens the form in edit mode, with the tapped member's family member id
		// under "family".
		intent.putExtra("family", adapter.getItem(selindex).getFamilyMemberId());
		startActivityForResult(intent, 20);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void updateResult() {
		// Writes a result only in pick mode, after a load has created the adapter, and when the
		// adapter reports a selection; otherwise no result is set.
		if (state == 3 && adapter != null) {
			FamilyMememberEntity fme = adapter.getSelectFamily();
			if (fme != null) {
				Intent intent = new Intent();
				intent.putExtra("family", fme.getId());
				// Result code 37 carries the member's getId value under "family".
				setResult(37, intent);
			}
		}
	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			new AlertDialog.Builder(FamilyActivity.this).setTitle("选择操作").setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: {
						// position is captured when the long press happens and used as the row
						// index for the delete.
						deleteFamilyMember(position);
					}
						break;
					default:
						break;
					}

				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			}).show();
			return true;
		}

	};

	private void deleteFamilyMember(final int location) {
		progressDialog = KKHelper.showProgreeDialog(this);
		// The server delete uses the row's family member id.
		BizLayer.getInstance().getUserModule().deleteFamilyMember(adapter.getItem(location).getFamilyMemberId(), this, new SimpleHttpResponseHandler() {
			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				KKHelper.showToast("删除成功");
				// On success the row is removed from the adapter's own list by the captured
				// position and the list redrawn, without a reload.
				adapter.getFamilies().remove(location);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(YaltaError error) {
				progressDialog.dismiss();
			}

		});
	}
}
