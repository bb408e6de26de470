package com.jallavo.magicdoodle;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavo.customui.LayoutBase;
import com.jallavo.customui.LayoutSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** customui: its own screen, and the row views set up from XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class CustomUiTest {

    @Test
    public void itsOwnScreenOpensWithAnActionBar() {
        com.jallavo.customui.MainActivity screen =
                Robolectric.buildActivity(com.jallavo.customui.MainActivity.class).setup().get();
        assertNotNull(screen.getSupportActionBar());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRowShowsItsTitleDescriptionAndIconOnATintedOval() {
        Activity activity = Robolectric.buildActivity(com.jallavo.customui.MainActivity.class).setup().get();
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Particles")
                .addAttribute(R.attr.description, "While drawing")
                .addAttribute(R.attr.iconId, "@drawable/star_red")
                .addAttribute(R.attr.iconColorTint, "#ff00ff00")
                .build();
        LayoutBase row = new LayoutBase(activity, attributes);
        assertEquals("Particles", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("While drawing", ((TextView) row.findViewById(R.id.description)).getText().toString());
        ImageView icon = row.findViewById(R.id.icon);
        assertNotNull(icon.getDrawable());
        assertTrue(icon.getBackground() instanceof GradientDrawable);
        assertEquals(0xff00ff00, ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());

        LayoutBase plain = new LayoutBase(activity, Robolectric.buildAttributeSet().build());
        ImageView launcher = plain.findViewById(R.id.icon);
        assertTrue("without an iconId the launcher icon shows", launcher.getDrawable() instanceof BitmapDrawable);
        assertNull("without a tint no oval", launcher.getBackground());

        LayoutBase coded = new LayoutBase(activity);
        coded.setTitle("Size");
        assertEquals("Size", ((TextView) coded.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSeekBarRowShiftsItsProgressByTheMinimum() {
        Activity activity = Robolectric.buildActivity(com.jallavo.customui.MainActivity.class).setup().get();
        LayoutSeekBar row = new LayoutSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sbMinValue, "100")
                .addAttribute(R.attr.sbMaxValue, "3000")
                .addAttribute(R.attr.sbValue, "1200")
                .build());
        TextView value = row.findViewById(R.id.valueOfSeekBar);
        assertEquals(2900, row.getSeekBar().getMax());
        assertEquals(1100, row.getSeekBar().getProgress());
        assertEquals(1200, row.getCurrentValue());
        assertEquals("1200", value.getText().toString());
        row.updateValueText(50);
        assertEquals("150", value.getText().toString());
        row.setSbValue(5000);
        assertEquals("clamped to the maximum", 3000, row.getCurrentValue());
    }
}
