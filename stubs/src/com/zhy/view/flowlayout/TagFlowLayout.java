// Stands in for FlowLayout's com.zhy.view.flowlayout.TagFlowLayout (no registry serves that library).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. Tapping a tag (while the layout is enabled) selects it
 * or, if it was selected, unselects it; selected tag views are {@link View#isSelected()}.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;
    private boolean allowUnchecked = true;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    /**
     * The positions of the selected tags.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Whether tapping a selected tag unselects it (the default). When false, a selected tag stays
     * selected when tapped again.
     */
    public void setArrowUnChecked(boolean allowUnchecked) {
        this.allowUnchecked = allowUnchecked;
    }

    /** Makes the tag views again, with the adapter's preselected tags selected. */
    void showTags() {
        removeAllViews();
        selected.clear();
        showTagsOf(adapter);
    }

    private <T> void showTagsOf(TagAdapter<T> tags) {
        for (int i = 0; i < tags.getCount(); i++) {
            View view = tags.getView(this, i, tags.getItem(i));
            addView(view);
            final int position = i;
            view.setOnClickListener(v -> onTagTapped(tags, position, v));
            if (tags.getPreselected().contains(i)) {
                selected.add(i);
                view.setSelected(true);
                tags.onSelected(i, view);
            }
        }
    }

    private <T> void onTagTapped(TagAdapter<T> tags, int position, View view) {
        if (!isEnabled()) {
            return;
        }
        if (selected.contains(position)) {
            if (allowUnchecked) {
                selected.remove(position);
                view.setSelected(false);
                tags.unSelected(position, view);
            }
        } else {
            selected.add(position);
            view.setSelected(true);
            tags.onSelected(position, view);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
