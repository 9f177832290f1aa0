/*
 * Keeps the adapter's rows in its own ArrayList, answers count, item and id from that list, and
 * refreshes the view after every change.
 */
package com.drarevia.property.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据放在列表中的 BindAbleAdapter：增删数据后自动刷新
 */
public abstract class ListBindAbleAdapter<T> extends BindAbleAdapter<T> {

    /**
     * The adapter owns this list. addItem copies the references of the given elements, so later
     * changes to the caller's collection are not seen here.
     */
    private final List<T> items = new ArrayList<>();

    public ListBindAbleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id shifts when an item is inserted at the front.
        return position;
    }

    /**
     * 在末尾追加数据（null 不追加）
     */
    public void addItem(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 在最前面插入一条
     */
    public void addFirstItem(T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
