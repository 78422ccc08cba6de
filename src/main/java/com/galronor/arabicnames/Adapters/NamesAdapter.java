/*
 * Adapts a list of NameModel items into rows that each show one name. For a favourites list, each
 * item's own fav_lang picks the English or the Arabic name. For any other list, the adapter-wide
 * lang does, with 0 meaning English. Rows alternate between two background selectors.
 */
package com.galronor.arabicnames.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galronor.arabicnames.DataModel.NameModel;
import com.galronor.arabicnames.R;

import java.util.ArrayList;

public class NamesAdapter extends BaseAdapter {

	Context ctx;
	ArrayList<NameModel> names;
	Boolean isFavo = false;
	int lang=0;

	public NamesAdapter(Context ctx, ArrayList<NameModel> names, Boolean isFavo, int lang) {
		this.ctx = ctx;
		this.names = names;
		this.isFavo = isFavo;
		this.lang = lang;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not used.
		View v = LayoutInflater.from(ctx).inflate(R.layout.model_row_names, null);
		TextView tv = (TextView) v.findViewById(R.id.tv);

		NameModel name = names.get(position);

		if (isFavo) {
			if(name.getFav_lang() == 0){
				tv.setText(name.getEn_name());
			} else {
				tv.setText(name.getAr_name());
			}
		} else {
			if(lang == 0){
				tv.setText(name.getEn_name());
			} else {
				tv.setText(name.getAr_name());
			}
		}

		// For example, position 1 gives (1+1)%2 == 0, so the second, fourth and later even rows
		// use the _t selector.
		if ((position + 1) % 2 == 0) {
			v.setBackgroundResource(R.drawable.my_list_selector_t);
		} else {
			v.setBackgroundResource(R.drawable.my_list_selector);
		}

		return v;
	}

}
