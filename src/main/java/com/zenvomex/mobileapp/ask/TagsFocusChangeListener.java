/*
 * Shows the soft keyboard for the fragment's tag field whenever the field gains focus; losing
 * focus does nothing.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TagsFocusChangeListener implements View.OnFocusChangeListener {

  final TagsListFragment fragment;

  TagsFocusChangeListener(TagsListFragment tagsListFragment) {
    fragment = tagsListFragment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      InputMethodManager imm = (InputMethodManager) fragment.getSherlockActivity()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      // SHOW_IMPLICIT marks the request as not made directly by the user.
      imm.showSoftInput(fragment.tagsEditText, InputMethodManager.SHOW_IMPLICIT);
    }
  }

}
