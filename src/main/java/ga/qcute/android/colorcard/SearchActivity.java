/*
 * Lists the packages of the type passed in the intent, USER when none is given, and narrows the
 * list as the user types. The full list in info is never changed; each edit builds a new list of
 * the entries whose label or package name contains the text, ignoring case, and hands it to the
 * adapter, so clearing the box brings every entry back.
 */
package ga.qcute.android.colorcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity { //搜索
	private ArrayList<PackagesManage.Info> info;
	private RecyclerViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		int type = getIntent().getIntExtra(SectionsPager.TYPE, PackagesManage.USER); //读取类型
		info = PackagesManage.getInfo(this, type); //启用与禁用的都列出
		adapter = new RecyclerViewAdapter(info);
		RecyclerView recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) { //按名称或包名过滤, 忽略大小写
				// Both sides are lowercased, so "ALP" becomes "alp" and matches the label "Alpha".
				String text = s.toString().toLowerCase();
				ArrayList<PackagesManage.Info> items = new ArrayList<>();
				for(PackagesManage.Info i : info)
					if(i.label.toLowerCase().contains(text) || i.name.toLowerCase().contains(text))
						items.add(i);
				// Without notifyDataSetChanged the rows would keep showing the old list while
				// getItemCount already reads the new one.
				adapter.items = items;
				adapter.notifyDataSetChanged();
			}
		});
	}
}
