package unnamed;

import android.app.Activity;

public final class ContactsPermissions {
    public static boolean hasContactsPermission(Activity activity) {
        // Either of the two permissions passing the check counts as granted.
        return eh.a(activity, "android.permission.READ_CONTACTS") == 0 || eh.a(activity, "android.permission.WRITE_CONTACTS") == 0;
    }

    public static void requestContactsPermission(Activity activity) {
        // Request code 2 keeps this result apart from the storage request, which uses 1.
        ec.a(activity, new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 2);
    }
}
