/*
 * Fetches tag suggestions for the typed text in the background. On the UI thread it installs them
 * as the auto-complete list of the fragment's tag field and opens the dropdown. TagsTextWatcher
 * starts one task per qualifying edit and cancels the previous one.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

final class TagSuggestionTask extends AsyncTask {

  final TagsListFragment fragment;

  private TagSuggestionTask(TagsListFragment tagsListFragment) {
    fragment = tagsListFragment;
  }

  TagSuggestionTask(TagsListFragment tagsListFragment, byte unusedFlag) {
    this(tagsListFragment);
  }

  @Override
  protected final void onPreExecute() {
  }

  @Override
  protected final Object doInBackground(Object... params) {
    String result;
    // Cancellation is checked before and after the request, and a cancelled task yields null.
    // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task.
    if (isCancelled()) {
      result = null;
    } else {
      // The first parameter is the text to match, sent as "str".
      String[] inputParams = (String[]) params;

      String[][] data = new String[1][2];
      data[0][0] = "str";
      data[0][1] = inputParams[0];

      result = HttpHelper.postMultipart("/ajax/tagAutoSearch", data, fragment.getSherlockActivity());

      if (isCancelled()) {
        result = null;
      } else {
        if (result == null) {
          result = null;
        }
      }
    }

    return result;
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
  }

  @Override
  protected final void onPostExecute(Object result) {

    String jsonString = (String) result;
    // Null means cancelled or no reply, and the current suggestions are left untouched.
    if (jsonString != null) {
      try {
        JSONArray JA = new JSONArray(jsonString);
        int count = JA.length();

        // A fresh list replaces the old suggestions each time; every array element must hold a
        // tag_name string.
        fragment.suggestions = new ArrayList();
        for (int i = 0; i < count; i++) {
          JSONObject JO = JA.getJSONObject(i);
          String string = JO.getString("tag_name");
          fragment.suggestions.addAll(Arrays.asList(string));
        }
        // setting the adapter
        ArrayAdapter adapter = new ArrayAdapter(fragment.getSherlockActivity(),
            R.layout.dropdown_text, fragment.suggestions);
        fragment.tagsEditText.setAdapter(adapter);
      } catch (Exception e) {
        // On malformed JSON the method returns before the dropdown and keeps whatever adapter was
        // set before.
        return;
      }

      // showing drop down
      try {
        fragment.tagsEditText.showDropDown();
      } catch (Exception e) {

      }

    }

  }

}
