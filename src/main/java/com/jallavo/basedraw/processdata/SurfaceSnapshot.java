/*
 * Holds one undoable step for the drawing view, either as a diff against the view's bitmap or as a
 * full pixel buffer when no diff could be made, along with a style state map. undo and redo both
 * run the same apply. It writes the stored pixels and style state back and keeps what was current
 * in their place, so one object toggles between the two states. The Direction field is only read
 * and written by the undo history to tell which side of its cursor the step sits on.
 */
package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;

import com.jallavo.basedraw.DoodleView;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

final public class SurfaceSnapshot {
    private SurfaceDiff diff;
    private java.nio.IntBuffer savedPixels;
    private DoodleView view;
    private Map<StyleRegistry.Style, Object> state = new HashMap<StyleRegistry.Style, Object>();

    private Direction direction = Direction.UNDO;

    public SurfaceSnapshot(java.nio.IntBuffer pixelsBuffer, Map<StyleRegistry.Style, Object> state, DoodleView view) {
        this.view = view;
        this.diff = SurfaceDiff.create(pixelsBuffer, view.getBitmap());
        // if we can't diff, we save the full pixel buffer
        if (diff == null) {
            // The buffer position is reset so the later copyPixelsFromBuffer reads from the first
            // pixel.
            pixelsBuffer.rewind();
            savedPixels = pixelsBuffer;
        }
        this.state = state;
    }

    public void undo() {
        apply();
    }

    public void redo() {
        apply();
    }

    private void apply() {
        Bitmap currentBitmap = view.getBitmap();
        // This fresh map is passed to StyleRegistry.applyToAll before the stored state is
        // restored, and then becomes the stored state for the next apply.
        Map<StyleRegistry.Style, Object> currentState = new HashMap<StyleRegistry.Style, Object>();
        StyleRegistry.applyToAll(currentState);

        if (diff != null) {
            diff.applyTo(currentBitmap);
        } else {
            // copy from here to the current bitmap!
            IntBuffer newBuffer = IntBuffer.allocate(currentBitmap.getWidth() * currentBitmap.getHeight());
            // The current pixels are saved to a new buffer before being overwritten, then that
            // buffer replaces the stored one. Both rewinds are needed because each copy advances
            // the buffer's position.
            currentBitmap.copyPixelsToBuffer(newBuffer);
            savedPixels.rewind();
            currentBitmap.copyPixelsFromBuffer(savedPixels);
            savedPixels = newBuffer;
            savedPixels.rewind();
        }

        StyleRegistry.applyToStyles(state);
        state = currentState;
        view.invalidate();
    }

    public static enum Direction {
        UNDO, REDO
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
