/*
 * Hosts the tag editor screen: an auto-complete field, an add button, the list of added tags and a
 * done area. The list's adapter is backed directly by the static AskQuestionActivity.tag_strings,
 * so the listeners attached in onViewCreated change that list and then notify tagsAdapter. Views
 * are looked up in onCreateView, and onViewCreated runs after it, so the fields are set before
 * listeners use them. The host activity must implement TagsListSubmitListener, through which the
 * done listener delivers the final tag string.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public final class TagsListFragment extends SherlockFragment {

	/**
	 * Package-visible so the listener classes can read and reset it.
	 */
	AutoCompleteTextView tagsEditText;
	Button addTagButton;
	private ListView tagsListView;
	private RelativeLayout doneLayout;
	ArrayAdapter tagsAdapter;
	/**
	 * The suggestion request in flight, kept so TagsTextWatcher can cancel it before starting the
	 * next.
	 */
	protected TagSuggestionTask suggestTask;
	/**
	 * Replaced as a whole by each finished TagSuggestionTask.
	 */
	public ArrayList suggestions;

	TagsListSubmitListener submitListener;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called and adds the DONE item.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View respondView = inflater.inflate(R.layout.share_submittags,
				container, false);
		tagsEditText = (AutoCompleteTextView) respondView
				.findViewById(R.id.tagsET_tagsList);
		tagsListView = (ListView) respondView
				.findViewById(R.id.tagsListView_tagsList);
		addTagButton = (Button) respondView.findViewById(R.id.addTag_tagsList);
		doneLayout = (RelativeLayout) respondView
				.findViewById(R.id.doneLayout_tagsList);

		// The adapter works on tag_strings itself, so changes to that list show once
		// notifyDataSetChanged is called.
		tagsAdapter = new ArrayAdapter(getSherlockActivity(),
				android.R.layout.simple_list_item_1,
				AskQuestionActivity.tag_strings);
		tagsListView.setAdapter(tagsAdapter);

		return respondView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The focus listener is attached before requestFocus so that gaining focus here already
		// opens the keyboard.
		tagsEditText
				.setOnFocusChangeListener(new TagsFocusChangeListener(this));

		// setting cursor on edit text
		tagsEditText.requestFocus();

		tagsEditText.setOnEditorActionListener(new TagsEditorActionListener(
				this));

		tagsEditText.addTextChangedListener(new TagsTextWatcher(this));
		doneLayout.setOnClickListener(new TagsDoneClickListener(this));

		addTagButton.setOnClickListener(new AddTagClickListener(this));

		tagsListView.setOnItemClickListener(new TagItemClickListener(this));
	}

	@Override
	public final void onAttach(Activity activity) {
		// Casting here makes a host without TagsListSubmitListener fail at attach time rather than
		// on the first done click.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the listener so we can send events to the host
			submitListener = (TagsListSubmitListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement saleTagsListSubmitListener");
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.addIcon: {

			// The DONE menu item reuses the done area's click handler, so both paths behave the
			// same.
			doneLayout.performClick();
		}
			break;

		default:
			break;
		}
		// Returns true for every item, including ones not handled here.
		return true;

	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.add_menuitem, menu);
		// The first item of the inflated menu is retitled and given the send icon.
		MenuItem item = menu.getItem(0);
		item.setTitle("DONE");
		item.setIcon(R.drawable.ic_send);
	}

}
