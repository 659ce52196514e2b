/*
 * Fills in the abstract search screen's hooks for documents. The history comes from the
 * medicalcase module, each search is logged and the list reloaded, and results open in
 * DocumentListActivity with the keyword.
 */
package net.kk.bangkok.activity.document;

import android.content.Intent;

import net.kk.bangkok.activity.medicalcase.AbstractSearchActivity;
import net.kk.bangkok.biz.BizLayer;

/**
 * Knowledge document search: the document search history (newest first) under the keyword box; a
 * search opens the results in DocumentListActivity.
 */
public class SearchDocumentActivity extends AbstractSearchActivity {

	@Override
	public void saveLog() {
		BizLayer.getInstance().getMedicalcaseModule()
				.saveDocumentSearchLog(getKeyword());
		// The history shown on return from the results matches storage.
		loadData();
	}

	@Override
	public void loadData() {
		// The shared list is cleared and refilled in place, so the adapter that holds it sees the
		// new entries.
		getList().clear();
		getList().addAll(
				BizLayer.getInstance().getMedicalcaseModule()
						.getDocumentSearchLogList());
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void gotoSearchResultPage() {
		Intent intent = new Intent(this, DocumentListActivity.class);
		intent.putExtra(DocumentListActivity.EXTRA_KEY_KEYWORD, getKeyword());
		startActivity(intent);
	}
}
