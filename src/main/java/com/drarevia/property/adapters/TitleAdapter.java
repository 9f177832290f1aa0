/*
 * Shows a list of area names from CheckParkingEntity.CheckList items. Checked items are drawn in
 * red on a check background, unchecked ones in black with no background. Taps on the text are
 * reported to an optional listener with the tapped view and position. The adapter never changes
 * the check flags itself, so the caller must update the list and notify the adapter for the
 * highlight to move.
 */
package com.drarevia.property.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.CheckParkingEntity;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept as passed, and its size and entries are read on every bind.
     */
    private List<CheckParkingEntity.CheckList> mDatas;

    public TitleAdapter(Context context, List<CheckParkingEntity.CheckList> lists) {
        mInflater = LayoutInflater.from(context);
        mDatas = lists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_recycler_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The text view is looked up once at creation and kept in the holder, so binding needs no
        // lookup.
        viewHolder.mTxt = (TextView) view.findViewById(R.id.text_01);
        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.mTxt.setText(mDatas.get(i).getAreaname());
        if(mDatas.get(i).ischeck()){
            viewHolder.mTxt.setTextColor(Color.RED);
            viewHolder.mTxt.setBackgroundResource(R.drawable.check_bg);
        }else{
            viewHolder.mTxt.setTextColor(Color.BLACK);
            // setBackground exists from API 16 (JELLY_BEAN), hence this check and the @TargetApi
            // annotation.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                viewHolder.mTxt.setBackground(null);
            }

        }

        // The click handler is attached only if a listener was set before this row was bound. Rows
        // bound earlier get none until they are bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.mTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time instead of using the bind index i, so it
                    // matches the current layout even if items have moved.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.mTxt, pos);


                }
            });

        }

    }

    private OnItemClickLitener  mOnItemClickLitener;
    public interface OnItemClickLitener{
        void onItemClick(View view ,int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener  onItemClickLitener ){
        this.mOnItemClickLitener = onItemClickLitener;

    }


}
