/*
 * Feeds an ExpandableListView from two parallel lists: group titles, and for each group index a
 * list of child strings. Counts and items are read straight from those lists, so mItemList must
 * hold one inner list per entry in mGroup, in the same order. Group rows inflate nav_partent_item
 * and child rows inflate nav_child_item. Each row caches its TextView in the view tag, so recycled
 * rows skip findViewById.
 */
package com.telravo.motool.ApplicationsActivity.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telravo.motool.R;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<String> mGroup;
    /**
     * The outer index matches mGroup; getChildrenCount and getChild throw
     * IndexOutOfBoundsException if a group has no inner list here.
     */
    private ArrayList<ArrayList<String>> mItemList;
    private final LayoutInflater mInflater;

    public ExpandableListAdapter(Context context, ArrayList<String> groupList, ArrayList<ArrayList<String>> itemList) {
        mContext = context;
        mGroup = groupList;
        mItemList = itemList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so ids are unique only within one group, and
        // hasStableIds reports false so they are not treated as stable across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;

        // A null view means there is nothing to recycle, so the row is inflated without attaching
        // it to the parent and its holder is stored in the tag; otherwise the stored holder is
        // reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.nav_partent_item, viewGroup, false);
            holder = new GroupViewHolder();
            holder.tvGroup = view.findViewById(R.id.tv_group);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The text is set on every call because a recycled view still shows the title of the group
        // it last displayed.
        holder.tvGroup.setText(mGroup.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.nav_child_item, viewGroup, false);
            holder = new ChildViewHolder();
            holder.tvText = view.findViewById(R.id.tv_item);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        holder.tvText.setText(mItemList.get(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView tvGroup;
    }

    static class ChildViewHolder {
        TextView tvText;
    }
}
