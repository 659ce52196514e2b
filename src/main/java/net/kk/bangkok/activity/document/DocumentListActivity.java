/*
 * Lists documents found by a department and keyword search taken from the launching intent. They
 * appear in a load-more list that switches to a no-results view when empty. loadData sends the
 * search through the medical-case module with the current type and an optional page index. The
 * callback replaces the adapter's backing list with the returned page and toggles the empty view.
 * onLoadMore picks the page counter for the current type and either requests the next page or
 * reports that everything is loaded. Tapping a row opens that document's detail screen.
 */
package net.kk.bangkok.activity.document;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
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

public class DocumentListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    public static String EXTRA_KEY_DEPARTMENTID = "departmentId";

    public static String EXTRA_KEY_KEYWORD = "keyword";

    private DocumentVOListAdapter adapter;

    private TextView tvTitle;

    ScrollView svNoResults;

    private LoadMoreListView documentListView;

    /**
     * The adapter holds this same List instance, so the view is refreshed by changing list in
     * place and calling notifyDataSetChanged.
     */
    private List<DocumentVO> list;

    private ProgressDialog progressDialog;

    private String departmentId, keyword;

    /**
     * onCreate sets this to DOCUMENT_LIST_TYPE_CASE and nothing in this class changes it, so
     * onLoadMore takes the case branch.
     */
    private Integer type;

    // 图例类型
    public static int DOCUMENT_LIST_TYPE_NORMAL = 0x01;

    public static int DOCUMENT_LIST_TYPE_CASE = 0x02;

    // 当前正在加载的页码默认为1开始
    private int currentIndex_case = 1;

    private int currentIndex_noraml = 1;

    private int totalCount_case;

    private int totalCount_normal;

    private boolean hasCalculate_CASE = false;

    private boolean hasCalculate_NORMAL = false;

    // 判断当前病例是先是从图例里去的还是查询的病例
    private boolean isFromDocument = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_list);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
		list = new ArrayList<DocumentVO>();
		documentListView = (LoadMoreListView) findViewById(R.id.document_list);
		svNoResults = (ScrollView) findViewById(R.id.svNoResults);
        adapter = new DocumentVOListAdapter(this, list);
        documentListView.setAdapter(adapter);
        documentListView.setOnItemClickListener(this);
        documentListView.setOnLoadMoreListener(this);

		Bundle bundle = getIntent().getExtras();

		// Extras are optional here; without them departmentId and keyword stay null and are sent
		// as null.
		if (bundle != null) {
			departmentId = bundle.getString(EXTRA_KEY_DEPARTMENTID);
			keyword = bundle.getString(EXTRA_KEY_KEYWORD);
            isFromDocument = bundle.getBoolean("isFromDocument");
		}

        type = DocumentListActivity.DOCUMENT_LIST_TYPE_CASE;

		bindBackButton();
        configUI();
        loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MedicalcasePicturedDocumentDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen gets the tapped document's id under the "message" key, plus the
		// isFromDocument and type extras.
		bundle.putString("message", list.get(position).getId());
        intent.putExtra("isFromDocument", true);
        intent.putExtra("type", 65537);
		intent.putExtras(bundle);
		startActivity(intent);

	}

    private void configUI(){
        tvTitle.setVisibility(View.VISIBLE);
    }

	/**
	 * A null index marks the initial load; a non-null index is a page number requested by
	 * onLoadMore.
	 */
	private void loadData(final String index) {
		progressDialog = KKHelper.showProgreeDialog(DocumentListActivity.this);
		BizLayer.getInstance().getMedicalcaseModule()
				.searchSimilarDocument(departmentId, keyword, type, this, index, new SimilarDocumentListHandler() {

					@Override
					public void onGotDataFailed(YaltaError err) {
						progressDialog.dismiss();
						// Only a load-more request puts the list footer into its loading state, so
						// only then is it closed.
						if (index != null) {
							documentListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onGotDocumentList(List<DocumentVO> documents) {
						progressDialog.dismiss();

                        if (documents.size() == 0) {
                            KKHelper.showToast("全部数据加载完毕");
                        }

                        if (index != null) {
                            documentListView.onLoadMoreComplete();
                        }

                        // Each response replaces the list contents rather than appending to them.
                        list.clear();
                        list.addAll(documents);

                        // An empty response hides the list and shows svNoResults; any rows bring
                        // the list back.
                        if (documents == null || documents.size() == 0) {
                            svNoResults.setVisibility(View.VISIBLE);
                            documentListView.setVisibility(View.GONE);
                        } else {
                            svNoResults.setVisibility(View.GONE);
                            documentListView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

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

    /**
     * 加载下一页数据
     */
    @Override
    public void onLoadMore() {

        if (type.intValue() == DOCUMENT_LIST_TYPE_CASE) {
            // The pre-increment advances the stored page before requesting it. For example, with
            // totalCount_case 3 and currentIndex_case 2, the check 2 <= 2 passes and page "3" is
            // loaded; on the next call 3 <= 2 fails and showComplete runs.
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
     * Tells the user nothing more remains, then ends the footer's loading state.
     */
    private void showComplete() {
        KKHelper.showToast("全部数据加载完毕");
        documentListView.onLoadMoreComplete();
    }
}
