/*
 * Binds news posts to list rows that use one of two layouts, with or without a cover image, chosen
 * for each post. Each row keeps its views and two slide animations in a holder stored in the row's
 * tag. lastPosition is shared by both kinds of row and picks which animation plays, so rows seem
 * to come from the scroll direction. Images load asynchronously through the shared ImageLoader.
 */
package net.zensanix.menssanabasket.lists;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.vos.Post;

/**
 * Adapter used in the news list
 */
public class NewsListAdapter extends BaseAdapter {
	/**
	 * The adapter contract needs view type ids from 0 to getViewTypeCount minus one, which here
	 * means 0 and 1.
	 */
	public static final int TYPE_NOIMAGE = 0;
	public static final int TYPE_IMAGE = 1;

	private Activity activity;
	private ArrayList<Post> posts;
	private ImageLoader imageLoader;
	/**
	 * Position of the row bound most recently, compared with the next position to tell the scroll
	 * direction.
	 */
	private int lastPosition = 0;

	private static LayoutInflater inflater = null;

	public NewsListAdapter(Activity mainActivity, ArrayList<Post> posts) {
		activity = mainActivity;
		this.posts = posts;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return posts.get(position).getPostId().intValue();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A post counts as imageless only when it has no thumbnails and no attachment. A post with
		// either one still gets the image layout even without a medium size, and then shows
		// no_photo.
		if (posts.get(position).getThumbnailImages() == null
				&& (posts.get(position).getAttachments() == null || posts
						.get(position).getAttachments().size() <= 0))
			return TYPE_NOIMAGE;
		else
			return TYPE_IMAGE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		int type = getItemViewType(position);
		NewsNoImageViewHolder holderNoImage;
		NewsImageViewHolder holderImage;
		switch (type) {
		case TYPE_IMAGE:
			// ListView only recycles a view into a row of the same type, so this cast matches the
			// holder that was stored.
			if (view == null) {
				Animation openAnim = AnimationUtils.loadAnimation(activity,
						R.anim.push_up_in);
				// Both animations are created once for each inflated row and reused every time the
				// row is bound again; each runs for 500 ms.
				openAnim.setDuration(500);
				Animation closeAnim = AnimationUtils.loadAnimation(activity,
						R.anim.push_down_in);
				closeAnim.setDuration(500);
				rowView = inflater.inflate(R.layout.list_item_newsimage, null);

				holderImage = new NewsImageViewHolder();
				holderImage.title = (TextView) rowView
						.findViewById(R.id.titolo);
				holderImage.data = (TextView) rowView.findViewById(R.id.data);
				holderImage.text = (TextView) rowView.findViewById(R.id.testo);
				holderImage.category = (TextView) rowView
						.findViewById(R.id.categoria);
				holderImage.cover = (ImageView) rowView
						.findViewById(R.id.cover);

				holderImage.animationBottom = openAnim;
				holderImage.animationTop = closeAnim;

				rowView.setTag(holderImage);
			} else {
				holderImage = (NewsImageViewHolder) view.getTag();
			}

			Post postImage = posts.get(position);

			// The title is flattened to plain text, while the excerpt and category keep the styled
			// Spanned result.
			holderImage.title.setText(Html.fromHtml(postImage.getTitle())
					.toString());
			holderImage.data.setText(postImage.getDateString());
			holderImage.text.setText(Html.fromHtml(postImage.getExcerpt()));
			// The category shows the first category's title, or is cleared so a recycled row does
			// not keep the old one.
			if (postImage.getCategories().size() > 0)
				holderImage.category.setText(Html.fromHtml(postImage
						.getCategories().get(0).getTitle()));
			else
				holderImage.category.setText("");
			// Clearing the cover first stops a recycled row from showing the previous post's image
			// while the new one loads.
			holderImage.cover.setImageDrawable(null);
			// The cover falls back from the thumbnail's medium size, to the first attachment's
			// medium image, to no_photo.
			if (postImage.getThumbnailImages() != null
					&& postImage.getThumbnailImages().getMedium() != null) {
				imageLoader.displayImage(postImage.getThumbnailImages()
						.getMedium().getUrl(), holderImage.cover);
			} else if (postImage.getAttachments() != null
					&& postImage.getAttachments().size() > 0
					&& postImage.getAttachments().get(0).getImages() != null
					&& postImage.getAttachments().get(0).getImages()
							.getMedium() != null) {
				imageLoader.displayImage(postImage.getAttachments().get(0)
						.getImages().getMedium().getUrl(),
						holderImage.cover);
			} else {
				holderImage.cover.setImageResource(R.drawable.no_photo);
			}

			// Moving down, or binding the same row again, plays push_up_in, and a smaller position
			// plays push_down_in. For example, after row 7, binding row 8 slides up and binding
			// row 6 slides down.
			if (position >= lastPosition)
				rowView.startAnimation(holderImage.animationBottom);
			else
				rowView.startAnimation(holderImage.animationTop);
			lastPosition = position;
			break;
		case TYPE_NOIMAGE:
			if (view == null) {
				Animation openAnim = AnimationUtils.loadAnimation(activity,
						R.anim.push_up_in);
				openAnim.setDuration(500);
				Animation closeAnim = AnimationUtils.loadAnimation(activity,
						R.anim.push_down_in);
				closeAnim.setDuration(500);
				rowView = inflater.inflate(R.layout.list_item_news, null);

				holderNoImage = new NewsNoImageViewHolder();
				holderNoImage.title = (TextView) rowView
						.findViewById(R.id.titolo);
				holderNoImage.data = (TextView) rowView.findViewById(R.id.data);
				holderNoImage.category = (TextView) rowView
						.findViewById(R.id.categoria);
				holderNoImage.text = (TextView) rowView
						.findViewById(R.id.testo);

				holderNoImage.animationBottom = openAnim;
				holderNoImage.animationTop = closeAnim;

				rowView.setTag(holderNoImage);
			} else {
				holderNoImage = (NewsNoImageViewHolder) view.getTag();
			}

			Post post = posts.get(position);

			holderNoImage.title.setText(Html.fromHtml(post.getTitle())
					.toString());
			holderNoImage.data.setText(post.getDateString());
			holderNoImage.text.setText(Html.fromHtml(post.getExcerpt()));
			if (post.getCategories().size() > 0)
				holderNoImage.category.setText(Html.fromHtml(post
						.getCategories().get(0).getTitle()));
			else
				holderNoImage.category.setText("");

			if (position >= lastPosition)
				rowView.startAnimation(holderNoImage.animationBottom);
			else
				rowView.startAnimation(holderNoImage.animationTop);
			lastPosition = position;
			break;
		default:
			// getItemViewType returns only the two types above, so this branch is never taken; an
			// unknown type would give a null row.
			rowView = null;
			break;
		}
		return rowView;
	}

	static class NewsNoImageViewHolder {
		TextView title;
		TextView data;
		TextView text;
		TextView category;
		Animation animationTop;
		Animation animationBottom;
	}

	/**
	 * The image holder adds only the cover view to the plain holder.
	 */
	static class NewsImageViewHolder extends NewsNoImageViewHolder {
		ImageView cover;
	}

}
