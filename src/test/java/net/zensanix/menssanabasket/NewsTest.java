/*
 * Checks the news list of MainActivity against the replacement server: the rows after start, a
 * category picked from the action bar, the refresh item, and the server being down. Each loaded
 * section is stored in the MensSanaBasket preferences under its own key. On a later start that
 * stored copy is shown before the fetch answers. list, row, text and prefs are shared with the
 * other tests.
 */
package net.zensanix.menssanabasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zensanix.menssanabasket.activities.MainActivity;
import net.zensanix.menssanabasket.vos.Posts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppHarness {

    static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** Row p of the list; row 0 is the header. */
    static View row(ListView list, int position) {
        // Builds the row through the adapter with no recycled view, so it shows the adapter's
        // current data whether or not the row is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        // Trimmed so that whitespace around the rendered text does not affect the comparisons.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    static SharedPreferences prefs(MainActivity activity) {
        return activity.getSharedPreferences("MensSanaBasket", Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsTheFetchedNewsAndStoresThem() {
        MainActivity activity = start();
        untilLoaded(activity);

        ListView list = list(activity);
        assertEquals(activity.getString(R.string.all), ((TextView) row(list, 0)).getText().toString());
        // The header plus six posts gives 7 rows.
        assertEquals(7, list.getCount());
        View newest = row(list, 1);
        assertEquals("La stampa sulla vittoria", text(newest, R.id.titolo));
        assertEquals("15/12/2026", text(newest, R.id.data));
        assertEquals("I commenti dei quotidiani locali.", text(newest, R.id.testo));
        assertEquals("Rassegna stampa", text(newest, R.id.categoria));
        // The list mixes row layouts: row 1 has a cover, row 3 has none, and row 5 has a cover
        // showing no_photo.
        assertNotNull(newest.findViewById(R.id.cover));
        View plain = row(list, 3);
        assertEquals("Under 19 \u2013 Secondo posto al torneo di Natale", text(plain, R.id.titolo));
        assertNull(plain.findViewById(R.id.cover));
        assertEquals(R.drawable.no_photo, imageOf((ImageView) row(list, 5).findViewById(R.id.cover)));
        // A post without categories shows an empty category rather than leaving the row out.
        assertEquals("", text(row(list, 6), R.id.categoria));
        // All is the preferences key of the unfiltered section; it holds the posts as fetched.
        assertTrue(prefs(activity).getString("All", "").contains("Orari della biglietteria"));
    }

    @Test
    public void aCategoryLoadsWithItsHeaderUnderItsOwnKey() {
        MainActivity activity = start();
        untilLoaded(activity);

        // Navigation item 1 is the press-review category. Its list has the header and two posts, 3
        // rows, and is stored under its own name.
        activity.getActionBar().setSelectedNavigationItem(1);
        untilLoaded(activity);

        ListView list = list(activity);
        assertEquals(activity.getString(R.string.rassegna_stampa), ((TextView) row(list, 0)).getText().toString());
        assertEquals(3, list.getCount());
        assertEquals("La stampa sulla vittoria", text(row(list, 1), R.id.titolo));
        assertEquals("Intervista al coach", text(row(list, 2), R.id.titolo));
        assertTrue(prefs(activity).getString("Rassegna stampa", "").contains("Intervista al coach"));
    }

    @Test
    public void refreshReloadsTheSectionAndRechecksTheSocialIcons() {
        MainActivity activity = start();
        untilLoaded(activity);
        ImageButton facebook = (ImageButton) activity.findViewById(R.id.button_facebook);
        // Sets the plain icon so the check at the end can see that the refresh swapped it for the
        // new-content one.
        facebook.setImageResource(R.drawable.facebook);
        // Empties the shared posts and the stored copy, so only a real reload can bring the rows
        // back; a count of 1 is the header alone.
        Posts.getInstance().consume(null);
        prefs(activity).edit().remove("All").commit();
        assertEquals(1, list(activity).getCount());

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // While a section loads, the refresh item carries an action view; untilLoaded waits for it
        // to go away.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh).getActionView());
        untilLoaded(activity);

        assertEquals(7, list(activity).getCount());
        assertTrue(prefs(activity).contains("All"));
        assertEquals(R.drawable.facebook_new, imageOf(facebook));
    }

    @Test
    public void withTheServerDownTheToastShowsAndTheCachedListStays() throws Exception {
        // With no server and nothing stored, start shows the error toast and only the header row.
        stopTheServer();
        MainActivity nothingCached = start();
        untilLoaded(nothingCached);
        assertEquals("Ooopppsss. Something went horribly wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(nothingCached).getCount());

        // One start with the server up stores the All section, then the server goes down again.
        server = ReplacementServer.start();
        untilLoaded(start());
        stopTheServer();

        // The cached start shows 7 rows even before the fetch fails. The failure adds exactly one
        // toast, and the stored rows stay, dates formatted as before.
        int toasts = ShadowToast.shownToastCount();
        MainActivity cached = start();
        assertEquals(7, list(cached).getCount());
        untilLoaded(cached);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(7, list(cached).getCount());
        assertEquals("La stampa sulla vittoria", text(row(list(cached), 1), R.id.titolo));
        assertEquals("15/12/2026", text(row(list(cached), 1), R.id.data));
    }
}
