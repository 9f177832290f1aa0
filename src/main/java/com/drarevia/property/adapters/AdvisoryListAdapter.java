/*
 * Lists advisory posts as circle-style rows. Each row view is a CircleView bound to a
 * CircleInfoEntity, with its share icon and praise count hidden, and a tap on the row opens
 * AdvisoryDetailActivity for that post.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarevia.property.R;
import com.drarevia.property.activities.butler.AdvisoryDetailActivity;
import com.drarevia.property.activities.common.CircleView;
import com.drarevia.property.entities.CircleInfoEntity;

public class AdvisoryListAdapter extends ListBindAbleAdapter<CircleInfoEntity> {
    public AdvisoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // The layout's root must be a CircleView, because bindView casts the row view to it.
        return inflater.inflate(R.layout.row_circle_item, container, false);
    }

    @Override
    public void bindView(CircleInfoEntity item, int position, View view) {
        CircleView circleView = (CircleView) view;
        circleView.bindTo(getItem(position), false, CircleView.From.NONE, position);
        View shareView = view.findViewById(R.id.share_img);
        // INVISIBLE rather than GONE, so the hidden share icon and praise count still keep their
        // space in the row.
        shareView.setVisibility(View.INVISIBLE);
        View praiseUserTextView = view.findViewById(R.id.praisenum_text);
        praiseUserTextView.setVisibility(View.INVISIBLE);

        // The listener is set again on each bind, so a reused row opens the post it now shows,
        // passing its rid, the POST origin and the row position.
        circleView.bindClickListener(v ->
                getContext().startActivity(
                        AdvisoryDetailActivity.makeIntent(
                                getContext(),
                                item.getRid(),
                                CircleView.From.POST, position)));
    }
}
