/*
 * In edit mode this grid takes over every touch. Each move over another cell calls the adapter's
 * reorderItems and then the drag listener. Lifting or cancelling calls the drop listener. The
 * adapter must extend BaseDynamicGridAdapter. When a drop listener is set, that listener must call
 * stopEditMode, or the grid stays in drag mode.
 */
package telmenix.photolyrical.videostatusmaker.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose cells are reordered by dragging: after startEditMode (a long press) the dragged
 * item moves to each cell the finger passes; lifting the finger calls the drop listener.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private boolean editMode;
    /**
     * The dragged item's current index, updated after every move so it follows the item.
     */
    private int dragPosition;
    private OnDragListener dragListener;
    private OnDropListener dropListener;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void startEditMode(int position) {
        editMode = true;
        dragPosition = position;
        // Keeps a scrolling parent from taking the gesture during the drag; the grid must already
        // be attached to a parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null) dragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        editMode = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode the normal GridView scrolling and clicks apply.
        if (!editMode) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // pointToPosition returns INVALID_POSITION between or outside cells, and such moves
            // are ignored.
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // The cast below works only with a BaseDynamicGridAdapter.
            if (position != INVALID_POSITION && position != dragPosition) {
                ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, position);
                if (dragListener != null) dragListener.onDragPositionsChanged(dragPosition, position);
                // A fast move from cell 1 onto cell 3 moves the item straight to 3, and the next
                // move starts from 3.
                dragPosition = position;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // With no drop listener, edit mode ends here; otherwise ending it is left to the
            // listener.
            if (dropListener != null) dropListener.onActionDrop();
            else stopEditMode();
        }
        // In edit mode every event is consumed, so the grid doesn't scroll while dragging.
        return true;
    }
}
