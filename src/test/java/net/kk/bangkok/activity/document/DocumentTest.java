/*
 * UI tests for the knowledge document screens: searching from the home screen, the results list,
 * the document page, and the useful and favourite lists. Each test starts a screen and acts on its
 * views as a user would, then uses follow or opened to pick up the activity that screen started.
 * It calls answered() after each step that waits on a reply, and only then asserts on views or
 * toasts. The private helpers at the end wrap the repeated steps. search fires the keyboard search
 * action, open taps the first row, and rows, row, text and history read a list through its adapter
 * rather than through laid-out children.
 */
package net.kk.bangkok.activity.document;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.doctor.DoctorDetailActivity;
import net.kk.bangkok.activity.doctor.TeamDetailActivity;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.home.LeftActivity;
import net.kk.bangkok.activity.medicalcase.CaseTestCase;
import net.kk.bangkok.activity.medicalcase.MedicalcasePicturedDocumentDetailActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.medicalcase.SimilarDocumentListHandler;
import net.kk.bangkok.biz.vo.DocumentVO;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.ui.pulltorefreshlistview.LoadMoreListView;

/** The knowledge document jobs, from the screens the user starts them on, and the search history rules. */
public class DocumentTest extends CaseTestCase {

	@Test
	public void homeSearchListsMatchesOrShowsNoResults() {
		// A keyword with one match gives one row with its title and team, and the no-results view
		// stays hidden.
		LeftActivity home = start(LeftActivity.class);
		click(home, R.id.edt_text_vist);
		SearchDocumentActivity search = follow(home, SearchDocumentActivity.class);
		DocumentListActivity results = search(search, "头晕");
		assertEquals(1, rows(results));
		assertEquals("高血压患者早上头晕怎么办", text(row(results, 0), R.id.tvDocumentTitle));
		assertEquals("心血管专家团队", text(row(results, 0), R.id.tvTeamName));
		assertEquals(View.GONE, results.findViewById(R.id.svNoResults).getVisibility());

		// The same search screen is reused for a second search, and each search follows a new
		// results screen. A keyword with no match shows the no-results view and hides the list.
		DocumentListActivity none = search(search, "骨折");
		assertEquals(View.VISIBLE, none.findViewById(R.id.svNoResults).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.document_list).getVisibility());
	}

	@Test
	public void resultOpensItsTeamOrDoctorAndThePageMarkedUseful() {
		// The team name and the team logo in a row open different screens. For the 孩子 result the
		// name opens doctor 103, and for 头晕 the logo opens team 201.
		signIn("13780000001", "abc123");
		SearchDocumentActivity search = start(SearchDocumentActivity.class);
		DocumentListActivity results = search(search, "孩子");
		row(results, 0).findViewById(R.id.tvTeamName).performClick();
		assertEquals("103", opened(results, DoctorDetailActivity.class).intent.getStringExtra(DoctorDetailActivity.EXTRA_KEY_DOCTOR_ID));
		results = search(search, "头晕");
		row(results, 0).findViewById(R.id.ibTeamLogo).performClick();
		assertEquals("201", opened(results, TeamDetailActivity.class).intent.getStringExtra(TeamDetailActivity.EXTRA_KEY_TEAM_ID));

		// Marking the opened 头晕 page useful gives the 收藏成功 toast and hides the button afterwards.
		MedicalcasePicturedDocumentDetailActivity page = open(results);
		assertTrue(text(page, R.id.tvCaseText).contains("高血压五年"));
		click(page, R.id.btn_isuseful);
		answered();
		assertEquals("收藏成功", lastToast());
		assertEquals(View.GONE, page.findViewById(R.id.btn_isuseful).getVisibility());
	}

	@Test
	public void favouritesFromMenuAndUsefulListOpenThePageThatCancels() {
		signIn("13780000002", "abc123");
		// Document 402 is marked useful straight through the business layer with a handler that
		// ignores the reply, so the useful list has one entry. answered() comes before the list
		// screen is started.
		BizLayer.getInstance().getMedicalcaseModule().setUsefulCase("402", start(LeftActivity.class), new SimpleHttpResponseHandler() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(YaltaError error) {
			}
		});
		answered();
		UsefulDocumentListActivity useful = start(UsefulDocumentListActivity.class);
		answered();
		assertEquals("孩子反复发烧三天", text(row(useful, 0), R.id.tvDocumentTitle));
		LoadMoreListView more = (LoadMoreListView) useful.findViewById(R.id.document_list);
		// A touch scroll, then onScroll with first visible 0, 2 visible and 2 in total, then idle:
		// 0 + 2 reaches the total, so this is the end of the list. With only one page of data the
		// expected outcome is the 全部数据加载完毕 toast.
		more.onScrollStateChanged(more, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		more.onScroll(more, 0, 2, 2); // the user scrolls to the end of the one page
		more.onScrollStateChanged(more, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("全部数据加载完毕", lastToast());
		// A document opened from the useful list shows its favourite star already selected.
		assertTrue(open(useful).findViewById(R.id.ibFavorite).isSelected());

		ContainerActivityGroup menu = start(ContainerActivityGroup.class);
		click(menu, R.id.btnHelp);
		FavoriteDocumentListActivity favourites = follow(menu, FavoriteDocumentListActivity.class);
		answered();
		assertEquals(1, rows(favourites));
		// On a page opened from the favourites list the star is visible. Tapping it cancels the
		// favourite, shows the 已取消收藏 toast and deselects the star. A freshly started favourites
		// screen then shows the no-results view.
		View star = open(favourites).findViewById(R.id.ibFavorite);
		assertEquals(View.VISIBLE, star.getVisibility());
		star.performClick();
		answered();
		assertEquals("已取消收藏", lastToast());
		assertFalse(star.isSelected());
		favourites = start(FavoriteDocumentListActivity.class);
		answered();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.svNoResults).getVisibility());
	}

	@Test
	public void historyIsNewestFirstARepeatMovesUpAndTheLastRowClears() {
		// A keyword logged by the case module must not reach the document search history, so the
		// new search screen starts with an empty log.
		BizLayer.getInstance().getMedicalcaseModule().saveMedicalcaseSearchLog("骨折"); // a case search: not in this history
		SearchDocumentActivity search = start(SearchDocumentActivity.class);
		assertEquals(0, ((ListView) search.findViewById(R.id.search_log_list)).getCount());
		search(search, "头晕");
		search(search, "发烧");
		// History lists the newest keyword first.
		assertEquals(asList("发烧", "头晕"), history(search));
		ListView log = (ListView) search.findViewById(R.id.search_log_list);
		// Tapping position 1, the older 头晕, searches it again and moves it to the top. A newly
		// started search screen shows the same order, so the order is stored, not kept in the
		// activity.
		log.performItemClick(null, 1, 1);
		assertEquals("头晕", follow(search, DocumentListActivity.class).getIntent().getStringExtra(DocumentListActivity.EXTRA_KEY_KEYWORD));
		assertEquals(asList("头晕", "发烧"), history(search));
		assertEquals(asList("头晕", "发烧"), history(start(SearchDocumentActivity.class)));

		// With two keywords, position 2 is the clear row after them. Tapping it empties the log
		// here and in a new search screen.
		assertEquals(View.VISIBLE, log.getAdapter().getView(2, null, log).findViewById(R.id.tvClear).getVisibility());
		log.performItemClick(null, 2, 2);
		assertEquals(0, log.getCount());
		assertEquals(0, ((ListView) start(SearchDocumentActivity.class).findViewById(R.id.search_log_list)).getCount());
	}

	@Test
	public void answerWithoutAListIsAnEmptyList() throws Exception {
		// The handler gets a reply with total 0 and no list field. onGotDocumentList must still be
		// called with a non-null empty list; if it were skipped, got.get(0) would throw.
		final List<List<DocumentVO>> got = new ArrayList<List<DocumentVO>>();
		new SimilarDocumentListHandler() {
			@Override
			public void onGotDocumentList(List<DocumentVO> documents) {
				got.add(documents);
			}

			@Override
			public void onGotDataFailed(YaltaError error) {
			}
		}.onGotData(new JSONObject("{\"total\":0}"));
		assertEquals(0, got.get(0).size());
	}

	/** Types the keyword and searches from the keyboard; the results screen once loaded. */
	private static DocumentListActivity search(SearchDocumentActivity search, String keyword) {
		// The search is fired by the editor's search action, not a button. answered() follows the
		// results screen so its rows are loaded before they are read.
		type(search, R.id.search_et, keyword);
		((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		DocumentListActivity results = follow(search, DocumentListActivity.class);
		answered();
		return results;
	}

	/** Taps the first document of the list; the document page once loaded. */
	private static MedicalcasePicturedDocumentDetailActivity open(Activity list) {
		((ListView) list.findViewById(R.id.document_list)).performItemClick(row(list, 0), 0, 0);
		MedicalcasePicturedDocumentDetailActivity page = follow(list, MedicalcasePicturedDocumentDetailActivity.class);
		answered();
		return page;
	}

	private static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.document_list);
		// The list's count includes footer views, so they are subtracted and only data rows are
		// counted; an empty result gives 0.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.document_list);
		// Builds row i fresh from the adapter with a null convertView, so the data can be read
		// without the list having been laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> history(SearchDocumentActivity search) {
		ListView log = (ListView) search.findViewById(R.id.search_log_list);
		List<String> keywords = new ArrayList<String>();
		// Stops one short of the count because the last row of the log is the clear row, not a
		// keyword. With two keywords the count is 3 and positions 0 and 1 are read; an empty log
		// gives count 0 and no iterations.
		for (int i = 0; i < log.getCount() - 1; i++) {
			keywords.add(text(log.getAdapter().getView(i, null, log), R.id.tvKeyword));
		}
		return keywords;
	}
}
