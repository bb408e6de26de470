package com.jallavo.basedraw.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Map;

/**
 * 画笔接口 (Brush Interface)。
 * 所有自定义画笔绘制效果均需实现此接口。
 * 核心流程遵循：按下(begin) -> 移动(extend) -> 抬起(flush) 的生命周期。
 */
public interface Brush {

    /** 
     * 应用批量配置参数
     * @param params 以画笔样式为键的配置Map
     */
    void applyParams(Map<StyleRegistry.Style, Object> params);
    
    /** 
     * 设置基础画笔宽度 
     * @param width 宽度(像素)
     */
    void setWidth(float width);
    
    /** 
     * 设置基础单一画笔颜色 
     * @param color 颜色 (ARGB)
     */
    void setColor(int color);
    
    /** 
     * 将当前路径绘制到画布并清空路径。
     * @param canvas 被绘制的主画布
     */
    void flush(Canvas canvas);
    
    /** 
     * 起笔
     * @param x X坐标
     * @param y Y坐标
     */
    void begin(Canvas canvas, float x, float y);

    /** 
     * 将线条锚点延长 
     * @param canvas 画布
     * @param x 当前触摸点X坐标
     * @param y 当前触摸点Y坐标
     */
    void extend(Canvas canvas, float x, float y);
    
    /** 
     * 更新画笔参数
     * @param params 以画笔样式为键的配置Map
     */
    void updateParams(Map<StyleRegistry.Style, Object> params);

    /** 
     * 随机颜色开关
     * @param randomColor 是否使用随机颜色
     */
    void setRandomColor(boolean randomColor);
    
    /** 
     * 设置图案参数
     * @param n 参数序列
     */
    void setPattern(int... n);

    /** 
     * 交给子类画笔初始化的自定义贴图资源
     * @param bitmaps 传入的主贴图序列
     * @param bitmaps2 传入的辅助贴图序列
     */
    void setBitmaps(Bitmap[] bitmaps, Bitmap[] bitmaps2);
    
    /** 
     * 设置透明度
     * @param n 透明度  0~255
     */
    void setAlpha(int n);

    /** 
     * 绘制当前路径但不清空路径
     * @param canvas 画布
     */
    void drawPreview(Canvas canvas);

    /** 
     * 在指定坐标处绘制单个笔迹点
     * @param canvas 画布
     * @param x X轴
     * @param y Y轴
     */
    void plot(Canvas canvas, float x, float y);
}
