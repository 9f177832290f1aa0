/*
 * Lets the user pick one club from a list the caller passes in, then returns the choice. The
 * "clublist" parcelable extra becomes a list of names for a plain ArrayAdapter. A tap sends back
 * that club's rid and name under "rid" and EXTRA_TITLE with RESULT_OK, then closes the screen.
 */
package com.drarevia.property.activities.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.GetClubListResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ClubListActivity extends XTActionBarActivity {
    /**
     * Result extra key under which the chosen club's name is returned.
     */
    public static final String EXTRA_TITLE = "title";
    private static final String TAG = ClubListActivity.class.getSimpleName();
    private ArrayList<GetClubListResponseEntity.ListBean> clublist;
    private ListView listView;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_club_list);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("选择会所");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_club);
        clublist = getIntent().getParcelableArrayListExtra("clublist");
        // Names are added in the same order as clublist, so a row position indexes straight into
        // clublist on click.
        List<String> stringClubList = new ArrayList<>();
        ListIterator<GetClubListResponseEntity.ListBean> listBeanListIterator = clublist.listIterator();
        while (listBeanListIterator.hasNext()) {
            GetClubListResponseEntity.ListBean listBean = listBeanListIterator.next();
            stringClubList.add(listBean.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stringClubList));
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetClubListResponseEntity.ListBean listBean = clublist.get(position);
                Intent intent = new Intent();
                intent.putExtra("rid", listBean.getRid());
                intent.putExtra(EXTRA_TITLE, listBean.getName());
                // The caller receives the result in onActivityResult, and the screen closes right
                // after the choice.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
