/*
 * Builds the app's dialogs: a full-screen login chooser, a titled list of strings, a delete prompt
 * and a share congratulations dialog. Each factory method returns null for a null context and
 * leaves showing the dialog to the caller. In the login dialog, each button's listener dismisses
 * it and opens a login or signup screen, while the skip text cancels it.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class DialogFactory {

	public static Dialog createLoginDialog(Context context) {
		if (context == null) {return null;}

		Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
		// requestWindowFeature has to run before setContentView, so it is the first call on the
		// new dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View contentView = inflater.inflate(R.layout.login_dialog, null);
		final RelativeLayout fbRl = (RelativeLayout) contentView.findViewById(R.id.fbRL);
		final RelativeLayout googleRl = (RelativeLayout) contentView.findViewById(R.id.googleRL);
		final TextView login = (TextView) contentView.findViewById(R.id.login);
		final TextView signup = (TextView) contentView.findViewById(R.id.signup);
		final TextView skipTxtV = (TextView) contentView.findViewById(R.id.skipTV);

		fbRl.setOnClickListener(new FacebookLoginClickListener(dialog, context));
		googleRl.setOnClickListener(new GoogleLoginClickListener(dialog, context));
		login.setOnClickListener(new LoginClickListener(dialog, context));
		signup.setOnClickListener(new SignupClickListener(dialog, context));
		// Skip cancels rather than dismisses, so a cancel listener the caller attaches fires.
		skipTxtV.setOnClickListener(new DialogCancelClickListener(dialog));

		dialog.setContentView(contentView);

		Window window = dialog.getWindow();
		// Stretches the window to fill the screen in both directions instead of wrapping its
		// content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return dialog;
	}

	public static Dialog createListDialog(Context context, String title, ArrayList<String> items) {

		if (context == null) {return null;}

		Dialog dialog = new Dialog(context);
		// Unlike the other dialogs, this one keeps its title bar to show the title.
		dialog.setTitle(title);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View contentView = inflater.inflate(R.layout.listview_wrapped, null);
		final ListView listView = (ListView) contentView.findViewById(R.id.listView);
		// Items show as plain text rows in list order; no item click handling is set.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		dialog.setContentView(contentView);

		return dialog;
	}

	public static Dialog createDeleteDialog(Context context) {
		if (context == null) {return null;}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_dialog);

		return dialog;
	}
	
	public static Dialog createCongratsDialog(Context context) {
		if (context == null) {return null;}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_congrats_dialog);

		return dialog;
	}

}
