/*
 * Handles push message broadcasts. On each receive it sets ctx, makes itself the only observer it
 * registered on the shared notification counter, and then picks a branch. If canonical_id is not
 * "0", it stores that value as the new registration id. Otherwise, if the message is for the
 * stored user, it updates the counter and posts a status bar notification. Both notification paths
 * use one fixed id, so each message replaces the last one. Both add sound and vibration defaults
 * only if more than two minutes have passed since the last alerting notification. When the counter
 * later reports zero, update cancels the notification using the ctx saved by onReceive.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zenvomex.mobileapp.notifications.NotificationsActivity;

import java.util.Observable;
import java.util.Observer;

public class GCMBroadcastReceiver extends BroadcastReceiver implements Observer {
	static final String TAG = "GCMBroadcastReceiver";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	private int current_user_id;
	private NotificationsNotifier notificationCounter;
	/**
	 * Static, so it outlives a single receiver instance and holds the last receiver added as
	 * observer.
	 */
	private static GCMBroadcastReceiver registeredObserver;
	/**
	 * A fixed id, so each notify replaces the previous notification and CancelNotification can
	 * remove it.
	 */
	public static final int NOTIFICATION_ID = 7;
	/**
	 * 1000 * 60 * 2 = 120000 milliseconds.
	 */
	public static final int TWO_MINUTES = 1000 * 60 * 2;
	Context ctx;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		com.google.android.gms.b.a.a(context);
		
		ctx = context;
		String messageType;

		// Only the RECEIVE action gets a type, and a missing message_type on it counts as "gcm".
		// Any other action leaves the type null, which also falls through to the final branch
		// below.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			messageType = intent.getStringExtra("message_type");
			if (messageType == null)
				messageType = "gcm";

		} 
		else 
		{
			messageType = null;
		}
		

		// Fetched once per receiver instance and reused on later calls.
		if(notificationCounter == null)
			notificationCounter = SharedSingletons.getFeedStore();
		
		// The receiver from the previous broadcast is removed first, so repeated broadcasts do not
		// stack registrations.
		if (registeredObserver != null)
			notificationCounter.deleteObserver(registeredObserver);
		registeredObserver = this;
		notificationCounter.addObserver(this);

		if ("send_error".equals(messageType)) 
		{
			// send errors are ignored
		} 
		else if ("deleted_messages".equals(messageType)) 
		{
			// deleted messages are ignored
		} else 	
			if(!intent.getExtras().getString("canonical_id").equals("0"))
			{

				// A canonical_id other than "0" is only saved as the registration id, and no
				// notification is shown.
				SharedPreferences prefs = ctx.getSharedPreferences("gcm_notifications", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("gcm_registration_id", intent.getExtras().getString("canonical_id"));
				editor.commit();


			}
			else
			{
				// A missing userId reads as 0.
				SharedPreferences settings = ctx.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
				current_user_id = settings.getInt("userId", 0);
				
				// user_id and count are parsed as integers, so a non-numeric value throws
				// NumberFormatException.
				int user_id = Integer.parseInt(intent.getExtras().getString("user_id"));

				if(current_user_id == user_id )
				{
					// The counter is updated before the notification is posted.
					notificationCounter.setNotificationsCount(Integer.parseInt(intent.getExtras().getString("count")));
					// Below Honeycomb the support-library builder is used instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
					{
						sendNotificationToAPI10(intent.getExtras().getString("msg"),intent.getExtras().getString("count"));
					} 
					else
					{
						sendNotification(intent.getExtras().getString("msg"),intent.getExtras().getString("count"));
					}
				}

			}

		// Explicitly specify that our resultCode will be RESULT_OK.
		setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg,String count) 
	{
		
		mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	
		
		Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(),
		        R.drawable.ic_launcher);
		// The title shows the count, for example count "3" gives "Pricenest (3)".
		Notification.Builder mBuilder =
				new Notification.Builder(ctx)
						.setContentTitle("Pricenest" + " (" + count + ")")
						.setContentText(msg)
						.setAutoCancel(true)
						.setLargeIcon(icon)
						.setSmallIcon(R.drawable.ic_notification_small)
						.setTicker(msg);

		
		// The expandable big-text style is applied only on Jelly Bean and later.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

		    // Set it so it expands
		    mBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));
		}
		
		// Tapping opens NotificationsActivity. Request code 0 with FLAG_UPDATE_CURRENT reuses one
		// PendingIntent and updates its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				new Intent(ctx, NotificationsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(contentIntent);

		Notification notification = null;
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			notification = mBuilder.getNotification();
		} else {
			notification = mBuilder.build();
		}
		
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("gcm_notifications",Context.MODE_PRIVATE);

		// On the first run lastPlayed is 0, so the gap is above 120000 and the defaults apply. A
		// message 60000 ms after that is posted silently.
		long lastPlayed = sharedPrefs.getLong("last_gcm_timestamp", 0);
		if ((System.currentTimeMillis() - lastPlayed) > TWO_MINUTES) 
		{
			notification.defaults = Notification.DEFAULT_ALL;
			SharedPreferences.Editor editor = sharedPrefs.edit();
			// The timestamp is saved only when the defaults play, so the window counts from the
			// last alerting notification.
			editor.putLong("last_gcm_timestamp", System.currentTimeMillis());
			editor.commit();
		}

		
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Same id, throttle and tap target as sendNotification, but without auto-cancel or big text.
	 */
	private void sendNotificationToAPI10(String msg,String count) {

		mNotificationManager = (NotificationManager)
				ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
				new Intent(ctx, NotificationsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.ic_launcher);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setLargeIcon(icon)
				.setContentTitle("Pricenest" + " (" + count + ")")
				.setContentText(msg)
				.setTicker(msg);

		mBuilder.setContentIntent(contentIntent);

		Notification notification = null;
		notification = mBuilder.getNotification();
SharedPreferences sharedPrefs = ctx.getSharedPreferences("gcm_notifications",Context.MODE_PRIVATE);

		long lastPlayed = sharedPrefs.getLong("last_gcm_timestamp", 0);
		if ((System.currentTimeMillis() - lastPlayed) > TWO_MINUTES) 
		{
			notification.defaults = Notification.DEFAULT_ALL;
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putLong("last_gcm_timestamp", System.currentTimeMillis());
			editor.commit();
		}

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	/**
	 * Static, so any caller with a Context can remove the notification.
	 */
	public static void CancelNotification(Context context) {
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
	    mNotificationManager.cancel(NOTIFICATION_ID);
	}

	@Override
	public void update(Observable observable, Object data) {
		
		// The data must be a Bundle, or the cast throws. A true "notifications" flag with a count
		// of 0 cancels the notification.
		Bundle notifyBundle = (Bundle)data;
		if(notifyBundle.getBoolean("notifications"))
		{
			if(notifyBundle.getInt("notifications_count") == 0)
			{
				// Uses the context saved by the most recent onReceive.
				CancelNotification(ctx);
			}
		}

	}
	

}
