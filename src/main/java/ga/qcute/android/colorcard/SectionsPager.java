/*
 * Shows one filtered list of installed packages in a RecyclerView, with the package type and
 * enabled state taken from its arguments. The list is first loaded in onCreateView, bound to an
 * adapter in onActivityCreated, and later replaced by reflesh, which reloads in the background and
 * swaps the adapter's items on the UI thread.
 */
package ga.qcute.android.colorcard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SectionsPager extends Fragment {
	public static final String TYPE = "TYPE"; //bundle
	public static final String STATE = "ENABLE";
	
	public ArrayList<PackagesManage.Info> info;
	private RecyclerView recyclerView;
	private RecyclerViewAdapter adapter;
	private int ARG_TYPE;
	private boolean ARG_STATE;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// getArguments() is null unless setArguments was called first, so the fragment must always
		// be built with a bundle.
		ARG_TYPE = getArguments().getInt(TYPE); //获取Bundle
		ARG_STATE = getArguments().getBoolean(STATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		// Loaded on the calling thread while the view is built, before the adapter exists.
		info = PackagesManage.getInfo(getActivity(), ARG_TYPE, ARG_STATE);
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// The layout root is cast directly, so fragment_main must have a RecyclerView as its root.
		recyclerView = (RecyclerView) view;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new RecyclerViewAdapter(info);
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * onPostExecute uses adapter, so this needs onActivityCreated to have run already.
	 */
	public void reflesh(Context context) { //刷新appInfo
		new Task(context).execute();
	}
	class Task extends AsyncTask<Void, Void, Void> {
		private Context context;
		public Task(Context context) {
			this.context = context;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and only replaces the info reference; the adapter keeps
			// showing the old list until onPostExecute.
			info = PackagesManage.getInfo(context, ARG_TYPE, ARG_STATE);
			return null;
		}
		
		@Override
		protected void onPostExecute(final Void result) {
			// Runs on the UI thread; the whole list is swapped, so a full data-set change is
			// reported.
			adapter.items = info;
			adapter.notifyDataSetChanged();
		}
	}
}
