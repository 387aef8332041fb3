/*
 * A divider decoration whose divider is a GradientDrawable recolored by setColor and resized by
 * setSize. Adjacent items are spaced and painted as usual, but the last item gets neither a gap
 * nor a painted divider.
 */
package io.soltezo.recyclerview.recycler.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EditableDecorator extends DividerItemDecoration {

    public GradientDrawable drawable;

    /**
     * Kept for getSize; the drawable is made s by s, and the inherited decoration takes the
     * divider's thickness from its intrinsic size.
     */
    private int size;

    public EditableDecorator(Context context, int orientation) {
        super(context, orientation);
        drawable = new GradientDrawable();
    }

    public int getSize() {
        return size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last adapter position gets zero offsets, so no gap trails the list.
        if (position == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    // The inherited drawing paints a divider for every child, so the last item's band is clipped out.
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View last = parent.getLayoutManager().findViewByPosition(state.getItemCount() - 1);
        c.save();
        // A vertical list clips the last item's full-width row band, a horizontal one its
        // full-height column band; translation is added so the band follows the item while it
        // animates. If the last item isn't laid out, nothing is clipped.
        if (last != null && parent.getLayoutManager().canScrollVertically())
            c.clipRect(0, last.getTop() + last.getTranslationY(), parent.getWidth(), last.getBottom() + last.getTranslationY(), Region.Op.DIFFERENCE);
        else if (last != null)
            c.clipRect(last.getLeft() + last.getTranslationX(), 0, last.getRight() + last.getTranslationX(), parent.getHeight(), Region.Op.DIFFERENCE);
        super.onDraw(c, parent, state);
        c.restore();
    }

    public void setColor(int c){
        drawable.setColor(c);
        // The same drawable is passed in again after each change.
        setDrawable(drawable);
    }

    public void setSize(int s){
        size = s;
        drawable.setSize(s, s);
        setDrawable(drawable);
    }
}
