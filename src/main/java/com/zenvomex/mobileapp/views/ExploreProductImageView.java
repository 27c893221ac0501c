package com.zenvomex.mobileapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 *  An Image View to show products in responsive manner (both in width & height)
 */
public class ExploreProductImageView extends ImageView{

	/**
	 * Only the attribute-set constructor exists, so the view is built through layout inflation.
	 */
	public ExploreProductImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        Drawable d = getDrawable();

        if(d!=null){
            // Height follows the drawable's aspect ratio, rounded up and capped at 200
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with a 400x300 drawable gives 225 and is kept; a 300x600 drawable
            // gives 600, capped at 200.
            int height = Math.min((int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth()), 200);

            setMeasuredDimension(width, height);
        }
        else
        {
            // Without a drawable, normal ImageView sizing applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
	
}
