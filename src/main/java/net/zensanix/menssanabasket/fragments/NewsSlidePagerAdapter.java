/*
 * Feeds the news pager one NewsSlidePageFragment per post, and each time a page becomes the
 * primary one it re-reports that page's web view scroll position to the web view. The count comes
 * from the list given to the constructor, while each fragment looks up its post by index in the
 * Posts singleton, so the two must be the same list.
 */
package net.zensanix.menssanabasket.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.zensanix.menssanabasket.view.IFWebView;
import net.zensanix.menssanabasket.vos.Post;

public class NewsSlidePagerAdapter  extends FragmentStatePagerAdapter {
	
	private ArrayList<Post> mPosts;
	
	public NewsSlidePagerAdapter(FragmentManager fragmentManager,ArrayList<Post> posts) {
		super(fragmentManager);
		mPosts = posts;
	}

	
	@Override
	public Fragment getItem(int position) {
		return NewsSlidePageFragment.create(position);
	}

	@Override
	public int getCount() {
		return this.mPosts.size();
	}
	
	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
       
        NewsSlidePageFragment fragment = ((NewsSlidePageFragment)object);
                
        // Null until the fragment's onCreateView has run; the current scroll offsets are then
        // passed as both the new and the old position.
        IFWebView aWebView = fragment.webViewText;
        
        // Notify the current page's web view of its scroll position
        if (aWebView != null) {
            aWebView.onScrollChanged(aWebView.getScrollX(),aWebView.getScrollY(), aWebView.getScrollX(),aWebView.getScrollY());
        }
    }
}
