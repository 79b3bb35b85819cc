package net.zensanix.menssanabasket.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.vos.Posts;

/**
 * Shows the medium thumbnail of one post from the shared Posts list on the back player card
 * layout.
 */
public class CardBackFragment extends Fragment {

	/** The argument key for the page number this fragment represents. */
	private static final String ARG_POST = "POST_POSITION";

	// Image loader
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/** The fragment's page number, which is set to the argument value for {@link #ARG_POST}. */
	private int mPostNumber;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for
	 * the given page number.
	 * 
	 * @param position Post position in list
	 */
	public static CardBackFragment create(int position) {
		CardBackFragment fragment = new CardBackFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_POST, position);
		// The position goes into the arguments Bundle so that it is restored when the system
		// recreates the fragment.
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, mPostNumber stays 0 and the first post is shown. The post must have
		// thumbnail images with a medium size.
		if (getArguments() != null) {
			mPostNumber = getArguments().getInt(ARG_POST);
		}

		// Inflate the player card layout.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.back_player_card, container, false);

		// Find image view in viewpager with the given number from arguments
		ImageView playerImage = (ImageView) rootView.findViewById(R.id.playerImage);

		// Display player image
		imageLoader.displayImage(Posts.getInstance().getPosts().get(mPostNumber).getThumbnailImages().getMedium().getUrl(), playerImage);

		return rootView;
	}

}
