/*
 * Base adapter that splits row handling into two steps. newView is called only when no recycled
 * row is supplied, and bindView is called on every getView with that position's item. getView is
 * final, so subclasses cannot bypass this split; they supply getCount, getItem and getItemId.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 把“创建条目视图”和“绑定数据”分开的 BaseAdapter：条目视图为空时调用 newView 创建，
 * 每次都调用 bindView 绑定。子类提供 getCount / getItem / getItemId。
 */
public abstract class BindAbleAdapter<T> extends BaseAdapter {

    /**
     * Kept for subclasses through getContext.
     */
    private final Context context;
    /**
     * Built once from the context and handed to every newView call.
     */
    private final LayoutInflater inflater;

    public BindAbleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // A non-null view is a recycled row and is reused as is; only the binding is redone.
        if (view == null) {
            view = newView(inflater, position, container);
            // Fails fast rather than letting the list receive a null row.
            if (view == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        }
        // getItem is the subclass's typed override, so bindView receives a T with no cast.
        bindView(getItem(position), position, view);
        return view;
    }

    /**
     * 创建条目视图
     */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * 把数据绑定到条目视图
     */
    public abstract void bindView(T item, int position, View view);
}
