/*
 * Tests the screen that previews one sound and sets it as ringtone, alarm, notification or contact
 * ringtone, shares it or saves it. Each test opens the screen for a row of the main list through
 * TestDevice, drives it with clicks, permission answers and activity results, and checks the copy
 * written under the public ringtones folder, the media rows inserted, the defaults stored by
 * RingtoneManager and the toasts. Permission prompts are answered by answer(), which replies the
 * way the system does, and contact picks by pickContact, whose queries reach the Contacts provider
 * registered during the test. Static fields of Contacts carry query rows in and the last update
 * out.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

@RunWith(RobolectricTestRunner.class)
public class RingtoneSetTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Filled by the create listener; the last element is the preview player of the screen just
     * opened.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void listenForPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static File copied(String name) {
        // Each action is expected to copy the raw sound to this path in the public ringtones
        // folder; tests compare its bytes with the raw resource.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Doorbell Sounds/" + name + ".mp3");
    }

    /** Answers the last permission request as the system's permission screen does. */
    private static void answer(Activity activity, boolean grant) {
        // Only the latest request is answered, so each prompt must be answered before the next one
        // is asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting on the application makes later permission checks pass, so a grant lasts
            // across screens in the same test.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // requestPermissions goes out as an activity started for result, so replying to that
        // intent with the names and results extras delivers them to the screen as its permission
        // result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void previewPlaysPausesFollowsSeeksEndsAndStopsOnBack() throws Exception {
        // Row 1 is Doorbell Sound 2, three seconds long.
        Doorbell_RingtoneSetActivity screen = TestDevice.openRingtoneScreen(1).get();
        MediaPlayer player = players.get(players.size() - 1);
        ImageView play = screen.findViewById(R.id.imageViewPlay);
        SeekBar bar = screen.findViewById(R.id.seekBarRingtone);
        // The bar works in milliseconds, up to the player's duration.
        assertEquals(player.getDuration(), bar.getMax());

        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.doorbell_icon_pause, TestDevice.icon(play));
        // One second of idle moves the bar to 1000, so the screen updates progress from the player
        // position as time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1000, bar.getProgress());

        // A change with fromUser true must seek the player; idling runs any posted work before the
        // position is read.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, player.getCurrentPosition());
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.doorbell_icon_play, TestDevice.icon(play));

        // Playback resumes at 2000 of a 3000 ms sound, so 1500 ms runs past the end; completion
        // resets the bar to 0 and the icon to play.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, bar.getProgress());
        assertEquals(R.drawable.doorbell_icon_play, TestDevice.icon(play));

        play.performClick();
        // Back while playing must release the player and finish the screen.
        screen.onBackPressed();
        assertEquals(END, shadowOf(player).getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstTapOfEachActionSetsThatDefaultToTheInsertedRow() throws Exception {
        int[] actions = {R.id.linearLayoutSetRingtone, R.id.linearLayoutSetAlarm, R.id.linearLayoutSetNotification};
        // The arrays are read in step: index i pairs an action with its RingtoneManager type and
        // the toast it should show.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] toasts = {"Default Ringtone Sucessfully Updated", "Alarm Sound Sucessfully Updated", "Notification Sound Sucessfully Updated"};
        // Rows 0, 1 and 2 are Doorbell Sound 1, 2 and 3: each tap is the first for its sound.
        for (int i = 0; i < 3; i++) {
            Doorbell_RingtoneSetActivity screen = TestDevice.openRingtoneScreen(i).get();
            String name = "doorbell_sound_" + (i + 1);
            screen.findViewById(actions[i]).performClick();
            // Only the first screen asks for storage; the grant made on the application covers the
            // later screens.
            if (i == 0) {
                // Settings are writable, but storage is asked for before anything is copied.
                assertFalse(copied(name).exists());
                answer(screen, true);
            }

            // The last insert is the media row for the copy, and its _data column holds the copied
            // file's path.
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
            ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
            assertEquals(copied(name).getAbsolutePath(), insert.getContentValues().getAsString("_data"));
            Uri set = RingtoneManager.getActualDefaultRingtoneUri(screen, types[i]);
            // The stored default is the insert's URI with the new row id appended, so cutting at
            // the last slash gives the insert URI back.
            assertEquals(insert.getUri(), Uri.parse(set.toString().substring(0, set.toString().lastIndexOf('/'))));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // getField finds the raw resource by name, and the copy must equal it byte for byte.
            assertArrayEquals(TestDevice.raw(screen, R.raw.class.getField(name).getInt(null)), Files.readAllBytes(copied(name).toPath()));
        }
    }

    @Test
    public void withoutSettingsAccessItAsksForItThenStorageThenApplies() throws Exception {
        Doorbell_RingtoneSetActivity screen = TestDevice.openRingtoneScreen(0).get();
        AppOpsManager appOps = screen.getSystemService(AppOpsManager.class);
        // Setting the write-settings app op to errored makes the screen treat settings as not
        // writable.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ERRORED);

        screen.findViewById(R.id.linearLayoutSetAlarm).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals("package:" + screen.getPackageName(), asked.intent.getDataString());
        assertEquals(0, asked.requestCode);
        // Nothing is copied while settings access is missing.
        assertFalse(copied("doorbell_sound_1").exists());

        // The user allows it and comes back: storage is asked for next.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result carries no data; returning alone makes the screen ask for storage next, with
        // request code 1.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest storage = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, storage.requestCode);
        assertArrayEquals(new String[]{STORAGE}, storage.requestedPermissions);

        answer(screen, true);
        // The alarm is applied right after the grant, with no second tap.
        assertEquals("Alarm Sound Sucessfully Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(copied("doorbell_sound_1").exists());
    }

    /**
     * Stands for the contacts provider, and for the media provider where a row is to be found: the
     * rows a query finds, and the last update.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Keyed by exact URI; a query for any other URI returns null, not an empty cursor.
         */
        static final Map<Uri, MatrixCursor> ROWS = new HashMap<>();
        static Uri updated;
        /**
         * Only the last update is kept; each update overwrites both fields.
         */
        static ContentValues updatedValues;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return ROWS.get(uri);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = uri;
            updatedValues = values;
            // Reports one row changed for any update.
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Builds a cursor with the given columns and exactly one row.
     */
    private static MatrixCursor row(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        return cursor;
    }

    /** The user picks contact 7, whose phone number finds it again. */
    private static void pickContact(Activity screen, Intent pick) {
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // With these rows the contact, its phone number and the lookup by that number each find
        // one row, ending with id 7 and lookup key "seven".
        Contacts.ROWS.put(contact, row(new String[]{"_id", "has_phone_number"}, "7", "1"));
        Contacts.ROWS.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row(new String[]{"data1"}, "5550100"));
        Contacts.ROWS.put(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5550100"), row(new String[]{"_id", "lookup"}, 7L, "seven"));
        // The pick result carries the contact URI as its data, as a contact picker returns it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
    }

    @Test
    public void contactRingtoneAfterStorageAndContactsGrants() throws Exception {
        Doorbell_RingtoneSetActivity screen = TestDevice.openRingtoneScreen(0).get();
        screen.findViewById(R.id.linearLayoutSetContactRingtone).performClick();
        answer(screen, false);
        // A denial asks for nothing more; a second tap asks again.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.findViewById(R.id.linearLayoutSetContactRingtone).performClick();
        answer(screen, true);
        ShadowActivity.PermissionsRequest contacts = shadowOf(screen).getLastRequestedPermission();
        // After storage is granted, contacts read and write are asked together with request code
        // 2.
        assertEquals(2, contacts.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, contacts.requestedPermissions);
        answer(screen, true);
        // With both grants the screen starts a contact pick on the contacts URI.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // Registered only now, so the provider answers the contact queries that follow the pick.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        pickContact(screen, pick.intent);

        // The update goes to the lookup URI built from the id and key the phone lookup found.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "seven"), Contacts.updated);
        String ringtone = Contacts.updatedValues.getAsString(ContactsContract.Data.CUSTOM_RINGTONE);
        // The contact's ringtone is the media URI for the copied file's path with a row id
        // appended.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(copied("doorbell_sound_1").getAbsolutePath()).toString(), ringtone.substring(0, ringtone.lastIndexOf('/')));
        assertTrue(copied("doorbell_sound_1").exists());
        assertEquals("Contact Ringtone Sucessfully Updated", ShadowToast.getTextOfLatestToast());

        // Set as the default ringtone too: the contact then gets that same media row, which stays.
        screen.findViewById(R.id.linearLayoutSetRingtone).performClick();
        Uri set = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
        // The same provider now also answers media queries, and the row put for the file's media
        // URI carries the id of the default just set.
        Robolectric.setupContentProvider(Contacts.class, MediaStore.AUTHORITY);
        Contacts.ROWS.put(MediaStore.Audio.Media.getContentUriForPath(copied("doorbell_sound_1").getAbsolutePath()), row(new String[]{"_id"}, ContentUris.parseId(set)));
        // Contacts access is already granted, so this tap goes straight to the pick.
        screen.findViewById(R.id.linearLayoutSetContactRingtone).performClick();
        pickContact(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
        // The contact gets the set URI exactly, so the existing media row is reused and nothing is
        // deleted.
        assertEquals(set.toString(), Contacts.updatedValues.getAsString(ContactsContract.Data.CUSTOM_RINGTONE));
        assertTrue(shadowOf(screen.getContentResolver()).getDeleteStatements().isEmpty());
    }

    @Test
    public void shareOffersTheCopiedSoundAndSaveWritesIt() throws Exception {
        Doorbell_RingtoneSetActivity screen = TestDevice.openRingtoneScreen(0).get();
        File file = copied("doorbell_sound_1");
        byte[] sound = TestDevice.raw(screen, R.raw.doorbell_sound_1);

        screen.findViewById(R.id.linearLayoutShare).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the send intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        // The stream is a content URI with read access granted to the receiving app, not a file
        // path.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the shared URI returns the copy's file name and its size in bytes, which must
        // match the raw sound.
        try (Cursor shared = screen.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(file.getName(), shared.getString(shared.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(sound.length, shared.getLong(shared.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertArrayEquals(sound, Files.readAllBytes(file.toPath()));

        // The copy is deleted first, so the save tap must write it again.
        assertTrue(file.delete());
        screen.findViewById(R.id.linearLayoutdownload).performClick();
        assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
        assertEquals("Ringtone Sucessfully Saved", ShadowToast.getTextOfLatestToast());
        // Saving writes the file and starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
