/*
 * Starts the app the way a home screen would, through TestDevice.launch, then prints the app name
 * and every row of the ringtone list, numbered in adapter order.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: opens the launcher screen and prints its rows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Doorbell_MainActivity activity = TestDevice.launch().get();
        System.out.println(activity.getString(R.string.app_name));
        int position = 0;
        for (String row : TestDevice.rows(activity.findViewById(R.id.recyclerviewRingtoneList))) {
            // The post-increment numbers the first row 0, the second 1, and so on.
            System.out.println(position++ + ": " + row);
        }
    }
}
