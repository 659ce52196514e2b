/*
 * Runs a keyword search screen that also shows past searches. It leaves storing, loading and
 * searching to subclasses through saveLog, loadData and gotoSearchResultPage. Typing a keyword and
 * pressing the keyboard's search or done key, or tapping a history row, stores the keyword in the
 * shared keyword field. It then calls saveLog and gotoSearchResultPage, in that order. Subclasses
 * fill the history through getList and getAdapter, because both already exist when loadData runs.
 */
package net.kk.bangkok.activity.medicalcase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.adapter.medicalcase.SearchLogListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.SearchLogEntity;
import net.kk.bangkok.utils.HUDHelper;

public abstract class AbstractSearchActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

	/**
	 * The search box; its text is set to the chosen keyword when a history row is tapped, so it
	 * always shows what was searched.
	 */
	private EditText tvKeyword;
	private Button btnCancel;
	/**
	 * Backing list owned by the adapter; it is cleared or filled in place rather than replaced, so
	 * notifyDataSetChanged is enough to refresh the ListView.
	 */
	private List<SearchLogEntity> list;
	private SearchLogListAdapter adapter;
	private ListView searchLogListView;
	/**
	 * Last keyword searched, read by subclasses through getKeyword inside saveLog and
	 * gotoSearchResultPage.
	 */
	private String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_search2);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		tvKeyword = (EditText) findViewById(R.id.search_et);

		tvKeyword.setOnEditorActionListener(this);

		list = new ArrayList<SearchLogEntity>();
		searchLogListView = (ListView) findViewById(R.id.search_log_list);
		adapter = new SearchLogListAdapter(this, list);
		searchLogListView.setAdapter(adapter);
		searchLogListView.setOnItemClickListener(this);

		// Runs last, after list and adapter are built, so a subclass can add entries and notify
		// the adapter.
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:

			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("LGC", "position >= list.size()=" + (position >= list.size()));
		// The adapter can show a row past the log entries: with 3 entries, positions 0 to 2 are
		// keywords and position 3 takes this branch.
		if (position >= list.size()) {// 最后一个，清楚历史记录
			BizLayer.getInstance().getMedicalcaseModule().clearSearchLog();
			list.clear();
			adapter.notifyDataSetChanged();
		} else {
			keyword = list.get(position).getKeyword();
			tvKeyword.setText(keyword);
			Log.i("LGC", "keyword=" + keyword);
			saveLog();
			gotoSearchResultPage();
			Log.i("LGC", "gotoSearchResultPage()  end");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			// Trimmed, so input of only spaces counts as empty and only shows the hint.
			keyword = tvKeyword.getText().toString().trim();
			if (keyword == null || keyword.length() == 0) {
				HUDHelper.getInstance().showHintHUD(this, "请输入关键字");
			} else {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tvKeyword.getWindowToken(),
						0);

				saveLog();
				gotoSearchResultPage();
			}
			// Search and done are consumed even when the keyword was empty, so the keyboard does
			// not also run its default action; any other action returns false.
			handled = true;
		}
		return handled;
	}

	/**
	 * 保存搜索历史
	 */
	public abstract void saveLog();

	/**
	 * 加载查询历史
	 */
	public abstract void loadData();

	/**
	 * 根据关键字查询，跳转到搜索结果页面
	 */
	public abstract void gotoSearchResultPage();

	public EditText getTvKeyword() {
		return tvKeyword;
	}

	public void setTvKeyword(EditText tvKeyword) {
		this.tvKeyword = tvKeyword;
	}

	public List<SearchLogEntity> getList() {
		return list;
	}

	public void setList(List<SearchLogEntity> list) {
		this.list = list;
	}

	public SearchLogListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SearchLogListAdapter adapter) {
		this.adapter = adapter;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
