/*
 * Checks the left drawer's links group. Clicking its header expands it in place, and clicking one
 * of its children opens that link in the browser. clickOpens reopens the drawer for each click,
 * steps its slide, clicks a flat list position, and expects the drawer closed and a VIEW intent,
 * whose URL it returns.
 */
package net.zensanix.menssanabasket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import java.time.Duration;

import net.zensanix.menssanabasket.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest extends AppHarness {

    private MainActivity main;
    private DrawerLayout drawer;
    private View leftDrawer;

    /** Robolectric draws no frames, so the drawer's slide is stepped here, frame by frame. */
    private void settle() {
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms is about one second of animation, after which the open or closed
            // asserts below apply.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Flat positions count group headers and visible children together. With group 2 expanded, its
     * two children sit at 3 and 4, and the last group at 5.
     */
    private String clickOpens(int flatPosition) {
        drawer.openDrawer(leftDrawer);
        settle();
        assertTrue(drawer.isDrawerOpen(leftDrawer));
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, flatPosition, flatPosition);
        settle();
        assertFalse(drawer.isDrawerOpen(leftDrawer));
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by its own click.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void linksGroupExpandsToTheSitesAndTicketsOpenTheClubPage() {
        main = start();
        untilLoaded(main);
        drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        leftDrawer = main.findViewById(R.id.left_drawer_layout);
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);

        // A group header expands in place instead of opening anything, and the action bar takes
        // the group's name.
        menu.performItemClick(null, 2, 2);
        assertTrue(menu.isGroupExpanded(2));
        assertEquals("Link", main.getActionBar().getTitle().toString());

        assertEquals("http://www.eurocupbasketball.com/", clickOpens(3));
        assertEquals("http://www.legabasket.it/", clickOpens(4));
        // Position 5 is the fourth group. It opens the page on the replacement server's address
        // and also sets the action bar title.
        assertEquals("http://127.0.0.1:8089/biglietti/", clickOpens(5));
        assertEquals("Biglietti", main.getActionBar().getTitle().toString());
    }
}
