/*
 * Shows entries from the shared Posts list as swipeable pages through a PlayerSlidePagerAdapter,
 * starting at the index passed as POST_POSITION in the launching intent. The tracker is fetched
 * before the page listener is registered, because onPageSelected uses it. The listener sends a
 * "/Roster/" view with the selected post's title, with HTML entities decoded by Html.fromHtml. The
 * action bar's up arrow is handled as a back press, and other menu items go to the superclass.
 */
package net.zensanix.menssanabasket.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.fragments.PlayerSlidePagerAdapter;
import net.zensanix.menssanabasket.vos.Posts;

public class PlayerSlidePageActivity extends FragmentActivity {

	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;	
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		
		// Set context for Google Analytics
		EasyTracker.getInstance().setContext(this);
		
	    tracker = EasyTracker.getTracker();
		
		getActionBar().setDisplayHomeAsUpEnabled( true );
					
		Intent intent = getIntent();
		int position = intent.getExtras().getInt("POST_POSITION");
				
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new PlayerSlidePagerAdapter(getSupportFragmentManager(), Posts.getInstance().getPosts());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setPageMargin(3);
		mViewPager.setCurrentItem(position);
	    // Keeps up to three pages on each side of the current one alive instead of the default
	    // one, so nearby pages are not rebuilt when the user swipes back to them.
	    mViewPager.setOffscreenPageLimit(3);
	    
	    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {	
				// Send page view to Google Analytics
			    tracker.sendView("/Roster/" + Html.fromHtml(Posts.getInstance().getPosts().get(position).getTitle()));
			}
		});
	}
	
	// Navigated back to the parent 
    @Override
   	public boolean onOptionsItemSelected(MenuItem item) {
    	// Stays true only for the home item, which tells the framework the click was consumed.
    	boolean toRet = true;
   		switch (item.getItemId()) {
   		case android.R.id.home:
   			onBackPressed();
   			break;
   		default:
   			toRet =  super.onOptionsItemSelected(item);
   		}
    	return toRet;
   	}
}
