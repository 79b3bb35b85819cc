/*
 * Shows one roster entry as a page: its large image, a nested pager of further info pages, and the
 * entry's HTML content with an optional sponsor banner. create stores only a list index in the
 * arguments. onCreate turns that index into a Post from the Posts singleton, so that list must
 * already hold the entry when the fragment is created or restored. onCreateView fills the image
 * and the web view from that Post, and the fragment listens to its own nested pager to darken the
 * pager background while paging. Links tapped in the content open outside the app, and clicks to
 * the sponsor site are reported to analytics.
 */
package net.zensanix.menssanabasket.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.view.IFWebView;
import net.zensanix.menssanabasket.vos.Post;
import net.zensanix.menssanabasket.vos.Posts;

/**
 * Class used to show a single page used in the player info slide
 */
public class PlayerSlidePageFragment extends Fragment implements
		ViewPager.OnPageChangeListener {
	/**
	 * Bundle key under which create stores the index that onCreate reads back.
	 */
	private static final String ARG_POST = "POST_POSITION";

	/**
	 * Package-visible so PlayerSlidePagerAdapter can reach the web view when this page becomes
	 * primary; it stays null until onCreateView runs.
	 */
	protected IFWebView playerText;
	private Post mPost;
	private int mPostNumber;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ViewPager mPlayerPager;

	/**
	 * Factory method to create a new page
	 * 
	 * @param post
	 *            post position in ArrayList
	 * @return new Fragment
	 */
	public static PlayerSlidePageFragment create(int post) {
		PlayerSlidePageFragment fragment = new PlayerSlidePageFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_POST, post);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments set by create survive re-creation, so the index is kept across a restore and
		// the Post is looked up again from the shared list.
		mPostNumber = getArguments().getInt(ARG_POST);
		mPost = Posts.getInstance().getPosts().get(mPostNumber);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.player_page, container, false);

		ImageView playerImage = (ImageView) rootView
				.findViewById(R.id.playerImage);
		// The image falls back in order: the thumbnail's large size, then the first attachment's
		// large image, then the bundled no_photo drawable.
		if (mPost.getThumbnailImages() != null
				&& mPost.getThumbnailImages().getLarge() != null) {
			imageLoader.displayImage(mPost.getThumbnailImages().getLarge()
					.getUrl(), playerImage);
		} else if (mPost.getAttachments() != null
				&& mPost.getAttachments().size() > 0
				&& mPost.getAttachments().get(0).getImages() != null
				&& mPost.getAttachments().get(0).getImages().getLarge() != null) {
			imageLoader.displayImage(mPost.getAttachments().get(0)
					.getImages().getLarge().getUrl(), playerImage);
		} else {
			playerImage.setImageResource(R.drawable.no_photo);
		}

		mPlayerPager = (ViewPager) rootView.findViewById(R.id.playerPager);
		// The nested adapter gets the child fragment manager, so its pages belong to this
		// fragment, and it gets the same post index.
		PagerAdapter pagerAdapter = new PlayerInfoSlidePagerAdapter(
				getChildFragmentManager(), mPostNumber);
		mPlayerPager.setAdapter(pagerAdapter);

		mPlayerPager.setOnPageChangeListener(this);

		CirclePageIndicator mPlayerIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.underlinePageIndicator);
		mPlayerIndicator.setViewPager(mPlayerPager);
		// setViewPager gives the pager's listener slot to the indicator, so this fragment
		// registers again on the indicator to keep getting scroll callbacks.
		mPlayerIndicator.setOnPageChangeListener(this);

		playerText = (IFWebView) rootView.findViewById(R.id.playerTextView);
		playerText.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		playerText.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Tracking needs both a sponsor site and a sponsor name, and the tapped link's
				// host must equal the sponsor site's host; links without a host never count. The
				// link opens in every case.
				if (mPost.getAcf().getSito_sponsor() != null
						&& mPost.getAcf().getNome_sponsor() != null) {
					Uri parsedUrl = Uri.parse(url);
					// Links without a host (e.g. mailto:) are never the sponsor
					String host = parsedUrl.getHost();
					if (host != null && host.equals(
							Uri.parse(mPost.getAcf().getSito_sponsor())
									.getHost())) {
						EasyTracker.getTracker().sendEvent("Sponsor", "Click",
								mPost.getAcf().getNome_sponsor(), 0L);
					}
				}
				// Every link goes to an external ACTION_VIEW activity, and returning true stops
				// the web view from loading it itself.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			}
		});

		// With both a sponsor site and a banner, the content gets a banner image in front of it
		// that links to the sponsor site and is held to the page width by max-width 100%.
		if (mPost.getAcf().getSito_sponsor() != null
				&& mPost.getAcf().getBanner_sponsor() != null) {
			String html = "<div style='max-width: 100%;'><a style='max-width: 100%;' href=\""
					+ mPost.getAcf().getSito_sponsor()
					+ "\"><img style='max-width: 100%;height:initial;' src=\""
					+ mPost.getAcf().getBanner_sponsor() + "\"></a></div>";
			html += mPost.getContent();
			// With a null base URL, the content has no site origin to resolve relative links
			// against.
			playerText.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);

		} else {
			playerText.loadDataWithBaseURL(null, mPost.getContent(), "text/html; charset=UTF-8",
					"utf-8", null);
		}
		return rootView;
	}

	/**
	 * Get post number for this page
	 * 
	 * @return post position in ArrayList
	 */
	public int getPostNumber() {
		return mPostNumber;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
		// The background alpha follows the swipe. On page 0 at offset 0.5 it is 75 of 255. While
		// page 1 is the left-hand page it stays at 150. Any other page gives 150 times the offset
		// again, so a settled page 0 or page 2 is fully transparent.
		int alpha;
		if (page != 1)
			alpha = (int) (150 * positionOffset);
		else
			alpha = 150;
		mPlayerPager.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
	}

	@Override
	public void onPageSelected(int position) {
	}
}
