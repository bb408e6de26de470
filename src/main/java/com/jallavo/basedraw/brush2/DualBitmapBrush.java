/*
 * Stamps tinted bitmaps along a stroke. At each stamp it draws a randomly picked pair, an
 * alternate bitmap and then its matching main bitmap, both with the same random rotation and
 * scale. begin stamps once at the touch point, and extend walks from the last stamp toward the new
 * point in steps of spacing, stamping at each step. Nothing is buffered, so flush and drawPreview
 * do nothing. setBitmaps must come before any stroke, since plot indexes both arrays with a count
 * taken from the main one.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Map;
import java.util.Random;

public class DualBitmapBrush extends BaseBrush {
    private Bitmap[] bitmaps;
    private Bitmap[] altBitmaps;

    private float lastX;
    private float lastY;

    private float scale=1.0f;

    private Matrix matrix=new Matrix();

    private int bitmapCount;

    private Random random=new Random();
    private int maxRotation=30;
    /**
     * Lower bound, in percent, of the random per-stamp scale; the upper bound is 100.
     */
    private int minScale=50;
    /**
     * 决定涂抹密度
     */
    private float spacing=0.0f;

    public DualBitmapBrush(){
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAlpha(255);
        // Random tint is on by default for this brush; setRandomColor can switch it to the fixed
        // color.
        this.randomColor=true;
    }

    public DualBitmapBrush setMaxRotation(int maxRotation){
        this.maxRotation=maxRotation;
        return this;
    }
    public DualBitmapBrush setMinScale(int minScale){
        this.minScale=minScale;
        return this;
    }
    public DualBitmapBrush setScale(float scale){
        this.scale=scale;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setWidth(float width) {
        this.width=width;
        if(bitmaps!=null&&bitmaps.length>0){
            this.spacing=(bitmaps[0].getWidth() *this.scale* width)/60.0f;
        }

    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] altBitmaps) {
        this.bitmaps = bitmaps;
        this.altBitmaps=altBitmaps;
        if(this.bitmaps!=null){
            this.bitmapCount=this.bitmaps.length;
            this.spacing=(this.bitmaps[0].getWidth()*this.scale* width)/60.0f;
        }

    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        this.lastX=x;
        this.lastY=y;

        plot( canvas,lastX,lastY);
    }

    @Override
    public void flush(Canvas canvas) {

    }


    @Override
    public void extend(Canvas canvas, float x, float y) {
        float dx=x-lastX;
        float dy=y-lastY;
        // Only moves larger than spacing on some axis are filled. Shorter moves leave lastX and
        // lastY in place, so the gap builds up across calls.
        if(Math.abs(dx)>spacing||Math.abs(dy)>spacing){
            float distance= (float) Math.sqrt(dx * dx + dy * dy);
            float distanceInverse=1/distance;
            float stepX=dx*distanceInverse;
            float stepY=dy*distanceInverse;

            // Takes ceil(distance/spacing) steps of length spacing. For example, distance 50 and
            // spacing 20 run for f = 0, 1 and 2, placing stamps 20, 40 and 60 px along. lastX and
            // lastY are left at the final stamp.
            for(float f=0;f<distance/spacing;f++){
                lastX+=spacing*stepX;
                lastY+=spacing*stepY;
                plot( canvas,lastX, lastY);
            }

        }

    }

    @Override
    public void setPattern(int... pattern) {
        super.setPattern(pattern);
    }

    @Override
    public void setRandomColor(boolean randomColor) {
        super.setRandomColor(randomColor);
    }


    @Override
    public void drawPreview(Canvas canvas) {

    }


    @Override
    public void plot(Canvas canvas,float cx, float cy){
        if(randomColor) {
            paint.setColor(Palette.pickRandomColor());
        }else {
            paint.setColor(color);
        }

        int index=random.nextInt(bitmapCount);
        // Angle in [-maxRotation, maxRotation]; with 30 that is -30 to 30 degrees.
        int angle = random.nextInt(maxRotation*2+1)-maxRotation;
        // Random factor between minScale% and 100%, times the brush scale; with minScale 50 and
        // scale 1 that is 0.5 to 1.0.
        float scale=(random.nextInt(100-minScale+1)+minScale)/100f*this.scale;
        float ratio=width/60.0f;
        float bitmapWidth=bitmaps[index].getWidth() * scale* ratio;
        float bitmapHeight=bitmaps[index].getHeight() * scale* ratio;
        matrix.reset();
        // Rotation pivots on the unscaled bitmap centre. Scaling and then translating by half the
        // scaled size put that centre at (cx, cy).
        matrix.postRotate(angle,bitmaps[index].getWidth()/2,bitmaps[index].getHeight()/2);
        matrix.postScale(scale*ratio, scale*ratio);
        matrix.postTranslate(cx-bitmapWidth/2, cy-bitmapHeight/2);
        canvas.save();
        // The alternate bitmap is drawn first so the main one sits on top. Both use the same index
        // and matrix, so altBitmaps needs at least as many entries as bitmaps.
        canvas.drawBitmap(altBitmaps[index], matrix,paint);
        canvas.drawBitmap(bitmaps[index], matrix,paint);
        canvas.restore();
    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> params) {

    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> params) {

    }
}
