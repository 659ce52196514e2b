/*
 * Search screen that filters a fixed list of twenty names as the user types. Every text change
 * empties newlist and refills it through getNewData with the names containing the current text,
 * then sets a fresh EditTextListViewAdapter on the ListView. Tapping a row copies its text into
 * the search box, which fires the watcher again and refilters.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;

public class SeekActivity extends Activity {
	EditText searchEditText;
	Button clearButton;
	Button seek_back;
	TextView tv, tv_seek_back;
	private EditTextListViewAdapter adapter;
	private ListView lv;
	/**
	 * list is filled once by initDefaultLists; newlist holds the current matches and is shared
	 * with getNewData.
	 */
	List<ValueNameDomain> list = new ArrayList<ValueNameDomain>();
	List<ValueNameDomain> newlist = new ArrayList<ValueNameDomain>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek);

		initDefaultLists();

		searchEditText = (EditText) this.findViewById(R.id.searchEditText);
		clearButton = (Button) this.findViewById(R.id.button_clear);
		tv_seek_back = (TextView) this.findViewById(R.id.tv_seek_back);
		lv = (ListView) findViewById(R.id.edittextListview);

		// adapter is still null at this point. The list first gets rows from onTextChanged.
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new onclick());
		searchEditText.addTextChangedListener(mTextWatcher);

		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchEditText.setText("");
			}
		});

		tv_seek_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});

	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Shows the clear button on every edit; afterTextChanged runs last and sets the final
			// visibility.
			clearButton.setVisibility(View.VISIBLE);
		}

		// Runs once the edit is applied, so the filter uses the new text.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// getNewData appends to newlist instead of building a new list, so without this clear,
			// matches from earlier keystrokes would pile up.
			newlist.clear();
			if (searchEditText.getText() != null) {
				String input_info = searchEditText.getText().toString();

				newlist = getNewData(input_info);

				adapter = new EditTextListViewAdapter(SeekActivity.this,
						newlist);
				lv.setAdapter(adapter);

			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			// EditText条件判断
			if (searchEditText.getText().toString() != null
					&& !(searchEditText.getText().toString().equals(""))) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	};

	// 遍历list中所有元素，如果包含字符串input_info，则将对应具体加入到新的结果集合中
	private List<ValueNameDomain> getNewData(String input_info) {

		// The match is a case-sensitive substring test, and empty input matches all twenty names.
		// Each match's value is its index in list: typing "2" matches the names for 2, 12 and 20,
		// which get values "1", "11" and "19".
		for (int i = 0; i < list.size(); i++) {
			ValueNameDomain valueDomain = list.get(i);
			if (valueDomain.getName().contains(input_info)) {
				ValueNameDomain valuelDomainNew = new ValueNameDomain();
				valuelDomainNew.setName(valueDomain.getName());
				valuelDomainNew.setValue(String.valueOf(i));
				newlist.add(valuelDomainNew);
			}
		}
		return newlist;
	}

	// 这里用来加载默认搜索记录
	private void initDefaultLists() {

		ValueNameDomain valueDomain = new ValueNameDomain();
		// Names are a fixed prefix plus 1 to 20, with values "1" to "20".
		for (int i = 1; i <= 20; i++) {
			valueDomain = new ValueNameDomain();
			valueDomain.setName("测试" + i);
			valueDomain.setValue(String.valueOf(i));
			list.add(valueDomain);
		}
	}

	class onclick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Each row must contain a TextView with id tvData. Setting its text into the search
			// box triggers onTextChanged again.
			TextView tv = (TextView) view.findViewById(R.id.tvData);
			String str = (String) tv.getText();
			searchEditText.setText(str);

		}
	}
}
