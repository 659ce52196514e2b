/*
 * Shows the user's favorite documents in a load-more list, with a no-results view when there are
 * none. loadData asks the medical-case module for the favorite list. The callback replaces the
 * adapter's backing list with the result and switches between the list and the empty view. The
 * request runs in onStart, so the list is fetched again each time the activity becomes visible,
 * including on return from a document's detail screen. Tapping a row opens that document's detail
 * screen marked as coming from favorites.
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

public class FavoriteDocumentListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    public static String EXTRA_KEY_DEPARTMENTID = "departmentId";

    public static String EXTRA_KEY_KEYWORD = "keyword";

    private DocumentVOListAdapter adapter;

    private TextView tvTitle;

    ScrollView svNoResults;

    private LoadMoreListView documentListView;

    /**
     * Shared with the adapter; the callback changes it in place and then notifies the adapter.
     */
    private List<DocumentVO> list;

    private ProgressDialog progressDialog;

    // 图例类型
    public static int DOCUMENT_LIST_TYPE_NORMAL = 0x01;

    public static int DOCUMENT_LIST_TYPE_CASE = 0x02;

    // 当前正在加载的页码默认为1开始
    private int currentIndex_case = 1;

    private int currentIndex_noraml = 1;

    private int totalCount_case;

    private int totalCount_normal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_document_list);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        list = new ArrayList<DocumentVO>();
        documentListView = (LoadMoreListView) findViewById(R.id.document_list);
        svNoResults = (ScrollView) findViewById(R.id.svNoResults);
        adapter = new DocumentVOListAdapter(this, list);
        documentListView.setAdapter(adapter);
        documentListView.setOnItemClickListener(this);
        documentListView.setOnLoadMoreListener(this);
        bindBackButton();
        // No data is loaded here; onStart does it, and onStart always runs right after onCreate.
        configUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, the list is fetched from the server again each time
        // the screen returns to the foreground.
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, MedicalcasePicturedDocumentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("message", list.get(position).getId());
        intent.putExtra("isFromDocument", true);
        // Sets EXTRA_KEY_IS_FROM_FAVORITE to true, on top of the same id, isFromDocument and type
        // extras that DocumentListActivity sends.
        intent.putExtra(MedicalcasePicturedDocumentDetailActivity.EXTRA_KEY_IS_FROM_FAVORITE,true);
        intent.putExtra("type", 65537);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void configUI() {

        tvTitle.setVisibility(View.VISIBLE);

    }

    /**
     * The favorite request takes no page index; index only decides whether to close the footer
     * loading state, and loadData() passes null.
     */
    private void loadData(final String index) {
        progressDialog = KKHelper.showProgreeDialog(FavoriteDocumentListActivity.this);
        BizLayer.getInstance().getMedicalcaseModule()
                .getMyfavoriteDocumentList(this, new SimilarDocumentListHandler() {

                    @Override
                    public void onGotDataFailed(YaltaError err) {
                        // On failure only the dialog is closed; the rows already shown stay on
                        // screen.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onGotDocumentList(List<DocumentVO> documents) {
                        progressDialog.dismiss();

                        if (index != null) {
                            documentListView.onLoadMoreComplete();
                        }

                        // Each response replaces the whole list.
                        list.clear();
                        list.addAll(documents);

                        // With no favorites, svNoResults is shown and the list is hidden;
                        // otherwise the list is shown.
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

    @Override
    public void onLoadMore() {

    }

    private void showComplete() {
    }
}
