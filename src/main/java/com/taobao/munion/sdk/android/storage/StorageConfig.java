package com.taobao.munion.sdk.android.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the tracker keeps its files on the shared storage, so that the device id it was given
 * outlives a reinstall. Ends with a separator.
 */
public final class StorageConfig {

    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "munion" + File.separator;

    private StorageConfig() {
    }
}
