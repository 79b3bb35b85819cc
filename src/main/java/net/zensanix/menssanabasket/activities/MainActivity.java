/*
 * Main screen of the app: it shows a list of posts for one section at a time (all news, press
 * review, youth teams or the roster), with a left drawer and an action-bar dropdown to switch
 * sections, plus buttons for four social pages. Choosing a section in getPosts first fills the
 * shared Posts singleton from a JSON copy cached in SharedPreferences, then starts a network task
 * whose result is written back to that cache. onChange redraws the list whenever Posts reports a
 * change. The same preferences also hold, per social service, the time the user last tapped its
 * button, and updateSocial compares fresh remote times against these to pick a plain or a "new"
 * icon. The shared posts and prefs objects are guarded with synchronized blocks because task
 * callbacks and a helper thread also reach them.
 */
package net.zensanix.menssanabasket.activities;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.lists.MenuListAdapter;
import net.zensanix.menssanabasket.lists.NewsListAdapter;
import net.zensanix.menssanabasket.lists.RosterListAdapter;
import net.zensanix.menssanabasket.utils.FetchJSONRecentPostTask;
import net.zensanix.menssanabasket.utils.NetworkTask;
import net.zensanix.menssanabasket.utils.NetworkTask.OnCompleteListener;
import net.zensanix.menssanabasket.utils.NetworkTask.OnExceptionListener;
import net.zensanix.menssanabasket.utils.facebook.FetchJSONFacebookTask;
import net.zensanix.menssanabasket.utils.twitter.FetchStatusTwitterTask;
import net.zensanix.menssanabasket.utils.youtube.FetchJSONYoutubeTask;
import net.zensanix.menssanabasket.vos.OnChangeListener;
import net.zensanix.menssanabasket.vos.Post;
import net.zensanix.menssanabasket.vos.Posts;
import net.zensanix.menssanabasket.vos.Taxonomy;
import net.zensanix.menssanabasket.vos.TaxonomyResponse;
import net.zensanix.menssanabasket.vos.facebook.FacebookResponse;
import net.zensanix.menssanabasket.vos.youtube.YoutubeResponse;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import twitter4j.Status;

/**
 * Listens to the action-bar dropdown of news categories and to changes of the shared Posts model.
 */
public class MainActivity extends Activity implements
        ActionBar.OnNavigationListener, OnChangeListener<Posts> {

    /**
     * Bundle key under which the selected dropdown index survives activity recreation.
     */
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    /**
     * Default only. onCreate replaces this, API_FACEBOOK and API_YOUTUBE from string resources
     * before any request URL is built, which is why these three are not final.
     */
    private static String BASE_URL = "http://www.basketclub.example";
    private static final String API_RECENT_POSTS = "/api/get_recent_posts/?count=100";
    private static final String API_GIOVANILI_POSTS = "/api/get_posts/?category_name=giovanili&count=100";
    private static final String API_RASSEGNA_POSTS = "/api/get_posts/?category_name=rassegna-stampa&count=100";
    /**
     * Format template whose %s receives the roster season slug chosen by getTaxonomyRoster.
     */
    private static final String API_ROSTER = "/api/korkmaz/get_taxonomy_posts/?taxonomy=squadremsb&slug=%s&count=100";
    private static String API_FACEBOOK = "https://www.facebook.com/feeds/page.php?id=%s&format=json";
    private static String API_YOUTUBE = "https://gdata.youtube.com/feeds/api/users/%s/uploads?max-results=1&alt=json";
    private static final String API_TAXONOMY = "/api/Taxonomy/get_taxonomy_index/?taxonomy=squadremsb";
    private static final String API_TICKETS = "/biglietti/";
    /**
     * Preference key under which the last resolved roster slug is kept, so a failed taxonomy
     * request can reuse it.
     */
    private static final String KEY_TAXONOMY = "Taxonomy";
    /**
     * Section keys. Besides choosing the branch in getPosts, they become postSelected and so are
     * also the SharedPreferences keys of each section's cached posts. Renaming one leaves its old
     * cache unread.
     */
    private static final String KEY_ALL_NEWS = "All";
    private static final String KEY_GIOVANILI = "Giovanili";
    private static final String KEY_RASSEGNA = "Rassegna stampa";
    private static final String KEY_ROSTER = "Roster";
    /**
     * Preference keys holding, per service, the timestamp the user last tapped that service's
     * button.
     */
    private static final String KEY_FACEBOOK_LAST_UPDATE = "facebook_last_update";
    private static final String KEY_YOUTUBE_LAST_UPDATE = "youtube_last_update";
    private static final String KEY_TWITTER_LAST_UPDATE = "twitter_last_update";
    private static final String KEY_INSTAGRAM_LAST_UPDATE = "instagram_last_update";
    /**
     * Name of the private preferences file that holds post caches, the roster slug and the social
     * timestamps.
     */
    private static final String PREFERENCES_REF = "MensSanaBasket";
    private static final String EUROCUP_URL = "http://www.eurocupbasketball.com/";
    private static final String LEGA_BASKET_URL = "http://www.legabasket.it/";

    /**
     * mDrawerTitle is shown while a drawer is open. mTitle is restored when it closes and is
     * updated by setTitle.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private Tracker tracker;
    private LinearLayout mLeftDrawer;
    private LinearLayout mRightDrawer;
    private ExpandableListView mLeftDrawerListView;
    private ListView mListView;
    /**
     * Activity reference used by anonymous listeners that need a Context for intents.
     */
    private Context _context;

    /**
     * Array resources with the drawer group labels and child labels. The click listeners in
     * setupUI act on group and child indexes of these arrays.
     */
    private Integer mMenuArrayResource = R.array.menu_array;
    private Integer mSubmenuArrayResource = R.array.submenu_array;

    private NewsListAdapter mNewsListAdapter;
    private RosterListAdapter mRosterListAdapter;
    /**
     * Header row placed above the list. It shows the section name and shifts every item position
     * by one.
     */
    private TextView mHeaderTextView;

    /**
     * Dropdown labels. Their order must match the positions handled in onNavigationItemSelected: 0
     * all news, 1 press review, 2 youth teams.
     */
    private String[] mNewsCategory;

    /**
     * The one section fetch that may be in flight. getPosts aborts an unfinished one before
     * replacing it.
     */
    private NetworkTask<Void, Void, Posts> fetchTask;
    /**
     * One task per social service. Each is aborted and replaced when updateSocial runs again
     * before it finishes.
     */
    private NetworkTask<Void, Void, FacebookResponse> fbFetchTask;
    private NetworkTask<Void, Void, Status> twFetchTask;
    private NetworkTask<Void, Void, YoutubeResponse> ytFetchTask;
    /**
     * Timestamp to store for each service when its button is tapped. It is the newest remote time
     * if that beats the stored one, otherwise the stored value itself.
     */
    private Long actualFacebookUpdate = 0l;
    private Long actualTwitterUpdate = 0l;
    private Long actualYoutubeUpdate = 0l;
    private Long actualInstagramUpdate = 0l;

    /**
     * Key of the current section. onChange and the item click listener read it to choose roster or
     * news behaviour, and it is the cache key for save and load.
     */
    private String postSelected;
    private SharedPreferences prefs;
    /**
     * Kept from onCreateOptionsMenu so the refresh item can be switched to a progress view later.
     */
    private Menu optionsMenu;
    /**
     * Last applied refresh indicator state, reapplied when the menu is created again.
     */
    private boolean refreshing = false;
    /**
     * Shared Posts singleton whose list the adapters display. Every read or change of that list
     * here is done while holding its lock.
     */
    private Posts posts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The analytics tracker is set up before any listener below can send events.
        EasyTracker.getInstance().setContext(this);
        tracker = EasyTracker.getTracker();

        _context = this;
        // The image loader is initialised once here with default settings, before any adapter is
        // created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        prefs = getSharedPreferences(PREFERENCES_REF, Context.MODE_PRIVATE);

        // Category labels come from resources so they follow the device language.
        mNewsCategory = new String[] {
                getResources().getString(R.string.all),
                getResources().getString(R.string.rassegna_stampa),
                getResources().getString(R.string.giovanili)
        };
        // These resource URLs must be in place before updateSocial and getPosts build request URLs
        // from them.
        BASE_URL = getResources().getString(R.string.base_url);
        API_FACEBOOK = getResources().getString(R.string.api_facebook);
        API_YOUTUBE = getResources().getString(R.string.api_youtube);

        // setupUI must run before updateSocial, which looks up the social buttons, and before any
        // section loads, because getPosts writes into the header view created there.
        setupUI();

        updateSocial();

        // The activity registers as a Posts listener only after setupUI, so onChange finds
        // mListView already set.
        postSelected = KEY_ALL_NEWS;
        posts = Posts.getInstance();
        posts.addListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Restarts the three network checks and recomputes the Instagram badge. It is called at
     * creation and on each refresh.
     */
    public void updateSocial() {
        updateFacebookIcon();
        updateTwitterIcon();
        updateYoutubeIcon();
        updateInstagramIcon();
    }

    /* Click listener for the posts list */
    OnItemClickListener listViewItemClickListener = new OnItemClickListener() {

        // Opens a detail pager for the tapped post, passing the post's index in the shared Posts
        // list. The roster section opens the player pager, and every other section opens the news
        // pager.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The lock keeps the shared list from changing while the title is read for the
            // analytics event and view.
            if (postSelected.compareTo(KEY_ROSTER) == 0) {
                synchronized (posts) {
                    // Position 0 is the header, so list position p is post p - 1 of the shared
                    // list.
                    tracker.sendEvent("Roster", "Click", "Player Selected: " + posts.getPosts().get(position - 1).getTitle(), 0l);
                    tracker.sendView("/Roster/" + Html.fromHtml(posts.getPosts().get(position - 1).getTitle()));
                }

                Intent i = new Intent(_context, PlayerSlidePageActivity.class);

                // Pass the selected post position (the list header takes position 0)
                i.putExtra("POST_POSITION", position - 1);

                startActivity(i);
            }
            else {
                synchronized (posts) {
                    tracker.sendEvent("News", "Click", "News Selected: " + Html.fromHtml(posts.getPosts().get(position - 1).getTitle()), 0l);
                    tracker.sendView("/News/" + Html.fromHtml(posts.getPosts().get(position - 1).getTitle()));
                }

                Intent i = new Intent(_context, NewsSlidePageActivity.class);

                // Pass the selected post position (the list header takes position 0)
                i.putExtra("POST_POSITION", position - 1);

                startActivity(i);
            }
        }
    };

    /**
     * Called by Posts whenever its content changes. Each branch reuses one adapter per kind, built
     * once on posts.getPosts(). The list view's tag records which adapter is installed, so
     * setAdapter runs only when the section kind changes, and otherwise notifyDataSetChanged is
     * enough.
     */
    @Override
    public void onChange(Posts model) {

        // Roster mode trims the shared Posts to people before display: every post whose type is
        // neither "persone" nor "giocatori" is dropped.
        if (postSelected.compareTo(KEY_ROSTER) == 0) {
            // Posts to drop are collected first and removed after the loop, because removing from
            // the list while iterating it would throw ConcurrentModificationException.
            ArrayList<Post> removePosts = new ArrayList<Post>();

            synchronized (posts) {
                for (Post post : posts.getPosts()) {
                    if (post.getType().compareTo("persone") != 0
                            && post.getType().compareTo("giocatori") != 0) {
                        removePosts.add(post);
                    }
                }
                posts.getPosts().removeAll(removePosts);

                // PostTypeComparator orders by type in reverse, so "persone" posts come before
                // "giocatori" posts.
                Collections.sort(model.getPosts(), new PostTypeComparator());

                if (mRosterListAdapter == null) {
                    mRosterListAdapter = new RosterListAdapter(this, posts.getPosts());
                    mListView.setTag(mRosterListAdapter);
                    mListView.setAdapter(mRosterListAdapter);
                } else {
                    // The tag is compared by identity, so it says whether the roster adapter is
                    // the one currently shown.
                    if (mListView.getTag() != mRosterListAdapter) {
                        mListView.setTag(mRosterListAdapter);
                        mListView.setAdapter(mRosterListAdapter);
                    }

                    mRosterListAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            // News sections show the shared list unfiltered and in its stored order.
            synchronized (posts) {
                if (mNewsListAdapter == null) {
                    mNewsListAdapter = new NewsListAdapter(this, posts.getPosts());
                    mListView.setTag(mNewsListAdapter);
                    mListView.setAdapter(mNewsListAdapter);
                } else {

                    if (mListView.getTag() != mNewsListAdapter) {
                        mListView.setTag(mNewsListAdapter);
                        mListView.setAdapter(mNewsListAdapter);
                    }

                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches the page feed and shows the "new" Facebook icon when the feed's update time is later
     * than the time the user last tapped the button.
     */
    private void updateFacebookIcon() {
        String apiURL = String.format(API_FACEBOOK, getResources().getString(R.string.facebook_id));

        // A check still running is aborted so that two callbacks do not both set the icon and
        // actualFacebookUpdate.
        if (fbFetchTask != null && !fbFetchTask.isComplete()) {
            fbFetchTask.abort();
        }

        if (apiURL != null) {

            fbFetchTask = new FetchJSONFacebookTask(apiURL);
            fbFetchTask.setOnCompleteListener(new OnCompleteListener<FacebookResponse>() {
                @Override
                public void onComplete(FacebookResponse result) {

                    ImageView fbButton = (ImageView) findViewById(R.id.button_facebook);
                    // Example: the stored time is 1000 and the feed gives 1500, so the new icon
                    // shows and actualFacebookUpdate becomes 1500. After a tap stores 1500, the
                    // next check with 1500 shows the plain icon because the comparison is strict.
                    if (result != null && result.getUpdateTime() != null) {
                        Long newUpdate = result.getUpdateTime();
                        Long lastUpdate = 0l;

                        synchronized (prefs) {
                            lastUpdate = prefs.getLong(KEY_FACEBOOK_LAST_UPDATE, 0l);
                        }

                        if (newUpdate > lastUpdate) {
                            actualFacebookUpdate = newUpdate;
                            fbButton.setImageResource(R.drawable.facebook_new);
                        } else {
                            actualFacebookUpdate = lastUpdate;
                            fbButton.setImageResource(R.drawable.facebook);
                        }
                    }
                    else {
                        // A result without an update time still shows the new icon, and
                        // actualFacebookUpdate keeps its previous value.
                        fbButton.setImageResource(R.drawable.facebook_new);
                    }
                }
            });

            // On failure the stored time becomes actualFacebookUpdate, so a tap rewrites the same
            // value, and the plain icon is shown.
            fbFetchTask.setOnGenericExceptionListener(new OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Log.e("onException", String.valueOf(exception.getLocalizedMessage()));

                    synchronized (prefs) {
                        actualFacebookUpdate = prefs.getLong(KEY_FACEBOOK_LAST_UPDATE, 0l);
                    }

                    ImageView fbButton = (ImageView) findViewById(R.id.button_facebook);
                    fbButton.setImageResource(R.drawable.facebook);
                }
            });
            // Started on THREAD_POOL_EXECUTOR, the same executor the other social checks use.
            fbFetchTask.executeOnExecutor(FetchJSONFacebookTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same badge logic as Facebook, using the creation time of the status returned for the
     * configured account.
     */
    private void updateTwitterIcon() {
        if (twFetchTask != null && !twFetchTask.isComplete()) {
            twFetchTask.abort();
        }

        twFetchTask = new FetchStatusTwitterTask(getResources().getString(R.string.twitter_id));
        twFetchTask.setOnCompleteListener(new OnCompleteListener<Status>() {
            @Override
            public void onComplete(Status result) {
                ImageView twButton = (ImageView) findViewById(R.id.button_twitter);

                if (result != null && result.getCreatedAt() != null) {

                    // The Date is turned into epoch milliseconds so it compares with the stored
                    // long.
                    Long newUpdate = result.getCreatedAt().getTime();
                    Long lastUpdate = 0l;

                    synchronized (prefs) {
                        lastUpdate = prefs.getLong(KEY_TWITTER_LAST_UPDATE, 0l);
                    }

                    if (newUpdate > lastUpdate) {
                        actualTwitterUpdate = newUpdate;
                        twButton.setImageResource(R.drawable.twitter_new);
                    } else {
                        actualTwitterUpdate = lastUpdate;
                        twButton.setImageResource(R.drawable.twitter);
                    }
                }
                else {
                    twButton.setImageResource(R.drawable.twitter_new);
                }
            }
        });

        // On failure the stored time is kept and the plain icon shown, as for Facebook.
        twFetchTask.setOnGenericExceptionListener(new OnExceptionListener() {
            @Override
            public void onException(Exception exception) {
                Log.e("onException", String.valueOf(exception.getLocalizedMessage()));
                synchronized (prefs) {
                    actualTwitterUpdate = prefs.getLong(KEY_TWITTER_LAST_UPDATE, 0l);
                }

                ImageView twButton = (ImageView) findViewById(R.id.button_twitter);
                twButton.setImageResource(R.drawable.twitter);
            }
        });

        twFetchTask.executeOnExecutor(FetchStatusTwitterTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same badge logic again for the uploads feed, comparing the update time the feed response
     * reports.
     */
    private void updateYoutubeIcon() {
        String apiURL = String.format(API_YOUTUBE, getResources().getString(R.string.youtube_id));

        if (ytFetchTask != null && !ytFetchTask.isComplete()) {
            ytFetchTask.abort();
        }

        if (apiURL != null) {

            ytFetchTask = new FetchJSONYoutubeTask(apiURL);
            ytFetchTask.setOnCompleteListener(new OnCompleteListener<YoutubeResponse>() {
                @Override
                public void onComplete(YoutubeResponse result) {

                    ImageView ytButton = (ImageView) findViewById(R.id.button_youtube);
                    if (result != null && result.getUpdateTime() != null) {
                        Long newUpdate = result.getUpdateTime();
                        Long lastUpdate = 0l;

                        synchronized (prefs) {
                            lastUpdate = prefs.getLong(KEY_YOUTUBE_LAST_UPDATE, 0l);
                        }

                        if (newUpdate > lastUpdate) {
                            actualYoutubeUpdate = newUpdate;
                            ytButton.setImageResource(R.drawable.youtube_new);
                        } else {
                            actualYoutubeUpdate = lastUpdate;
                            ytButton.setImageResource(R.drawable.youtube);
                        }
                    }
                    else {
                        ytButton.setImageResource(R.drawable.youtube_new);
                    }
                }
            });
            ytFetchTask.setOnGenericExceptionListener(new OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Log.e("onException", String.valueOf(exception.getLocalizedMessage()));

                    synchronized (prefs) {
                        actualYoutubeUpdate = prefs.getLong(KEY_YOUTUBE_LAST_UPDATE, 0l);
                    }

                    ImageView ytButton = (ImageView) findViewById(R.id.button_youtube);
                    ytButton.setImageResource(R.drawable.youtube);
                }
            });

            ytFetchTask.executeOnExecutor(FetchJSONYoutubeTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * No request is made here. The current clock time is compared with the stored tap time, so the
     * new icon shows whenever the clock has moved past the last tap, and a tap stores the time of
     * this call.
     */
    private void updateInstagramIcon() {
        Long newUpdate = new Date().getTime();
        Long lastUpdate = 0l;

        synchronized (prefs) {
            lastUpdate = prefs.getLong(KEY_INSTAGRAM_LAST_UPDATE, 0l);
        }

        ImageView inButton = (ImageView) findViewById(R.id.button_instagram);

        if (newUpdate > lastUpdate) {
            actualInstagramUpdate = newUpdate;
            inButton.setImageResource(R.drawable.instagram_new);
        } else {
            actualInstagramUpdate = lastUpdate;
            inButton.setImageResource(R.drawable.instagram);
        }
    }

    /**
     * Caches a Posts snapshot as JSON under a section key. The locks are taken posts first, then
     * prefs. The other methods here take prefs alone or in that same order, never the reverse.
     */
    private void savePostsToSharedPreferences(Posts posts, String key) {
        Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create();

        synchronized(posts) {
            String jsonString = gson.toJson(posts);

            synchronized(prefs) {
                // commit writes synchronously, so the cache is stored before the caller clears the
                // refresh indicator.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, jsonString);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when the key was never written. The "null" default also equals what Gson writes
     * for a null object, so both cases count as no cache.
     */
    private Posts loadPostsFromSharedPreferences(String key) {
        String jsonString;

        synchronized(prefs) {
            jsonString = prefs.getString(key, "null");
        }

        if (jsonString.compareTo("null") == 0) {
            return null;
        }

        // This pattern must match the one savePostsToSharedPreferences writes dates with (month
        // name, day, year, 12-hour time with AM/PM). Otherwise cached Date fields fail to parse.
        Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create();
        return gson.fromJson(jsonString, Posts.class);
    }

    /**
     * Stores the resolved roster slug with a synchronous commit.
     */
    private void saveTaxonomyToSharedPreferences(String taxonomy, String key) {
        synchronized(prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, taxonomy);
            editor.commit();
        }
    }

    /**
     * Returns the last stored roster slug, or a built-in default slug when none was ever stored.
     */
    private String loadTaxonomyFromSharedPreferences(String key) {
        String slug;

        synchronized(prefs) {
            slug = prefs.getString(key, "prima-squadra-2013-14");
        }

        return slug;
    }

    /**
     * Switches to a section. It records the key in postSelected, updates the header, shows the
     * cached posts, aborts the previous fetch, and starts a new one with the refresh indicator on.
     * An unknown key keeps the current section, reloads its cache and aborts its fetch without
     * starting another.
     */
    private void getPosts(String key) {
        String apiURL = null;

        if (key.compareTo(KEY_ALL_NEWS) == 0) {
            postSelected = KEY_ALL_NEWS;
            apiURL = BASE_URL + API_RECENT_POSTS;
            mHeaderTextView.setText(R.string.all);
        }
        else if (key.compareTo(KEY_GIOVANILI) == 0) {
            postSelected = KEY_GIOVANILI;
            apiURL = BASE_URL + API_GIOVANILI_POSTS;
            mHeaderTextView.setText(R.string.giovanili);
        }
        else if (key.compareTo(KEY_RASSEGNA) == 0) {
            postSelected = KEY_RASSEGNA;
            apiURL = BASE_URL + API_RASSEGNA_POSTS;
            mHeaderTextView.setText(R.string.rassegna_stampa);
        }
        else if (key.compareTo(KEY_ROSTER) == 0) {
            postSelected = KEY_ROSTER;

            // The roster slug needs a blocking request, so it is resolved off the UI thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the helper thread. It resolves the slug with a blocking request,
                    // builds the roster URL and task here, and then hands starting the task to the
                    // UI thread.
                    String apiURL = BASE_URL + String.format(API_ROSTER, getTaxonomyRoster(API_TAXONOMY));

                    if (apiURL != null) {
                        final NetworkTask<Void, Void, Posts> rosterTask = createTask(apiURL);

                        rosterTask.setOnCompleteListener(new OnCompleteListener<Posts>() {
                            @Override
                            public void onComplete(Posts result) {
                                // The fresh roster is cached under postSelected as it stands when
                                // this callback runs.
                                synchronized(result) {
                                    savePostsToSharedPreferences(result, postSelected);
                                }

                                setRefreshActionButtonState(false);
                            }
                        });

                        rosterTask.setOnGenericExceptionListener(new OnExceptionListener() {
                            @Override
                            public void onException(Exception exception) {
                                setRefreshActionButtonState(false);

                                Toast.makeText(MainActivity.this, "Ooopppsss. Something went horribly wrong!", Toast.LENGTH_LONG).show();
                                Log.e("onException", String.valueOf(exception.getLocalizedMessage()));
                            }
                        });

                        // fetchTask and the views, including the refresh indicator, may only be
                        // touched on the UI thread. Taking over fetchTask, starting the task and
                        // switching the indicator are therefore posted there, and skipped when
                        // another section was picked meanwhile.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (postSelected.compareTo(KEY_ROSTER) != 0) {
                                    return;
                                }
                                // The roster task is recorded only at this point, so a later
                                // section switch can abort it through fetchTask.
                                fetchTask = rosterTask;

                                if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                                    mDrawerLayout.closeDrawer(mLeftDrawer);
                                }

                                fetchTask.executeOnExecutor(FetchJSONRecentPostTask.THREAD_POOL_EXECUTOR);
                                setRefreshActionButtonState(true);
                            }
                        });
                    }
                }

                // Resolves the current season's roster slug. It finds the id of the
                // "prima-squadra" term, keeps the terms whose parent is that id, sorts them by
                // slug and takes the last. Example: child slugs x-1, x-3, x-2 sort to x-1, x-2,
                // x-3, so x-3 is used and saved as the fallback. When the request fails, the saved
                // slug or the built-in default is returned.
                private String getTaxonomyRoster(String apiTaxonomy) {
                    String apiUrl = BASE_URL + apiTaxonomy;
                    InputStream source = retrieveStream(apiUrl);

                    if (source != null) {
                        Gson gson = new Gson();
                        Reader reader = new InputStreamReader(source);

                        TaxonomyResponse response = gson.fromJson(reader, TaxonomyResponse.class);
                        try {
                            // Closing the reader also closes the HTTP content stream beneath it,
                            // and a close error is ignored.
                            reader.close();
                        } catch (IOException e) {
                        }

                        // If no term has that slug, the id stays 0. If several terms match, the
                        // last one in the response wins.
                        Integer primaSquadraID = 0;
                        for (Taxonomy taxonomy : response.getTerms()) {
                            if (taxonomy.getSlug().compareTo("prima-squadra") == 0) {
                                primaSquadraID = taxonomy.getTax_id();
                            }
                        }

                        ArrayList<Taxonomy> filteredArray = new ArrayList<Taxonomy>();
                        for (Taxonomy taxonomy : response.getTerms()) {
                            if (taxonomy.getParent() == primaSquadraID) {
                                filteredArray.add(taxonomy);
                            }
                        }

                        Collections.sort(filteredArray, new Comparator<Taxonomy>() {
                            @Override
                            public int compare(Taxonomy a, Taxonomy b) {
                                return a.getSlug().compareTo(b.getSlug());
                            }
                        });

                        // The last slug in alphabetical order is the current season
                        String slug = filteredArray.get(filteredArray.size() - 1).getSlug();

                        saveTaxonomyToSharedPreferences(slug, KEY_TAXONOMY);
                        return slug;
                    }

                    return loadTaxonomyFromSharedPreferences(KEY_TAXONOMY);
                }

                // Blocking GET that returns the response body stream only for HTTP 200. It returns
                // null for any other status or on an I/O error, which makes the caller fall back
                // to the stored slug. The caller owns the stream and closes it.
                private InputStream retrieveStream(String url) {
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet getRequest = new HttpGet(url);
                    InputStream stream = null;

                    try {
                        HttpResponse getResponse = client.execute(getRequest);
                        final int statusCode = getResponse.getStatusLine().getStatusCode();

                        if (statusCode != HttpStatus.SC_OK) {
                            Log.w(getClass().getSimpleName(),
                                    "Error " + statusCode + " for URL " + url);
                        }
                        else {
                            HttpEntity getResponseEntity = getResponse.getEntity();
                            stream = getResponseEntity.getContent();
                        }
                    }
                    catch (IOException e) {
                        // Aborting the request releases the connection of the failed call.
                        getRequest.abort();
                        Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
                    }

                    return stream;
                }
            });
            // The task of the section left behind is aborted at once, so its result is not
            // stored under the roster key.
            if (fetchTask != null && !fetchTask.isComplete()) {
                fetchTask.abort();
            }
            // The helper thread runs while the UI below switches to the cached roster at once.
            thread.start();

            if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                mDrawerLayout.closeDrawer(mLeftDrawer);
            }
            // The indicator turns on now. The roster task's completion or error listener turns it
            // off.
            setRefreshActionButtonState(true);
            mHeaderTextView.setText("Roster");

            // The cached roster is shown straight away, and onChange filters and sorts it for
            // display.
            synchronized (posts) {
                posts.consume(loadPostsFromSharedPreferences(postSelected));
            }
            // Returns here so the shared code below, which needs apiURL, is skipped for the
            // roster.
            return;
        }

        // The cached copy is shown first, so the list is filled while the network request runs.
        synchronized (posts) {
            posts.consume(loadPostsFromSharedPreferences(postSelected));
        }

        if (fetchTask != null && !fetchTask.isComplete()) {
            fetchTask.abort();
        }

        if (apiURL != null) {
            // A new task is built for each call, since each task object is started only once here.
            fetchTask = createTask(apiURL);

            fetchTask.setOnCompleteListener(new OnCompleteListener<Posts>() {
                @Override
                public void onComplete(Posts result) {
                    synchronized(result) {
                        // The result is cached under postSelected as it stands at completion. This
                        // listener only caches and stops the indicator.
                        savePostsToSharedPreferences(result, postSelected);
                    }

                    setRefreshActionButtonState(false);
                }
            });

            fetchTask.setOnGenericExceptionListener(new OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    setRefreshActionButtonState(false);

                    Toast.makeText(MainActivity.this, "Ooopppsss. Something went horribly wrong!", Toast.LENGTH_LONG).show();
                    Log.e("onException", String.valueOf(exception.getLocalizedMessage()));
                }
            });

            if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                mDrawerLayout.closeDrawer(mLeftDrawer);
            }

            fetchTask.executeOnExecutor(FetchJSONRecentPostTask.THREAD_POOL_EXECUTOR);
            setRefreshActionButtonState(true);
        }
    }

    /**
     * Single place that builds the post fetch task. The section path and the roster path both use
     * it.
     */
    private NetworkTask<Void, Void, Posts> createTask(String url) {
        return new FetchJSONRecentPostTask(url);
    }

    /**
     * Builds the list with its header, the category dropdown, the drawer toggle and drawer menus,
     * and the four social buttons, and attaches every click handler.
     */
    private void setupUI() {

        mListView = (ListView) findViewById(R.id.listView);
        mHeaderTextView = (TextView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_header, null);
        // The header is added as not selectable, so list items start at position 1 and the click
        // listener subtracts one.
        mListView.addHeaderView(mHeaderTextView, null, false);
        mListView.setOnItemClickListener(listViewItemClickListener);

        ActionBar actionBar = getActionBar();
        /** Enabling Spinner dropdown navigation for ActionBar **/
        actionBar.setDisplayShowTitleEnabled(false);
        // List navigation mode shows the dropdown of mNewsCategory, and selections go to
        // onNavigationItemSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        /** Creating an array adapter for list items */
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActionBarThemedContextCompat(), android.R.layout.simple_list_item_1, android.R.id.text1, mNewsCategory);

        actionBar.setListNavigationCallbacks(adapter, this);

        // Both titles start as the activity title.
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to
                                         // onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to
                                         // onPrepareOptionsMenu()
            }
        };

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // setHomeButtonEnabled is called only on API 14 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);
        }

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mLeftDrawer = (LinearLayout) findViewById(R.id.left_drawer_layout);
        mRightDrawer = (LinearLayout) findViewById(R.id.right_drawer);

        mLeftDrawerListView = (ExpandableListView) findViewById(R.id.left_drawer);
        // The group icon array lines up with the drawer groups, and the second icon array lines up
        // with the children of group 2.
        MenuListAdapter menuAdapter = new MenuListAdapter(
                this,
                getResources().getStringArray(mMenuArrayResource),
                getResources().getStringArray(mSubmenuArrayResource),
                new int[] {R.drawable.news, R.drawable.roster, R.drawable.live, R.drawable.ticket},
                new int[] {R.drawable.eurocup, R.drawable.campionato});
        mLeftDrawerListView.setAdapter(menuAdapter);
        mLeftDrawerListView.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {

                // Group 0 shows the category dropdown, and every other group switches to standard
                // navigation.
                mLeftDrawerListView.setItemChecked(groupPosition, true);
                setTitle(getResources().getStringArray(mMenuArrayResource)[groupPosition]);

                if (groupPosition == 0) {
                    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                }
                else {
                    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                }

                if (groupPosition == 0) {
                    getPosts(KEY_ALL_NEWS);
                    tracker.sendEvent("Menu", "Click", "News", 0l);
                    tracker.sendView("/All News View");
                }
                else if (groupPosition == 1) {
                    getPosts(KEY_ROSTER);
                    tracker.sendEvent("Menu", "Click", "Roster", 0l);
                    tracker.sendView("/Roster View");
                }
                else if (groupPosition == 3) {
                    String urlString = BASE_URL + API_TICKETS;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(urlString));
                    startActivity(i);
                    tracker.sendEvent("Menu", "Click", "Tickets", 0l);

                    if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                        mDrawerLayout.closeDrawer(mLeftDrawer);
                    }
                }
                else {
                    // Returning false lets the list apply its default handling and expand the
                    // group, which is how group 2 shows its competition links.
                    return false;
                }
                return true;
            }
        });
        mLeftDrawerListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {

                if (groupPosition == 2) {

                    // A child other than 0 or 1 leaves the URL empty.
                    String url = "";
                    if (childPosition == 0) {
                        url = EUROCUP_URL;
                    }
                    else if (childPosition == 1) {
                        url = LEGA_BASKET_URL;
                    }

                    tracker.sendEvent("Menu", "Click", "Link: " + url, 0l);

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                    if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                        mDrawerLayout.closeDrawer(mLeftDrawer);
                    }
                }
                else {
                    return false;
                }

                return true;
            }
        });

        // The right drawer is opened on launch.
        mDrawerLayout.openDrawer(mRightDrawer);

        ImageButton fbButton = (ImageButton) findViewById(R.id.button_facebook);
        fbButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storing the remembered time marks the feed as seen, so the next check shows the
                // plain icon unless something newer appears.
                updatePreferences(KEY_FACEBOOK_LAST_UPDATE, actualFacebookUpdate);
                ((ImageView) v).setImageResource(R.drawable.facebook);
                // facebook_id must be numeric, or Long.valueOf throws NumberFormatException.
                Long uid = Long.valueOf(getResources().getString(R.string.facebook_id));
                String urlFb = "fb://page/" + uid;

                tracker.sendEvent("Social", "Click", "Facebook", 0l);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlFb));
                // Fall back to the browser when the Facebook app is not installed
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                // An empty list means no installed app handles the fb: scheme.
                if (list.size() == 0) {
                    String urlBrowser = "https://www.facebook.com/" + uid;
                    intent.setData(Uri.parse(urlBrowser));
                }

                startActivity(intent);
            }
        });

        ImageButton twButton = (ImageButton) findViewById(R.id.button_twitter);
        twButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the Twitter feed as seen, as the Facebook button does.
                updatePreferences(KEY_TWITTER_LAST_UPDATE, actualTwitterUpdate);
                ((ImageView) v).setImageResource(R.drawable.twitter);
                String user = getResources().getString(R.string.twitter_id);
                String urlTw = "https://twitter.com/" + user;

                tracker.sendEvent("Social", "Click", "Twitter", 0l);

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTw));
                startActivity(i);
            }
        });

        ImageButton ytButton = (ImageButton) findViewById(R.id.button_youtube);
        ytButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the uploads feed as seen.
                updatePreferences(KEY_YOUTUBE_LAST_UPDATE, actualYoutubeUpdate);
                ((ImageView) v).setImageResource(R.drawable.youtube);
                String user = getResources().getString(R.string.youtube_id);
                String urlYt = "http://www.youtube.com/user/" + user;

                tracker.sendEvent("Social", "Click", "Youtube", 0l);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlYt));

                startActivity(intent);
            }
        });

        ImageButton inButton = (ImageButton) findViewById(R.id.button_instagram);
        inButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the time of the last updateInstagramIcon call as the tap time.
                updatePreferences(KEY_INSTAGRAM_LAST_UPDATE, actualInstagramUpdate);
                ((ImageView) v).setImageResource(R.drawable.instagram);
                String user = getResources().getString(R.string.instagram_id);
                String urlIn = "http://instagram.com/" + user;

                tracker.sendEvent("Social", "Click", "Instagram", 0l);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlIn));

                startActivity(intent);
            }
        });
    }

    /**
     * Writes one timestamp with a synchronous commit under the prefs lock.
     */
    private void updatePreferences(String key, Long timestamp) {
        synchronized (prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, timestamp);
            editor.commit();
        }
    }

    /**
     * On API 14 and later, the action bar's themed context styles the dropdown rows. Older
     * versions use the activity itself.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Context getActionBarThemedContextCompat() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getActionBar().getThemedContext();
        }
        else {
            return this;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle in step after a configuration change such as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        switch (item.getItemId()) {
        // Refresh re-checks the social icons and reloads the current section from cache and
        // network.
        case R.id.menu_refresh:
            tracker.sendEvent("Refresh", "Click", "Refreshing " + postSelected, 0l);

            updateSocial();
            getPosts(postSelected);
            return true;
        default:
            if (mDrawerToggle.onOptionsItemSelected(item))
                return true;

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Swaps the refresh item for a progress view while loading. If the menu or the item does not
     * exist yet, nothing happens, not even the flag update, so onCreateOptionsMenu applies the
     * previous flag.
     */
    public void setRefreshActionButtonState(boolean refreshing) {
        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu
                    .findItem(R.id.menu_refresh);
            if (refreshItem != null) {
                this.refreshing = refreshing;
                if (refreshing) {
                    refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
                } else {
                    refreshItem.setActionView(null);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reselects the saved dropdown entry after recreation.
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            getActionBar().setSelectedNavigationItem(
                    savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, getActionBar()
                .getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so setRefreshActionButtonState can find the refresh item.
        optionsMenu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);

        final MenuItem refreshItem = optionsMenu.findItem(R.id.menu_refresh);
        // Reapplies the last stored indicator state to the newly inflated item.
        if (refreshing) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        } else {
            refreshItem.setActionView(null);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // Positions follow the order of mNewsCategory, and any other position falls back to all
        // news.
        switch (position) {
        case 0:
            getPosts(KEY_ALL_NEWS);
            tracker.sendView("/All News View");
            break;
        case 1:
            tracker.sendView("/Rassegna stampa News View");
            getPosts(KEY_RASSEGNA);

            break;
        case 2:
            tracker.sendView("/Giovanili News View");
            getPosts(KEY_GIOVANILI);

            break;
        default:
            tracker.sendView("/All News View");
            getPosts(KEY_ALL_NEWS);
            break;
        }

        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so the drawer close handler restores this title.
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    /**
     * Orders posts by type in reverse lexicographic order. Example: comparing a "giocatori" post
     * p1 with a "persone" post p2 returns "persone".compareTo("giocatori"), which is positive, so
     * the player post sorts after the person post.
     */
    public class PostTypeComparator implements Comparator<Post>
    {
        @Override
        public int compare(Post p1, Post p2)
        {
            return p2.getType().compareTo(p1.getType());
        }
    }
}
