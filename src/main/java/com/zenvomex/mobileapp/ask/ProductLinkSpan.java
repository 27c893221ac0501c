/*
 * Link span over the product name in the question header. A click opens the product screen with
 * qsn_prod_url as the url extra, reaching the activity through the load task, and does nothing
 * when that url is null.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ProductActivity;

final class ProductLinkSpan extends BlackLinkSpan 
{
	final AskDetailsLoadTask detailsTask;
	
	ProductLinkSpan(AskDetailsLoadTask detailsTask, AskActivity askActivity) 
	{
		super(askActivity);
		this.detailsTask = detailsTask;
	}

	@Override
	public final void onClick(View widget) 
	{
		if(detailsTask.askActivity.qsn_prod_url != null)
		{
			Intent intent = new Intent(detailsTask.askActivity,ProductActivity.class);
			intent.putExtra("url", detailsTask.askActivity.qsn_prod_url);
			detailsTask.askActivity.startActivity(intent);
		}
		
	}
}
