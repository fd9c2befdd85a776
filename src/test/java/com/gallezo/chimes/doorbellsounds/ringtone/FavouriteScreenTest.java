/*
 * Marks two sounds as favourites on the main list, which saves them, then opens the favourites
 * screen and checks that it reads them back sorted by number and without ad rows. It then checks
 * that play, pause, more, filter and the favourite button there all act on the right sound,
 * including when rows shift while a sound plays.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.media.MediaPlayer;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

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
public class FavouriteScreenTest {
    @Test
    public void showsTheSavedFavouritesSortedPausesWhenLeftAndRemovesThem() throws Exception {
        RecyclerView all = TestDevice.launch().get().findViewById(R.id.recyclerviewRingtoneList);
        // Sound 12 sits at row 13, below two ads; sound 3 at row 2.
        click(all, 13, R.id.imageviewFavourite);
        click(all, 2, R.id.imageviewFavourite);
        List<MediaPlayer> players = new ArrayList<>();
        // Installed after the marks, so the list holds only players created by the favourites
        // screen and players.get(0) is its first.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<Doorbell_FavouriteActivity> controller = Robolectric.buildActivity(Doorbell_FavouriteActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerviewRingtoneList);
        // Sound 12 was marked before sound 3 but is listed second, and two rows mean no ad row was
        // inserted.
        assertEquals(Arrays.asList("Doorbell Sound 3 00:01", "Doorbell Sound 12 00:01"), rows(list));
        assertEquals(R.drawable.doorbell_icon_favorite, icon(list, 1, R.id.imageviewFavourite));

        click(list, 1, R.id.constraintLayoutRingtoneDetail);
        assertTrue(players.get(0).isPlaying());
        controller.pause();
        assertEquals(END, shadowOf(players.get(0)).getState());

        click(list, 1, R.id.imageviewMore);
        assertEquals(Doorbell_RingtoneSetActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // The match ignores case, so "sound 1" keeps Sound 12 and drops Sound 3.
        TestDevice.filter(list, "sound 1");
        assertEquals(Arrays.asList("Doorbell Sound 12 00:01"), rows(list));
        TestDevice.filter(list, "");
        // Two sounds give two rows, as no ad follows the last sound.
        assertEquals(2, list.getAdapter().getItemCount());

        // Sound 12, one second long, ends while the list is filtered, then while sound 3 is removed.
        click(list, 1, R.id.constraintLayoutRingtoneDetail);
        TestDevice.filter(list, "sound 3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestDevice.filter(list, "");
        click(list, 1, R.id.constraintLayoutRingtoneDetail);

        // Removing sound 3 moves the playing sound 12 from row 1 to row 0, so after it ends row 0
        // must show the play icon.
        click(list, 0, R.id.imageviewFavourite);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.doorbell_icon_play, icon(list, 0, R.id.imageviewPlay));
        assertEquals(END, shadowOf(players.get(players.size() - 1)).getState());
        assertEquals(Arrays.asList("Doorbell Sound 12 00:01"), rows(list));
        // A new FavouritesStore reads what the screen wrote, so the removal was saved and not only
        // drawn.
        assertEquals(Arrays.asList("Doorbell Sound 12"), TestDevice.names(new FavouritesStore(controller.get()).loadFavourites()));
    }
}
