/*
 * Binds a list of AskItem objects to rows built from the searchlist_item layout, keeping each
 * row's child views in an AskViewHolder stored as the row's tag so recycled rows skip the lookups.
 * An item with a product id shows a generated question with the product name in bold; any other
 * item shows its own trimmed text. Every row also shows a response count and hands the item's
 * image URL to ImageLoader.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.ImageLoader;

import java.util.ArrayList;

public class AskAdapter extends BaseAdapter {
    public String response;
    private Activity activity;
    private LayoutInflater mInflater = null;
    /**
     * The constructor replaces this empty list with its argument; every element must be an AskItem
     * because getItem and getView cast to it.
     */
    public ArrayList values = new ArrayList();
    ListView myList;
    private ImageLoader newImageLoader;
    private Typeface minionItalics;

    public AskAdapter(Activity activity, ArrayList values, ListView myList) {
        this.values = values;
        this.activity = activity;
        this.mInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        this.myList = myList;
        this.newImageLoader = new ImageLoader(activity.getApplicationContext());
        minionItalics = Typeface.createFromAsset(activity.getAssets(), "fonts/MinionPro-It.otf");
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public AskItem getItem(int position) {
        return (AskItem) values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        AskViewHolder holder;

        // A new row inflates the layout and caches its views in a holder; a recycled row reads the
        // holder back from its tag.
        if (convertView == null) {
            holder = new AskViewHolder();

            rowView = this.mInflater.inflate(R.layout.searchlist_item,
                    parent, false);
            holder.image = (ImageView) rowView.findViewById(R.id.image_searchItem);
            holder.text = (TextView) rowView.findViewById(R.id.name_searchItem);
            holder.text.setTypeface(minionItalics);
            holder.detail = (TextView) rowView
                    .findViewById(R.id.description_searchItem);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (AskViewHolder) rowView.getTag();
        }

        AskItem item = (AskItem) values.get(position);
        // A positive productId selects the template; 0 or a negative id falls back to the item's
        // own text.
        if (item.productId > 0) {
            SpannableStringBuilder boldText = new SpannableStringBuilder(
                    "Where can I buy " + item.productName
                            + " in " + item.city + " ?");
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            boldText.setSpan(bss, 15, 16 + item.productName.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.text.setText(boldText);
        } else
            holder.text.setText(item.text.trim());

        // Only exactly 1 takes the singular, so 0 reads "0 responses".
        if (item.responseCount == 1)
            holder.detail.setText(item.responseCount + " response");
        else
            holder.detail.setText(item.responseCount + " responses");

        String imageUrl = item.imageUrl;
        newImageLoader.displayImage(imageUrl, holder.image);

        return rowView;
    }

    /**
     * Adding an item does not notify the list; it redraws only after notifyDataSetChanged is
     * called.
     */
    public void add(AskItem item) {
        values.add(item);
    }

}
