package com.zenvomex.mobileapp.search;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of asks in the background and adds them to the fragment's adapter. The returned
 * string tells onPostExecute what to show.
 */
final class AskSearchTask extends AsyncTask {
    final AskSearchFragment owner;
    private final java.util.ArrayList<SearchResultItem> rows = new java.util.ArrayList<SearchResultItem>();

    private AskSearchTask(AskSearchFragment owner) {
        this.owner = owner;
        owner.task = this;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }

    @Override
    protected final void onPreExecute() {
    }

    // Used by the fragment and its listeners; the byte argument is unused.
    AskSearchTask(AskSearchFragment owner, byte unused) {
        this(owner);
    }

    /**
     * params[0] is the start index as text, and only "0" counts as a first page. The URL goes in
     * requestUrl and the raw response in responseText, because onPostExecute parses the response
     * again.
     */
    private String loadAsks(String... params) {
        if(!params[0].equals("0")) {
            this.owner.appending = true;
        } else {
            this.owner.appending = false;
        }

        this.owner.requestUrl = "search/getResults?q=" + Uri.encode(this.owner.searchString) + "&lat=" + SearchActivity.searchLat + "&lng=" + SearchActivity.searchLng + "&dist=" + SearchActivity.searchRadius + "&plow=" + SearchActivity.priceLow + "&phigh=" + SearchActivity.priceHigh + "&stype=asks&start_index=" + params[0] + "&du=" + SearchActivity.distanceUnit + "&m_param=" + this.owner.filterText;
        String result = null;
        this.owner.responseText = HttpHelper.getRequest(this.owner.requestUrl, this.owner.getSherlockActivity());
        // HttpHelper reports failures as marker strings, and each one maps to a toast message. A
        // null response gives a null result, which onPostExecute skips.
        if(this.owner.responseText == null) {
            result = null;
        } else if(this.owner.responseText.equals("clientprotocolexception")) {
            result = "Unable to process, please try later";
        } else if(this.owner.responseText.equals("ioexception")) {
            result = "No network available";
        } else if(this.owner.responseText.equals("exception")) {
            result = "Unable to process, please try later";
        } else if(!this.owner.responseText.equals("") && !this.owner.responseText.equalsIgnoreCase("[]")) {
            if(this.owner.responseText.equalsIgnoreCase("logout")) {
                result = "logout";
            } else {
                JSONArray content = new JSONArray();

                // If parsing fails, content stays an empty array and the loop adds nothing.
                try {
                    this.owner.lastResponse = new JSONObject(this.owner.responseText);
                    content = this.owner.lastResponse.getJSONArray("content");
                } catch (JSONException exception) {
                }

                int length = content.length();

                try {
                    int index = 0;

                    while(index < length) {
                        JSONObject item = content.getJSONObject(index);
                        item.getString("url");
                        String askText = item.getString("ask_text");
                        // For example, a count of 1 gives "1 response" and a count of 3 gives "3
                        // responses".
                        String responses = "" + item.getInt("response_count");
                        if(item.getInt("response_count") == 1) {
                            responses = responses + " response";
                        } else {
                            responses = responses + " responses";
                        }

                        // Asks have no image or coordinates, so those are passed blank or zero.
                        rows.add(new SearchResultItem("", askText, responses, item.getString("url"), 0.0D, 0.0D, item.getInt("ask_id"), 0));
                        ++index;
                    }

                    result = "success";
                } catch (JSONException exception) {
                    // A malformed item stops the loop. No item of the page is shown, and the
                    // exception text becomes the toast.
                    result = exception.toString();
                }
            }
        } else {
            this.owner.endReached = true;
            result = "";
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadAsks((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread. The page size is taken from the rows parsed in the background.
        String message = (String)result;

        try {
            if(message != null) {
                int count = rows.size();

                // A page of fewer than 10 items drops the loading footer and sets endReached; an
                // error message leaves both, so the next scroll tries again.
                if(count < 10 && (message.equalsIgnoreCase("success") || message.equals(""))) {
                    this.owner.listView.removeFooterView(this.owner.footerView);
                    this.owner.endReached = true;
                }

                // Any result other than success or empty is an error message, shown as a long
                // toast.
                if(!message.equalsIgnoreCase("success") && !message.equals("")) {
                    Toast.makeText(this.owner.getSherlockActivity(), message, Toast.LENGTH_LONG).show();
                } else if(count == 0) {
                    this.owner.endReached = true;
                    if(!this.owner.appending) {
                        this.owner.listView.removeFooterView(this.owner.footerView);
                        TextView footerText = (TextView)this.owner.footerView.findViewById(R.id.footer);
                        footerText.setText("There are no asks reported for " + this.owner.searchString);
                        this.owner.listView.addFooterView(this.owner.footerView);
                    } else {
                        this.owner.listView.removeFooterView(this.owner.footerView);
                    }
                } else {
                    // The rows parsed in the background join the list here, on the UI thread.
                    this.owner.adapter.values.addAll(rows);
                    this.owner.adapter.notifyDataSetChanged();
                }

                this.owner.loading = false;
            }
        } catch (Exception exception) {
        }
    }
}
