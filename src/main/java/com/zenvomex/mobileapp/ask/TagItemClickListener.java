/*
 * Opens a dialog with a single "Delete" item when a tag row is clicked. It passes this listener
 * and the row's position to TagDeleteDialogListener, which removes that tag.
 */
package com.zenvomex.mobileapp.ask;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class TagItemClickListener implements AdapterView.OnItemClickListener {

  final TagsListFragment fragment;

  TagItemClickListener(TagsListFragment tagsListFragment) {
    fragment = tagsListFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // creating a dialog for delete purposes
    CharSequence[] charSequence = { "Delete" };
    // The dialog is built on the fragment's host activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSherlockActivity());
    builder.setTitle("Select");
    builder.setItems(charSequence, new TagDeleteDialogListener(this,
        position));
    AlertDialog dialog = builder.create();
    dialog.show();
  }

}
