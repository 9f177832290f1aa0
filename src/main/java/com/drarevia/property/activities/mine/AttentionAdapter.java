/*
 * Binds followed users to rows with an avatar, a nickname and an unfollow action, and filters them
 * by nickname. Two lists are kept: userList, the list handed to ArrayAdapter and so the rows
 * shown, and copyUserList, a full snapshot that the filter searches and restores from. Every
 * ordinary notifyDataSetChanged copies userList into the snapshot. Filter results and unfollow
 * removals raise notifyByFilter around their notifications, so a filtered subset does not
 * overwrite the snapshot. Tapping an avatar opens that user's page; tapping the action sends an
 * unfollow request and, on success, drops the user from both lists.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.easemob.util.EMLog;
import com.drarevia.property.R;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.entities.AttentionFriendEntity;
import com.drarevia.property.entities.request.CancelAttentionRequestEntity;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends ArrayAdapter<AttentionFriendEntity.AttentionPerson> {
    private static final String TAG = AttentionAdapter.class.getSimpleName();

    private LayoutInflater layoutInflater;
    private int res;
    private MyFilter myFilter;
    /**
     * Same list object passed to super, so ArrayAdapter's add, remove and clear change it
     * directly.
     */
    List<AttentionFriendEntity.AttentionPerson> userList;
    /**
     * Locked on itself because the filter reads it on a worker thread while the UI thread rewrites
     * it.
     */
    List<AttentionFriendEntity.AttentionPerson> copyUserList;
    /**
     * True only around notifications after filtering or a removal; it stops notifyDataSetChanged
     * from resyncing the snapshot.
     */
    private boolean notifyByFilter;
    AttentionDataModel mDataModel;

    public AttentionAdapter(Context context, int textViewResourceId, List<AttentionFriendEntity.AttentionPerson> users) {
        super(context, textViewResourceId, users);
        res = textViewResourceId;
        userList = users;
        copyUserList = new ArrayList<>();
        // Copied rather than shared, so narrowing userList by a search does not shrink the
        // snapshot.
        copyUserList.addAll(users);
        layoutInflater = LayoutInflater.from(context);
        mDataModel = new AttentionDataModel();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Rows are recycled: a new row inflates the layout once and caches its views in a
        // ViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(res, null);
            holder.avatar = (ImageView) view.findViewById(R.id.attention_avatar_iv);
            holder.state = (TextView) view.findViewById(R.id.attention_action_tv);
            holder.name = (TextView) view.findViewById(R.id.attention_name_tv);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        AttentionFriendEntity.AttentionPerson user = getItem(position);
        if (user != null) {
            final String uid = user.getUserid();
            final String nickname = user.getNickname();
            String photo = user.getPhoto();

            holder.name.setText(nickname);
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(holder.avatar, photo, 40f);
            // The listener captures this row's uid and nickname, and a fresh one is set on each
            // bind, so a recycled row does not open the previous user.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CircleUserCenterActivity.class);
                    intent.putExtra("extra.uid", uid);
                    intent.putExtra("extra.nickname", nickname);
                    getContext().startActivity(intent);
                }
            });
            holder.state.setText("取消关注");
            // uid and position are stored as tags and read back in the click handler, which
            // therefore acts on the row's latest binding.
            holder.state.setTag(R.id.tag_uid, uid);
            holder.state.setTag(R.id.tag_position, position);
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = String.valueOf(v.getTag(R.id.tag_uid));
                    int position = (int) v.getTag(R.id.tag_position);
                    cancelAttention(uid, position);
                }
            });
        }
        return view;
    }

    /**
     * Requires the adapter's context to be an XTBaseActivity, since the progress dialog and the
     * request both run through it. The dialog is removed in both callbacks.
     */
    private void cancelAttention(final String uid, final int position) {
        ((XTBaseActivity) getContext()).showProgressDialog("请稍候", false);
        CancelAttentionRequestEntity entity = new CancelAttentionRequestEntity();
        entity.setUserid(uid);
        entity.setType("N");
        Request request = mDataModel.cancelAttention(getContext(), entity, new com.drarevia.property.network.GSonRequest.Callback<com.drarevia.property.network.BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((XTBaseActivity) getContext()).removeProgressDialog();
                Toast.makeText(getContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                ((XTBaseActivity) getContext()).removeProgressDialog();
                // The user is found by uid, dropped from the unfiltered snapshot, and then removed
                // from the shown rows without resyncing the snapshot.
                AttentionFriendEntity.AttentionPerson removed = null;
                synchronized (copyUserList) {
                    for (AttentionFriendEntity.AttentionPerson p : copyUserList) {
                        if (p != null && uid.equals(p.getUserid())) {
                            removed = p;
                            break;
                        }
                    }
                    if (removed != null) {
                        copyUserList.remove(removed);
                    }
                }
                if (removed != null) {
                    // With the flag raised, the notification from remove does not copy the shown
                    // rows back into the snapshot. While a search is active, the snapshot
                    // therefore keeps its non-matching users.
                    notifyByFilter = true;
                    remove(removed);
                    notifyByFilter = false;
                }
            }
        });
        ((XTBaseActivity) getContext()).performRequest(request);
    }

    @Override
    public AttentionFriendEntity.AttentionPerson getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Filter getFilter() {
        if (myFilter == null) {
            // Created once over the unfiltered snapshot. A non-empty query therefore searches all
            // rows, not only those currently shown.
            myFilter = new MyFilter(copyUserList);
        }
        return myFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Ordinary changes, such as the activity's clear and addAll, resync the snapshot from the
        // shown rows.
        if (!notifyByFilter) {
            synchronized (copyUserList) {
                copyUserList.clear();
                copyUserList.addAll(userList);
            }
        }
    }

    private class MyFilter extends Filter {
        /**
         * Holds the same object as copyUserList, so snapshot removals and resyncs are seen by
         * later searches.
         */
        List<AttentionFriendEntity.AttentionPerson> mOriginalList = null;

        public MyFilter(List<AttentionFriendEntity.AttentionPerson> mList) {
            this.mOriginalList = mList;
        }

        /**
         * Both filter methods synchronize on the filter, so this worker-thread pass and
         * publishResults on the UI thread do not interleave.
         */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyUserList.size());

            // An empty query returns the snapshot itself, so publishing it restores every row.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyUserList;
                results.count = copyUserList.size();
            }
            else {
                String prefixString = prefix.toString();
                final List<AttentionFriendEntity.AttentionPerson> source;
                synchronized (copyUserList) {
                    // Copied under the snapshot's lock so the loop below reads a stable list.
                    source = new ArrayList<>(mOriginalList);
                }
                final int count = source.size();
                final List<AttentionFriendEntity.AttentionPerson> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final AttentionFriendEntity.AttentionPerson value = source.get(i);
                    // Matching is a case-sensitive substring test on the nickname: the query "an"
                    // keeps "Dan" but not "Anna". Users with an empty or null nickname never match
                    // a non-empty query.
                    if (!TextUtils.isEmpty(value.getNickname())) {
                        if (value.getNickname().contains(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            EMLog.d(TAG, "contacts filter results size: " + results.count);
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // userList backs the adapter, so replacing its contents changes the rows shown.
            userList.clear();
            userList.addAll((List<AttentionFriendEntity.AttentionPerson>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            // A non-empty result notifies with the flag raised, so the snapshot keeps its full
            // contents. An empty result invalidates the list instead, which does not pass through
            // the override.
            if (results.count > 0) {
                notifyByFilter = true;
                notifyDataSetChanged();
                notifyByFilter = false;
            }
            else {
                notifyDataSetInvalidated();
            }
        }

    }

    private static class ViewHolder {
        ImageView avatar;
        TextView state;
        TextView name;
    }

}
