package com.jallavo.magicdoodle;

import static com.jallavo.magicdoodle.Screens.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jallavo.basedraw.brush.StyleRegistry;
import com.jallavo.basedraw.processdata.UndoManager;
import com.jallavo.magicdoodle.common.BrushPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Strokes on the main screen's canvas: the brushes, mirror drawing, undo, redo and clear. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    @Test
    public void everyBrushDrawsAStroke() throws Exception {
        MainActivity main = startMain().get();
        for (int i = 0; i < BrushPrefs.BRUSH_NAMES.length; i++) {
            choose(main, R.id.action_brush, i);
            assertEquals(BrushPrefs.BRUSH_NAMES[i], StyleRegistry.getCurrent().name());
            Bitmap before = pixels(main);
            line(main, 20 + 15 * i);
            assertFalse(BrushPrefs.BRUSH_NAMES[i] + " drew nothing", pixels(main).sameAs(before));
        }
    }

    @Test
    public void undoRestoresThePixelsAndRedoBringsTheStrokeBack() throws Exception {
        MainActivity main = startMain().get();
        line(main, 60);
        Bitmap first = pixels(main);
        line(main, 160);
        Bitmap second = pixels(main);

        menu(main, R.id.action_undo);
        assertTrue(pixels(main).sameAs(first));
        menu(main, R.id.action_redo);
        assertTrue(pixels(main).sameAs(second));

        canvas(main).layout(0, 0, canvas(main).getWidth() + 40, canvas(main).getHeight() + 40);
        Bitmap grown = pixels(main);
        line(main, 60);
        menu(main, R.id.action_undo);
        assertTrue("a stroke on a grown canvas is undone", pixels(main).sameAs(grown));
    }

    @Test
    public void undoKeepsTwelveStepsAndANewStrokeDropsTheRedoSteps() throws Exception {
        MainActivity main = startMain().get();
        line(main, 20);
        Bitmap first = pixels(main);
        for (int i = 1; i <= 12; i++) {
            line(main, 20 + 20 * i);
        }
        for (int i = 0; i < 13; i++) {
            menu(main, R.id.action_undo);
        }
        assertFalse(UndoManager.getInstance().canUndo());
        assertTrue("the oldest stroke is kept, being past the twelve steps", pixels(main).sameAs(first));

        menu(main, R.id.action_redo);
        line(main, 300);
        Bitmap afterNewStroke = pixels(main);
        assertFalse(UndoManager.getInstance().canRedo());
        menu(main, R.id.action_redo);
        assertTrue(pixels(main).sameAs(afterNewStroke));
    }

    @Test
    public void clearThenUndoBringsTheWholeDrawingBack() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        line(main, 60);
        line(main, 160);
        Bitmap drawing = pixels(main);

        menu(main, R.id.action_clear);
        Bitmap cleared = pixels(main);
        assertEquals(Color.TRANSPARENT, cleared.getPixel(120, 60));
        assertEquals(Color.TRANSPARENT, cleared.getPixel(120, 160));
        menu(main, R.id.action_undo);
        assertTrue(pixels(main).sameAs(drawing));

        main = restart(controller).get();
        menu(main, R.id.action_clear);
        assertEquals("cleared right after a start", Color.TRANSPARENT, pixels(main).getPixel(120, 60));
        menu(main, R.id.action_undo);
        assertTrue(pixels(main).sameAs(drawing));
    }

    @Test
    public void releasingTheOldestStepKeepsTheOthersUndoable() throws Exception {
        MainActivity main = startMain().get();
        line(main, 60);
        Bitmap first = pixels(main);
        line(main, 120);
        line(main, 180);
        UndoManager.getInstance().releaseOldest();
        menu(main, R.id.action_undo);
        menu(main, R.id.action_undo);
        assertFalse(UndoManager.getInstance().canUndo());
        menu(main, R.id.action_undo);
        assertTrue(pixels(main).sameAs(first));
    }

    @Test
    public void mirrorModesDrawTheMirroredStroke() throws Exception {
        MainActivity main = startMain().get();
        int w = canvas(main).getWidth();
        int h = canvas(main).getHeight();
        choose(main, R.id.action_brush, StyleRegistry.Style.SIMPLE.ordinal());
        choose(main, R.id.action_mirror, 1);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            stroke(canvas(main), 20, 140, 40, 140, 60, 140, 80, 140);
            canvas(main).draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        } finally {
            System.setErr(err);
        }
        assertFalse("no clone fails", printed.toString().contains("NullPointerException"));
        assertNotEquals(0, Color.alpha(pixels(main).getPixel(w - 50, 140)));
        assertEquals(0, Color.alpha(pixels(main).getPixel(50, h - 140)));

        choose(main, R.id.action_mirror, 4);
        stroke(canvas(main), 20, 40, 40, 40, 60, 40, 80, 40);
        Bitmap drawn = pixels(main);
        assertNotEquals(0, Color.alpha(drawn.getPixel(50, 40)));
        assertNotEquals("left-right", 0, Color.alpha(drawn.getPixel(w - 50, 40)));
        assertNotEquals("top-bottom", 0, Color.alpha(drawn.getPixel(50, h - 40)));
        assertNotEquals("both axes", 0, Color.alpha(drawn.getPixel(w - 50, h - 40)));

        choose(main, R.id.action_mirror, 0);
        stroke(canvas(main), 20, 100, 40, 100, 60, 100, 80, 100);
        assertEquals("mirror off", 0, Color.alpha(pixels(main).getPixel(w - 50, 100)));
    }
}
