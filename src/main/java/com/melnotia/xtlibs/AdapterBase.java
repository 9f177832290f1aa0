/*
 * Base adapter that keeps a replaceable data list for subclasses' getView and caches each row's
 * child views in the row's tag. Count and item lookups accept a null list or an out-of-range
 * position, so rows can bind before data arrives.
 */
package com.melnotia.xtlibs;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类：持有数据列表，子类实现 getView，
 * 用 obtainViewFromViewHolder 取得（并缓存）行内的子 View。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * May be null, and getCount is then 0. setDataList replaces the reference and does not copy
     * the list.
     */
    private List<T> mDataList;

    public AdapterBase(List<T> data, Context context) {
        this.mDataList = data;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 替换数据，调用方随后自行 notifyDataSetChanged
     */
    public void setDataList(List<T> data) {
        this.mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 该位置没有数据时返回 null（如评论列表为空时 SeckillDetailActivity 仍取第 0 项）
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < getCount() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 从 convertView 的 ViewHolder（存放在 tag 中）取子 View，第一次取时查找并缓存
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V obtainViewFromViewHolder(View convertView, int viewId) {
        // The tag must be empty or this method's SparseArray, because any other tag fails this
        // cast. Each id is found with findViewById once per row and then served from the cache. An
        // id that is not found is cached as null and searched again on the next call.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View view = holder.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            holder.put(viewId, view);
        }
        return (V) view;
    }
}
