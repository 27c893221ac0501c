/*
 * Starts a tag suggestion request as the user types in the tag field, keeping at most one request
 * current.
 */
package com.zenvomex.mobileapp.ask;

import android.text.Editable;
import android.text.TextWatcher;

final class TagsTextWatcher implements TextWatcher {

  final TagsListFragment fragment;

  TagsTextWatcher(TagsListFragment tagsListFragment) {
    fragment = tagsListFragment;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Fires only when at most one character was inserted, by typing or deleting, and the text is
    // at least three long. Typing "abc" triggers on "c", but pasting "abcd" at once does not.
    if ((count <= 1) && (s.length() >= 3)) {
      if (fragment.suggestTask != null) {
        // Cancelling the older request stops its results from replacing newer ones.
        fragment.suggestTask.cancel(true);
      }

      try {
        fragment.suggestTask = new TagSuggestionTask(fragment,(byte)0);

        // calling execute on a task is like creating a thread and
        // calling .start on it
        fragment.suggestTask.execute(new String[] { s.toString() });
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {

  }

}
