/*
 * Adds a product to the wish list by posting its id with price_below fixed at "0", then reduces
 * the reply to "success", an error type from the server, or a message. On success it passes the
 * product id to the shared IWantAddNotifier and calls onSuccess. Every other outcome calls onError
 * with a fixed message, so subclasses override these two empty hooks to react.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.IWantAddNotifier;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public class AddToWishListTask extends AsyncTask {

	Context context;
	private IWantAddNotifier wishList;
	private int productId;

	public AddToWishListTask(Context context) {
		this.context = context;
		this.wishList = SharedSingletons.getIWantAddNotifier();
	}

	protected Object doInBackground(Object[] params) {
		return addToWishList((String[]) params);
	}

	protected void onPostExecute(Object result) {
		String result1 = (String) result;
		if (result1 != null) {
			if (result1.equalsIgnoreCase("success")) {
				this.wishList.notifyIWantAdded(productId);
				onSuccess();
			} else if (result1.equalsIgnoreCase("duplicate")) {
				onError("This product is already added to your wish list");
			} else {
				onError("Unable to process. Try later");
			}
		} else {
			onError("Unable to process. Try later");
		}
	}

	protected void onSuccess() {

	}

	protected void onError(String msg) {

	}

	private String addToWishList(String... params) {
		String response = null;
		String[][] dataToSend = (String[][]) java.lang.reflect.Array
				.newInstance(java.lang.String.class, 2, 2);
		dataToSend[0][0] = "product_id";
		dataToSend[0][1] = params[0];
		dataToSend[1][0] = "price_below";
		dataToSend[1][1] = "0";
		// The id is saved for onPostExecute, and a non-numeric id throws NumberFormatException
		// here, before any request is sent.
		productId = Integer.parseInt(params[0]);
		response = HttpHelper.postMultipart("/iwant/addIWant", dataToSend,
				context);
		if (response == null) {
			response = null;
		} else if (response.equals("clientprotocolexception")) {
			response = "Unable to process, please try later";
		} else if (response.equals("ioexception")) {
			response = "No network available";
		} else if (response.equals("exception")) {
			response = "Unable to process, please try later";
		} else {
			try {
				JSONObject responseJson = new JSONObject(response);
				String status = (String) responseJson.getString("status");
				if (status.equalsIgnoreCase("success")) {
					response = "success";
				} else if (status.equalsIgnoreCase("error")) {
					// An error reply passes its type through, so a type of "duplicate" becomes the
					// already-added message in onPostExecute.
					String type = responseJson.getString("type");
					response = type;
				} else {
					response = "success";
				}
			} catch (Exception e) {
				// Unparseable JSON becomes an empty string, which onPostExecute reports with the
				// generic message, just as it does the network messages above.
				response = "";
			}
		}
		return response;
	}
}
