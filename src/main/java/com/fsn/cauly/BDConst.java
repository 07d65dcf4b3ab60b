/*
 * Builds paths inside the app's private data directory: a cauly folder named from the package
 * name, and a data file within it.
 */
package com.fsn.cauly;

import android.content.Context;
import android.os.Environment;

class BDConst {
    public BDConst() {}

    public static String getCaulyDir(Context context) {
        return Environment.getDataDirectory().toString() + "/data/" + context.getPackageName() + "/cauly";
    }

    public static String getAssetsFilePath(Context context) {
        return getCaulyDir(context) + "/BlackDragonAssets.dat";
    }
}
