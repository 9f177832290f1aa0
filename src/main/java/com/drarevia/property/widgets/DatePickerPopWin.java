/*
 * Builds a bottom popup with a cancel and confirm bar over five NumberPicker columns, all starting
 * at the current date and time. The Builder only gathers which columns show and whether minutes
 * step by half hours; the private constructor lays out the views and wires the listeners. Hidden
 * columns still exist and keep their values, which are read on confirm. Changing year or month
 * resizes the day column, and confirm reports the numeric values plus a text made by describe.
 */
package com.drarevia.property.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarevia.property.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的日期/时间选择框：年、月、日、时、分各一列，可分别隐藏；确定后回调选中的值
 */
public class DatePickerPopWin extends PopupWindow {

    private final OnDatePickedListener listener;
    /**
     * When true the minute column holds 0 or 1, meaning :00 or :30.
     */
    private final boolean halfHour;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final boolean showDate;
    private final boolean showTime;

    private DatePickerPopWin(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        this.listener = builder.listener;
        this.halfHour = builder.halfHour;
        // Date text is produced when any of the three date columns is visible.
        this.showDate = builder.showYear || builder.showMonth || builder.showDay;
        this.showTime = builder.showHourMinute;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(context.getResources().getColor(R.color.gray));
        TextView cancel = makeButton(context, "取消", density);
        cancel.setTextColor(context.getResources().getColor(R.color.gray_666666));
        TextView confirm = makeButton(context, "确定", density);
        confirm.setTextColor(context.getResources().getColor(R.color.theme_color));
        View space = new View(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero-width spacer with weight 1 pushes confirm to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Years span ten either side of the current one.
        yearPicker = makePicker(context, pickers, year - 10, year + 10, year, builder.showYear);
        monthPicker = makePicker(context, pickers, 1, 12, now.get(Calendar.MONTH) + 1, builder.showMonth);
        // The day range starts at the current month's length and is recomputed only when year or
        // month change.
        dayPicker = makePicker(context, pickers, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
                now.get(Calendar.DAY_OF_MONTH), builder.showDay);
        hourPicker = makePicker(context, pickers, 0, 23, now.get(Calendar.HOUR_OF_DAY), builder.showHourMinute);
        if (halfHour) {
            // Rounds down to the half hour: at 10:45 the value is 1, shown as 30.
            minutePicker = makePicker(context, pickers, 0, 1, now.get(Calendar.MINUTE) < 30 ? 0 : 1, builder.showHourMinute);
            minutePicker.setDisplayedValues(new String[]{"00", "30"});
        } else {
            minutePicker = makePicker(context, pickers, 0, 59, now.get(Calendar.MINUTE), builder.showHourMinute);
        }
        NumberPicker.Formatter twoDigits = DatePickerPopWin::format2LenStr;
        monthPicker.setFormatter(twoDigits);
        dayPicker.setFormatter(twoDigits);
        hourPicker.setFormatter(twoDigits);
        // The half-hour column shows its displayed values instead, so it gets no formatter.
        if (!halfHour) {
            minutePicker.setFormatter(twoDigits);
        }
        // Only year and month decide how many days the month has, so only they trigger
        // updateDayRange.
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> updateDayRange();
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);
        int padding = (int) (16 * density);
        pickers.setPadding(padding, padding, padding, padding);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // In half-hour mode value 1 becomes minute 30; otherwise the value is the minute
                // itself.
                int minute = halfHour ? minutePicker.getValue() * 30 : minutePicker.getValue();
                listener.onDatePickCompleted(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
                        hourPicker.getValue(), minute, describe(minute));
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that accepts outside touches and has a background can be closed by
        // tapping outside or pressing back.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static TextView makeButton(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static NumberPicker makePicker(Context context, LinearLayout parent, int min, int max, int value, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Stops the picker's text field from taking focus, so tapping it does not open the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Equal weights share the width among visible columns; a GONE column takes no room.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear removes the current time fields, so only year and month decide the result; month
        // is 1-based here and 0-based in Calendar.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Month 2 of a leap year gives 29; NumberPicker lowers the current day if it now exceeds
        // the maximum.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中值的文字：显示日期列时为 yyyy-MM-dd，显示时间列时为 HH:mm，两者都有时用空格连接
     */
    private String describe(int minute) {
        StringBuilder sb = new StringBuilder();
        // The date is also written when no column group is visible, so the text is never empty.
        if (showDate || !showTime) {
            sb.append(yearPicker.getValue()).append('-').append(format2LenStr(monthPicker.getValue()))
                    .append('-').append(format2LenStr(dayPicker.getValue()));
        }
        if (showTime) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // With only the time columns visible the text is just the time, such as 09:30.
            sb.append(format2LenStr(hourPicker.getValue())).append(':').append(format2LenStr(minute));
        }
        return sb.toString();
    }

    /**
     * 在 activity 底部显示
     */
    public void showPopWin(Activity activity) {
        // Shown over the activity's window, anchored to the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 补足两位，如 5 得到 "05"
     */
    public static String format2LenStr(int num) {
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d", num);
    }

    /**
     * 选择完成回调；month 从 1 开始
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        /**
         * By default the date columns show and time is hidden, with one-minute steps.
         */
        private boolean showYear = true;
        private boolean showMonth = true;
        private boolean showDay = true;
        private boolean showHourMinute;
        private boolean halfHour;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder showYear(boolean show) {
            this.showYear = show;
            return this;
        }

        public Builder showMonth(boolean show) {
            this.showMonth = show;
            return this;
        }

        public Builder showDay(boolean show) {
            this.showDay = show;
            return this;
        }

        public Builder showHourMinute(boolean show) {
            this.showHourMinute = show;
            return this;
        }

        /**
         * 分钟只能选 00 或 30
         */
        public Builder halfHour(boolean halfHour) {
            this.halfHour = halfHour;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
