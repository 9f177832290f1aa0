/*
 * Loads the bookable dates and time slots for the place whose id arrives as the "rid" extra. It
 * shows the dates as a single horizontal row of tabs and the selected date's slots as a checkbox
 * list. It lets the user pick slots under one of two rules chosen by the date's type, then passes
 * the selection to PostReservationActivity. mTimesList is the one list the slot adapter draws from
 * and is refilled in place on every date change. upItem holds the chosen slots and is kept in step
 * with each slot's click flag. This screen closes itself when the next screen returns RESULT_OK
 * with a result intent.
 */
package com.drarevia.property.activities.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ClubDataListResponseEntity;
import com.drarevia.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会所预定选择时间
 */

public class ClubReservationActivity extends XTActionBarActivity {

    /**
     * Points at the most recently created screen; onDestroy clears it only while it still points
     * at this one, so destroying an older screen after a newer one started leaves the newer
     * reference intact.
     */
    public static Activity instance;

    private static final String TAG = ClubReservationActivity.class.getSimpleName();

    private ClubDataModel mDataModel = new ClubDataModel();
    private ExpandGridView mDataList;
    private ListView mTimeList;
    private TypeLabAdapter mTypeAdapter;
    private TimeAdapter mAdapter;
    /**
     * Draws one slot row: slots whose timestate is "1" get a selected or empty checkbox from the
     * item's click flag, and every other state gets the no-time icon, so the icon alone shows
     * whether a slot can be booked.
     */
    private static class TimeAdapter extends AdapterBase<ClubDataListResponseEntity.ClubDataListTime> {

        public TimeAdapter(List<ClubDataListResponseEntity.ClubDataListTime> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view  = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.time_lab,parent,false);
            }
            CheckedTextView msg = (CheckedTextView)obtainViewFromViewHolder(view,R.id.time_text );
            ClubDataListResponseEntity.ClubDataListTime item = getItem(position);
            if (item != null) {
                msg.setText(item.getTimename());
                if ("1".equals(item.getTimestate())) {
                    if (item.isClick()) {
                        msg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_selected, 0, 0, 0);
                    } else {
                        msg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal, 0, 0, 0);
                    }
                } else {
                    msg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_time, 0, 0, 0);
                }
            }
            return view;
        }
    }

    private TextView mNextBtn;
    private List<ClubDataListResponseEntity.ClubDataListResponse> mDataesList = new ArrayList<>();
    private List<ClubDataListResponseEntity.ClubDataListTime> mTimesList = new ArrayList<>();
    /**
     * Selected slots in the order they were added; every change here is paired with a setClick
     * call on the same slot, and the list is sent to the next screen as a parcelable list.
     */
    private ArrayList<ClubDataListResponseEntity.ClubDataListTime> upItem = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the reply from
     * PostReservationActivity.
     */
    private int POST_START = 2000;
    private String rid;
    private String dataRid;
    private String dataText;
    private String postID;
    private String clubId;
    private boolean isClubMember ;
    private String name;
    /**
     * Index in mTimesList of the anchor slot for the adjacent-pair rule, with -1 meaning none; it
     * is not reset on a date change, but reductionFalse empties upItem then, and the
     * upItem.isEmpty check re-anchors on the next tap.
     */
    private int checkPostion = -1;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_club_reservation);
        // Falls back to the saved-state bundle when the intent has no extras; if both are null,
        // rid and clubId stay null and isClubMember stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            rid = bundle.getString("rid");
            clubId = bundle.getString("clubid");
            isClubMember = bundle.getBoolean("isClubMember");
        }
        instance = this;
        initActionBar();
        initView();
        // Runs after initView because the response handler writes into mDataList and mTimeList,
        // which must already be bound.
        requestRefreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply that carries an intent closes this screen; backing out of the
        // next screen leaves the user here to change the selection.
        if (requestCode == POST_START && data != null && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the loading view and requests the date list for rid. On success it keeps the place id
     * and name for the next screen, fills the date tabs with the first date preselected, loads
     * that date's slots, and installs the click rule for that date. On failure it shows the server
     * message or the generic error.
     */
    private void requestRefreshData() {
        onShowLoadingView();
        CommunityNoticeDetailRequestEntity requestEntity = new CommunityNoticeDetailRequestEntity(rid);
        performRequest(mDataModel.attemptClubList(this,
                requestEntity, new GSonRequest.Callback<ClubDataListResponseEntity>() {
                    @Override
                    public void onResponse(ClubDataListResponseEntity response) {
                        onLoadingComplete();
                        if (response != null) {
                            postID = response.getRid();
                            name = response.getPlacename();
                            mDataesList.addAll(response.getDatelist());
                            // With no dates nothing is bound, which also keeps the width division
                            // below from ever dividing by zero.
                            if (mDataesList.size() != 0) {
                                mTypeAdapter = new TypeLabAdapter(ClubReservationActivity.this, mDataesList);
                                mTypeAdapter.setSelectItem(0);
                                mDataList.setAdapter(mTypeAdapter);
                                dataRid = mDataesList.get(0).getDateid();
                                dataText = mDataesList.get(0).getDatename();
                                int size = mDataesList.size();
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int screenWidth = dm.widthPixels;
                                int allWidth = 0;
                                // At most five tabs fit across the screen: on a 1080 px screen, 3
                                // dates give 360 px each and a 1080 px row, while 8 dates give 216
                                // px each and a 1728 px row, wider than the screen.
                                if (size >= 5) {
                                    allWidth = (screenWidth  / 5);
                                } else {
                                    allWidth = (screenWidth  / size);
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth * size, ViewGroup.LayoutParams.MATCH_PARENT);
                                mDataList.setLayoutParams(params); // 重点
                                mDataList.setColumnWidth(allWidth); // 重点
                                mDataList.setHorizontalSpacing(0); // 间距
                                mDataList.setStretchMode(GridView.NO_STRETCH);
                                // One column per date keeps every date tab in a single row instead
                                // of wrapping.
                                mDataList.setNumColumns(size); // 重点
                                // Switching date moves the underline, replaces the slots in the
                                // shared list, drops any selection, and picks the click rule from
                                // the new date's type; a type other than "1" or "2" leaves the
                                // previous listener in place.
                                mDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ClubDataListResponseEntity.ClubDataListResponse item =
                                                mDataesList.get(position);
                                        dataRid = item.getDateid();
                                        dataText = item.getDatename();
                                        mTypeAdapter.setSelectItem(position);
                                        mTypeAdapter.notifyDataSetChanged();
                                        mTimesList.clear();
                                        upItem.clear();
                                        mTimesList.addAll(mDataesList.get(position).getTimelist());
                                        mAdapter.notifyDataSetChanged();
                                        // Clears the click flags of the newly loaded slots, so a
                                        // slot object that was flagged earlier does not show as
                                        // selected without being in upItem.
                                        reductionFalse();
                                        if ("1".equals(mDataesList.get(position).getDatetype())) {
                                            mTimeList.setOnItemClickListener(new AfterOnItemClick());
                                        } else if ("2".equals(mDataesList.get(position).getDatetype())) {
                                            mTimeList.setOnItemClickListener(new SingleOnItemClick());
                                        }
                                    }
                                });
                                // The first date's slots go into the same list the adapter is
                                // given next, so later in-place refills reach the adapter through
                                // notifyDataSetChanged.
                                mTimesList.addAll(mDataesList.get(0).getTimelist());
                                if ("1".equals(mDataesList.get(0).getDatetype())) {
                                    mTimeList.setOnItemClickListener(new AfterOnItemClick());
                                } else if ("2".equals(mDataesList.get(0).getDatetype())) {
                                    mTimeList.setOnItemClickListener(new SingleOnItemClick());
                                }
                                // The adapter is created only once, here; the date-click and
                                // slot-click handlers call mAdapter, which is safe because they
                                // can fire only after this line has run.
                                mAdapter = new TimeAdapter(mTimesList, ClubReservationActivity.this);
                                mTimeList.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        if (error instanceof ValidateException) {
                            ValidateException exception = (ValidateException) error;
                            // For error code "9108" the message is shown centred for 1.5 s, then
                            // the toast is cancelled and the screen finishes; every other error,
                            // including non-validation ones, goes to showErrorMsg and keeps the
                            // screen open.
                            if ("9108".equals(exception.getCode())) {
                                final Toast toast = Toast.makeText(ClubReservationActivity.this, exception.getMsg(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        toast.cancel();
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                showErrorMsg(error);
                            }
                        } else {
                            showErrorMsg(error);
                        }
                    }
                }));
    }

    private void initView() {
        mDataList = (ExpandGridView) findViewById(R.id.myListView);
        mTimeList = (ListView) findViewById(R.id.time_list);
        mNextBtn = (TextView) findViewById(R.id.next_bottom);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one slot must be chosen before moving on.
                if (upItem.size() < 1) {
                    Toast.makeText(ClubReservationActivity.this, "请选择预订时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ClubReservationActivity.this, PostReservationActivity.class);
                // dataRid and dataText always describe the currently selected date tab, because
                // both the first load and every tab click set them.
                intent.putExtra("dataID", dataRid);
                intent.putExtra("data", dataText);
                intent.putParcelableArrayListExtra("times", upItem);
                intent.putExtra("name", name);
                intent.putExtra("rid", postID);
                intent.putExtra("clubid", clubId);
                intent.putExtra("isClubMember", isClubMember);
                // The reply arrives in onActivityResult under POST_START.
                startActivityForResult(intent, POST_START);
            }
        });
    }

    /**
     * Clears every current slot's flag and empties the selection; it does not redraw, so callers
     * must notify the adapter afterwards.
     */
    private void reductionFalse() {
        for (ClubDataListResponseEntity.ClubDataListTime time : mTimesList) {
            time.setClick(false);
        }
        upItem.clear();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("预订");
    }

    /**
     * Date tabs: each shows the date name, and only the tab whose position equals selectItem shows
     * its underline view. INVISIBLE rather than GONE keeps the same height on every tab.
     */
    private static class TypeLabAdapter extends BaseAdapter {

        private List<ClubDataListResponseEntity.ClubDataListResponse> dateList;
        private Context context;
        private LayoutInflater mInflater;

        public TypeLabAdapter(Context context, List<ClubDataListResponseEntity.ClubDataListResponse> list) {
            this.context = context;
            this.dateList = list;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            if(dateList != null) {
                return dateList.size();
            }
            return 0;
        }

        public Object getItem(int position) {
            return dateList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        /**
         * -1 means no tab underlined; the first load sets it to 0.
         */
        private int selectItem = -1;

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.data_lab, null);
                viewHolder.mData = (TextView) convertView.findViewById(R.id.data_text);
                viewHolder.mLine = (TextView) convertView.findViewById(R.id.data_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mData.setText(dateList.get(position).getDatename());
            if (selectItem == position) {
                viewHolder.mLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mLine.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void setSelectItem(int position) {
            Log.i("dd", "setSelectItem:" + position);
            selectItem = position;
        }

        class ViewHolder {
            TextView mData;
            TextView mLine;
        }
    }

    /**
     * Rule for dates of type "1": up to two neighbouring slots. Example with anchor 3 chosen:
     * tapping 4 gives [3,4]; tapping 2 next resets and gives [3,2]; tapping 6 resets to [6] with
     * anchor 6. Unticking one of a pair re-anchors on the slot that remains.
     */
    private class AfterOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClubDataListResponseEntity.ClubDataListTime item = mTimesList.get(position);
            if ("1".equals(item.getTimestate())) {
                if (item.isClick()) {
                    item.setClick(false);
                    upItem.remove(item);
                    if (!upItem.isEmpty()) {
                        checkPostion = mTimesList.indexOf(upItem.get(0));
                    }
                } else {
                    // With no anchor or an empty selection, the tapped slot becomes the anchor, so
                    // the equality case below selects it.
                    if (checkPostion == -1 || upItem.isEmpty()) {
                        checkPostion = position;
                    }
                    if (position == checkPostion + 1 ||
                            position == checkPostion - 1
                            || checkPostion == position) {
                        // A third neighbour never makes three: the selection is rebuilt as the
                        // anchor plus the tapped slot.
                        if (upItem.size() < 2) {
                            item.setClick(true);
                            upItem.add(item);
                        } else {
                            reductionFalse();
                            item.setClick(true);
                            mTimesList.get(checkPostion).setClick(true);
                            upItem.add(mTimesList.get(checkPostion));
                            upItem.add(item);
                        }
                    } else {
                        reductionFalse();
                        item.setClick(true);
                        upItem.add(item);
                        checkPostion = position;
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Slots whose timestate is not "1" cannot be toggled; the user is told the slot is
                // already booked.
                Toast.makeText(ClubReservationActivity.this, "该时间段已被预订", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rule for dates of type "2": at most one slot. Tapping the chosen slot unticks it; tapping
     * another clears the old choice first.
     */
    private class SingleOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClubDataListResponseEntity.ClubDataListTime item = mTimesList.get(position);
            if ("1".equals(item.getTimestate())) {
                if (item.isClick()) {
                    item.setClick(false);
                    upItem.remove(item);
                } else {
                    reductionFalse();
                    item.setClick(true);
                    upItem.add(item);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ClubReservationActivity.this, "该时间段已被预订", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
