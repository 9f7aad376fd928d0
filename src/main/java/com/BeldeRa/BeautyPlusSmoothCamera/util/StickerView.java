/*
 * Shows one sticker bitmap through a centre offset, a scale and a turn, and uses that transform
 * both ways: onDraw and corner() map the bitmap onto the screen, and onSticker() maps a touch back
 * into the bitmap. A press picks a mode (delete, resize-and-turn or drag) that later moves follow.
 * The owner hears of presses through OperationListener and sets edit with setInEdit. Without a
 * bitmap nothing is drawn and every touch is refused.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One placed sticker, drawn full-size over the photo. It starts centred at its own size; a drag
 * moves it and a drag on the lower right handle scales and turns it about its centre. In edit it
 * shows a frame, a delete handle (upper left) and that resize-and-turn handle; out of edit only the
 * sticker, which is how the save captures it. Touches outside the sticker go to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Chosen on ACTION_DOWN; moves act only on it, and ACTION_UP or ACTION_CANCEL resets it.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;
    private Bitmap sticker;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    /** Offset of the sticker's centre from the view's centre, its scale and its turn in degrees. */
    private float offsetX, offsetY, scale = 1f, degrees;
    private int mode = NONE;
    /**
     * The start values are taken at the press on the resize handle, so each move is measured from
     * the press and errors do not add up.
     */
    private float lastX, lastY, startDistance, startAngle, startScale, startDegrees;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        sticker = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private float centerX() {
        return getWidth() / 2f + offsetX;
    }

    private float centerY() {
        return getHeight() / 2f + offsetY;
    }

    /** The screen position of the sticker's corner (sx, sy = -1 or 1 for left/top or right/bottom). */
    private float[] corner(int sx, int sy) {
        // For a 100 x 60 sticker at scale 1 turned 90 degrees, corner(1, 1) starts at (50, 30) and
        // lands at centre + (-30, 50).
        double rad = Math.toRadians(degrees);
        float x = sx * sticker.getWidth() * scale / 2f, y = sy * sticker.getHeight() * scale / 2f;
        return new float[]{centerX() + (float) (x * Math.cos(rad) - y * Math.sin(rad)),
                centerY() + (float) (x * Math.sin(rad) + y * Math.cos(rad))};
    }

    private boolean near(float[] point, float x, float y) {
        // The hit area is 1.5 handle radii, 18 dp, which is larger than the drawn circle.
        return Math.hypot(point[0] - x, point[1] - y) <= handleRadius * 1.5f;
    }

    private boolean onSticker(float x, float y) {
        // At scale 2 and no turn, a touch 90 px right of centre gives lx = 45, which is inside a
        // 100 px wide sticker.
        double rad = Math.toRadians(-degrees);
        float dx = x - centerX(), dy = y - centerY();
        double lx = (dx * Math.cos(rad) - dy * Math.sin(rad)) / scale;
        double ly = (dx * Math.sin(rad) + dy * Math.cos(rad)) / scale;
        return Math.abs(lx) <= sticker.getWidth() / 2f && Math.abs(ly) <= sticker.getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sticker == null) return;
        // Translate, rotate, then scale turns and scales the bitmap about its centre; restore
        // keeps the frame out of that transform, so the stroke and handles keep their size.
        canvas.save();
        canvas.translate(centerX(), centerY());
        canvas.rotate(degrees);
        canvas.scale(scale, scale);
        canvas.drawBitmap(sticker, -sticker.getWidth() / 2f, -sticker.getHeight() / 2f, null);
        canvas.restore();
        if (!inEdit) return;
        float[] tl = corner(-1, -1), tr = corner(1, -1), br = corner(1, 1), bl = corner(-1, 1);
        // drawLines takes four numbers per segment, so the corners repeat to close the frame.
        canvas.drawLines(new float[]{tl[0], tl[1], tr[0], tr[1], tr[0], tr[1], br[0], br[1],
                br[0], br[1], bl[0], bl[1], bl[0], bl[1], tl[0], tl[1]}, framePaint);
        canvas.drawCircle(tl[0], tl[1], handleRadius, deletePaint);
        canvas.drawCircle(br[0], br[1], handleRadius, resizePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tested before the resize handle, so delete wins where the two overlap; mode NONE
                // makes the rest of the gesture do nothing.
                if (inEdit && near(corner(-1, -1), x, y)) {
                    mode = NONE;
                    if (operationListener != null) operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && near(corner(1, 1), x, y)) {
                    mode = RESIZE;
                    // With y pointing down, atan2 grows clockwise, the same way canvas.rotate
                    // turns.
                    startDistance = (float) Math.hypot(x - centerX(), y - centerY());
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
                    startScale = scale;
                    startDegrees = degrees;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                } else {
                    // Refusing the press leaves the whole gesture to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onTop(this);
                    // onEdit goes only to a sticker not yet in edit.
                    if (!inEdit) operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                } else if (mode == RESIZE && startDistance > 0) {
                    scale = startScale * (float) Math.hypot(x - centerX(), y - centerY()) / startDistance;
                    degrees = startDegrees + (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) - startAngle;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions are taken without effect.
        return true;
    }
}
