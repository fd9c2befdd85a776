/*
 * Drives ToolbarActionMode against a real ActionBarContextView on the About activity, with a
 * callback that logs calls. Titles must reach the view, invalidate must prepare with the mode's
 * own menu, and finish must notify only once.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;

import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_About;
import com.gallezo.chimes.doorbellsounds.ringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolbarActionModeTest {
    @Test
    public void titlesGoToTheContextViewInvalidatePreparesAndFinishTellsOnce() {
        Doorbell_About activity = Robolectric.buildActivity(Doorbell_About.class).setup().get();
        ActionBarContextView view = new ActionBarContextView(activity);
        List<String> calls = new ArrayList<>();
        ToolbarActionMode mode = new ToolbarActionMode(activity, view, new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Logs whether the menu passed in is the same object that getMenu returns, so
                // "prepare true" shows that invalidate hands over the mode's own menu.
                calls.add("prepare " + (menu == actionMode.getMenu()));
                return true;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode actionMode) {
                calls.add("destroy");
            }
        }, false);

        // A title given as a resource id is resolved to its text, which the assertion below
        // expects to be "Doorbell Sounds".
        mode.setTitle(R.string.app_name);
        mode.setSubtitle("Sub");
        assertEquals("Doorbell Sounds", view.getTitle().toString());
        assertEquals("Sub", view.getSubtitle().toString());

        mode.invalidate();
        mode.finish();
        // The second finish must be ignored, since a repeat would add a second "destroy" to calls.
        mode.finish();
        assertEquals(Arrays.asList("prepare true", "destroy"), calls);
    }
}
