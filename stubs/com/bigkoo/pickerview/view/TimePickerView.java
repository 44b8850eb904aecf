// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): a bottom dialog
// with Cancel / OK and one WheelView per shown field (year, month, day, hour, minute, second),
// kept inside the start..end range (each wheel's choices follow the fields above it). OK hands
// the chosen date to the OnTimeSelectListener; fields not shown keep the opening date's values.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Dialog dialog;
    private final Calendar start;
    private final Calendar end;
    private final int[] value = new int[6];
    private final int[] low = new int[6];
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(Context context, final OnTimeSelectListener listener, Calendar startDate,
                          Calendar endDate, Calendar date, boolean[] type, int cancelColor, int submitColor,
                          int titleBgColor, int textColorCenter) {
        // This stub reads startDate, endDate, date and type with no fallback, so the builder must
        // set all four; Android-PickerView instead uses the years 1900 to 2100, the current time,
        // and year, month and day wheels when they are not set.
        start = startDate;
        end = endDate;
        for (int i = 0; i < 6; i++) {
            value[i] = date.get(FIELDS[i]);
        }

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = button(context, android.R.string.cancel, cancelColor, pad);
        final TextView submit = button(context, android.R.string.ok, submitColor, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            final int field = i;
            WheelView wheel = new WheelView(context);
            wheel.setTextColorCenter(textColorCenter);
            wheel.setOnItemSelectedListener(index -> {
                value[field] = low[field] + index;
                refresh();
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();

        // The picker is always a Dialog here, whereas Android-PickerView by default adds it to the
        // activity's decor view unless it is set up as a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                // The OK button is passed as the view, whereas Android-PickerView passes the view
                // given to show(View), or null after show().
                listener.onTimeSelect(at(value[0], value[1], value[2], value[3], value[4], value[5]).getTime(),
                        submit);
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, int text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    private static Calendar at(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo, d, h, mi, s);
        return c;
    }

    /** Works out each field's bounds from the fields above it, keeps the values inside, refills the wheels. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            int lo;
            int hi;
            if (i == 0) {
                lo = start.get(Calendar.YEAR);
                hi = end.get(Calendar.YEAR);
            } else {
                Calendar c = at(value[0], value[1], 1, 0, 0, 0);
                lo = c.getActualMinimum(FIELDS[i]);
                hi = c.getActualMaximum(FIELDS[i]);
            }
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= value[j] == start.get(FIELDS[j]);
                atEnd &= value[j] == end.get(FIELDS[j]);
            }
            if (atStart) {
                lo = Math.max(lo, start.get(FIELDS[i]));
            }
            if (atEnd) {
                hi = Math.min(hi, end.get(FIELDS[i]));
            }
            hi = Math.max(lo, hi);
            value[i] = Math.max(lo, Math.min(hi, value[i]));
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    // Months are stored from 0 and shown from 1.
                    items.add(String.valueOf(i == 1 ? v + 1 : v));
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
                wheels[i].setCurrentItem(value[i] - lo);
            }
            low[i] = lo;
        }
    }
}
