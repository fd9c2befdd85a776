package unnamed;

import android.app.Activity;

public final class StoragePermissions {
    public static boolean hasStoragePermission(Activity activity) {
        return eh.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static void requestStoragePermission(Activity activity) {
        // Request code 1 keeps this result apart from the contacts request, which uses 2.
        ec.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
