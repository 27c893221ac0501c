/*
 * Stand-in for Google Play services' push registration (GCM / InstanceID) under the shrunk name
 * com.google.android.gms.b.a, which cannot be had here. Written from its callers
 * GcmRegistrationTask, GCMBroadcastReceiver and LogoutTask:
 *   a.a(context)      gets an instance for the app;
 *   a(senderId)       gives the registration id; it is stable per app and sender:
 *                     "stand-in-registration:" + package name + ":" + sender id;
 *   fields b, c, d    the context that reaches the registration service (b.startService), the queue
 *                     its replies arrive in (c), and the Messenger sent along for replies (d);
 *   a(intent)         adds the app's identity ("app" extra: the package name) to a request.
 * The registration service itself is played by b: an UNREGISTER request sent to the package
 * com.google.android.gms is answered at once in c with an intent whose "unregistered" extra is the
 * package name. Other intents go to the app's context as usual. Replies sent to d also land in c.
 */
package com.google.android.gms.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class a {

	private static final String GMS_PACKAGE = "com.google.android.gms";

	private static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";

	/** Reaches the registration service. */
	public final Context b;

	/** Replies of the registration service. */
	public final BlockingQueue<Intent> c = new LinkedBlockingQueue<Intent>();

	/** Sent along with a request for the reply. */
	public final Messenger d;

	private a(Context context) {
		final Context appContext = context.getApplicationContext();
		b = new ContextWrapper(appContext) {
			@Override
			public ComponentName startService(Intent service) {
				if (GMS_PACKAGE.equals(service.getPackage()) && ACTION_UNREGISTER.equals(service.getAction())) {
					Intent reply = new Intent();
					reply.putExtra("unregistered", appContext.getPackageName());
					c.offer(reply);
					return new ComponentName(GMS_PACKAGE, a.class.getName());
				}
				return super.startService(service);
			}
		};
		d = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof Intent) {
					c.offer((Intent) msg.obj);
				}
			}
		});
	}

	public static a a(Context context) {
		return new a(context);
	}

	/** The registration id for senderId. */
	public String a(String senderId) throws IOException {
		return "stand-in-registration:" + b.getPackageName() + ":" + senderId;
	}

	/** Adds the app's identity to a request. */
	public void a(Intent request) {
		request.putExtra("app", b.getPackageName());
	}
}
