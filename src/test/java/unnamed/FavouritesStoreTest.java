/*
 * Checks that favourites make a round trip through FavouritesStore: a fresh store loads nothing,
 * and a list saved by one instance loads back equal in another instance.
 */
package unnamed;

import android.content.Context;

import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneList;
import com.gallezo.chimes.doorbellsounds.ringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesStoreTest {
    @Test
    public void savedFavouritesLoadBackWholeAndAnEmptyStoreGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        // This runs before any save, so the fresh Robolectric application for this test must start
        // with no favourites.
        assertTrue(new FavouritesStore(context).loadFavourites().isEmpty());

        ArrayList<Doorbell_RingtoneList> saved = new ArrayList<>();
        saved.add(new Doorbell_RingtoneList(11, "doorbell_sound_2", "Doorbell Sound 2", R.raw.doorbell_sound_2, 3000, false, true));
        new FavouritesStore(context).saveFavourites(saved);

        // Saving and loading use separate instances, so the test passes only if the saved state
        // outlives the object that saved it.
        Doorbell_RingtoneList loaded = new FavouritesStore(context).loadFavourites().get(0);
        assertEquals(saved.get(0), loaded);
        // The fields are also checked one by one, so a match doesn't rest on equals alone.
        assertEquals("doorbell_sound_2 Doorbell Sound 2 3000 true", loaded.getRingtoneName() + " " + loaded.getDisplayName() + " " + loaded.getDuration() + " " + loaded.isFavourite());
        assertEquals(R.raw.doorbell_sound_2, loaded.getResourceId());
    }
}
