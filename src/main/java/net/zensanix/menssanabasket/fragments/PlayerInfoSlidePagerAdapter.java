/*
 * Provides the two sides of one player card: the front at page 0 and the back at page 1, each a
 * PlayerInfoSlidePagerFragment bound to the post index fixed at construction.
 */
package net.zensanix.menssanabasket.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PlayerInfoSlidePagerAdapter extends FragmentStatePagerAdapter {
	
	private int mPostNumber;

	public PlayerInfoSlidePagerAdapter(FragmentManager fm, int postNumber) {
		super(fm);
		mPostNumber = postNumber;
	}

	@Override
	public Fragment getItem(int position) {
		return PlayerInfoSlidePagerFragment.create(position,mPostNumber);
	}

	@Override
	public int getCount() {
		return 2;
	}

}
