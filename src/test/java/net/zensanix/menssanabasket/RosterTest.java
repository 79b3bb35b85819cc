/*
 * Checks the roster section opened from drawer group 1. It resolves the season's taxonomy slug and
 * stores it under Taxonomy, lists that season's people with persone entries first, and stores the
 * list under Roster. It also covers a news pick made while the slug is being resolved, the stored
 * slug used when the taxonomy index is missing, and both sides of a player card with its sponsor
 * link.
 */
package net.zensanix.menssanabasket;

import static net.zensanix.menssanabasket.NewsDetailTest.currentPage;
import static net.zensanix.menssanabasket.NewsDetailTest.loadedData;
import static net.zensanix.menssanabasket.NewsDetailTest.tapRow;
import static net.zensanix.menssanabasket.NewsTest.list;
import static net.zensanix.menssanabasket.NewsTest.prefs;
import static net.zensanix.menssanabasket.NewsTest.row;
import static net.zensanix.menssanabasket.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.zensanix.menssanabasket.activities.MainActivity;
import net.zensanix.menssanabasket.activities.PlayerSlidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RosterTest extends AppHarness {

    /**
     * Waits for the news load of the start, then clicks flat position 1, which is the roster group
     * because nothing is expanded yet, and waits for the roster load.
     */
    static MainActivity startRoster() {
        MainActivity main = start();
        untilLoaded(main);
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        untilLoaded(main);
        return main;
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Starts at 1 to skip the header, and ends each name with a semicolon, so three people
        // give three separators.
        for (int p = 1; p < list.getCount(); p++) names.append(text(row(list, p), R.id.playerName)).append(';');
        return names.toString();
    }

    @Test
    public void rosterShowsThePeopleOfTheLatestSeasonPersoneFirst() {
        MainActivity main = startRoster();

        ListView list = list(main);
        assertEquals("Roster", ((TextView) row(list, 0)).getText().toString());
        // Paolo Rossi, a persone entry whose role slot reads Allenatore, comes before the players.
        assertEquals("Paolo Rossi;Luca Verdi;Marco Bianchi;", names(list));
        assertEquals("Allenatore", text(row(list, 1), R.id.playerRole));
        // Several roles are joined with a comma and a space.
        assertEquals("Ala, Centro", text(row(list, 3), R.id.playerRole));
        // A person without a photo gets no_photo as the background image.
        assertEquals(R.drawable.no_photo, imageOf((ImageView) row(list, 2).findViewById(R.id.playerBackgroundImage)));
        // The slug of the latest season in the index; it is kept for starts where the index cannot
        // be read.
        assertEquals("prima-squadra-2014-15", prefs(main).getString("Taxonomy", null));
        assertTrue(prefs(main).contains("Roster"));
    }

    @Test
    public void newsPickedWhileTheRosterSlugIsResolvedKeepsItsOwnPosts() throws Exception {
        MainActivity main = start();
        untilLoaded(main);
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Roster and then news at once, so the news load starts while the roster's slug lookup is
        // still pending.
        drawer.performItemClick(null, 1, 1);
        drawer.performItemClick(null, 0, 0);
        // Waits until the lookup has stored its slug, then sleeps so the pool threads can post any
        // late result before the final wait.
        until(() -> prefs(main).contains("Taxonomy"));
        Thread.sleep(200);
        untilLoaded(main);

        ListView list = list(main);
        assertEquals(main.getString(R.string.all), ((TextView) row(list, 0)).getText().toString());
        assertEquals("La stampa sulla vittoria", text(row(list, 1), R.id.titolo));
        // The roster must not leak into the news: no roster name in the stored All copy and no
        // Roster key written.
        assertFalse(prefs(main).getString("All", "").contains("Marco Bianchi"));
        assertFalse(prefs(main).contains("Roster"));
    }

    @Test
    public void withoutTheTaxonomyIndexTheStoredSlugIsUsed() throws Exception {
        // Copies only posts.json and feeds.json into a fresh data directory, leaving out the
        // taxonomy index, and serves from there.
        stopTheServer();
        File data = Files.createTempDirectory("data").toFile();
        for (String name : new String[] {"posts.json", "feeds.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        server = ReplacementServer.start(data);
        MainActivity main = start();
        untilLoaded(main);
        // Stored before the roster opens, so the lookup falls back to this older season, which has
        // two people.
        prefs(main).edit().putString("Taxonomy", "prima-squadra-2013-14").commit();

        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // Waits for the roster load started by clicking flat position 1, the roster group.
        untilLoaded(main);

        assertEquals("Paolo Rossi;Andrea Neri;", names(list(main)));
    }

    @Test
    public void playerCardShowsBothSidesTheOverlayAndTheSponsor() {
        MainActivity main = startRoster();
        // Row 3 is the third person, a player with two roles.
        PlayerSlidePageActivity card = tapRow(main, 3, PlayerSlidePageActivity.class);

        View page = currentPage((ViewPager) card.findViewById(R.id.pager));
        ViewPager sides = (ViewPager) page.findViewById(R.id.playerPager);
        // The player's fields come from the inner pager that holds the card's two sides.
        assertEquals("Marco Bianchi", text(sides, R.id.playerName));
        assertEquals("#12", text(sides, R.id.playerNumber));
        assertEquals("Ala, Centro", text(sides, R.id.playerRole));
        assertEquals("205 cm", text(sides, R.id.playerAltezza));
        assertEquals("98 kg", text(sides, R.id.playerPeso));
        assertEquals("03/03/1992", text(sides, R.id.playerDataDiNascita));
        assertEquals("Firenze", text(sides, R.id.playerLuogoDiNascita));

        CirclePageIndicator indicator = (CirclePageIndicator) page.findViewById(R.id.underlinePageIndicator);
        // The indicator drives that inner pager, so selecting item 1 shows the back side.
        indicator.setCurrentItem(1);
        assertEquals(1, sides.getCurrentItem());
        // Halfway from side 0 to side 1 the background is black with alpha 75.
        indicator.onPageScrolled(0, 0.5f, 100);
        assertEquals(Color.argb(75, 0, 0, 0), ((ColorDrawable) sides.getBackground()).getColor());

        WebView content = (WebView) page.findViewById(R.id.playerTextView);
        // The sponsor banner is HTML whose image is wrapped in a link to the sponsor.
        assertTrue(loadedData(page, R.id.playerTextView).startsWith(
                "<div style='max-width: 100%;'><a style='max-width: 100%;' href=\"http://sponsor.example/\">"));
        ShadowLog.clear();
        // Calls the WebView client the way a tapped link would. A sponsor URL opens in a browser
        // intent and logs one Sponsor/Click event with the sponsor's name.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://sponsor.example/offerte");
        Intent opened = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://sponsor.example/offerte", opened.getDataString());
        assertEquals("event Sponsor/Click/Banca Esempio/0", ShadowLog.getLogsForTag("Tracker").get(0).msg);

        // Any other URL also opens in a browser but logs nothing, so the Tracker count stays 1.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://other.example/");
        assertEquals("http://other.example/", shadowOf(card).getNextStartedActivity().getDataString());
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
    }

    @Test
    public void backCardForPersoneShowsTheCategoryAndNoPlayerFields() {
        MainActivity main = startRoster();
        // Row 1 is the persone entry, so the card shows its back-side variant.
        PlayerSlidePageActivity card = tapRow(main, 1, PlayerSlidePageActivity.class);

        View page = currentPage((ViewPager) card.findViewById(R.id.pager));
        ViewPager sides = (ViewPager) page.findViewById(R.id.playerPager);
        // For persone the number slot holds the category, the player-only fields stay empty, and
        // the birth fields still show.
        assertEquals("Allenatore", text(sides, R.id.playerNumber));
        assertEquals("", text(sides, R.id.playerRole));
        assertEquals("", text(sides, R.id.playerAltezza));
        assertEquals("12/05/1970", text(sides, R.id.playerDataDiNascita));
        assertEquals("Siena", text(sides, R.id.playerLuogoDiNascita));
        // The content is loaded without a sponsor banner in front of it.
        assertEquals("<p>Alla guida della squadra dal 2012.</p>", loadedData(page, R.id.playerTextView));
    }
}
