/*
 * Supplies one PlayerSlidePageFragment per post, built from the post's index alone, and takes the
 * count from the list passed in. Each page reads its post from the Posts singleton, so that list
 * and this one must match in order and size.
 */
package net.zensanix.menssanabasket.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.zensanix.menssanabasket.view.IFWebView;
import net.zensanix.menssanabasket.vos.Post;

/**
 * Pager adapter for the news-player slider
 */
public class PlayerSlidePagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Post> mPosts;

	public PlayerSlidePagerAdapter(FragmentManager fm, ArrayList<Post> posts) {
		super(fm);
		mPosts = posts;
	}

	@Override
	public Fragment getItem(int position) {
		return PlayerSlidePageFragment.create(position);
	}

	@Override
	public int getCount() {
		return mPosts.size();
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position,
			final Object object) {
		super.setPrimaryItem(container, position, object);
		PlayerSlidePageFragment fragment = (PlayerSlidePageFragment) object;
		// When a page becomes primary, its web view's scroll callback runs with the current
		// position as both the old and new values, so IFWebView's scroll handling runs for the
		// page now shown. The null check covers pages whose view is not built yet.
		final IFWebView aWebView = fragment.playerText;
		if (aWebView != null)
			aWebView.onScrollChanged(aWebView.getScrollX(), aWebView.getScrollY(), aWebView.getScrollX(), aWebView.getScrollY());
	}
}
