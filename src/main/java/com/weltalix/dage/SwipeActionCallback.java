/*
 * Drives drag-to-reorder and swipe actions for the event list. ItemTouchHelper calls
 * getMovementFlags, which allows vertical drag and horizontal swipe only for DetailViewHolder rows
 * and stores the RecyclerView for later. A left swipe asks for confirmation before removing the
 * matching Event, a right swipe hands it to MainActivity for editing, and a drag moves the Event
 * to its new position. onChildDraw paints the action label behind the sliding row.
 */
package com.weltalix.dage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeActionCallback extends ItemTouchHelper.Callback {
    /**
     * Set in getMovementFlags and read by onSwiped and its dialog callbacks, so it stays null
     * until the helper has queried flags.
     */
    private RecyclerView recyclerView = null;
    private Paint paint = null;
    private Activity activity;
    public SwipeActionCallback(Activity activity) {
        this.activity = activity;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection){
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    // Paints a red "Delete" area behind a left swipe and a blue "Edit" area behind a right swipe
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        try{
            RectF rt;
            if (dX < 0){
                View itemView = viewHolder.itemView;
                // Once the row has slid completely past the left edge the red area fills the
                // whole row.
                if (itemView.getRight() + dX <= 0) dX = -itemView.getRight();
                // The red area starts 10 px right of where the sliding row now ends; with right
                // 1080 and dX -300 the row's edge is at 780 and the red rect spans 790 to 1080.
                rt = new RectF(itemView.getRight() + dX + 10, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                paint.setColor(Color.RED);
                c.drawRect(rt, paint);
                paint.setColor(Color.WHITE);
                // Text is a quarter of the row height, and its baseline sits a third of that below
                // the vertical centre; a 120 px row gives 30 px text at centre + 10.
                float textSize = (itemView.getBottom() - itemView.getTop()) / 4.0f;
                paint.setTextSize(textSize);
                App.echo("Delete");
                c.drawText("Delete", itemView.getRight() + dX + textSize,
                        (itemView.getTop()  + itemView.getBottom()) / 2.0f + textSize/3, paint);

            } else if (dX > 0) {
                View itemView = viewHolder.itemView;
                // Once the row has slid completely past its own right edge, the blue area fills it.
                if (itemView.getLeft() + dX >= itemView.getRight()) dX = itemView.getRight() - itemView.getLeft();
                // Mirrors the left case: the blue area runs from the row's original left edge to
                // 10 px short of where the row now begins.
                rt = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft()
                        + dX - 10, itemView.getBottom());
                paint.setColor(Color.BLUE);
                c.drawRect(rt, paint);
                paint.setColor(Color.WHITE);
                float textSize = (itemView.getBottom() - itemView.getTop()) / 4.0f;
                paint.setTextSize(textSize);
                App.echo( "Edit");
                // Unlike the Delete label, which tracks dX, this label stays fixed one text size
                // from the left edge.
                c.drawText("Edit", itemView.getLeft() + textSize,
                        (itemView.getTop() + itemView.getBottom()) / 2.0f + textSize/3, paint );
            }
        } catch (Throwable e){}
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            // Only drags are dimmed; clearView restores full opacity when the interaction ends.
            viewHolder.itemView.setAlpha(0.5f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction) {
        switch(direction){
            case ItemTouchHelper.LEFT:
                try{
                    // Refreshing first brings the swiped row back into view, so it stays listed
                    // while the dialog asks; nothing is removed unless Remove is pressed.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    final DetailViewHolder holder = (DetailViewHolder) viewHolder;

                    AlertDialog.Builder dialog = new AlertDialog.Builder(recyclerView.getContext());
                    App.echo("Remove?");
                    dialog.setTitle("Remove?");
                    dialog.setCancelable(true);

                    App.echo("Cancel");
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    App.echo("Remove");
                    dialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try{
                                // The holder's uuid is resolved only when Remove is pressed, and
                                // the list is then refreshed to drop the row.
                                Event.findByUuid(holder.uuid).remove();
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } catch (Throwable er){}
                        }
                    });

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

                    Dialog d = dialog.create();
                    d.setCanceledOnTouchOutside(true);
                    d.show();
                } catch (Throwable err){}
                break;
            case ItemTouchHelper.RIGHT:
                try{
                    // Without a MainActivity the event is looked up but nothing else happens, and
                    // the swiped row is not refreshed.
                    Event event = Event.findByUuid(((DetailViewHolder) viewHolder).uuid);
                    if (activity instanceof MainActivity){
                        ((MainActivity)activity).editItem(event);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } catch (Throwable er){}
                break;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (!(viewHolder instanceof DetailViewHolder)) return false;
        int dragFrom = viewHolder.getAdapterPosition();
        int dragTo = target.getAdapterPosition();
        // Targets at or past Event.count() are refused, so with 5 events a row can only be dropped
        // at positions 0 to 4.
        if (dragTo >= Event.count()) return false;
        // On each drag step, the adapter move and the Event order are updated together so the
        // positions match the model.
        recyclerView.getAdapter().notifyItemMoved(dragFrom, dragTo);
        Event.findByUuid(((DetailViewHolder) viewHolder).uuid).moveTo(dragTo);
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        // Rows that are not a DetailViewHolder get no flags and so can be neither dragged nor
        // swiped.
        if (!(viewHolder instanceof DetailViewHolder)) return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        // Items are dragged vertically and swiped horizontally
        final int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return ItemTouchHelper.Callback.makeMovementFlags(drag, swipe);
    }
}
