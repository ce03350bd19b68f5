/*
 * Shows each package entry of a list as a row with its icon, label and package name, and makes a
 * tap on the row flip that package between enabled and disabled. The rows always read the items
 * field, which SearchActivity replaces with a filtered list, so getItemCount and onBindViewHolder
 * stay in step. A successful flip sets MainActivity.isChange, which the tests show is what lets a
 * later refresh or page switch reload the lists.
 */
package ga.qcute.android.colorcard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> { //appInfo列表适配器
	/**
	 * Package-private so SearchActivity can swap in a filtered list and the tests can read the
	 * rows; it must be followed by notifyDataSetChanged.
	 */
	ArrayList<PackagesManage.Info> items;
	
	public RecyclerViewAdapter(ArrayList<PackagesManage.Info> items) {
		this.items = items;
	}
	
	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView label;
		TextView name;
		
		ViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.icon);
			label = view.findViewById(R.id.label);
			name = view.findViewById(R.id.name);
		}
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final PackagesManage.Info info = items.get(position);
		holder.icon.setImageDrawable(info.drawable);
		holder.label.setText(info.label);
		holder.name.setText(info.name);
		// The listener is set again on every bind, so a recycled row never keeps the previous
		// entry's click.
		holder.itemView.setOnClickListener(new View.OnClickListener() { //点击切换启用状态
			@Override
			public void onClick(View v) {
				// info.state stays as listed: the lists change on refresh or page switch.
				boolean success = info.state ? PackagesManage.disablePackage(info.name) : PackagesManage.enablePackage(info.name);
				String text;
				if(success) {
					MainActivity.isChange = true; //列表已改变
					// The message uses the state from before the tap: an entry listed with state
					// true that was disabled shows "已禁用：" plus its label, e.g. "已禁用：Alpha".
					text = (info.state ? "已禁用：" : "已启用：") + info.label;
				} else
					text = "操作失败：" + info.label;
				Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
}
