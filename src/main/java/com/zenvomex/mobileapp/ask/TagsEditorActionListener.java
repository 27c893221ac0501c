/*
 * Makes the keyboard's Next action add the typed tag by clicking the add button.
 */
package com.zenvomex.mobileapp.ask;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TagsEditorActionListener implements TextView.OnEditorActionListener {

  final TagsListFragment fragment;

  TagsEditorActionListener(TagsListFragment tagsListFragment) {
    fragment = tagsListFragment;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean consumed = false;
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      fragment.addTagButton.performClick();
      // Returning true consumes Next so focus does not move on; other actions get default
      // handling.
      consumed = true;
    }
    return consumed;
  }

}
