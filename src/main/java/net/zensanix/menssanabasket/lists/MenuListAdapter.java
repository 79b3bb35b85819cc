/*
 * Feeds the drawer's expandable list from parallel arrays: one text and one icon for each
 * top-level item, and one text and one icon for each sub-item. Only group 2 has children. Every
 * other group reports none, returns no child objects and allows no child selection. Both kinds of
 * row reuse recycled views through a holder kept in the view's tag.
 */
package net.zensanix.menssanabasket.lists;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.zensanix.menssanabasket.R;

/**
 * Custom adapter for the expandable drawer list
 */
public class MenuListAdapter extends BaseExpandableListAdapter {

	/**
	 * Each icon array is read at the same index as its string array, so it needs at least as many
	 * entries.
	 */
	private String[] mMenuStrings;
	private String[] mSubmenuStrings;
	private int[] mMenuIconsResource;
	private int[] mSubmenuIconsResource;
	private LayoutInflater mInflater;

	public MenuListAdapter(Activity activity, String[] menuStrings,
			String[] submenuStrings, int[] menuIconsResource,
			int[] submenuIconsResource) {
		this.mMenuStrings = menuStrings;
		this.mSubmenuStrings = submenuStrings;
		this.mMenuIconsResource = menuIconsResource;
		this.mSubmenuIconsResource = submenuIconsResource;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == 2) {
			return mSubmenuStrings[childPosition];
		} else {
			return null;
		}
	}

	/**
	 * Child ids are the child's position inside group 2, and 0 for any other group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		if (groupPosition == 2)
			return childPosition;
		else
			return 0;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		View itemView = view;
		ItemHolder holder;
		// A new row gets a holder stored in its tag. A recycled row reuses that holder and skips
		// the findViewById lookups.
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.list_item_submenu, null);
			holder = new ItemHolder();

			holder.icon = (ImageView) itemView.findViewById(R.id.submenuIcon);
			holder.text = (TextView) itemView.findViewById(R.id.submenuText);
			itemView.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// childPosition indexes the submenu arrays directly. This works only because group 2 is
		// the one group that has children.
		holder.icon
				.setImageResource(mSubmenuIconsResource[childPosition]);
		holder.text.setText(mSubmenuStrings[childPosition]);

		return itemView;

	}

	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 2)
			return mSubmenuStrings.length;
		else
			return 0;
	}

	public Object getGroup(int groupPosition) {
		return mMenuStrings[groupPosition];
	}

	public int getGroupCount() {
		return mMenuStrings.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {

		View itemView = view;
		ItemHolder holder;
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.list_item_menu, null);
			holder = new ItemHolder();

			holder.icon = (ImageView) itemView.findViewById(R.id.menuIcon);
			holder.text = (TextView) itemView.findViewById(R.id.menuText);
			itemView.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		holder.icon.setImageResource(mMenuIconsResource[groupPosition]);
		holder.text.setText(mMenuStrings[groupPosition]);

		return itemView;
	}

	public boolean hasStableIds() {
		// Ids are positions and are not tied to content, so stable ids are not claimed.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return groupPosition == 2;
	}

	private class ItemHolder {
		private ImageView icon;
		private TextView text;
	}

}
