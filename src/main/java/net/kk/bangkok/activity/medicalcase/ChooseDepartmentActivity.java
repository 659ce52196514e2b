/*
 * Lets the user pick one department from a list loaded by the health plan module. The choice is
 * handed back to the caller as the activity result. Every onStart reloads the list into the same
 * list instance the adapter holds, behind a progress dialog, and each successful load clears the
 * selection. Tapping a row marks that department as selected in the adapter. Done calls
 * updateResult and then finishes.
 */
package net.kk.bangkok.activity.medicalcase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.adapter.DepartmentAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.healthplan.DepartmentListHandler;
import net.kk.bangkok.biz.vo.DepartmentVO;
import net.kk.bangkok.utils.KKHelper;

public class ChooseDepartmentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView departmentListView;
	private DepartmentAdapter adapter;
	private ProgressDialog progressDialog;
	private String tag = "SelectDepartmentActivity";
	private List<DepartmentVO> list;
	private Button btnDone;

	/**
	 * Result extra keys read by the caller; the id comes from getDeparmentId and the name from
	 * getName.
	 */
	public static String EXTRA_KEY_DEPARTMENT_ID = "departmentId" ;
	public static String EXTRA_KEY_DEPARTMENT_NAME = "departmentName" ;
	
	/**
	 * Value 0 equals Activity.RESULT_CANCELED, so a caller learns whether a department was chosen
	 * from the extras, not from the result code.
	 */
	public static int RESULT_CODE_SELECT_DEPARTMENT_OK = 0 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_list);
		this.bindBackButton();
		departmentListView = (ListView) findViewById(R.id.listView);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		list = new ArrayList<DepartmentVO>();

		adapter = new DepartmentAdapter(this, list);
		departmentListView.setAdapter(adapter);
		departmentListView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here, not in onCreate, also refreshes the list each time the activity comes back
		// to the foreground.
		this.loadData();
	}

	private void loadData() {
		// A restart before the last load answered closes that load's dialog before showing a new one.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getHealthPlanModule().getDeptList(this,
				new DepartmentListHandler() {
					@Override
					public void onGotDepartmentList(List<DepartmentVO> data) {
						progressDialog.dismiss();
						// Selection is matched by object identity in onItemClick, and a reload
						// brings new objects, so the old selection is dropped first.
						adapter.setSelectedDepartment(null);
						// Clear and addAll keep the adapter's list instance, so
						// notifyDataSetChanged shows the new data.
						list.clear();
						list.addAll(data);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onGotDataFailed(YaltaError error) {
						progressDialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			this.updateResult();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Either branch selects the tapped row; tapping the selected row again keeps it selected,
		// with no toggle off.
		if (list.get(position) != adapter.getSelectedDepartment()) {
			adapter.setSelectedDepartment(list.get(position));
			adapter.notifyDataSetChanged();
		} else {
			adapter.setSelectedDepartment(list.get(position));
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void updateResult() {

		DepartmentVO department = adapter.getSelectedDepartment();
		if (department != null) {

			Intent intent = new Intent();
			
			intent.putExtra( EXTRA_KEY_DEPARTMENT_ID, department.getDeparmentId()) ;
			intent.putExtra( EXTRA_KEY_DEPARTMENT_NAME, department.getName()) ;
			
			// Sets the result only; the caller sees it once finish is called in onClick.
			this.setResult(RESULT_CODE_SELECT_DEPARTMENT_OK, intent);
		} else {
			// With nothing selected the result still has code 0, but the intent has no extras.
			Intent intent = new Intent();
			this.setResult(RESULT_CODE_SELECT_DEPARTMENT_OK, intent);
		}
	}

}
