/*
 * Displays one archive entry as a view: its title, its time and a grid of up to three photo
 * thumbnails. The constructors inflate the item layout and look up the child views once. bindTo is
 * called for each entry to refill them. Tapping a thumbnail opens the full-screen photo viewer
 * over the entry's complete file list.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.adapters.ThreeitemPhotosAdapter;
import com.drarevia.property.entities.ArchivalinFormationEntity;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class AhomeAfileView extends FrameLayout {

    private TextView mAhomeAfileNameTv;
    private TextView mAhomeAfileTimeTv;
    private NoScrollGridView mPhotosView;

    public AhomeAfileView(Context context) {
        this(context, null);
    }

    public AhomeAfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AhomeAfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ahome_afile_item, this);
        initialize();
    }

    /**
     * True when the entry has more than three files; passed to the adapter together with the full
     * file count.
     */
    private boolean isShow = true;


    private void initialize() {
        mAhomeAfileNameTv = (TextView) findViewById(R.id.ahome_afile_name_tv);
        mAhomeAfileTimeTv = (TextView) findViewById(R.id.ahome_afile_time_tv);
        mPhotosView = (NoScrollGridView) findViewById(R.id.photos_view);
    }

    public void bindTo(final ArchivalinFormationEntity.ListBean info, int logo) {
        mAhomeAfileNameTv.setText(info.getTitle());
        mAhomeAfileTimeTv.setText(info.getTime());

        List<String> strings = new ArrayList<>();
        if (info.getFilename() != null && !info.getFilename().isEmpty()) {
            // With more than three files only the first three are copied for the grid; otherwise
            // the entry's own list is used directly.
            if (info.getFilename().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    strings.add(info.getFilename().get(i));
                }
                isShow = true;
            } else {
                strings = info.getFilename();
                isShow = false;
            }

            mPhotosView.setVisibility(VISIBLE);
            mPhotosView.setAdapter(new ThreeitemPhotosAdapter(// 列表适配器
                    strings, LayoutInflater.from(getContext()), getContext(), info.getFilename().size(), isShow));

            mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The grid shows the leading files, so a tapped position indexes the same file
                    // in the full list the viewer receives.
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList<String>) info.getFilename(), position);
                    getContext().startActivity(intent);
                }
            });
        }else {
            // With a null or empty file list the grid is hidden.
            mPhotosView.setVisibility(GONE);
        }



    }

}
