/*
 * Shows ItemCard entries as image, title and subtitle rows in the searchlist_item layout, reusing
 * inflated rows through a holder kept in each row's tag. The adapter holds the caller's list
 * directly, so add appends to that same list, which getView then reads by position.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public class IWantResponsesAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	private Activity activity;
	ListView myList;
	public IWantResponsesAdapter(Activity activity, ArrayList listItems, ListView myList) {
		// Keeps a reference to the passed list, not a copy.
		values = listItems;
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
	}
	@Override
	public int getCount() {
		return values.size();
	}
	@Override
	public ItemCard getItem(int position) {
		return (ItemCard) values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncompleteActivityHolder holder;
		// With no recycled row, a new row is inflated and its views are cached in the tag;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new IncompleteActivityHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image_searchItem);
			holder.name = (TextView) convertView.findViewById(R.id.name_searchItem);
			holder.description = (TextView) convertView.findViewById(R.id.description_searchItem);				
			convertView.setTag(holder);
		}else {
			holder = (IncompleteActivityHolder) convertView.getTag();
		}
		
		// Every entry must be an ItemCard, because any other type fails this cast.
		ItemCard item = (ItemCard) values.get(position);
		holder.name.setText(item.title);//Setting title
		holder.description.setText(item.subtitle);//Setting subtitle
		newImageLoader.displayImage(item.imageUrl, holder.image);//Passing url to ImageLoader class
        return convertView;
	}
	
    /**
     * This only appends to the list and does not notify the adapter's observers.
     */
    public void add(ItemCard item){
    	values.add(item);
    }
}
