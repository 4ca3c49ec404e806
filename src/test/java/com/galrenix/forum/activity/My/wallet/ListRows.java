package com.galrenix.forum.activity.My.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Reads a list as the user sees it: lays it out and gives each row's texts. */
class ListRows {
    /**
     * Lays the list out at a fixed 1080x1920 so rows exist as children; only rows that fit in that
     * height are read.
     */
    static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(list.getChildAt(i), text);
            // Each text is followed by a space, and trim drops the last one, so two texts read as
            // "a b".
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** The row's view with the given id, after a layout. */
    static View view(RecyclerView list, int row, int id) {
        texts(list);
        return list.getChildAt(row).findViewById(id);
    }

    /** Taps the row that shows this text. */
    static void tap(RecyclerView list, String row) {
        // A text no row shows gives index -1; getChildAt then returns null and the click throws.
        list.getChildAt(texts(list).indexOf(row)).performClick();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view is skipped along with its children, so the text matches what is on
        // screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
