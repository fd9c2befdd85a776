/*
 * Checks the about screen under Robolectric by reading its texts, then clicking each link and
 * inspecting the intent it started. installApp registers an activity of another package for an
 * action and a URI scheme, so whether an implicit intent resolves depends on which calls came
 * before. clickFor clicks a view and reports the action and data of whatever it started. While
 * activity checking is on, a start that nothing resolves throws and records no intent, so the test
 * sees which of several tried intents went through.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * The component name includes the scheme, so each scheme gets its own activity and filter; the
     * DEFAULT category is needed because implicit startActivity intents carry it.
     */
    private static void installApp(Doorbell_About about, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(about.getPackageManager());
        ComponentName app = new ComponentName("other.app", "other.app." + scheme);
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }

    private static String clickFor(Doorbell_About about, int id) {
        about.findViewById(id).performClick();
        // Takes the next started intent off the queue, so each call sees only what its own click
        // started.
        Intent started = shadowOf(about).getNextStartedActivity();
        return started == null ? null : started.getAction() + " " + started.getDataString();
    }

    @Test
    public void showsNameAndVersionAndOpensRateShareFeedbackAndPolicy() {
        Doorbell_About about = Robolectric.buildActivity(Doorbell_About.class).setup().get();
        assertEquals("Doorbell Sounds", ((TextView) about.findViewById(R.id.textViewAppName)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.textViewVersionCode)).getText().toString());
        String page = "details?id=" + about.getPackageName();

        // With no store the web page opens instead.
        shadowOf(about.getApplication()).checkActivities(true);
        installApp(about, Intent.ACTION_VIEW, "https");
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/" + page, clickFor(about, R.id.textViewRateOnGooglePlay));
        // Once a market handler exists, that intent resolves and is the one recorded instead of
        // the web page.
        installApp(about, Intent.ACTION_VIEW, "market");
        assertEquals(Intent.ACTION_VIEW + " market://" + page, clickFor(about, R.id.textViewRateOnGooglePlay));
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/home", clickFor(about, R.id.textViewpolicy));

        // No mailto handler exists yet, so the feedback click resolves nothing and clickFor
        // returns null.
        assertNull(clickFor(about, R.id.textViewSendFeedback));
        installApp(about, Intent.ACTION_SENDTO, "mailto");
        assertEquals(Intent.ACTION_SENDTO + " mailto:feedback@example.com", clickFor(about, R.id.textViewSendFeedback));

        // Checking is turned off so the share chooser starts with no app registered for it; the
        // send intent is then read from the chooser's EXTRA_INTENT.
        shadowOf(about.getApplication()).checkActivities(false);
        about.findViewById(R.id.textViewShareApp).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(about.getPackageName()));

        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
