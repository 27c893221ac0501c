/*
 * One tour page: it shows either a title with a small icon or, when the title is empty, a caption,
 * and in both cases a full image below. newInstance sets the three fields directly rather than
 * through arguments. onSaveInstanceState therefore writes them to the bundle and onCreate reads
 * them back after recreation, so the keys on both sides must match. The title starts as "???" and
 * the two resource ids start as 0.
 */
package com.zenvomex.mobileapp.tour;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;

public final class TourPageFragment extends Fragment{
		private String title = "???";
	    private int imageResId;
	    private int iconResId;
		
	    public static TourPageFragment newInstance(String title,int iconResId,int imageResID) {
	    	TourPageFragment f = new TourPageFragment();
	    	f.title = title;
	    	f.iconResId = iconResId;
	    	f.imageResId = imageResID;
					
	        return f;
	    }
		
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Restoring the parameters
			if((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Title")){
				title = savedInstanceState.getString("TestFragment:Title");
				iconResId = savedInstanceState.getInt("TestFragment:Title_Icon");
				imageResId = savedInstanceState.getInt("TestFragment:Image");
			}
	    }
		
	    // Setting the title view and the contents
	    @Override
	    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	View v = inflater.inflate(R.layout.tour_frag,null);
	    	
	    	// An empty title hides the title view and leaves the caption shown; in
	    	// TourPagerAdapter only page 0 has an empty title.
	    	if(title.length() == 0){
	    		TextView titleView = (TextView)v.findViewById(R.id.title);
	    		titleView.setVisibility(View.GONE);
	    	}
	    	else{
	    		TextView caption = (TextView)v.findViewById(R.id.caption);
	    		caption.setVisibility(View.GONE);
	    		
	    		TextView titleView = (TextView)v.findViewById(R.id.title);
	    		titleView.setText(title);
	    		Drawable iconDrawable = getResources().getDrawable(iconResId);
	    		// Compound drawables need explicit bounds, so the icon is drawn 60 by 60 pixels
	    		// whatever its intrinsic size.
	    		iconDrawable.setBounds(0, 0, 60, 60);
	    		titleView.setCompoundDrawables(iconDrawable, null, null, null);
	    	}
		    ImageView image = (ImageView) v.findViewById(R.id.image);
			image.setImageDrawable(getActivity().getResources().getDrawable(imageResId));
					
			return v;
	    }
					 
	    @Override
	    public final void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
					
			// Saving the current values of the member variables
		    outState.putString("TestFragment:Title", title);
		    outState.putInt("TestFragment:Image", imageResId);
		    outState.putInt("TestFragment:Title_Icon", iconResId);
	    }
	}
