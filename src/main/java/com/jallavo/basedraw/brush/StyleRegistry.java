/*
 * Maps each Style to a brush that is built on first request and kept in a static cache, so
 * settings made on a brush persist across later lookups. getRenderer is the entry point: it builds
 * through the createRenderer switch, falls back to the default style if building throws, and
 * records the style it returns as current. applyToAll reaches only brushes already cached.
 * applyToStyles creates any missing brush named by the map's keys and then restores current. All
 * state is static and unsynchronized.
 */
package com.jallavo.basedraw.brush;

import android.content.Context;

import com.jallavo.basedraw.brush2.BitmapStamp;
import com.jallavo.basedraw.brush2.BitmapStar;
import com.jallavo.basedraw.brush2.BlurLineBrush;
import com.jallavo.basedraw.brush2.DashLightBrush;
import com.jallavo.basedraw.brush2.DiscreteLightBrush;
import com.jallavo.basedraw.brush2.DoubleLineBrush;
import com.jallavo.basedraw.brush2.DualBitmapBrush;
import com.jallavo.basedraw.brush2.FillLineBrush;
import com.jallavo.basedraw.brush2.ScatterBitmapBrush;
import com.jallavo.basedraw.brush2.SmoothLineBrush;
import com.jallavo.basedraw.effects.RibbonLineBrush;
import com.jallavo.basedraw.effects.RibbonLineVariantBrush;
import com.jallavo.basedraw.effects.RibbonOpacityBrush;

import java.util.HashMap;
import java.util.Map;

/**
 * 画笔样式注册与工厂类。
 * 新增画笔需在 {@link Style} 枚举中添加新值，并在 {@link #createRenderer} 中添加一个 case。
 */
public final class StyleRegistry {

    /**
     * Each constant selects one brush setup in createRenderer; several shape styles share a class
     * and differ only in their rotation and scale settings.
     */
    public enum Style {
        SIMPLE_GLOW,
        DASH_LIGHT,
        DISCRETE_LIGHT,
        FILL_LINE,
        SHADOW,
        RIBBON_LINE,
        SHAPE_MUSIC,
        SHAPE_FIREWORK,
        SHAPE_STAR,
        BITMAP_STAR,
        SHAPE_BUBBLE,
        SHAPE_HEART,
        RIBBON_LINE2,
        RIBBON_OPACITY,
        BITMAP_FLOWER,
        SIMPLE,
    }

    /** 默认画笔样式 */
    public static final Style DEFAULT = Style.SIMPLE_GLOW;

    /** 渲染器缓存，key 为样式族枚举 */
    private static Map<Style, BaseBrush> cache = new HashMap<>();
    /** 当前激活的画笔样式 */
    private static Style current = DEFAULT;
    /** 屏幕密度缩放因子 */
    private static float density = 1.0f;

    /**
     * Reads the display density from the context's resources; until this runs the factor stays at
     * 1.0.
     */
    public static void setDensity(Context context) {
        StyleRegistry.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取渲染器。同一个渲染器实例可反复配置使用，非线程安全。
     */
    public static BaseBrush getRenderer(Style style) {
        // A null style also lands here: HashMap accepts a null key for the lookup, then the switch
        // below throws NullPointerException, which the catch turns into the default style.
        if (!cache.containsKey(style)) {
            BaseBrush renderer;
            try {
                renderer = createRenderer(style);
            } catch (RuntimeException e) {
                // On failure the fallback brush is cached and returned under DEFAULT and current
                // becomes DEFAULT, so the requested style stays uncached and is tried again on the
                // next call.
                style = DEFAULT;
                renderer = createRenderer(style);
            }
            cache.put(style, renderer);
        }
        current = style;
        return cache.get(style);
    }

    /**
     * Unlike getRenderer, this returns a fresh instance on every call and neither caches it nor
     * changes current.
     */
    public BaseBrush createRendererOrDefault(Style style) {
        try {
            return createRenderer(style);
        } catch (RuntimeException e) {
            return createRenderer(DEFAULT);
        }
    }

    /** 获取当前激活的样式 */
    public static Style getCurrent() {
        return current;
    }

    /** 根据样式创建新的渲染器实例（内部用） */
    private static BaseBrush createRenderer(Style style) {
        return switch (style) {
            case SIMPLE_GLOW -> new BlurLineBrush();
            case DASH_LIGHT -> new DashLightBrush();
            case DISCRETE_LIGHT -> new DiscreteLightBrush();
            case FILL_LINE -> new FillLineBrush();
            case SHADOW -> new DoubleLineBrush();
            case RIBBON_LINE -> new RibbonLineBrush();
            case RIBBON_LINE2 -> new RibbonLineVariantBrush();
            case RIBBON_OPACITY -> new RibbonOpacityBrush();
            case SHAPE_MUSIC -> new DualBitmapBrush().setMaxRotation(0).setMinScale(80).setScale(0.5f);
            case SHAPE_FIREWORK -> new ScatterBitmapBrush().setMaxRotation(30).setMinScale(100).setScale(0.3f);
            case SHAPE_STAR -> new DualBitmapBrush().setMaxRotation(30).setMinScale(70).setScale(0.5f);
            // The chained setters return the brush itself. setScaleMin(100) makes BitmapStamp.plot
            // draw every star at exactly sizeScale 0.3, and setAngleRange(90) allows rotations
            // from -90 to 90 degrees.
            case BITMAP_STAR -> new BitmapStar().setAngleRange(90).setScaleMin(100).setSizeScale(0.3f);
            case SHAPE_BUBBLE -> new DualBitmapBrush().setMaxRotation(30).setMinScale(50).setScale(0.8f);
            case SHAPE_HEART -> new DualBitmapBrush().setMaxRotation(30).setMinScale(70).setScale(0.5f);
            // With scaleMin 50, flower stamps vary between 0.25 and 0.5 of their bitmap size at
            // width 60.
            case BITMAP_FLOWER -> new BitmapStamp().setAngleRange(90).setScaleMin(50).setSizeScale(0.5f);
            case SIMPLE -> new SmoothLineBrush();
            default -> throw new RuntimeException("Invalid style ID");
        };
    }

    /**
     * 将配置 Map 传给所有已缓存的 Brush。
     * key 为 Style 枚举，value 为对应值。
     */
    public static void applyToAll(Map<Style, Object> parms) {
        // Only brushes already in the cache receive the map; a style never requested through
        // getRenderer is skipped.
        for (Brush b : cache.values()) {
            b.applyParams(parms);
        }
    }

    public static void applyToStyles(Map<Style, Object> parms){
        // getRenderer overwrites current for each key, so the active style is saved here and put
        // back after the loop.
        Style active = current;
        for (Style style : parms.keySet()) {
            BaseBrush b = getRenderer(style);
            // Each brush receives the whole map, not only the entry under its own key.
            b.updateParams(parms);
        }
        current = active;
    }
}
