package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/**
 * What the device gives the app under Robolectric: the length of each bundled sound, as the
 * device's MP3 decoder reports it, and the launcher start.
 */
final class TestDevice {
    private static final int[] MPEG1_LAYER3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000, 0};

    static void registerSounds(Context context) throws Exception {
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(durationMs(raw(context, id)), 0));
        }
    }

    static byte[] raw(Context context, int id) throws Exception {
        try (InputStream in = context.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    /** Counts the MPEG-1 Layer III frames, 1152 samples each. */
    static int durationMs(byte[] mp3) {
        long samples = 0;
        int rate = 0;
        for (int i = 0; i + 3 < mp3.length; samples += 1152) {
            int b = mp3[i + 2] & 0xff;
            rate = MPEG1_RATES[(b >> 2) & 3];
            i += 144000 * MPEG1_LAYER3_KBPS[b >> 4] / rate + ((b >> 1) & 1);
        }
        return (int) (samples * 1000 / rate);
    }

    /** Starts the activity that the manifest names as launcher, as the home screen does. */
    @SuppressWarnings("unchecked")
    static ActivityController<Doorbell_MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        registerSounds(context);
        // On a device the public folders such as Ringtones/ sit in external storage, as here.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getParentFile().toPath());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Doorbell_MainActivity> launcher = (Class<Doorbell_MainActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Taps "more" on a row of the full list and opens the screen it asks for. */
    static ActivityController<Doorbell_RingtoneSetActivity> openRingtoneScreen(int position) throws Exception {
        Doorbell_MainActivity main = launch().get();
        click(main.findViewById(R.id.recyclerviewRingtoneList), position, R.id.imageviewMore);
        return Robolectric.buildActivity(Doorbell_RingtoneSetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static void click(RecyclerView list, int position, int viewId) {
        bind(list, position).itemView.findViewById(viewId).performClick();
    }

    /** The drawable resource a row's image shows. */
    static int icon(RecyclerView list, int position, int viewId) {
        return icon(bind(list, position).itemView.findViewById(viewId));
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Filters a list as a caller of getFilter does, and waits for the result to show. */
    static void filter(RecyclerView list, String text) {
        boolean[] done = {false};
        ((Filterable) list.getAdapter()).getFilter().filter(text, count -> done[0] = true);
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> names(List<Doorbell_RingtoneList> ringtones) {
        List<String> names = new ArrayList<>();
        for (Doorbell_RingtoneList ringtone : ringtones) {
            names.add(ringtone.getDisplayName());
        }
        return names;
    }

    /** Each row of a list as it shows: "name mm:ss", or "ad". */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = bind(list, i);
            TextView name = holder.itemView.findViewById(R.id.textviewRingtoneName);
            rows.add(name == null ? "ad" : name.getText() + " " + ((TextView) holder.itemView.findViewById(R.id.textviewRingtoneDuration)).getText());
        }
        return rows;
    }

    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
