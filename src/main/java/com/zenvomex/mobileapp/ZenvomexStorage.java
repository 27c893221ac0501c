package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Uses a "Zenvomex" folder on external storage when that storage is mounted, otherwise the app cache
 * directory. The folder is created if it is absent.
 */
public final class ZenvomexStorage
{
  File storageDir;

  public ZenvomexStorage(Context context)
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    if(Environment.getExternalStorageState().equals("mounted")){
      storageDir = new File(Environment.getExternalStorageDirectory(),"Zenvomex");
    }
    else{
      storageDir = context.getCacheDir();
    }

    if (!storageDir.exists())
        storageDir.mkdirs();
  }
}
