/*
 * Shows the houses bound to the current user as an expandable list, with one group per house and
 * its members as children, loaded through MinePageDataModel. Each server response builds a new
 * adapter over the returned houses and expands every group. If none of the houses belong to the
 * current community, or there are no houses, the response also marks the stored community as
 * unbound. A single ClickListener class routes taps on the add button, the member delete control
 * and the member avatar to the bind, undo and user-center screens. A RESULT_OK from the bind or
 * undo screen, or a retry from the error view, triggers the same fetch again.
 */
package com.drarevia.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.circle.CircleUserCenterActivity;
import com.drarevia.property.activities.community.BindCommunityActivity;
import com.drarevia.property.activities.easemob.ChatActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.MyFamilyEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFamilyActivity extends XTActionBarActivity implements OnReloadListener {

    private static final String TAG = MyFamilyActivity.class.getSimpleName();

    private ExpandableListView mListView;

    /**
     * Replaced by the server's list on each non-empty response; the adapter holds this same list
     * object rather than a copy.
     */
    private List<MyFamilyEntity.HousesEntity> housesEntities = new ArrayList<>();

    private MinePageDataModel dataModel;

    private Button mAddImage;

    private SimpleDateFormat simpleDateFormat;

    private UserInfoEntity user;

    /**
     * Both request codes lead to the same reload in onActivityResult; they only need to differ
     * from any other request this activity starts.
     */
    private static final int REQUEST_BIND = 0x1111;
    private static final int REQUEST_UNDO = 0x1112;
    private ThisExpandListAdapter mAdapter;
    private PreferenceUtils mPreference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the first fetch, because the response handler shows, hides and
        // fills mListView.
        setXTContentView(R.layout.activity_my_family);
        initActionBar();
        initView();
        // Creates dataModel, which obtainDataFromServer below needs.
        initContent();

        mAddImage = (Button) findViewById(R.id.add_family);
        mAddImage.setOnClickListener(new ClickListener());

        user = DrareViaApplication.getInstance().getCurrentUser();
        mPreference = PreferenceUtils.getInstance(this);
        // Opens the preference store for the current uid; the response handler later writes the
        // current community through mPreference.
        mPreference.openPreference(user.getUid());

        // Shared by every child row, which parses each member's registration date with it and
        // formats it again.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        obtainDataFromServer();
    }

    private void initContent() {
        dataModel = new MinePageDataModel();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this, "myhouse");
        super.onResume();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_my_family);
    }

    private void initView() {
        mListView = (ExpandableListView) findViewById(R.id.family_list);
        // Removes the built-in group arrow; each group row draws its own arrow from the adapter's
        // groupIndicator.
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getChild returns the member at this position, and its id, name and photo open a
                // single chat; the last three arguments are passed as empty strings.
                MyFamilyEntity.HousesEntity.UsersEntity usersEntity = (MyFamilyEntity.HousesEntity.UsersEntity) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                startActivity(ChatActivity.makeSingleChatIntent(MyFamilyActivity.this, usersEntity.getUserid(),usersEntity.getUsername(),usersEntity.getUserphoto(),"","",""));
                // Returning false does not mark the click as handled by this listener.
                return false;
            }
        });

    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Serves three different views, and onClick chooses the action from the clicked view's id. The
     * fields are only as complete as the constructor used: the no-argument form sets neither field
     * and is used for the add button, which reads neither. The delete case needs both the member
     * and the house id, and the avatar case needs the member.
     */
    private class ClickListener implements View.OnClickListener {

        private MyFamilyEntity.HousesEntity.UsersEntity userItem;
        private String housid;

        public ClickListener(MyFamilyEntity.HousesEntity.UsersEntity userItem) {
            this.userItem = userItem;
        }

        public ClickListener(MyFamilyEntity.HousesEntity.UsersEntity userItem, String housid) {
            this.housid = housid;
            this.userItem = userItem;
        }

        public ClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_family:
                    // The result comes back as REQUEST_BIND; on RESULT_OK the list is reloaded.
                    startActivityForResult(BindCommunityActivity.class, null, REQUEST_BIND);
                    break;
                case R.id.view_paint:
                    // Packs the house id and member into the bundle for UndoActivity; a RESULT_OK
                    // under REQUEST_UNDO reloads the list.
                    Bundle bundle = UndoActivity.setBunde(housid, userItem);
                    startActivityForResult(UndoActivity.class, bundle, REQUEST_UNDO);
                    break;
                case R.id.family_head_image:
                    Intent intent = new Intent(MyFamilyActivity.this,CircleUserCenterActivity.class);
                    // CircleUserCenterActivity receives the member's uid and nickname under these
                    // two extra keys.
                    intent.putExtra("extra.uid",userItem.getUserid());
                    intent.putExtra("extra.nickname",userItem.getUsername());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adapts the list of houses: each house is a group and its users are the children. Rows reuse
     * their views through the GroupHold and childHold view holders.
     */
    private class ThisExpandListAdapter extends BaseExpandableListAdapter {
        private List<MyFamilyEntity.HousesEntity> data;

        int height;
        int width;

        private Context mContext;
        int[] groupIndicator;

        public ThisExpandListAdapter(Context context, List<MyFamilyEntity.HousesEntity> data) {
            this.mContext = context;
            this.data = data;
            height = CommonUtils.dip2px(context, 60);
            width = CommonUtils.dip2px(context, 70);
            // Index 0 is the collapsed arrow and index 1 the expanded one; getGroupView selects
            // the index from isExpanded.
            groupIndicator = new int[]{R.drawable.ic_arrow_right, R.drawable.ic_arrow_down};
        }

        @Override
        public int getGroupCount() {
            return null == data ? 0 : data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the list, the house or its user list is null, so a house without
            // users shows no rows.
            return null == data || null == data.get(groupPosition) || null == data.get(groupPosition).getUsers() ? 0 : data.get(groupPosition).getUsers().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null == data ? null : data.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when there is no user list or it is empty; otherwise it returns the
            // member at the given position.
            return null == data || null == data.get(groupPosition) || null == data.get(groupPosition).getUsers() || data.get(groupPosition).getUsers().size() <= 0 ? null : data.get(groupPosition).getUsers().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHold hold;
            // A new row is inflated only when there is no view to recycle. Its subviews are then
            // cached in the tag, so recycled rows skip findViewById.
            if (null == convertView) {
                hold = new GroupHold();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_my_family, parent, false);
                hold.mGroupImage = (ImageView) convertView.findViewById(R.id.group_family_image);
                hold.mTitle = (TextView) convertView.findViewById(R.id.group_title);
                hold.mCode = (LinearLayout) convertView.findViewById(R.id.group_layout_code);
                hold.mCode1 = (LinearLayout) convertView.findViewById(R.id.group_layout_code1);
                hold.count = (TextView) convertView.findViewById(R.id.person_count);
                hold.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
                convertView.setTag(hold);
            } else {
                hold = (GroupHold) convertView.getTag();
            }
            hold.arrowImage.setImageResource(groupIndicator[isExpanded ? 1 : 0]);
            final MyFamilyEntity.HousesEntity item = data.get(groupPosition);
            if (null != item) {
                // The community photo field is a path that is appended to the OSS base URL.
                String url = API.API_OSS_BASE_URL + item.getCommunityphoto();
                ImageLoader.getInstance().displayImage(url, hold.mGroupImage);
                hold.mTitle.setText(item.getHousename());
                // The house code block is shown only when the current user's identity for this
                // house is "owner".
                if ("owner".equals(item.getMineidentity())) {
                    hold.mCode.setVisibility(View.VISIBLE);
                } else {
                    hold.mCode.setVisibility(View.GONE);
                }
                // Member count label, e.g. a house with 3 users shows "3人".
                hold.count.setText(String.format("%s人", getChildrenCount(groupPosition)));
                // A new listener is set on every bind. It captures this row's item, so a recycled
                // view opens the code screen for the house it now shows, passing that house's code
                // and id.
                hold.mCode1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HousesCodeActivity.class);
                        intent.putExtra("mycode", item.getHousevcode());
                        intent.putExtra("houseid", item.getHouseid());
                        startActivity(intent);
                    }
                });
            }


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            childHold hold;
            // The member is read before any view is inflated; the later null check guards only
            // this member.
            MyFamilyEntity.HousesEntity.UsersEntity item = data.get(groupPosition).getUsers().get(childPosition);
            if (null == convertView) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_family, parent, false);
                hold = new childHold();
                hold.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
                hold.headImage = (ImageView) convertView.findViewById(R.id.family_head_image);
                hold.name = (TextView) convertView.findViewById(R.id.family_name);
                hold.phone = (TextView) convertView.findViewById(R.id.family_phone);
                hold.time = (TextView) convertView.findViewById(R.id.family_time);
                hold.delImage = (TextView) convertView.findViewById(R.id.view_paint);
                hold.isowner = (TextView) convertView.findViewById(R.id.family_type);
                convertView.setTag(hold);
            } else {
                hold = (childHold) convertView.getTag();
            }
            if (null != item) {
                // The delete control gets the two-argument listener because UndoActivity needs
                // both the member and the house id.
                hold.delImage.setOnClickListener(new ClickListener(item, data.get(groupPosition).getHouseid()));
                hold.headImage.setOnClickListener(new ClickListener(item));
                UserToken userToken = DrareViaApplication.getInstance().getUserToken();
                // Loads the avatar from the CDN into the cached ImageView, passing 75 as the last
                // argument.
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(hold.headImage, item.getUserphoto(),75);
                hold.name.setText(item.getUsername());
                // Only the identity "owner" gets the owner label in orange-red. Any other value,
                // and an empty or null identity, gets the tenant label in grey.
                if(!TextUtils.isEmpty(item.getUseridentity())) {
                    if ("owner".equals(item.getUseridentity())) {
                        hold.isowner.setText("(业主)");
                        hold.isowner.setTextColor(0xffff432f);
                    } else {
                        hold.isowner.setText("(租户)");
                        hold.isowner.setTextColor(0xff5f5f5f);
                    }
                }else {
                    hold.isowner.setText("(租户)");
                    hold.isowner.setTextColor(0xff5f5f5f);
                }
                hold.phone.setText("手机号码:" + item.getUserphone());
                // Parsing and re-formatting keeps only the yyyy-MM-dd part, because parse(String)
                // stops once the pattern is matched and ignores trailing text. If parsing fails,
                // the time view is cleared.
                try {
                    Date date = simpleDateFormat.parse(item.getUserregisterdate());
                    hold.time.setText("注册时间:" + simpleDateFormat.format(date));
                } catch (ParseException e) {
                    hold.time.setText("");
                    e.printStackTrace();
                }
                // Delete controls appear only in houses where the viewer is the owner, whichever
                // member the row shows.
                if ("owner".equals(data.get(groupPosition).getMineidentity())) {
                    hold.delImage.setVisibility(View.VISIBLE);
                } else {
                    hold.delImage.setVisibility(View.GONE);
                }

                // The whole row stays non-clickable, so only the avatar and delete views carry
                // their own click handlers.
                hold.parentLayout.setClickable(false);
                // The current user's own entry is not clickable
                if (item.getUserid().equals(userToken.getUid()) && item.getUserphone().equals(userToken.getPhone())) {
                    // This needs both the uid and the phone to match the signed-in token. It
                    // removes the avatar listener set above, so the user's own avatar does not
                    // open the user center.
                    hold.headImage.setOnClickListener(null);
                    hold.parentLayout.setOnClickListener(null);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, otherwise the list's OnChildClickListener would not
            // receive taps on member rows.
            return true;
        }

        /**
         * View holder for member rows, stored in the row's tag.
         */
        private class childHold {

            ImageView headImage;

            TextView name;

            TextView phone;

            TextView time;

            TextView delImage;
            TextView isowner;
            private RelativeLayout parentLayout;

        }

        /**
         * View holder for house rows, stored in the row's tag.
         */
        private class GroupHold {

            TextView mTitle;

            ImageView mGroupImage;

            LinearLayout mCode;

            LinearLayout mCode1;

            TextView count;

            ImageView arrowImage;

        }

    }

    @Override
    public void onReload() {
        // Called from the error view, which is wired to this activity in onErrorResponse.
        obtainDataFromServer();
    }

    private void obtainDataFromServer() {
        // The loading view stays until onLoadingComplete or onShowErrorView is called in one of
        // the callbacks below.
        onShowLoadingView();
        performRequest(dataModel.getMyFamilyForServer(this, new Response.Listener<MyFamilyEntity>() {
            @Override
            public void onResponse(MyFamilyEntity entity) {
                // The list is hidden first and shown again only when at least one house came back.
                mListView.setVisibility(View.GONE);
                if (null != entity && null != entity.getHouses() && entity.getHouses().size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    housesEntities = entity.getHouses();
                    mAdapter = new ThisExpandListAdapter(MyFamilyActivity.this, housesEntities);
                    mListView.setAdapter(mAdapter);
                    // Expands every group so all members are visible without tapping the houses.
                    for (int i = 0; i < entity.getHouses().size(); i++)
                        mListView.expandGroup(i);
                    CommunityToken token = DrareViaApplication.getInstance().getCurrentCommunity();
                    boolean isHasHouseId = false;
                    // Checks whether any returned house belongs to the current community. For
                    // example, if the current community is not among the houses' community ids,
                    // the stored token is saved with isBound "N".
                    for (MyFamilyEntity.HousesEntity item : housesEntities) {
                        if (token.getCommunityId().equals(item.getCommunityid())) {
                            isHasHouseId = true;
                        }
                    }
                    if (!isHasHouseId) {
                        token.setIsBound("N");
                        mPreference.setCurrentCommunity(token);
                    }
                    onLoadingComplete();
                } else {
                    // With no houses at all, the current community is always marked unbound. The
                    // empty view then offers a tap that opens the binding screen.
                    CommunityToken token = DrareViaApplication.getInstance().getCurrentCommunity();
                    token.setIsBound("N");
                    mPreference.setCurrentCommunity(token);
                    onLoadingComplete();
                    setEmptyText("点此绑定房产", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(BindCommunityActivity.class, null, REQUEST_BIND);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
                // Passing this activity as the reload listener makes the error view's retry call
                // onReload.
                onShowErrorView(volleyError, MyFamilyActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the bind or undo screen reloads the list; every result still goes
        // to super.
        if ((requestCode == REQUEST_BIND || requestCode == REQUEST_UNDO) && resultCode == RESULT_OK) {
            obtainDataFromServer();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
