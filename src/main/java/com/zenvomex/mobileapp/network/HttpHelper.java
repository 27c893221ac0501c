/*
 * Sends GET requests and multipart POST requests to one fixed base URL through a single shared
 * Apache HttpClient, carrying one session cookie stored in the "CookiePreference"
 * SharedPreferences. Each request rebuilds that cookie into a fresh store and places it in the
 * static context. When no cookie value is stored, the client's own store is cleared and used
 * instead. After the response, the first cookie of whichever store was used is written back to the
 * preferences. Most failures come back as marker strings such as "ioexception" or "logout" rather
 * than as exceptions, and replyStatus turns a POST reply into a message for the user.
 */
package com.zenvomex.mobileapp.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Helper for the HTTP Requests
 */
public final class HttpHelper {
	/**
	 * Prefix of every request URL: postMultipart appends its path directly, while getRequest
	 * inserts "/" between the two.
	 */
	public static String baseUrl = "https://www.appserver.example";
	/**
	 * Built on first use by getClient and then reused by every request, so connections and the
	 * client's cookie store are shared across calls.
	 */
	static private DefaultHttpClient sharedClient;
	/**
	 * Both request methods replace its cookie store attribute before executing, and it is only
	 * passed to execute when a cookie value is stored.
	 */
	static private BasicHttpContext httpContext = new BasicHttpContext();
	
	/**
	 * Each row of parameters is read as [name, value], and only the first two entries are used. A
	 * row named "image_file" (in any case) is sent as the file at the path in its value, and every
	 * other row is sent as UTF-8 text. Returns the response body, "logout" for a JSON reply with
	 * status error and type logout, a failure marker, or null when the preferences can't be
	 * opened.
	 */
	static public String postMultipart(String request, String parameters[][], Context context){
		SharedPreferences prefs = null;
		try{
			prefs = context.getSharedPreferences("CookiePreference", Context.MODE_PRIVATE);
		}catch(Exception e){
			return null;
		}
		BasicCookieStore cookies = new BasicCookieStore();
		// With nothing stored yet, the name, value, domain and path are all empty strings and the
		// version is 0.
		BasicClientCookie cookie = new BasicClientCookie(prefs.getString("cookieName", ""), prefs.getString("cookieValue", ""));
		cookie.setVersion(prefs.getInt("cookieVersion", 0));
		cookie.setDomain(prefs.getString("cookieDomain", ""));
		cookie.setExpiryDate(null);
		cookie.setPath(prefs.getString("cookiePath", ""));
		cookies.addCookie(cookie);
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookies);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
        int arrayLength = parameters.length;
        for (int i = 0; i < arrayLength; i++){ 
        	list.add(new BasicNameValuePair(parameters[i][0], parameters[i][1]));
        }
		HttpPost httpPost;
		try{
	        httpPost = new HttpPost(baseUrl + request);
	        //setting headers
	        httpPost.setHeader("X_REQUESTED_WITH", "xmlhttprequest");
		    httpPost.setHeader("MOBILE_DATA_REQUESTED", "mobileHttpRequest");
		    httpPost.setHeader("MOBILE_VERSION", "30");
		}catch(Exception e){
    		return "exception";
    	}
        try {
        	MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for(int i=0; i < list.size(); i++){
				if(list.get(i).getName().equalsIgnoreCase("image_file")){
					entity.addPart(list.get(i).getName(), new FileBody(new File(list.get(i).getValue())));
	
				}else{
					entity.addPart(list.get(i).getName(), new StringBody(list.get(i).getValue(), Charset.forName("UTF-8")));
				}
			}
            httpPost.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
		}
        DefaultHttpClient client = getClient();
        HttpResponse response = null;
        String responseString = null;
        // An empty stored value means there is no session yet. The client's store is cleared and
        // the request runs without the context, so cookies from the response land in the client's
        // store. Otherwise the rebuilt cookie is sent through the context.
        if(prefs.getString("cookieValue", "").equals("")){
        	try {
				client.getCookieStore().clear();
				response = client.execute(httpPost);
			} catch (ClientProtocolException e) {
				return "clientprotocolexception";
			} catch (IOException e) {
				return "ioexception";
			}catch(Exception e){
	    		return "exception";
	    	}
        }else{
        	try {
				response = client.execute(httpPost, httpContext);
			} catch (ClientProtocolException e) {
				return "clientprotocolexception";
			} catch (IOException e) {
				return "ioexception";
			}catch(Exception e){
	    		return "exception";
	    	}
        }
        try{
	        // The same test picks the store the request used; in the context branch the rebuilt
	        // store also receives cookies set by the response. Only the first cookie is persisted,
	        // so if the server sets two cookies, only the first in list order is saved.
	        List<Cookie> cookieList = (prefs.getString("cookieValue", "").equals("") ? client.getCookieStore() : cookies).getCookies();
			if (!cookieList.isEmpty()){
			    final String cookieName = cookieList.get(0).getName();
			    final String cookieValue = cookieList.get(0).getValue();
			    final int cookieVersion = cookieList.get(0).getVersion();
			    final String cookiePath = cookieList.get(0).getPath();
			    final String cookieDomain = cookieList.get(0).getDomain();
	
			    SharedPreferences.Editor editor = prefs.edit();
			    editor.putString("cookieName", cookieName);
			    editor.putString("cookieValue", cookieValue);
			    editor.putString("cookiePath", cookiePath);
			    editor.putString("cookieDomain", cookieDomain);
			    editor.putInt("cookieVersion", cookieVersion);
			    editor.commit();
	
			}
        }catch(Exception e){
        }
        // Every failed execute has already returned, so response is set here.
        HttpEntity resEntity = response.getEntity();
        try {
			responseString = EntityUtils.toString(resEntity);
			try{
				// The body is parsed only to detect a logout. A body that is not JSON, or lacks
				// "status" or "type", throws inside and is returned unchanged.
				JSONObject jObject = new JSONObject(responseString);
				String status = jObject.getString("status");
				if(status.equalsIgnoreCase("error")){
					String type = jObject.getString("type");
					if(type.equalsIgnoreCase("logout")){
						return "logout";
					}
				}
			}catch(Exception e){
			}
		} catch (ParseException e) {
			responseString = "exception";
		} catch (IOException e) {
			responseString = "exception";
		}	

		return responseString;
	}
	
	/**
	 * Reads a reply of postMultipart: "success" when its status is "success", otherwise the
	 * message to show: "No network available" for the network failure marker, the reply's msg,
	 * or "Unable to process, please try later" for any other reply (another failure marker, a
	 * logout, or a reply that is not JSON).
	 */
	static public String replyStatus(String reply){
		if(reply.equals("ioexception"))
			return "No network available";
		try{
			JSONObject json = new JSONObject(reply);
			// A reply without "status" makes getString throw, which leads to the generic message.
			if(json.getString("status").equalsIgnoreCase("success"))
				return "success";
			return json.optString("msg", "Unable to process, please try later");
		}catch(Exception e){
			return "Unable to process, please try later";
		}
	}

	/**
	 * Builds and sends the request with the same cookie handling as postMultipart. A JSON body
	 * with a "type" becomes "logout" when that type is logout and "exception" for any other type.
	 * A JSON body without "type", or a body that is not JSON, is returned as is.
	 */
	static public String getRequest(String request, Context context){
		SharedPreferences prefs = null;
		try{
			prefs = context.getSharedPreferences("CookiePreference", Context.MODE_PRIVATE);
		}catch(Exception e){	
			return null;
		}
		BasicCookieStore cookies = new BasicCookieStore();
		BasicClientCookie cookie = new BasicClientCookie(prefs.getString("cookieName", ""), prefs.getString("cookieValue", ""));
		cookie.setVersion(prefs.getInt("cookieVersion", 0));
		cookie.setDomain(prefs.getString("cookieDomain", ""));
		cookie.setExpiryDate(null);
		cookie.setPath(prefs.getString("cookiePath", ""));
		cookies.addCookie(cookie);
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookies);	
		HttpGet httpGet;
		try{
	        // An invalid URI makes the HttpGet constructor throw IllegalArgumentException, which
	        // is caught below and returned as text containing the exception.
	        httpGet = new HttpGet(baseUrl + "/" + request);
	        //setting headers
	        httpGet.setHeader("X_REQUESTED_WITH", "xmlhttprequest");
		    httpGet.setHeader("MOBILE_DATA_REQUESTED", "mobileHttpRequest");
		    httpGet.setHeader("MOBILE_VERSION", "30");
		}catch(Exception e){
    		return "unknownexception - " + e;
    	}
        DefaultHttpClient client = getClient();
        HttpResponse response = null;
        String responseString = null;
        // Without a stored session the client's cleared store collects the new cookies; with one,
        // the stored cookie travels in the shared context.
        if(prefs.getString("cookieValue", "").equals("")){
        	try {
				client.getCookieStore().clear();
				response = client.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return "clientprotocolexception";
			} catch (IOException e) {
				return "ioexception";
			}catch(Exception e){
	    		return "exception";
	    	}
        }else{
        	try {
				response = client.execute(httpGet, httpContext);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return "clientprotocolexception";
			} catch (IOException e) {
				return "ioexception";
			}catch(Exception e){
	    		return "exception";
	    	}
        }
        try{
	        // Only the first cookie of the chosen store is saved, and commit writes it
	        // synchronously before the body is read.
	        List<Cookie> cookieList = (prefs.getString("cookieValue", "").equals("") ? client.getCookieStore() : cookies).getCookies();
			if (!cookieList.isEmpty()){
			    final String cookieName = cookieList.get(0).getName();
			    final String cookieValue = cookieList.get(0).getValue();
			    final int cookieVersion = cookieList.get(0).getVersion();
			    final String cookiePath = cookieList.get(0).getPath();
			    final String cookieDomain = cookieList.get(0).getDomain();
	
			    SharedPreferences.Editor editor = prefs.edit();
			    editor.putString("cookieName", cookieName);
			    editor.putString("cookieValue", cookieValue);
			    editor.putString("cookiePath", cookiePath);
			    editor.putString("cookieDomain", cookieDomain);
			    editor.putInt("cookieVersion", cookieVersion);
			    editor.commit();
	
			}
        }catch(Exception e){
        }
        HttpEntity resEntity = response.getEntity();
        try {
			// Reading the body consumes the entity, and parse or IO failures during the read
			// become "exception".
			responseString = EntityUtils.toString(resEntity);
			try{
				JSONObject jObject = new JSONObject(responseString);
				String type = jObject.getString("type");
				if(type.equalsIgnoreCase("logout")){
					responseString = "logout";
				}else{
					responseString = "exception";
				}
			}catch(Exception e){
			}	
		} catch (ParseException e) {
			responseString = "exception";
		} catch (IOException e) {
			responseString = "exception";
		}	
		return responseString;
	}
	
	/**
	 * Check the Network connectivity
	 * @param cm The ConnectivityManager
	 * @param c The activity to close when there is no connection, may be null
	 * @return true is connected to internet
	 */
	static public boolean checkConnectivity(ConnectivityManager cm, Context c) {
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnectedOrConnecting()) {
			if (c != null) {
				Toast.makeText(c, "You need internet access to run this application", Toast.LENGTH_LONG).show();
				// When c is not null it must be an Activity, or this cast throws
				// ClassCastException after the toast has already been shown.
				Activity activity = (Activity) c;
				activity.finish();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Static method to return the client to be used.
	 */
	static public DefaultHttpClient getClient() {
		// The first call builds the client and every later call returns the same instance.
		if (sharedClient != null)
			return sharedClient;
		
		// This first client exists only to lend its default parameters and scheme registry to the
		// client built next.
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		// The thread-safe connection manager lets the single shared client serve several requests
		// at the same time.
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		params = client.getParams();
		// Redirect chains that revisit a URL are followed instead of failing with an exception.
		params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		sharedClient = client;
		
		return client;
	}
}
