/*
 * Shows the user's past medical cases, fetched through the user module, as a paged list that grows
 * as the user scrolls. Each onStart empties the list and requests the first page again. Scrolling
 * to the last loaded row while the server total is larger requests the next page. Each response is
 * appended to dataSourceList, which the adapter displays. A long press offers to delete one case,
 * and a tap opens the pictured or normal detail screen chosen by the case type.
 */
package net.kk.bangkok.activity.history;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.medicalcase.MedicalcaseNormalDetailActivity;
import net.kk.bangkok.activity.medicalcase.MedicalcasePicturedDetailActivity;
import net.kk.bangkok.adapter.medicalcase.MedicalcaseListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.medicalcase.MedicalcaseHandler;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.utils.KKHelper;

public class HistoryListActivity extends BaseActivity{
	
	String TAG="HistoryListActivity";

	private ListView listview;
	private MedicalcaseListAdapter adapter;
	private ProgressDialog progressDialog;
	
	/**
	 * This is the same list the adapter shows, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<MedicalcaseEntity> dataSourceList=new ArrayList<MedicalcaseEntity>();
	
	/**
	 * These are the long-press dialog entries; index 0 is delete, matched by the switch in
	 * onItemLongClick.
	 */
	private  String[] items={"删除"};

	/**
	 * The page requested next; reloadData sets it to 0 before the first request, and onStart
	 * always runs before the list can be scrolled.
	 */
	private int pageIndex = 1;
	
	/**
	 * Adapter position of the last visible row, kept up to date by onScroll.
	 */
	private int lastItem=0;
	
	private int pageSize=20;

	/**
	 * The count reported with the last page response; while it is 0, before any response,
	 * lastItem<total-1 is false, so scrolling loads nothing.
	 */
	private  int total=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
		bindBackButton();
		listview=(ListView) findViewById(R.id.listview);
		adapter=new MedicalcaseListAdapter(this);
		adapter.setData(dataSourceList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItemClickListener);
		listview.setOnItemLongClickListener(onItemLongClickListener);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with rows 10 to 17 on screen: 10 + 8 - 1 = 17.
				lastItem=firstVisibleItem+visibleItemCount-1;
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops, the last loaded
				// row is on screen, and the server total is larger. With total 45 and 20 rows
				// loaded, lastItem 19 triggers a load. Once all 45 are loaded, lastItem 44 does
				// not.
				if(lastItem<total-1&&lastItem==adapter.getCount()-1&&scrollState==SCROLL_STATE_IDLE){
					pageIndex+=1;
					loadData();
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from a detail screen, so the list is always
		// fetched again from the first page.
		reloadData();
	}
	
	private void reloadData(){
		dataSourceList.clear();
		// Notified before the request is sent, so the old rows disappear while it runs.
		adapter.notifyDataSetChanged();
		pageIndex=0;
		loadData();
	}

	private void loadData() {
		// Each request shows its own dialog and overwrites this field; a callback dismisses
		// whichever dialog the field holds at that moment.
		progressDialog=KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule().oldquestion(pageIndex,pageSize, this, new MedicalcaseHandler(){

			@Override
			public void onGotMedicalcaseList(List<MedicalcaseEntity> data,
					boolean isFromCache) {
				// getTotal comes from the handler and drives the scroll check; rows are appended
				// in the order responses arrive, whether cached or not.
				total=getTotal();
				progressDialog.dismiss();
				dataSourceList.addAll(data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGotDataFailed(YaltaError error) {
				// On failure the rows and the total stay as they were.
				progressDialog.dismiss();
			}

		});
	}
	
	AdapterView.OnItemLongClickListener onItemLongClickListener=new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int location, long id) {
			new AlertDialog.Builder(HistoryListActivity.this)
			.setTitle("选择操作")
			.setItems(items, new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog,int which) {
							 switch(which){
							 case 0:
								 deleteMedicalcase(location);
								 break;
							 }
						 }
					 })
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			// Returning true consumes the long press, so the item click does not also fire.
			return true;

		}
	
	};
	
	private void deleteMedicalcase(final int location) {
		progressDialog=KKHelper.showProgreeDialog(this);
		// The case id is read at the row's position when delete is chosen; on success that same
		// position is removed locally, without a new request.
		BizLayer.getInstance().getMedicalcaseModule().deleteMedicalcaseHistroy(dataSourceList.get(location).getMedicalcaseId(), this, new SimpleHttpResponseHandler(){

			public void onSuccess() {
				progressDialog.dismiss();	
				KKHelper.showToast("删除成功");
				dataSourceList.remove(location);
				adapter.notifyDataSetChanged();
			}

			public void onFailure(YaltaError error) {
				progressDialog.dismiss();
			}
		});
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,	final int position, long id) {
			// Pictured cases open the pictured detail screen and normal ones the normal screen,
			// each given the case id under "message"; any other type does nothing.
			if(dataSourceList.get(position).getType().intValue()==MedicalcaseModule.MEDICALCASE_TYPE_PICTUREED){
				Intent intent=new Intent(HistoryListActivity.this,MedicalcasePicturedDetailActivity.class);
				intent.putExtra("message",dataSourceList.get(position).getMedicalcaseId());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,R.anim.remain_original_location);
				overridePendingTransition(R.anim.slide_in_from_right,R.anim.remain_original_location);
			}else if(dataSourceList.get(position).getType().intValue()==MedicalcaseModule.MEDICALCASE_TYPE_NORMAL){
				Intent intent=new Intent(HistoryListActivity.this,MedicalcaseNormalDetailActivity.class);
				intent.putExtra("message",dataSourceList.get(position).getMedicalcaseId());
				startActivity(intent);
			}
		}
	};
}
