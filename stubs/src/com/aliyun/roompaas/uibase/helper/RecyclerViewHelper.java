// Stand-in for the Aliyun live-room SDK's RecyclerViewHelper (the live-room service can't be had
// here): a RecyclerView showing a growing list of models, one item layout, filled by a renderer.
package com.aliyun.roompaas.uibase.helper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper<M> {

    /**
     * Fills one item view with its model.
     */
    public interface HolderRenderer<M> {
        void render(ViewHolder holder, M model, int position, int viewType);
    }

    /**
     * An item view; getView finds (and remembers) a view inside it by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    private final List<M> data = new ArrayList<>();
    private final RecyclerView.Adapter<ViewHolder> adapter;

    private RecyclerViewHelper(int itemLayout, HolderRenderer<M> renderer) {
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                renderer.render(holder, data.get(position), position, getItemViewType(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    /**
     * Sets up the list on this RecyclerView (its layout manager is the caller's).
     */
    public static <M> RecyclerViewHelper<M> of(RecyclerView recyclerView, int itemLayout, HolderRenderer<M> renderer) {
        RecyclerViewHelper<M> helper = new RecyclerViewHelper<>(itemLayout, renderer);
        recyclerView.setAdapter(helper.adapter);
        return helper;
    }

    /**
     * Appends these models at the end.
     */
    public void addData(List<M> models) {
        int start = data.size();
        data.addAll(models);
        adapter.notifyItemRangeInserted(start, models.size());
    }

    public int getItemCount() {
        return data.size();
    }
}
