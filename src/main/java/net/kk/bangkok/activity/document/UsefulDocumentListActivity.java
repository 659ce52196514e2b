/*
 * Shows a list of the current user's favorite documents in a load-more list and opens a tapped
 * document in the pictured-document detail screen. onCreate builds the list, adapter and
 * listeners, then makes one initial load. Each load asks the medical-case module for the favorite
 * list, and the handler appends whatever arrives to the shared list and redraws it. onLoadMore
 * decides from page counters whether to fetch again or just announce that everything is loaded.
 */
package net.kk.bangkok.activity.document;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.medicalcase.MedicalcasePicturedDocumentDetailActivity;
import net.kk.bangkok.adapter.DocumentVOListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.medicalcase.SimilarDocumentListHandler;
import net.kk.bangkok.biz.vo.DocumentVO;
import net.kk.bangkok.utils.KKHelper;
import net.kk.ui.pulltorefreshlistview.LoadMoreListView;

public class UsefulDocumentListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

	public static String EXTRA_KEY_KEYWORD = "keyword";
	public static String EXTRA_KEY_DEPARTMENTID = "departmentId";
	public static int DOCUMENT_LIST_TYPE_NORMAL = 1;
	/**
	 * type is set to DOCUMENT_LIST_TYPE_CASE in onCreate and not reassigned in this class, so
	 * onLoadMore takes the case branch.
	 */
	public static int DOCUMENT_LIST_TYPE_CASE = 2;

	private TextView tvTitle;
	private LoadMoreListView documentListView;
	private ProgressDialog progressDialog;
	private List<DocumentVO> list;
	private DocumentVOListAdapter adapter;

	private String keyword;
	private String departmentId;
	private Integer type;
	private int totalCount_case;
	private int totalCount_normal;
	/**
	 * Page counters start at 1, the page the initial load stands for; onLoadMore pre-increments
	 * them before turning them into the index string.
	 */
	private int currentIndex_case = 1;
	private int currentIndex_noraml = 1;
	private boolean hasCalculate_CASE = false;
	private boolean hasCalculate_NORMAL = false;
	private boolean isFromDocument = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_list);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		list = new ArrayList<DocumentVO>();
		documentListView = (LoadMoreListView) findViewById(R.id.document_list);
		adapter = new DocumentVOListAdapter(UsefulDocumentListActivity.this,
				list);
		// The adapter wraps this same list instance, so appending to list and calling
		// notifyDataSetChanged is enough to show new rows.
		documentListView.setAdapter(adapter);
		documentListView.setOnItemClickListener(this);
		documentListView.setOnLoadMoreListener(this);
		type = DOCUMENT_LIST_TYPE_CASE;

		bindBackButton();
		configUI();
		// The first load passes a null index, which marks it as not being a load-more, so no
		// loading footer is released afterwards.
		loadData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MedicalcasePicturedDocumentDetailActivity.class);
		Bundle bundle = new Bundle();
		// The document id travels in a separate bundle under "message" and is merged into the
		// intent's extras at startActivity time.
		bundle.putString("message", list.get(position).getId());
		intent.putExtra("isFromDocument", true);
		intent.putExtra(MedicalcasePicturedDocumentDetailActivity.EXTRA_KEY_IS_FROM_FAVORITE, true);
		// detail screen type for documents
		intent.putExtra("type", 65537);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	private void configUI() {
		tvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * A non-null index marks a load-more request; the fetch call itself takes only the activity
	 * and handler, so the index only decides whether the list's loading footer must be released.
	 */
	private void loadData(final String index) {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance()
				.getMedicalcaseModule()
				.getMyfavoriteDocumentList(this,
						new SimilarDocumentListHandler() {
							@Override
							public void onGotDocumentList(
									List<DocumentVO> documentList) {

								progressDialog.dismiss();
								// An empty batch shows the all-loaded toast, and the check below
								// then also shows the no-data toast, so an empty result gives two
								// toasts.
								if (documentList.size() == 0) {
									KKHelper.showToast("全部数据加载完毕");
								}

								if (index != null) {
									documentListView.onLoadMoreComplete();
								}
								// Results are appended, not swapped in, so each successful load
								// adds to the rows already shown.
								list.addAll(documentList);
								if (documentList == null
										|| documentList.size() == 0) {
									KKHelper.showToast("暂无数据");
								}
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onGotDataFailed(final YaltaError error) {
								// On failure the dialog is closed, a load-more releases the list's
								// loading footer, and the list keeps the rows it already had.
								progressDialog.dismiss();
								if (index != null) {
									documentListView.onLoadMoreComplete();
								}
							}
						});

	}

	private void loadData() {
		loadData(null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLoadMore() {
		// Fetches only while the counter is at most total minus one; e.g. with totalCount_case 0
		// and currentIndex_case 1 the test is 1 <= -1, false, so showComplete runs and no request
		// is made.
		if (type.intValue() == DOCUMENT_LIST_TYPE_CASE) {
			if (currentIndex_case <= totalCount_case - 1) {
				loadData(String.valueOf(++currentIndex_case));
			} else {
				showComplete();
			}
		} else {
			if (currentIndex_noraml <= totalCount_normal - 1) {
				loadData(String.valueOf(++currentIndex_noraml));
			} else {
				showComplete();
			}
		}
	}

	/**
	 * Besides the toast, onLoadMoreComplete releases the loading footer so the list can raise
	 * another load-more.
	 */
	private void showComplete() {
		KKHelper.showToast("全部数据加载完毕");
		documentListView.onLoadMoreComplete();
	}

}
