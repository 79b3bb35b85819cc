/*
 * Opens news posts from the main list into NewsSlidePageActivity and checks the pager pages. It
 * covers the header fields, the HTML given to the WebView, the Tracker line logged on a swipe, Up
 * finishing the page, and the two header forms. tapRow, currentPage and loadedData are also used
 * by RosterTest.
 */
package net.zensanix.menssanabasket;

import static net.zensanix.menssanabasket.NewsTest.list;
import static net.zensanix.menssanabasket.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import net.zensanix.menssanabasket.activities.MainActivity;
import net.zensanix.menssanabasket.activities.NewsSlidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppHarness {

    /** Taps list row p of the started app and opens the page it asks for. */
    static <T extends android.app.Activity> T tapRow(MainActivity main, int position, Class<T> page) {
        // The click passes the adapter's item id as a real tap would. The intent the list starts
        // is then used to build the page activity, so the page gets exactly the extras the list
        // set.
        ListView list = list(main);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here if the row asked for a different page class.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The view of the page the pager shows now. */
    static View currentPage(ViewPager pager) {
        // On a FragmentStatePagerAdapter, instantiateItem returns the fragment already made for a
        // position, so this reads the live page.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    static String loadedData(View page, int webViewId) {
        // The shadow keeps the arguments of the last loadDataWithBaseURL call; data is the HTML
        // passed.
        return shadowOf((android.webkit.WebView) page.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTappedRowOpensItsPostSwipingSendsViewsAndUpGoesBack() {
        MainActivity main = start();
        untilLoaded(main);

        NewsSlidePageActivity detail = tapRow(main, 2, NewsSlidePageActivity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Row 0 is the header, so row 2 is the second post and the pager opens at index 1.
        assertEquals(1, pager.getCurrentItem());
        View page = currentPage(pager);
        assertEquals("Vittoria al PalaEstra contro la capolista", text(page, R.id.newsTitolo));
        assertEquals("14/12/2026", text(page, R.id.newsData));
        assertEquals("News", text(page, R.id.newsCategoria));
        assertTrue(loadedData(page, R.id.newsWebView).startsWith("<p>Una partita intensa"));

        // Cleared so that the first Tracker entry comes from the swipe below.
        ShadowLog.clear();
        pager.setCurrentItem(2);
        // Moving to page 2 logs a view path built from the category and that post's title.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains(
                "view /News/Under 19 \u2013 Secondo posto al torneo di Natale"));

        // android.R.id.home is the Up item; selecting it finishes the page.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void headerIsNativeWithThumbnailsAndHtmlWithout() {
        MainActivity main = start();
        untilLoaded(main);
        // Row 5 is post index 4, so the pager opens on that post, and index 5 below is the last
        // post.
        NewsSlidePageActivity detail = tapRow(main, 5, NewsSlidePageActivity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);

        View thumbnailsWithoutLarge = currentPage(pager);
        // The post has thumbnails but no size the header uses, so the image falls back to
        // no_photo.
        assertEquals(R.drawable.no_photo, imageOf((ImageView) thumbnailsWithoutLarge.findViewById(R.id.newsImage)));
        assertEquals("Under 15 campioni provinciali", text(thumbnailsWithoutLarge, R.id.newsTitolo));

        pager.setCurrentItem(5);
        View noThumbnails = currentPage(pager);
        // Without thumbnails the native title stays empty, and the title and date are written into
        // the HTML head instead.
        assertEquals("", text(noThumbnails, R.id.newsTitolo));
        assertTrue(loadedData(noThumbnails, R.id.newsWebView).startsWith(
                "<h2><font color=\"#00A94F\">Orari della biglietteria</font></h2><p><font color=\"#CDCDCD\">10/12/2026</font></p>"));
    }
}
