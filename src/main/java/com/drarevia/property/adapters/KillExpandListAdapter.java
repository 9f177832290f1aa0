/*
 * Adapts a list of flash-sale activities to an expandable list. Each group is one activity and its
 * children are that activity's products. A group row shows the title, a time line and a countdown
 * to the activity's end time. The countdown restarts each time the row is attached to the window,
 * stops when it is detached, and calls the refresh callback when it finishes. Each child row is
 * drawn by a throwaway `KillListChildAdapter`, so product rows here look the same as in that
 * adapter. A tap on an enabled status button goes to `childitemClickListener`.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.drarevia.property.R;
import com.drarevia.property.entities.KillEntity;

import java.util.List;

public class KillExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Backing list of activities; it may be null, and the count and lookup methods then report no
     * groups and no children.
     */
    private List<KillEntity.ActivityEntity> data;
    private Context mContext;

    public KillExpandListAdapter(Context context, List<KillEntity.ActivityEntity> activityEntityList) {
        this.mContext = context;
        this.data = activityEntityList;
    }

    public void setData(List<KillEntity.ActivityEntity> activityEntityList) {
        this.data = activityEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list, the group entry or its product list is null, so a group with
        // missing products simply shows no children.
        return (data != null && data.get(groupPosition) != null && data.get(groupPosition).getProductlist() != null) ? data.get(groupPosition).getProductlist().size() : 0;
    }

    @Override
    public KillEntity.ActivityEntity getGroup(int groupPosition) {
        return data != null ? data.get(groupPosition) : null;
    }

    @Override
    public KillEntity.ActivityEntity.Product getChild(int groupPosition, int childPosition) {
        // Returns null when the product list is missing or empty; otherwise `List.get` is used, so
        // `childPosition` must be within that list.
        return (data != null && data.get(groupPosition) != null && data.get(groupPosition).getProductlist() != null && data.get(groupPosition).getProductlist().size() > 0) ? data.get(groupPosition).getProductlist().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids repeat across groups, which matches `hasStableIds()`
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHold hold;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_kill, parent, false);
            hold = new GroupHold(convertView);
            convertView.setTag(hold);
            // The attach listener is added only when the view is first inflated, but it reads the
            // group position from the countdown's tag when it fires, so a recycled row still
            // resolves the group it currently shows.
            dealWithLifeCycle(hold, groupPosition);
        } else {
            hold = (GroupHold) convertView.getTag();
        }
        hold.bindData(data.get(groupPosition));
        // This tag must be refreshed on every bind because the attach listener from
        // `dealWithLifeCycle` reads the position from it.
        hold.mCvCountdownView.setTag(groupPosition);
        // `mRefresh` is called without a null check, so `setRefresh` must be called before any
        // countdown can reach zero.
        hold.mCvCountdownView.setOnCountdownEndListener(cv -> mRefresh.refresh());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_kill, parent, false);
            holder = new ChildHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHold) convertView.getTag();
        }
        KillEntity.ActivityEntity group = getGroup(groupPosition);
        KillEntity.ActivityEntity.Product child = getChild(groupPosition, childPosition);
        // Name, photo, stock and the button's state follow the same rules as a product row of
        // the activity's own list.
        KillListChildAdapter childAdapter = new KillListChildAdapter(mContext, group);
        // `bindView` looks the product up with `getItem(childPosition)`, so the group's products
        // must be added before binding.
        childAdapter.addItem(group.getProductlist());
        childAdapter.bindView(child, childPosition, convertView);
        // The child adapter marks only enabled states as clickable. This listener replaces the one
        // `bindView` set, which pointed at the throwaway adapter's unset listener.
        if (child != null && holder.statusTv.isClickable()) {
            holder.statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `childitemClickListener` is called without a null check, so
                    // `setItemClickListener` must be called before an enabled button can be
                    // tapped.
                    childitemClickListener.childClickListener(holder.statusTv, child, group.getActivityid(), group);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    OnChildItemClickListener childitemClickListener;

    public void setItemClickListener(OnChildItemClickListener childitemClickListener) {
        this.childitemClickListener = childitemClickListener;
    }

    private void setStyle(TextView tv, String str, int color, boolean clickable, int res) {
        tv.setText(str);
        tv.setTextColor(color);
        tv.setClickable(clickable);
        tv.setBackgroundResource(res);
    }

    public interface OnChildItemClickListener {

        /**
         * Receives the tapped button, the product, the activity id and the whole activity, so the
         * handler does not have to look them up again.
         */
        void childClickListener(View v, KillEntity.ActivityEntity.Product product, String activityid, KillEntity.ActivityEntity group);
    }

    /**
     * Looks up the same view ids as `KillListChildAdapter.ViewHolder`; this adapter uses only
     * `statusTv` from it.
     */
    private class ChildHold {
        TextView tv_dayNum;
        TextView nameTv;
        ImageView photo;
        TextView numTv;
        TextView statusTv;
        ImageView shadowIv;

        public ChildHold(View view) {
            tv_dayNum = (TextView) view.findViewById(R.id.dayNum_textview);
            nameTv = (TextView) view.findViewById(R.id.name_textview);
            photo = (ImageView) view.findViewById(R.id.image_view);
            numTv = (TextView) view.findViewById(R.id.num_textview);
            statusTv = (TextView) view.findViewById(R.id.kill_textview);
            shadowIv = (ImageView) view.findViewById(R.id.shadow_iv);
        }
    }

    private class GroupHold {
        TextView mTitle;
        TextView startTime;
        CountdownView mCvCountdownView;
        RelativeLayout countDownLayout;
        TextView openTime;
        public GroupHold(View view) {
            mTitle = (TextView) view.findViewById(R.id.group_title);
            startTime = (TextView) view.findViewById(R.id.starttime);
            openTime = (TextView) view.findViewById(R.id.opentime);
            mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
            countDownLayout = (RelativeLayout) view.findViewById(R.id.countdown_layout);
        }

        /**
         * The time line shows `starttime` by default, and `activitytime` for types "1" and "2". A
         * non-empty `countdown` field only decides visibility; the remaining time always comes
         * from `endtime`.
         */
        public void bindData(KillEntity.ActivityEntity activityEntity) {
            mTitle.setText(activityEntity.getTitle());
            startTime.setText(activityEntity.getStarttime());
            if (activityEntity.getType().equals("0")) {
                startTime.setText(activityEntity.getStarttime());
            }
            if (activityEntity.getType().equals("1") || activityEntity.getType().equals("2")) {
                startTime.setText(activityEntity.getActivitytime());
            }
            if (!TextUtils.isEmpty(activityEntity.getCountdown())) {
                countDownLayout.setVisibility(View.VISIBLE);
                // `endtime` is parsed as epoch milliseconds, so a non-numeric value throws
                // NumberFormatException. For example, an end time 90000 ms after now gives a 90 s
                // countdown.
                long endLong = Long.parseLong(activityEntity.getEndtime());
                long currentTimeMillis = System.currentTimeMillis();
                long diff = endLong - currentTimeMillis;
                refreshTime(diff);
            } else {
                countDownLayout.setVisibility(View.GONE);
            }
        }

        /**
         * A positive remaining time starts the view ticking; zero or less stops it and shows all
         * zeros, so an ended activity never counts negative.
         */
        public void refreshTime(long diff) {
            if (diff > 0) {
                mCvCountdownView.start(diff);
            } else {
                mCvCountdownView.stop();
                mCvCountdownView.allShowZero();
            }
        }
    }

    /**
     * On attach, the remaining time is recomputed from `endtime` and the clock, so time spent off
     * screen is accounted for. On detach, ticking stops.
     */
    private void dealWithLifeCycle(GroupHold holder, int position) {
        holder.mCvCountdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                KillEntity.ActivityEntity activityEntity = data.get((Integer) holder.mCvCountdownView.getTag());
                long endLong = Long.parseLong(activityEntity.getEndtime());
                long currentTimeMillis = System.currentTimeMillis();
                long diff = endLong - currentTimeMillis;
                holder.refreshTime(diff);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                holder.mCvCountdownView.stop();
            }
        });
    }

    /**
     * Called when any group's countdown finishes.
     */
    private OnRefreshData mRefresh;

    public void setRefresh(OnRefreshData mRefresh) {
        this.mRefresh = mRefresh;
    }

    public interface OnRefreshData {
        void refresh();
    }
}
