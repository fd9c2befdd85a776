/*
 * Checks the permission helpers on a bare activity: granting only WRITE_CONTACTS makes
 * hasContactsPermission true but leaves hasStoragePermission false.
 */
package unnamed;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    @Test
    public void eitherContactsPermissionCountsAndStorageNeedsItsOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(ContactsPermissions.hasContactsPermission(activity));
        // Only the write permission is granted, so READ_CONTACTS stays ungranted here.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_CONTACTS");
        assertTrue(ContactsPermissions.hasContactsPermission(activity));
        assertFalse(StoragePermissions.hasStoragePermission(activity));
    }
}
