/*
 * Lets the user pick contacts from the accounts they follow, with a comma-separated list of member
 * ids from the launch intent shown pre-checked. The followed accounts are fetched and converted to
 * EaseMobUser objects. They are sorted by username and drawn one row each into a LinearLayout.
 * Each user's unread message count serves as the checked flag (1 checked, 0 not), and haveUserList
 * holds the checked users. The confirm button appears only once the server answers. It returns the
 * checked users as an array with RESULT_OK, or RESULT_CLEAR when none are checked.
 */
package com.drarevia.property.activities.easemob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.AttentionFriendEntity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.models.mine.AttentionDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickContactsActivity extends XTActionBarActivity implements OnReloadListener {
    private static final String TAG = PickContactsActivity.class.getSimpleName();
    /**
     * Result code returned with no data when the user confirms with nothing checked.
     */
    public static final int RESULT_CLEAR = 17;
    private LinearLayout listLayout;

    // data
    private AttentionDataModel mDataModel;

    /**
     * Users currently checked. showUserItem rebuilds it from the preselected ids, and each row tap
     * adds or removes its user.
     */
    List<EaseMobUser> haveUserList = new ArrayList<>();

    private static final String PARAMS_MEMBERS = "members";

    /**
     * Ids to show as already checked. Arrays.asList gives a fixed-size list, which is only read
     * here.
     */
    private List<String> exitingMembers = new ArrayList<>();

    private String members;

    public static Intent makeIntent(Context context, String members) {
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putExtra(PARAMS_MEMBERS, members);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without launch extras, members is read from the saved state bundle instead.
        if(bundle == null){
            bundle = savedInstanceState;
        }
        if(bundle != null) {
            members = bundle.getString(PARAMS_MEMBERS);
        }
        setXTContentView(R.layout.activity_pick_contacts);
        if(!TextUtils.isEmpty(members)) {
            // For example "a,b" becomes ["a","b"]. Parts are not trimmed, so "a, b" yields " b",
            // which matches no username.
            exitingMembers = Arrays.asList(members.split(","));
        }
        if(exitingMembers == null){
            exitingMembers = new ArrayList<>();
        }
        initView();
        obtainContactFromServer();
    }

    /**
     * Called from every server response, empty or not, but not on error. clearRightView stops
     * repeated calls from stacking confirm buttons.
     */
    private void initActionBar(){
        getXTActionBar().setTitleText("选择好友");
        getXTActionBar().clearRightView();

        TextView rightTextView = new TextView(this);
        rightTextView.setText("确定");
        rightTextView.setTextSize(15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        getXTActionBar().addRightView(rightTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
    }

    private void initView() {
        listLayout = (LinearLayout) findViewById(R.id.list);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 确定添加的members
     */
    public void save(View view) {

        List<EaseMobUser> toBeAddMembers = getToBeAddMembers();
        if (toBeAddMembers != null && toBeAddMembers.size() > 0) {
            // The checked users go back as an EaseMobUser array under "result_pick_contacts".
            setResult(Activity.RESULT_OK, new Intent().putExtra("result_pick_contacts", toBeAddMembers.toArray(new EaseMobUser[toBeAddMembers.size()])));
        } else {
            setResult(RESULT_CLEAR);
        }
        finish();
    }

    /**
     * 获取要添加的群成员
     */
    private List<EaseMobUser> getToBeAddMembers() {
        // Returns a copy, so the list handed to save is separate from haveUserList.
        List<EaseMobUser> tobeAddList = new ArrayList<>();
        tobeAddList.addAll(haveUserList);
        return tobeAddList;
    }

    /**
     * 从服务器获取联系人信息
     */
    private void obtainContactFromServer(){
        onShowLoadingView();
        // Created once and reused when onReload fetches again.
        if(mDataModel == null){
            mDataModel = new AttentionDataModel();
        }

        Request request = mDataModel.obtainAttentionsFromServer(this, new GSonRequest.Callback<AttentionFriendEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passing this activity as the listener routes the error view's retry to onReload.
                onShowErrorView(error, PickContactsActivity.this);
            }

            @Override
            public void onResponse(AttentionFriendEntity response) {
                // A null response, a null list or an empty list all show the empty view instead of
                // rows.
                if(response != null && response.getAttents() != null && response.getAttents().size() > 0) {
                    onLoadingComplete();
                    handleSuccessResponse(response);
                }else {
                    onShowEmptyView(PickContactsActivity.this);
                }
                initActionBar();
            }
        });

        performRequest(request);
    }

    @Override
    public void onReload() {
        obtainContactFromServer();
    }

    /**
     * 成功返回时处理数据
     * @param response 返回的数据
     */
    private void handleSuccessResponse(AttentionFriendEntity response){
        List<AttentionFriendEntity.AttentionPerson> personList = response.getAttents();
        List<EaseMobUser> easeMobUsers = new ArrayList<>();

        for(AttentionFriendEntity.AttentionPerson person : personList){
            EaseMobUser user = new EaseMobUser();
            user.setAvatar(person.getPhoto());
            // The user id becomes the username, which is what preselection and sorting compare.
            user.setUsername(person.getUserid());
            user.setNick(person.getNickname());
            easeMobUsers.add(user);
        }

        // Sorts by username with String.compareTo, which is lexicographic. For example "10" sorts
        // before "9", and nicknames play no part.
        Collections.sort(easeMobUsers, new Comparator<EaseMobUser>() {
            @Override
            public int compare(EaseMobUser lhs, EaseMobUser rhs) {
                return lhs.getUsername().compareTo(rhs.getUsername());
            }
        });

        showUserItem(easeMobUsers);
    }

    private void showUserItem(List<EaseMobUser> userList){
        // Clears both the rows and the checked set first, so a reload rebuilds them instead of
        // appending duplicates.
        listLayout.removeAllViews();
        haveUserList.clear();
        if(userList.size() > 0) {
            for (int i = 0, size = userList.size(); i < size; i++) {

                final EaseMobUser eu = userList.get(i);
                if (exitingMembers != null && exitingMembers.size() > 0) {

                    // Each matching id adds the user once, so an id repeated in members adds the
                    // same user more than once.
                    for (int j = 0; j < exitingMembers.size(); j++) {
                        if (exitingMembers.get(j).equals(eu.getUsername())) {

                            eu.setUnreadMsgCount(1);
                            haveUserList.add(eu);
                        }
                    }
                } else {
                    // Only this branch sets 0 explicitly. With preselected ids present, a
                    // non-matching user keeps whatever count the new object started with.
                    eu.setUnreadMsgCount(0);
                }
                View view = LayoutInflater.from(this).inflate(R.layout.contact_list_item_with_checkbox, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                final TextView mCheckBox = (TextView) view.findViewById(R.id.checkbox);

                LinearLayout check = (LinearLayout) view.findViewById(R.id.check);
                name.setText(eu.getNick());
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(avatar, eu.getAvatar(), 40);
                // The radio icon mirrors the flag set above when the row is first built.
                if (eu.getUnreadMsgCount() == 0) {

                    mCheckBox.setBackgroundResource(R.drawable.ic_radio_normal);
                } else {
                    mCheckBox.setBackgroundResource(R.drawable.ic_radio_checked);
                }
                check.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggles the flag, the icon and membership in haveUserList together, so
                        // save sees exactly what is shown as checked.
                        if (eu.getUnreadMsgCount() == 1) {
                            mCheckBox.setBackgroundResource(R.drawable.ic_radio_normal);
                            eu.setUnreadMsgCount(0);
                            // remove takes out only the first matching entry from the list.
                            haveUserList.remove(eu);
                        } else {
                            mCheckBox.setBackgroundResource(R.drawable.ic_radio_checked);
                            eu.setUnreadMsgCount(1);
                            haveUserList.add(eu);
                        }
                    }
                });
                listLayout.addView(view);
            }
        }
    }
}
