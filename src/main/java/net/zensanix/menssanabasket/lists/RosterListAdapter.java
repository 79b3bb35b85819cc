/*
 * Binds roster posts to rows that show a name, a role line and a background image, and keeps the
 * views and two animations in a holder stored in each row's tag. The role depends on the post
 * type: 'persone' posts show their first person category, and 'giocatori' posts show their role
 * titles joined by commas. The slide animation depends on whether the row's position is below or
 * above the last one bound.
 */
package net.zensanix.menssanabasket.lists;

import android.app.Activity;
import android.content.Context;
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
import java.util.Locale;

import net.zensanix.menssanabasket.R;
import net.zensanix.menssanabasket.vos.Post;
import net.zensanix.menssanabasket.vos.Ruolo;

/**
 * Adapter used for the roster list
 */
public class RosterListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Post> posts;
	private ImageLoader imageLoader;
	/**
	 * The last bound position: rows at or after it slide up, and earlier rows slide down.
	 */
	private int lastPosition = 0;

	static class PlayerViewHolder {
		ImageView background;
		TextView playerName;
		TextView playerRole;
		Animation animationTop;
		Animation animationBottom;
	}

	/**
	 * Static, so every instance shares one inflater, set by the most recent constructor call.
	 */
	private static LayoutInflater inflater = null;

	public RosterListAdapter(Activity mainActivity, ArrayList<Post> posts) {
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
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		PlayerViewHolder holder;
		if (view == null) {
			Animation openAnim = AnimationUtils.loadAnimation(activity,
					R.anim.push_up_in);
			openAnim.setDuration(500);
			Animation closeAnim = AnimationUtils.loadAnimation(activity,
					R.anim.push_down_in);
			closeAnim.setDuration(500);
			rowView = inflater.inflate(R.layout.list_item_roster, null);

			holder = new PlayerViewHolder();
			holder.background = (ImageView) rowView
					.findViewById(R.id.playerBackgroundImage);
			holder.playerName = (TextView) rowView
					.findViewById(R.id.playerName);
			holder.playerRole = (TextView) rowView
					.findViewById(R.id.playerRole);
			holder.animationBottom = openAnim;
			holder.animationTop = closeAnim;

			rowView.setTag(holder);
		} else {
			holder = (PlayerViewHolder) view.getTag();
		}

		Post post = posts.get(position);

		holder.playerName.setText(post.getTitle());

		// Set the role of the player
		if (post.getType().toLowerCase(Locale.ITALY).compareTo("persone") == 0) {
			holder.playerRole.setText(post.getCategoriaPersone().get(0));
		} else if (post.getType().toLowerCase(Locale.ITALY)
				.compareTo("giocatori") == 0) {
			// Each role title gets a trailing ', ', and then the last two characters are cut, so
			// 'Guard, Forward, ' becomes 'Guard, Forward'. With no roles the builder stays empty
			// and the text is cleared.
			StringBuilder ruoli = new StringBuilder();
			if (post.getTaxonomyRuoli() != null) {
				for (Ruolo ruolo : post.getTaxonomyRuoli()) {
					ruoli.append(ruolo.getTitle());
					ruoli.append(", ");
				}
			}
			if (ruoli.length() > 0) {
				holder.playerRole.setText(ruoli.substring(0, ruoli.length() - 2));
			} else {
				holder.playerRole.setText("");
			}
		}
		// Cleared before loading so a recycled row does not show the previous player's image in
		// the meantime.
		holder.background.setImageBitmap(null);

		// Set the background image
		if (post.getAttachments() != null && post.getAttachments().size() > 0
				&& post.getAttachments().get(0).getImages() != null
				&& post.getAttachments().get(0).getImages().getMedium() != null) {
			// Here the first attachment's medium image is tried before the thumbnail's medium
			// size, and no_photo is the last fallback.
			imageLoader.displayImage(post.getAttachments().get(0)
					.getImages().getMedium().getUrl(), holder.background);
		} else if (post.getThumbnailImages() != null
				&& post.getThumbnailImages().getMedium() != null) {
			imageLoader.displayImage(post.getThumbnailImages().getMedium()
					.getUrl(), holder.background);
		} else {
			holder.background.setImageResource(R.drawable.no_photo);
		}

		// Set the animation for the list item
		if (position >= lastPosition)
			rowView.startAnimation(holder.animationBottom);
		else
			rowView.startAnimation(holder.animationTop);
		lastPosition = position;

		return rowView;
	}

}
