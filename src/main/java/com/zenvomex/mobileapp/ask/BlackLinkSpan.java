/*
 * A clickable text span drawn in black with no underline, whose own click does nothing; subclasses
 * such as ProductLinkSpan supply the click action.
 */
package com.zenvomex.mobileapp.ask;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BlackLinkSpan extends ClickableSpan 
{
	final AskActivity askActivity;
	public BlackLinkSpan(AskActivity askActivity) 
	{
		this.askActivity = askActivity;
	}

	@Override
	public void onClick(View widget) 
	{
		
	}
	
	@Override
	public void updateDrawState(TextPaint ds) 
	{
		  ds.setColor(askActivity.getResources().getColor(android.R.color.black));
		  ds.setUnderlineText(false);
	}
}
