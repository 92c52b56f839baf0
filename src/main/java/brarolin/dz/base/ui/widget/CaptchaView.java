/*
 * Shows a random numeric or alphanumeric code as a noisy image and checks typed input against it.
 * The code is made at construction. The image is painted into a bitmap on first draw at the view's
 * current size and then reused. Each touch down, or a call to refresh, makes a new code and a new
 * bitmap. verify always compares against the latest code.
 */
package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import brarolin.dz.base.R;

import java.util.Random;

/**
 * 验证码
 */

public class CaptchaView extends View {

    /**
     * Cached image; onDraw draws it as is until refresh or a touch replaces it.
     */
    private Bitmap captchaBitmap;
    private Paint paint;
    private String code;
    private int textSize;
    private int backgroundColor;
    private int codeLength;
    private boolean containChar;
    private int pointNum;
    private int lineNum;


    private Rect textBounds;
    /**
     * Static, so every instance shares them. They are set at the start of drawCaptchaBitmap, and
     * the static noise helpers read them.
     */
    private static int canvasWidth;
    private static int canvasHeight;
    private static Random random = new Random();

    public CaptchaView(Context context) {
        this(context, null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, 0);
        initPaint();
    }

    /**
     * getIndexCount lists only attributes set in XML, so the defaults passed to the getters rarely
     * apply. The checks after the loop fill in each numeric value left at 0, including when no
     * attributes are given.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CaptchaCode, defStyle, 0);
        int counts = typeArray.getIndexCount();
        for (int i = 0; i < counts; i++) {
            int attr = typeArray.getIndex(i);
            if (attr == R.styleable.CaptchaCode_codeTextSize) {
                textSize = typeArray.getDimensionPixelSize(attr, (int)TypedValue.
                        applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.CaptchaCode_codeBackground) {
                backgroundColor = typeArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.CaptchaCode_codeLength) {
                codeLength = typeArray.getInteger(attr, 4);
            } else if (attr == R.styleable.CaptchaCode_isContainChar) {
                containChar = typeArray.getBoolean(attr,false);
            }else if (attr == R.styleable.CaptchaCode_pointNum) {
                pointNum = typeArray.getInteger(attr,100);
            }else if (attr == R.styleable.CaptchaCode_linNum) {
                lineNum = typeArray.getInteger(attr,3);
            }
        }
        if (textSize <= 0 ) {
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics());
        }
        // 未设置背景色时使用白色（不透明颜色为负数，不能用 <= 0 判断）
        if (backgroundColor == 0){
            backgroundColor = Color.WHITE;
        }
        // A zero or negative count also falls back, so codeLength 0 in XML still yields 4
        // characters.
        if (codeLength <= 0) {
            codeLength = 4;
        }
        if (pointNum <= 0) {
            pointNum = 100;
        }
        if (lineNum <= 0) {
            lineNum = 3;
        }
        typeArray.recycle();
    }

    private void initPaint() {
        // The first code exists before measuring. These bounds use the default text size and are
        // recomputed in onMeasure.
        code = generateCode(codeLength,containChar);
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(code, 0, code.length(), textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = widthSize;
        height = heightSize;
        // A non-exact width is the padding plus the drawn text width (advances plus the 5 px
        // offset) at textSize. The height below uses the text bounds.
        if (widthMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            // Example: padding 10 on each side and a code measuring 80 px give 10 + 85 + 10 = 105.
            float textWidth = paint.measureText(code) + 5;
            width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            float textHeight = textBounds.height();
            height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
            // The bitmap is built lazily at the size the view has on first draw. If that size is
            // 0, Bitmap.createBitmap throws, the exception is printed and nothing is drawn. The
            // next draw tries again because the field stays null.
            if(captchaBitmap == null) {
                captchaBitmap = drawCaptchaBitmap();
            }
            canvas.drawBitmap(captchaBitmap, 0, 0, paint);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every press makes a new code, so text typed for the old code no longer verifies.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            refresh();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The current size goes into the shared static fields first, because the noise helpers use
     * them as bounds for Random.nextInt. An existing bitmap is recycled and the field cleared
     * before the new one is made, so a later failure leaves it null.
     */
    private Bitmap drawCaptchaBitmap()throws Exception{
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        if(captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);
        // Each character gets the average advance as its slot. A code measuring 80 px with 4
        // characters puts glyphs at x = 5, 25, 45 and 65, on a baseline at four fifths of the
        // height.
        float char_padding = paint.measureText(code) / code.length();
        for (int i = 1; i <= code.length(); i++) {
            // nextInt(15) plus a random sign gives a tilt of -14 to 14 degrees about the centre.
            // save and restore keep each tilt from adding to the next.
            int rotate = random.nextInt(15);
            boolean positive = random.nextInt(2) == 1;
            if (!positive) {
                rotate = -rotate;
            }
            canvas.save();
            canvas.rotate(rotate, canvasWidth / 2, canvasHeight / 2);
            // Each channel falls in 20 to 219, so glyphs are opaque and never pure black or white.
            paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            canvas.drawText(String.valueOf(code.charAt(i - 1)), (i - 1) * char_padding + 5, canvasHeight * 4 / 5f, paint);
            canvas.restore();
        }
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        paint.setStrokeWidth(1);
        // draw noise points
        for (int i = 0; i < pointNum; i++) {
            drawNoisePoint(canvas,paint);
        }
        // draw noise lines
        for(int i=0;i<lineNum;i++){
            drawNoiseLine(canvas,paint);
        }
        return bitmap;
    }

    private static void drawNoisePoint(Canvas c,Paint p) {
        PointF pointF = new PointF(random.nextInt(canvasWidth) + 10, random.nextInt(canvasHeight) + 10);
        c.drawPoint(pointF.x, pointF.y, p);
    }

    private static void drawNoiseLine(Canvas c,Paint p) {
        c.drawLine(random.nextInt(canvasWidth), random.nextInt(canvasHeight),
                random.nextInt(canvasWidth), random.nextInt(canvasHeight),p);
    }


    /**
     * 生成验证码
     *
     * @param codeLength 验证码长度
     * @param isContainChar 是否包含字母
     * @return 验证码字符串
     */
    public String generateCode(int codeLength, boolean isContainChar) {
        // With isContainChar, each position is a letter or a digit with even odds. A letter is A–Z
        // or a–z, from 65 or 97 plus 0 to 25. Without it, every position is a digit 0 to 9. A
        // codeLength of 0 or less returns an empty string.
        StringBuilder code = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < codeLength; i++) {
            if (isContainChar) {
                String charOrNum = (random.nextInt(2) % 2 == 0) ? "char" : "num";
                if ("char".equalsIgnoreCase(charOrNum)) {
                    int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                    code.append((char) (choice + random.nextInt(26)));
                } else if ("num".equalsIgnoreCase(charOrNum)) {
                    code.append(random.nextInt(10));
                }
            } else {
                code.append(random.nextInt(10));
            }
        }
        return code.toString();
    }

    /**
     * 验证字符串
     *
     * @param code 输入字符串
     * @return 验证码正确与否
     */
    public Boolean verify(String code) {
        // Case is ignored, so "ab3F" matches "AB3f". A null argument returns false.
        return this.code.equalsIgnoreCase(code);
    }

    public void refresh() {
        try {
            // The code is replaced before the bitmap is drawn. If drawing throws, verify already
            // uses the new code, and the cleared bitmap is rebuilt on the next draw.
            code = generateCode(codeLength,containChar);
            captchaBitmap = drawCaptchaBitmap();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
