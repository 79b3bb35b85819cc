/*
 * Robolectric tests of the main screen's social buttons, driven through the shared harness: start
 * the activity, wait with untilLoaded, then read each button's drawable with imageOf. A button
 * shows its "_new" icon when its feed is newer than the time kept in the preferences that
 * NewsTest.prefs reads, and a tap stores that time and opens the feed's link. The tests also check
 * how feed times are read across time zones, that failed fetches fall back to the plain icons,
 * that Facebook chooses between app and browser, and that clicks and screens reach the tracker's
 * log.
 */
package net.zensanix.menssanabasket;

import static net.zensanix.menssanabasket.NewsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.zensanix.menssanabasket.activities.MainActivity;
import net.zensanix.menssanabasket.vos.facebook.FacebookResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppHarness {

    static ImageButton button(MainActivity main, int id) {
        return (ImageButton) main.findViewById(id);
    }

    @Test
    public void newerFeedsShowNewAndATapClearsItOnTheNextCheck() {
        MainActivity main = start();
        untilLoaded(main);
        assertEquals(R.drawable.facebook_new, imageOf(button(main, R.id.button_facebook)));
        assertEquals(R.drawable.twitter_new, imageOf(button(main, R.id.button_twitter)));
        assertEquals(R.drawable.youtube_new, imageOf(button(main, R.id.button_youtube)));
        assertEquals(R.drawable.instagram_new, imageOf(button(main, R.id.button_instagram)));

        // The tap clears Twitter's mark at once, opens the profile URL and stores its time in
        // milliseconds (1797285600000), whereas Facebook and YouTube are stored in seconds below
        // (1797314700).
        button(main, R.id.button_twitter).performClick();
        assertEquals(R.drawable.twitter, imageOf(button(main, R.id.button_twitter)));
        assertEquals("https://twitter.com/menssanabasket", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(1797285600000L, prefs(main).getLong("twitter_last_update", 0));

        // Refreshing checks the feeds again: Twitter stays plain because the stored time is not
        // older than the feed's newest entry, while YouTube, never tapped, keeps its mark.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        untilLoaded(main);
        assertEquals(R.drawable.twitter, imageOf(button(main, R.id.button_twitter)));
        assertEquals(R.drawable.youtube_new, imageOf(button(main, R.id.button_youtube)));
    }

    @Test
    public void feedTimesKeepTheirZoneAndAMissingOneReadsAsNow() {
        // The default zone is saved and set to Europe/Rome so that a parser which dropped the
        // feed's own offset and read clock times as local would shift the stored seconds by Rome's
        // offset and fail the asserts; finally restores it for the other tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            MainActivity main = start();
            untilLoaded(main);
            button(main, R.id.button_facebook).performClick();
            button(main, R.id.button_youtube).performClick();
            assertEquals(1797314700L, prefs(main).getLong("facebook_last_update", 0));
            assertEquals(1797334200L, prefs(main).getLong("youtube_last_update", 0));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Taken in seconds before the response is built, so a FacebookResponse without an update
        // time must report at least this second.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(new FacebookResponse().getUpdateTime() >= now);
    }

    @Test
    public void failedFetchesShowThePlainIcons() {
        // The server is stopped before the activity starts, so every feed fetch fails.
        stopTheServer();
        MainActivity main = start();
        untilLoaded(main);
        assertEquals(R.drawable.facebook, imageOf(button(main, R.id.button_facebook)));
        assertEquals(R.drawable.twitter, imageOf(button(main, R.id.button_twitter)));
        assertEquals(R.drawable.youtube, imageOf(button(main, R.id.button_youtube)));
    }

    @Test
    public void facebookOpensItsAppWhenThereIsOneElseTheBrowser() {
        MainActivity main = start();
        untilLoaded(main);
        // Read from resources so the expected URLs follow whatever id the app is built with.
        String id = main.getString(R.string.facebook_id);

        button(main, R.id.button_facebook).performClick();
        assertEquals("https://www.facebook.com/" + id, shadowOf(main).getNextStartedActivity().getDataString());

        ResolveInfo facebookApp = new ResolveInfo();
        facebookApp.activityInfo = new ActivityInfo();
        facebookApp.activityInfo.packageName = "com.facebook.katana";
        facebookApp.activityInfo.name = "FacebookPage";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id)), facebookApp);
        button(main, R.id.button_facebook).performClick();
        assertEquals("fb://page/" + id, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void eventsAndViewsReachTheTracker() {
        MainActivity main = start();
        untilLoaded(main);
        // Cleared so that hits logged while starting up can't satisfy the check below.
        ShadowLog.clear();

        main.getActionBar().setSelectedNavigationItem(2);
        untilLoaded(main);
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        button(main, R.id.button_youtube).performClick();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Position 1 and id 1; the hits expected below name the title of that news item.
        list.performItemClick(null, 1, 1);

        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) hits.add(item.msg);
        // containsAll ignores order and extra hits, and the message prints every hit logged so a
        // failure shows what was actually sent.
        assertTrue(hits.toString(), hits.containsAll(List.of("view /Giovanili News View", "event Refresh/Click/Refreshing Giovanili/0",
                "event Social/Click/Youtube/0", "event News/Click/News Selected: Under 19 \u2013 Secondo posto al torneo di Natale/0",
                "view /News/Under 19 \u2013 Secondo posto al torneo di Natale")));
        untilLoaded(main);
    }
}
