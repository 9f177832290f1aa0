/*
 * Builds takeaway cart rows from the shared buy_cart_item layout: name, spec, current price, a
 * struck-through original price when one exists, quantity and picture. The layout's state, date,
 * separator and delete views are hidden. Taps on the picture, the add button and the delete button
 * each go to their own listener with the row's position.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.TakeAwayCarResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

public class TakeAwayCarAdapter extends AdapterBase<TakeAwayCarResponse.ListBean> {

    /**
     * Assigned through the setters below. The click handlers call them with no null check, so each
     * must be set before its view can be tapped.
     */
    public IImgListener imgListener;
    public IAddBtnListener addBtnListener;
    public IDelBtnListener delBtnListener;

    public TakeAwayCarAdapter(List<TakeAwayCarResponse.ListBean> list, Context context) {
        super(list, context);

    }

    /**
     * All three listener interfaces share the method name onItemImgClick; which action happened is
     * told apart only by which interface receives the call.
     */
    public interface IImgListener{

        void onItemImgClick( int position);

    }


    public interface IAddBtnListener {

        void onItemImgClick(int position);

    }

    public interface IDelBtnListener {

        void onItemImgClick(int position);

    }

    public void setImgClickListener(IImgListener imgListener){

        this.imgListener = imgListener;

    }

    public void setAddBtnClickListener(IAddBtnListener addBtnListener){

        this.addBtnListener = addBtnListener;

    }

    public void setDelBtnClickListener(IDelBtnListener delBtnListener){
        this.delBtnListener = delBtnListener;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.buy_cart_item, parent, false);
        }

        TakeAwayCarResponse.ListBean dto = getItem(position);

        TextView nameTxt =  obtainViewFromViewHolder(convertView, R.id.name_txt);
        TextView norms =  obtainViewFromViewHolder(convertView, R.id.norms_name);
        ImageView orderState =  obtainViewFromViewHolder(convertView, R.id.order_state);
        TextView priceTxt =  obtainViewFromViewHolder(convertView, R.id.price_text);
        TextView storePrice =  obtainViewFromViewHolder(convertView, R.id.store_title);
        TextView countTxt =  obtainViewFromViewHolder(convertView, R.id.count_txt);
        TextView semicolon =  obtainViewFromViewHolder(convertView, R.id.semicolon);
        TextView dateTxt =  obtainViewFromViewHolder(convertView, R.id.date_txt);
        Button addBtn = obtainViewFromViewHolder(convertView, R.id.add_btn);
        Button delBtn = obtainViewFromViewHolder(convertView, R.id.del_btn);
        ImageView deleteButton = obtainViewFromViewHolder(convertView, R.id.delete_button);

        ImageView img = obtainViewFromViewHolder(convertView, R.id.img);

        nameTxt.setText(dto.getName());
        norms.setText(dto.getNorms());
        orderState.setVisibility(View.GONE);
        // The current price is concatenated directly, so it must be non-null. The original price
        // is checked for empty first, and both its text and its visibility follow that check, so a
        // reused row clears the previous item's value.
        priceTxt.setText("￥".concat(dto.getPrice()));
        storePrice.setText(TextUtils.isEmpty(dto.getOprice()) ? "" : "￥".concat(dto.getOprice()));
        storePrice.setVisibility(TextUtils.isEmpty(dto.getOprice()) ? View.GONE : View.VISIBLE);
        // The flags are set on each bind and replace any other paint flags with strike-through
        // plus anti-aliasing.
        storePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        countTxt.setText(String.valueOf(dto.getNum()));
        dateTxt.setVisibility(View.GONE);
        semicolon.setVisibility(View.GONE);
        AlbumDisplayUtils.displayAlbumFromServer(img, dto.getPic());
        deleteButton.setVisibility(View.GONE);

        // The position is captured per bind, so each time a view is reused its listeners are
        // replaced and report that row's current position.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgListener.onItemImgClick(position);

            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBtnListener.onItemImgClick(position);
            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delBtnListener.onItemImgClick(position);
            }
        });


        return convertView;
    }


}
