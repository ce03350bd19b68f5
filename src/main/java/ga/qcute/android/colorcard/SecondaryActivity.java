/*
 * Shows every installed package, system ones included, in one list. The root of fragment_main must
 * be a RecyclerView because it is cast before it becomes the whole content view.
 */
package ga.qcute.android.colorcard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SecondaryActivity extends AppCompatActivity { //全部程序
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.fragment_main, null);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new RecyclerViewAdapter(PackagesManage.getInfo(this))); //所有包, 系统程序也列出
		setContentView(recyclerView);
	}
}
