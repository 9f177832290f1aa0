/*
 * Shows each choice as a date offset from today in the form "M月d日", with the checked item on the
 * theme colour in white text and the rest on white in gray.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.HopeTimesModel;
import com.melnotia.xtlibs.AdapterBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 期望上门时间：每项的 timeDate 是距今天的天数（"0" 今天），显示那一天的日期，选中的一项高亮
 */
public class HopeTimesAdapter extends AdapterBase<HopeTimesModel> {

    private final SimpleDateFormat format = new SimpleDateFormat("M月d日", Locale.CHINA);

    public HopeTimesAdapter(Context context, List<HopeTimesModel> hopeTimes) {
        super(hopeTimes, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.simple_item, parent, false);
        }
        HopeTimesModel hopeTime = getItem(position);
        Calendar day = Calendar.getInstance();
        // Example: "2" moves today forward two days, with Calendar carrying over month and year
        // ends; a non-numeric timeDate throws NumberFormatException.
        day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(hopeTime.getTimeDate()));
        // The row layout's root must be a TextView for this cast.
        TextView text = (TextView) convertView;
        text.setText(format.format(day.getTime()));
        text.setBackgroundResource(hopeTime.isCheck() ? R.color.theme_color : R.color.white);
        text.setTextColor(getContext().getResources().getColor(hopeTime.isCheck() ? R.color.white : R.color.gray_333333));
        return convertView;
    }
}
