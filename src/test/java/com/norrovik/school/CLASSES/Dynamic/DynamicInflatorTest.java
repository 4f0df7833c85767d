/*
 * Drives DYNAMIC_INFLATOR.INFLATE with JSON node trees and a table description, inflating into a
 * fresh LinearLayout. It then reads back the resulting view types, tags, colours, sizes, margins
 * and paddings. The setup fixes density 2 and font scale 1.5 before the root is made, so each
 * expected pixel value is a known multiple of its JSON number: dp doubles, sp triples and px
 * stays. Display.unitToPx is also checked on its own, including input that does not parse.
 */
package com.norrovik.school.CLASSES.Dynamic;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norrovik.school.AppTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DYNAMIC_INFLATOR with its stylers and TABLE_INFLATOR, at density 2 and font scale 1.5 so dp, sp and px differ. */
public class DynamicInflatorTest extends AppTest {

    /**
     * Rebuilt before each test, so views from an earlier inflation never count in getChildCount.
     */
    private LinearLayout root;

    @Before
    public void density() {
        // Set before the root view is created, so the views and the unit conversions all see
        // density 2 and scale 1.5.
        RuntimeEnvironment.setQualifiers("xhdpi");
        RuntimeEnvironment.setFontScale(1.5f);
        root = new LinearLayout(ctx);
    }

    @Test
    public void unitsToPixels() {
        // 10dp at density 2 gives 20 px. 10sp uses density times font scale, 2 × 1.5 = 3, giving
        // 30. px passes through unchanged, and an unparsable number yields 0.
        assertEquals(20, Display.unitToPx("10dp", ctx));
        assertEquals(30, Display.unitToPx("10sp", ctx));
        assertEquals(10, Display.unitToPx("10px", ctx));
        assertEquals(0, Display.unitToPx("tendp", ctx));
    }

    @Test
    public void nestedNodesStyledAndUnknownTypeSkipped() throws Exception {
        // Nested Nodes arrays become children of their parent's view, in array order. Margin and
        // padding numbers without a unit count as dp (5 gives 10 px), while layout_width and
        // layout_height stay in px (20 stays 20).
        DYNAMIC_INFLATOR.INFLATE(new JSONObject("{'Nodes':["
                + "{'Type':'LinearLayout','orientation':'vertical','tag':'L','background':'#112233','layout_margin':'5',"
                + " 'padding':{'left':'1','top':'2','right':'3','bottom':'4'},'Nodes':["
                + "  {'Type':'TextView','text':'a','textColor':'#FF0000','textSize':'10sp','gravity':'r','textStyle':'bold',"
                + "   'layout_margin':{'left':'1','top':'2','right':'3','bottom':'4'}},"
                + "  {'Type':'Nothing','text':'x'},"
                + "  {'Type':'CardView','background':'#00FF00','cardCornerRadius':'4dp','cardUseCompatPadding':'t','Nodes':["
                + "    {'Type':'TextView','text':'in card','layout_width':'20','layout_margin':'5','padding':'3'}]},"
                + "  {'Type':'View','layout_height':'30'}]},"
                + "{'Type':'TextView','text':'second','padding':{'left':'1','top':'2'}}]}"), root);

        assertEquals(2, root.getChildCount());
        LinearLayout l = (LinearLayout) root.getChildAt(0);
        assertSame(l, root.findViewWithTag("L"));
        assertEquals(LinearLayout.VERTICAL, l.getOrientation());
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) l.getBackground()).getColor());
        assertEquals(10, ((LinearLayout.LayoutParams) l.getLayoutParams()).topMargin);
        // Four-sided padding of 1, 2, 3, 4 doubles to 2, 4, 6, 8.
        assertArrayEquals(new int[]{2, 4, 6, 8}, padding(l));

        assertEquals(3, l.getChildCount()); // the unknown Type left out
        TextView a = (TextView) l.getChildAt(0);
        assertEquals("a", a.getText().toString());
        assertEquals(Color.RED, a.getCurrentTextColor());
        // getTextSize returns px: 10sp × 2 × 1.5 = 30.
        assertEquals(30f, a.getTextSize(), 0.01f);
        // 'r' maps to RIGHT. Only the horizontal bits are compared, so any vertical gravity does
        // not matter.
        assertEquals(Gravity.RIGHT, a.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue((a.getTypeface().getStyle() & Typeface.BOLD) != 0);
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) a.getLayoutParams();
        assertArrayEquals(new int[]{2, 4, 6, 8}, new int[]{m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin});

        CardView card = (CardView) l.getChildAt(1);
        assertEquals(Color.GREEN, card.getCardBackgroundColor().getDefaultColor());
        // cardCornerRadius 4dp becomes 8 px, and the value 't' turns compat padding on.
        assertEquals(8f, card.getRadius(), 0.01f);
        assertTrue(card.getUseCompatPadding());
        TextView inCard = (TextView) card.getChildAt(0);
        assertEquals("in card", inCard.getText().toString());
        assertEquals(20, inCard.getLayoutParams().width);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) inCard.getLayoutParams()).leftMargin); // no margin outside a LinearLayout
        // A single padding number applies to all four sides: 3 dp becomes 6 px each.
        assertArrayEquals(new int[]{6, 6, 6, 6}, padding(inCard));
        // layout_height 30 stays 30 px; unlike margins, it is not doubled.
        assertEquals(30, l.getChildAt(2).getLayoutParams().height);

        assertArrayEquals(new int[]{0, 0, 0, 0}, padding(root.getChildAt(1))); // four sides or none
    }

    @Test
    public void tableHeaderRowsAndCells() throws Exception {
        // A Table node reads three parts. TABLE_FORMAT holds the shared styling, and COL_FORMAT
        // gives one header cell per column, with its weight and optional keys of its own.
        // TABLE_DATA holds the rows, whose cells are looked up as F0, F1 and so on by column
        // index. A cell may be a plain string or an object with its own keys.
        DYNAMIC_INFLATOR.INFLATE(new JSONObject("{'Type':'Table','tag':'TBL','TABLE_FORMAT':{'BG_COLOR':'#000001',"
                + "'BORDER_WIDTH':2,'H_BG_COLOR':'#000002','H_TXT_COLOR':'#000003','R_O_BG_COLOR':'#000004','R_E_BG_COLOR':'#000005',"
                + "'R_TXT_COLOR':'#000006','H_MIN_HEIGHT':40,'R_MIN_HEIGHT':30,'H_TXT_SIZE':14,'R_TXT_SIZE':13,'CELL_GRAVITY':'c',"
                + "'H_CELL_PADDING':{'left':'1','top':'2','right':'3','bottom':'4'},'R_CELL_PADDING':'4'},"
                + "'COL_FORMAT':[{'weight':1,'text':'H1'},{'weight':2,'text':'H2','textColor':'#0000FF'}],"
                + "'TABLE_DATA':[{'F0':'a','F1':{'text':'b','textColor':'#FF0000'}},{'F0':'c','F1':'d'},{'F0':'e','F1':'f'},{'F0':'g'}]}"),
                root);

        TableLayout t = root.findViewWithTag("TBL");
        // Colours are masked to their low 24 bits, so #000001 reads as 1 whatever its alpha.
        assertEquals(1, ((ColorDrawable) t.getBackground()).getColor() & 0xFFFFFF);
        assertEquals(4, t.getChildCount()); // header and three rows; the row missing F1 stops the table
        // The row missing F1 is reported with a toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());

        TableRow h = (TableRow) t.getChildAt(0);
        TextView h1 = (TextView) h.getChildAt(0), h2 = (TextView) h.getChildAt(1);
        assertEquals("H1", h1.getText().toString());
        assertEquals("H2", h2.getText().toString());
        assertEquals(2, bg(h1));
        assertEquals(3, h1.getCurrentTextColor() & 0xFFFFFF);
        assertEquals(Color.BLUE, h2.getCurrentTextColor()); // the column's own keys win
        // H_MIN_HEIGHT 40 is taken as dp, giving 80 px; R_MIN_HEIGHT 30 likewise gives 60 below.
        assertEquals(80, h1.getMinHeight());
        assertArrayEquals(new int[]{2, 4, 6, 8}, padding(h1));

        // Rows alternate R_O_BG_COLOR and R_E_BG_COLOR, starting with the odd colour: rows 1, 2
        // and 3 get 4, 5 and 4.
        int[] rowBg = {4, 5, 4};
        for (int r = 1; r <= 3; r++) {
            TextView c0 = (TextView) ((TableRow) t.getChildAt(r)).getChildAt(0);
            assertEquals(rowBg[r - 1], bg(c0));
            assertEquals(6, c0.getCurrentTextColor() & 0xFFFFFF);
            assertEquals(60, c0.getMinHeight());
            // R_CELL_PADDING '4' applies to every side as dp, giving 8 px.
            assertArrayEquals(new int[]{8, 8, 8, 8}, padding(c0));
            assertEquals(Gravity.CENTER, c0.getGravity());
        }
        TableRow r1 = (TableRow) t.getChildAt(1);
        TextView b = (TextView) r1.getChildAt(1);
        assertEquals("b", b.getText().toString());
        assertEquals(Color.RED, b.getCurrentTextColor());
        TableRow.LayoutParams p = (TableRow.LayoutParams) b.getLayoutParams();
        // The cell takes its column's weight 2 with width 0, so column widths split by weight.
        // BORDER_WIDTH 2 appears, unscaled, as a 2 px left margin.
        assertEquals(2f, p.weight, 0f);
        assertEquals(0, p.width);
        assertEquals(2, p.leftMargin);
    }

    /**
     * The background colour of a view, reduced to its low 24 bits.
     */
    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor() & 0xFFFFFF;
    }

    private static int[] padding(View v) {
        return new int[]{v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
    }
}
