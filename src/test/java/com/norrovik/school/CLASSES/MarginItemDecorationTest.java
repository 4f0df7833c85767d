package com.norrovik.school.CLASSES;

import static org.junit.Assert.assertArrayEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.school.AppTest;

import org.junit.Test;

/** AC_NEWS_LIST's row spacing: top space before the first row, bottom space after the last. */
public class MarginItemDecorationTest extends AppTest {

    /** {top, bottom} decoration of each row of a laid-out list of n rows. */
    private int[] spaces(int n) {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.addItemDecoration(new MarginItemDecoration(7, 11));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(p.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) { }
            public int getItemCount() { return n; }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 1000);
        int[] out = new int[2 * n];
        for (int i = 0; i < n; i++) {
            out[2 * i] = rv.getLayoutManager().getTopDecorationHeight(rv.getChildAt(i));
            out[2 * i + 1] = rv.getLayoutManager().getBottomDecorationHeight(rv.getChildAt(i));
        }
        return out;
    }

    @Test
    public void firstRowGetsTopSpaceAndLastRowBottomSpace() {
        assertArrayEquals(new int[]{7, 0, 0, 0, 0, 11}, spaces(3));
        // a single row is first and last: only the top space applies
        assertArrayEquals(new int[]{7, 0}, spaces(1));
    }
}
