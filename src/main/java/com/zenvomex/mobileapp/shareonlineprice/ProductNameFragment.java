/*
 * Shows the product-name step of the share flow, with the back and skip buttons hidden. Typing
 * into the name field starts ProductSearchTask through ProductSearchTextWatcher. The task fills
 * productNames and productIds with matching suggestions for the autocomplete. Next and the
 * keyboard's Done both validate the name and pass it to the host activity captured in onAttach,
 * with a matched id or "0".
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public final class ProductNameFragment extends SherlockFragment
{
		/**
		 * Holds the latest search; it is replaced on each qualifying keystroke and cancelled
		 * before submission.
		 */
		protected ProductSearchTask productSearchTask;
		ProductNameSubmitListener productNameListener;
		AutoCompleteTextView productNameInput;
		/**
		 * Holds the ids of the current suggestions, aligned by index with productNames. At most 20
		 * are kept, because the task copies no more than this array's length.
		 */
		protected int productIds[] = new int[20];
		/**
		 * Holds suggestion names from the last completed search. It is empty until a search
		 * returns, so a name typed before then is submitted with id "0".
		 */
		ArrayList productNames = new ArrayList();
		
	public ProductNameFragment()
	{
	}

	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
	}

	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		View view = layoutinflater.inflate(R.layout.shareonlineprice_textinput, viewgroup, false);
		TextView textview = (TextView)view.findViewById(R.id.question_shareOnlinePriceTextInput);
		productNameInput = (AutoCompleteTextView)view.findViewById(R.id.answer_shareOnlinePriceTextInput);
		textview.setText("Please tell us the name of the Product you want to share");
		productNameInput.setHint("Samsung galaxy sII");
		ImageButton imagebutton = (ImageButton)view.findViewById(R.id.previousButton_shareOnlinePriceTextInput);
		Button button = (Button)view.findViewById(R.id.skipButton_shareOnlinePriceTextInput);
		imagebutton.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		productNameInput.addTextChangedListener(new ProductSearchTextWatcher(this));
		((ImageView)view.findViewById(R.id.userImage_shareOnlinePriceTextInput)).setImageBitmap(ShareOnlinePriceActivity.userImageBitMap);
		return view;
	}

	public final void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);
		((Button)getView().findViewById(R.id.nextButton_shareOnlinePriceTextInput)).setOnClickListener(new ProductNameClickListener(this));
		((EditText)getView().findViewById(R.id.answer_shareOnlinePriceTextInput)).setOnEditorActionListener(new ProductNameEditorActionListener(this));
	}

	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			productNameListener = (ProductNameSubmitListener)activity;
		}
		catch(ClassCastException classcastexception)
		{
			throw new ClassCastException((new StringBuilder(String.valueOf(activity.toString()))).append(" must implement onProductNameSubmit").toString());
		}
	}
}
