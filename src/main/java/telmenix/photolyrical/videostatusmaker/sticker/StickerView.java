/*
 * One Matrix maps the bitmap into the view. Dragging translates it, and the bottom-right handle
 * scales and rotates it about the bitmap's centre. corners holds the four mapped corners and is
 * refreshed before drawing and before each touch, so handle hits match what is on screen. A bitmap
 * must be set before the first layout, draw or touch, and touches need an OperationListener.
 */
package telmenix.photolyrical.videostatusmaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-frame transparent view with one bitmap the user drags, scales and rotates. In edit mode
 * it shows a frame and three handles: delete (top left), to top (top right), scale/rotate
 * (bottom right).
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * One colour per handle, in corner order: delete, to top, scale and rotate.
     */
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.GREEN};
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * x,y pairs of the mapped corners: 0-1 top left, 2-3 top right, 4-5 bottom right, 6-7 bottom
     * left.
     */
    private final float[] corners = new float[8];
    /**
     * Handle radius of 12dp in pixels; the frame's stroke is a sixth of it and the touch area
     * twice it.
     */
    private final float radius;
    private boolean inEdit;
    /**
     * 0 means no gesture, 1 dragging the bitmap, 2 scaling and rotating with the bottom-right
     * handle.
     */
    private int mode;
    /**
     * Values from the previous touch event, so each move applies only the change since then.
     */
    private float lastX, lastY, lastDist, lastAngle;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void SetStickBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // First layout: centred, at most half the view wide.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only for the first size, so later resizes keep the user's placement.
        if (oldw != 0) return;
        // Scale never exceeds 1: a 2000px-wide bitmap in a 1080px view gets 0.27, drawn 540px
        // wide, while a 400px one stays at 1.
        float scale = Math.min(1f, w / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so it uses the scaled size to centre the
        // bitmap.
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        matrix.mapPoints(corners, new float[]{0, 0, w, 0, w, h, 0, h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        mapCorners();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last side from bottom left back to top left.
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(HANDLE_COLORS[i]);
            // Only corners 0, 1 and 2 get handles; bottom left has none.
            canvas.drawCircle(corners[2 * i], corners[2 * i + 1], radius, paint);
        }
    }

    private boolean onHandle(int i, float x, float y) {
        // Uses the corners from the last mapCorners call, so hits follow the rotated and scaled
        // frame.
        return inEdit && Math.hypot(corners[2 * i] - x, corners[2 * i + 1] - y) < 2 * radius;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the test follows rotation and scale
        // instead of a screen rectangle.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        mapCorners();
        // The centre is the midpoint of the top-left to bottom-right diagonal, which holds under
        // any rotation.
        float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
        float dist = (float) Math.hypot(x - cx, y - cy);
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(0, x, y)) {
                    // The view removes nothing itself; removal is left to the listener.
                    listener.onDeleteClick();
                    return true;
                }
                if (onHandle(1, x, y)) {
                    listener.onTop(this);
                    bringToFront();
                    return true;
                }
                if (onHandle(2, x, y)) {
                    // Handle hits are tested before the bitmap, so a handle overlapping the image
                    // wins.
                    mode = 2;
                } else if (onBitmap(x, y)) {
                    // A first touch on a bitmap that is not in edit mode asks the listener to make
                    // it editable, and the same touch starts a drag.
                    if (!inEdit) listener.onEdit(this);
                    mode = 1;
                } else {
                    // Returning false for a touch off the bitmap lets views beneath it receive the
                    // gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    // Scales by the ratio of new to old distance from the centre: moving the
                    // handle from 100px to 150px away scales by 1.5. The change in angle rotates
                    // it by the same amount, both about the centre.
                    matrix.postScale(dist / lastDist, dist / lastDist, cx, cy);
                    matrix.postRotate(angle - lastAngle, cx, cy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mode = 0;
        }
        // Stored after every event, including the touch down, so the first move compares with the
        // down point.
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        return true;
    }
}
