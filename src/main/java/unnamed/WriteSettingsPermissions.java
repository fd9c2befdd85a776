package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class WriteSettingsPermissions {
    public static void requestWriteSettingsPermission(Activity activity) {
        // Request code 0 is the one onActivityResult checks before it asks for storage.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 0);
    }
}
