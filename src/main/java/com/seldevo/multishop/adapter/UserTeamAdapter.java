/*
 * Feeds an expandable list in which each group is one String from groupArray and the children of
 * group g are the list at childArray.get(g). Group rows and child rows come from two different
 * layouts. Each row is reused through a holder stored in the view's tag. Group rows swap between a
 * right arrow and a down arrow to show whether they are open. Both kinds of row load their picture
 * through the shared ImageLoader with MallApplication.options, so they depend on the setup done in
 * MallApplication.onCreate.
 */
package com.seldevo.multishop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserTeamAdapter extends BaseExpandableListAdapter {

    /**
     * Labels of the groups, indexed by group position; getGroupView, getChildView and getGroup all
     * read their text from here.
     */
    private List<String> groupArray;

    /**
     * Entry g holds the children of group g, so there must be an entry for every group index, or
     * getChildrenCount and getChild throw IndexOutOfBoundsException.
     */
    private List<List<String>> childArray;

    public ImageLoader imageLoader;

    private Activity activity;

    /**
     * Both lists are kept by reference, so changes the caller makes to them later show up the next
     * time a row is bound.
     */
    public UserTeamAdapter(Activity activity, List<String> groupArray,
                           List<List<String>> childArray) {
        this.activity = activity;
        this.groupArray = groupArray;
        this.childArray = childArray;
        // The loader is the process-wide singleton; MallApplication.onCreate must have initialised
        // it before any row is drawn.
        imageLoader = ImageLoader.getInstance();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children of different groups share ids (child 0
        // of every group is 0); hasStableIds reports false to match.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder vh;
        String group_string = groupArray.get(groupPosition);
        // A null convertView means no recycled row is available: the layout is inflated and its
        // views are looked up once, then the holder is stored in the tag so later reuses skip
        // findViewById.
        if (convertView == null) {
            // With a null parent the layout's root layout_ attributes are not applied; the list
            // supplies its own layout params.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_team_tow, null);
            vh = new ChildViewHolder();
            vh.team_item_img = (CircularImageView) convertView.findViewById(R.id.team_item_img);
            vh.team_item_name = (TextView) convertView.findViewById(R.id.team_item_name);
            vh.team_item_money = (TextView) convertView.findViewById(R.id.team_item_money);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }
        // 在这里写个二级列表数据更新
        imageLoader.displayImage("drawable://2130903040", vh.team_item_img, MallApplication.options);
        vh.team_item_name.setText(group_string);
        vh.team_item_money.setText(group_string);
        return convertView;
    }

    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    public int getGroupCount() {
        return groupArray.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        // False because the ids are plain positions, which change whenever the lists change.
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder gvh;
        String group_string = groupArray.get(groupPosition);
        if (convertView == null) {
            // Group rows use a different layout from child rows, so their holders are not shared
            // with getChildView.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_team_one, null);
            gvh = new GroupViewHolder();
            gvh.team_item_right = (ImageView) convertView.findViewById(R.id.team_item_right);
            gvh.team_item_down = (ImageView) convertView.findViewById(R.id.team_item_down);
            gvh.team_item_img = (CircularImageView) convertView.findViewById(R.id.team_item_img);
            gvh.team_item_name = (TextView) convertView.findViewById(R.id.team_item_name);
            gvh.team_item_number = (TextView) convertView.findViewById(R.id.team_item_number);
            gvh.team_item_money = (TextView) convertView.findViewById(R.id.team_item_money);
            convertView.setTag(gvh);
        } else {
            gvh = (GroupViewHolder) convertView.getTag();
        }
        // Both arrows are set on every bind because a recycled row keeps the visibility from its
        // last group. Open groups show the down arrow; closed groups show the right arrow.
        if (isExpanded) {
            gvh.team_item_right.setVisibility(View.GONE);
            gvh.team_item_down.setVisibility(View.VISIBLE);
        } else {
            gvh.team_item_right.setVisibility(View.VISIBLE);
            gvh.team_item_down.setVisibility(View.GONE);
        }
        // 在这里写个一级列表数据更新
        imageLoader.displayImage("drawable://2130903040", gvh.team_item_img, MallApplication.options);
        gvh.team_item_name.setText(group_string);
        gvh.team_item_number.setText(group_string);
        gvh.team_item_money.setText(group_string);
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every child row be clicked.
        return true;
    }

    /**
     * Cached views of one child row; it is created once per inflated view and kept in its tag.
     */
    class ChildViewHolder {
        CircularImageView team_item_img;
        TextView team_item_name;
        TextView team_item_money;
    }

    /**
     * Cached views of one group row, including the two arrow images that getGroupView toggles.
     */
    class GroupViewHolder {
        ImageView team_item_right;
        ImageView team_item_down;
        CircularImageView team_item_img;
        TextView team_item_name;
        TextView team_item_number;
        TextView team_item_money;
    }

}
