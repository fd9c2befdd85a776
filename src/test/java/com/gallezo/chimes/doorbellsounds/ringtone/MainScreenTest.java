/*
 * Runs the main ringtone list under Robolectric and checks what its rows show and what tapping
 * them does: ad placement, filtering, one sound playing at a time, favourites that persist, the
 * favourites tab, and the buttons that open other screens. Each test starts from a fresh launch,
 * with the create listener installed first so every MediaPlayer built from then on is appended to
 * players; the last element is the player the latest tap created. expectedRows rebuilds the row
 * texts that rows() reads from the list, so the layout rules are compared as whole lists.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FavouritesStore;

import static com.gallezo.chimes.doorbellsounds.ringtone.TestDevice.click;
import static com.gallezo.chimes.doorbellsounds.ringtone.TestDevice.icon;
import static com.gallezo.chimes.doorbellsounds.ringtone.TestDevice.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<Doorbell_MainActivity> controller;
    private Doorbell_MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = TestDevice.launch();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerviewRingtoneList);
    }

    /** Rows as the full list shows the given sounds: an ad after every five. */
    private static List<String> expectedRows(int... sounds) {
        List<String> rows = new ArrayList<>();
        for (int n : sounds) {
            // Tested before each sound is added: once five sounds fill indexes 0 to 4 the size is
            // 5, so "ad" goes to index 5 and sound 6 to index 6, and no ad follows the last sound.
            if (rows.size() % 6 == 5) {
                rows.add("ad");
            }
            // The placeholder of sound n lasts n % 3 + 1 seconds.
            rows.add("Doorbell Sound " + n + " 00:0" + (n % 3 + 1));
        }
        return rows;
    }

    @Test
    public void listsEverySoundInNumericOrderWithAnAdAfterEveryFive() {
        // Sounds 1 to 49 in numeric order, so Sound 10 must come after Sound 9, not after Sound 1.
        int[] all = new int[49];
        Arrays.setAll(all, i -> i + 1);
        assertEquals(expectedRows(all), rows(list));
        assertEquals("ad", rows(list).get(5));
    }

    @Test
    public void everyRawResourceOpens() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            // read returns -1 only for an empty stream, so each raw sound must hold at least one
            // byte; the field name labels any failure.
            assertTrue(field.getName(), activity.getResources().openRawResource(field.getInt(null)).read() >= 0);
        }
    }

    @Test
    public void filterKeepsNamesContainingTheTextAndEmptyTextBringsAllBack() {
        // Sound 12, one second long, plays at row 13 while the list is filtered to 13 rows.
        click(list, 13, R.id.constraintLayoutRingtoneDetail);
        // Upper case still matches. The filtered list holds 11 sounds and 13 rows, positions 0 to
        // 12, so the playing row 13 lies past its end when the sound finishes.
        TestDevice.filter(list, "SOUND 1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(END, shadowOf(players.get(players.size() - 1)).getState());
        assertEquals(expectedRows(1, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19), rows(list));
        TestDevice.filter(list, "");
        // 49 sounds plus (49 - 1) / 5 = 9 ads give 58 rows.
        assertEquals(58, list.getAdapter().getItemCount());
    }

    @Test
    public void oneRowPlaysAtATimeUntilItEndsOrTheScreenIsLeft() {
        click(list, 0, R.id.constraintLayoutRingtoneDetail);
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.doorbell_icon_pause, icon(list, 0, R.id.imageviewPlay));

        // Sound 6, one second long, sits below the first ad.
        click(list, 6, R.id.constraintLayoutRingtoneDetail);
        // Tapping another row releases the first player before starting the new one.
        assertEquals(END, shadowOf(first).getState());
        assertEquals(R.drawable.doorbell_icon_play, icon(list, 0, R.id.imageviewPlay));
        assertEquals(R.drawable.doorbell_icon_pause, icon(list, 6, R.id.imageviewPlay));

        // Sound 6 lasts 6 % 3 + 1 = 1 second, so two seconds let it end by itself and its row
        // return to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.doorbell_icon_play, icon(list, 6, R.id.imageviewPlay));
        assertEquals(END, shadowOf(players.get(players.size() - 1)).getState());

        // Row 1 is sound 2, lasting 3 seconds, and no time passes between the taps, so the END
        // comes from the second tap stopping it.
        click(list, 1, R.id.constraintLayoutRingtoneDetail);
        click(list, 1, R.id.constraintLayoutRingtoneDetail);
        assertEquals(R.drawable.doorbell_icon_play, icon(list, 1, R.id.imageviewPlay));
        assertEquals(END, shadowOf(players.get(players.size() - 1)).getState());

        click(list, 1, R.id.constraintLayoutRingtoneDetail);
        MediaPlayer last = players.get(players.size() - 1);
        // Pausing the activity stops the sound and redraws its row with the play icon.
        controller.pause();
        assertEquals(END, shadowOf(last).getState());
        assertEquals(R.drawable.doorbell_icon_play, icon(list, 1, R.id.imageviewPlay));
    }

    @Test
    public void favouriteMarkFlipsIsSavedAndSurvivesARestart() throws Exception {
        click(list, 0, R.id.imageviewFavourite);
        assertEquals(R.drawable.doorbell_icon_favorite, icon(list, 0, R.id.imageviewFavourite));
        assertEquals(Arrays.asList("Doorbell Sound 1"), TestDevice.names(new FavouritesStore(activity).loadFavourites()));

        // A second launch reads the same stored favourites, so the mark survives it, and a store
        // built from the first activity sees the unmark made on the second.
        RecyclerView restarted = TestDevice.launch().get().findViewById(R.id.recyclerviewRingtoneList);
        assertEquals(R.drawable.doorbell_icon_favorite, icon(restarted, 0, R.id.imageviewFavourite));
        click(restarted, 0, R.id.imageviewFavourite);
        assertEquals(R.drawable.doorbell_icon_favorite_border, icon(restarted, 0, R.id.imageviewFavourite));
        assertTrue(new FavouritesStore(activity).loadFavourites().isEmpty());
    }

    @Test
    public void favouriteTabShowsTheSavedFavouritesSortedAndAllBringsTheListBack() {
        // Sound 12 sits at row 13, below two ads; sound 3 at row 2.
        click(list, 13, R.id.imageviewFavourite);
        click(list, 2, R.id.imageviewFavourite);
        RecyclerView favourites = activity.findViewById(R.id.recyclerviewRingtoneListfav);

        // The tab hides the full list and shows the favourites list, which puts sound 3 before
        // sound 12 although 12 was marked first.
        activity.findViewById(R.id.favourite).performClick();
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList("Doorbell Sound 3 00:01", "Doorbell Sound 12 00:01"), rows(favourites));

        activity.findViewById(R.id.all).performClick();
        assertEquals(View.GONE, favourites.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void moreOpensTheRingtoneScreenWithThatSound() throws Exception {
        // Row 6 maps to data index 6 - 1 = 5, sound 6; the started intent is handed to the new
        // screen, so its extra alone names the sound shown.
        click(list, 6, R.id.imageviewMore);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Doorbell_RingtoneSetActivity.class.getName(), intent.getComponent().getClassName());
        Doorbell_RingtoneSetActivity screen = Robolectric.buildActivity(Doorbell_RingtoneSetActivity.class, intent).setup().get();
        assertEquals("Doorbell Sound 6", ((TextView) screen.findViewById(R.id.textviewRingtoneName)).getText().toString());
    }

    @Test
    public void settingIconOpensTheAboutScreen() {
        activity.findViewById(R.id.setting).performClick();
        assertEquals(Doorbell_About.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
