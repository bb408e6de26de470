/*
 * Keeps a process-wide history of up to 12 snapshots with a cursor on the newest step that can
 * still be undone; -1 means none. Each snapshot's Direction marks its side of the cursor: UNDO at
 * or before it, REDO after it. record drops pending redo steps and appends, while undo and redo
 * move the cursor and flip the Direction of the step they apply.
 */
package com.jallavo.basedraw.processdata;

import java.util.ArrayList;
import java.util.List;

public class UndoManager {

    private static final UndoManager instance = new UndoManager();
    private boolean undoAvailable = false;
    private boolean redoAvailable = false;
    private List<SurfaceSnapshot> actions = new ArrayList<SurfaceSnapshot>();
    private int cursor = -1;

    private UndoManager() {
    }

    public static UndoManager getInstance() {
        return instance;
    }

    public void record(SurfaceSnapshot snapshot) {
        // drop all of the "redo" actions
        for (int i = actions.size() - 1; i >= 0; i--) {
            SurfaceSnapshot action = actions.get(i);
            if (action.getDirection() == SurfaceSnapshot.Direction.REDO) {
                actions.remove(i);
            } else if (action.getDirection() == SurfaceSnapshot.Direction.UNDO) {
                break;
            }
        }
        // When the list already holds 12 steps, the oldest goes before the new one is added, so at
        // most 12 are kept.
        if (12 == actions.size()) {
            actions.remove(0);
        }
        actions.add(snapshot);
        cursor = actions.size() - 1;
        if (actions.size() > 0) {
            undoAvailable = true;
        }
        redoAvailable = false;
    }

    public void undo() {
        if (cursor < 0) {
            return;
        }
        // The step at the cursor is applied first and then marked REDO. It stays in the list, so
        // redo can apply it again.
        SurfaceSnapshot snapshot = actions.get(cursor);
        snapshot.undo();
        snapshot.setDirection(SurfaceSnapshot.Direction.REDO);
        cursor--;
        if (cursor < 0) {
            undoAvailable = false;
        }
        redoAvailable = true;
    }

    public void redo() {
        // Redo needs a step after the cursor. For example, cursor -1 with three steps redoes index
        // 0.
        if (cursor >= actions.size() - 1) {
            return;
        }
        cursor++;
        SurfaceSnapshot snapshot = actions.get(cursor);
        snapshot.redo();
        snapshot.setDirection(SurfaceSnapshot.Direction.UNDO);
        if (cursor == actions.size() - 1) {
            redoAvailable = false;
        }
        if (actions.size() > 0) {
            undoAvailable = true;
        }
    }

    public void clear() {
        actions.clear();
        cursor = -1;
        redoAvailable = false;
        undoAvailable = false;
    }

    /**
     * Drops the oldest kept step and its pixels when memory runs short; the cursor stays on the
     * same step.
     */
    public void releaseOldest() {
        if (actions.isEmpty()) {
            return;
        }
        actions.remove(0);
        // Every index shifts down by one after the removal. If the cursor was 0, its own step is
        // gone and the cursor becomes -1, which also disables undo.
        cursor = Math.max(cursor - 1, -1);
        undoAvailable = cursor >= 0;
    }

    public boolean canUndo() {
        return undoAvailable;
    }

    public boolean canRedo() {
        return redoAvailable;
    }
}
