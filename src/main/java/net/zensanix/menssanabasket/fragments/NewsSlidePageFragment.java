package net.zensanix.menssanabasket.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.view.IFWebView;
import net.zensanix.menssanabasket.vos.Post;
import net.zensanix.menssanabasket.vos.Posts;

/**
 * Renders one post's content in an IFWebView. Posts with thumbnails get a native header; other
 * posts get the header as HTML inside the web view.
 */
public class NewsSlidePageFragment extends Fragment{

	/** The argument key for the page number this fragment represents. */
	private static final String ARG_POST = "POST_POSITION";

	// Image loader
	private ImageLoader imageLoader;

	/** The fragment's page number, which is set to the argument value for {@link #ARG_POST}. */
	private int mPostNumber;

	/** The post object tied to this view pager 
	 */
	private Post mPost;
	
	/**
	 * Read by NewsSlidePagerAdapter.setPrimaryItem; stays null until onCreateView has run.
	 */
	protected IFWebView webViewText;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for
	 * the given page number.
	 * 
	 * @param position Post position in list
	 */
	public static NewsSlidePageFragment create(int position) {
		NewsSlidePageFragment fragment = new NewsSlidePageFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_POST, position);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set through create(). The post is resolved once here, so its
		// index must be valid in the Posts list at creation time.
		mPostNumber = getArguments().getInt(ARG_POST);
		imageLoader = ImageLoader.getInstance();
		//set the post object
		mPost = Posts.getInstance().getPosts().get(mPostNumber);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup rootView = null;
		StringBuilder newsString = new StringBuilder();
		
		// Inflate the news layout.
		rootView = (ViewGroup) inflater.inflate(R.layout.webview_news, container, false);
		
		// The thumbnails decide the layout. With thumbnails, title, date and category go into
		// native views; without them, they are built as HTML ahead of the content.
		if(this.mPost.getThumbnailImages()!=null){
			//POST WITH FEATURED IMAGE
			// Find image view in viewpager with the given number from arguments
			ImageView newsImage = (ImageView) rootView.findViewById(R.id.newsImage);
		
			// Display news image
			if(this.mPost.getThumbnailImages() != null && this.mPost.getThumbnailImages().getLarge() != null){
				// The minimum height is only applied when the featured large image is used.
				newsImage.setMinimumHeight((int)getResources().getDimension(R.dimen.minHeight));
				imageLoader.displayImage(this.mPost.getThumbnailImages().getLarge().getUrl(),newsImage);
			}
			//If Featured image is empty, then try to get image from first attachment
			else if(mPost.getAttachments() != null && mPost.getAttachments().size() > 0 && mPost.getAttachments().get(0).getImages()!= null && mPost.getAttachments().get(0).getImages().getLarge() != null){
				// Fallback order: featured large image, then the large image of the first
				// attachment, then the no_photo drawable.
				imageLoader.displayImage(mPost.getAttachments().get(0).getImages().getLarge().getUrl(),newsImage);
			}
			//if featured image and first attachment are empty set default image
			else
			{
				newsImage.setImageResource(R.drawable.no_photo);
			}
			TextView titoloNews = (TextView) rootView.findViewById(R.id.newsTitolo);
			// The title may hold HTML entities; fromHtml decodes them and toString drops any
			// markup.
			titoloNews.setText(Html.fromHtml(this.mPost.getTitle()).toString());
			
			TextView dataNews = (TextView) rootView.findViewById(R.id.newsData);
			dataNews.setText(this.mPost.getDateString());
		
			TextView categoria = (TextView) rootView.findViewById(R.id.newsCategoria);
			// Only the first category is shown. An empty list clears the field, but the list
			// itself must not be null.
			if(this.mPost.getCategories().size() > 0){		
				categoria.setText(Html.fromHtml(this.mPost.getCategories().get(0).getTitle()));
			}
			else{
				categoria.setText("");
			}
			
		}
		else{
			// In this branch the title and category go into the HTML undecoded, unlike the native
			// branch above.
			newsString.append("<h2><font color=\"#00A94F\">"+this.mPost.getTitle()+"</font></h2>");
			newsString.append("<p><font color=\"#CDCDCD\">"+this.mPost.getDateString()+"</font></p>");
			if(this.mPost.getCategories().size() > 0){		
				newsString.append("<p><font color=\"#00A94F\">"+this.mPost.getCategories().get(0).getTitle()+"</font></p></br>");
			}
		}
		
		// Content is appended in both branches, after the HTML header when there is one.
		newsString.append(this.mPost.getContent());
		
		webViewText = (IFWebView) rootView.findViewById(R.id.newsWebView);
		webViewText.loadDataWithBaseURL(null, newsString.toString(), "text/html; charset=UTF-8", "utf-8", null);
		
		return rootView;
	}
	
	public int getPostNumber(){
		return mPostNumber;
	}

}
