/*
 * On click, sets never_rate to true and commits it, skipping this step when the editor is null,
 * then always dismisses the dialog.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RateDialogClickListener2 implements View.OnClickListener
  {
  private final Dialog dialog;

  private final SharedPreferences.Editor editor;

  RateDialogClickListener2(SharedPreferences.Editor editor2, Dialog dialog2)
    {
    editor = editor2;
    dialog = dialog2;
    }

  public final void onClick(View v)
    {
    if (editor != null)
      {
      editor.putBoolean("never_rate", true);
      editor.commit();
      }
    dialog.dismiss();
    }
  }
