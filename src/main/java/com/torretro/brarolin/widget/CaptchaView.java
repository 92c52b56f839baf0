/*
 * Draws a random verification code as a bitmap of rotated, randomly coloured characters over
 * random noise points and lines, and lets callers compare typed input against it. The constructor
 * reads styled attributes with fallbacks, then creates the first code and the paint. When no exact
 * size is given, onMeasure sizes the view to that code. The bitmap is built lazily on the first
 * onDraw from the view's current size and reused on later draws. A touch down or a call to refresh
 * makes a new code and a new bitmap, and checkCode compares against whichever code is current.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torretro.brarolin.R;

import java.util.Random;

public class CaptchaView extends View {

    //view width & height
    private static int viewWidth;
    /**
     * These are static, so every instance shares them. Each onDraw and refresh overwrites them, and
     * the static noise helpers read them.
     */
    private static int viewHeight;

    //the random
    private static Random random = new Random();

    //show text size
    private int textSize;

    //background color
    private int backgroundColor;

    //length of verifying code
    private int codeLength;

    // include letters as well as numbers
    private boolean useLetters;

    //the point number
    private int pointCount;

    //the line number
    private int lineCount;

    //key of code
    private String code;

    //font set
    private Paint paint;

    //bounds of the code text
    private Rect textBounds;

    //the captcha bitmap
    private Bitmap captchaBitmap;

    //Constructor
    public CaptchaView(Context context) {
        this(context, null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //initialize attribute
        initAttributes(context, attrs, 0);

        //initialize the paint
        initPaint();

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CaptchaCode, defStyle, 0);

        final int N = typedArray.getIndexCount();
        // Only attributes that carry a value are visited; an attribute left unset keeps its field
        // at 0, and the checks after the loop fill it in.
        for (int i = 0; i < N; i++) {
            int index = typedArray.getIndex(i); /* 获取每个属性的 值 */
            // The case numbers are positions in the CaptchaCode styleable array, as returned by
            // getIndex, not resource ids.
            switch (index) { // 获取到的属性顺序不一定与xml中声明的顺序一致
                //所以使用switch方法进行识别
                case 0:
                    textSize = typedArray.getDimensionPixelSize(index,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())); //设置字体大小默认为20
                    break;
                case 1:
                    backgroundColor = typedArray.getColor(index, 0xFFFFFFFF); //设置背景颜色默认为白色
                    break;
                case 2:
                    codeLength = typedArray.getInteger(index, 4); //设置随机数的位数默认为4
                    break;
                case 3:
                    useLetters = typedArray.getBoolean(index, false);//设置是否使用字母，默认为false
                    break;
                case 4:
                    pointCount = typedArray.getInteger(index, 100); //设置噪点的个数默认为100
                    break;
                case 5:
                    lineCount = typedArray.getInteger(index, 3); //设置噪线的条数默认为3
                    break;
                default:
                    break;
            }
        }

        // Any value of zero or below falls back, whether or not it was set in XML, so a codeLength
        // of 0 or -2 both become 4.
        if (textSize <= 0) {
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()); //设置字体大小默认为20
        }

        // Because 0 also means unset, an explicit fully transparent colour (0x00000000) becomes
        // white too.
        if (backgroundColor == 0) {
            backgroundColor = 0xFFFFFFFF; //设置背景颜色默认为白色
        }

        if (codeLength <= 0) {
            codeLength = 4; //设置随机数的位数默认为4
        }

        if (pointCount <= 0) {
            pointCount = 100; //设置噪点的个数默认为100
        }

        if (lineCount <= 0) {
            lineCount = 3; //设置噪线的条数默认为3
        }
        typedArray.recycle(); //回收资源，typearray在使用完毕之后需要进行的回收步骤，官方规定

    }

    //initialize the paint
    private void initPaint() {
        // The paint still has its default text size here, so these bounds are provisional;
        // onMeasure sets textSize and measures again before it uses the height.
        code = generateCode(codeLength, useLetters); //生成随机数
        paint = new Paint();  //初始化画笔，设置字体
        paint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(code, 0, code.length(), textBounds); //通过getTextBounds方法，获取文本的Rect

    }

    /*
    重写onMeasure，因为我们继承的是View，系统对view定义的尺寸是wrap_content时，系统使用的是match_parent
    所以为了保证正常使用，这里重写onMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        int resultWidth;
        int resultHeight;

        // AT_MOST and UNSPECIFIED both take the else path, so a parent's maximum size does not cap
        // the text-based width.
        if (specModeWidth == MeasureSpec.EXACTLY) /*精确模式，对应的是确定的值或者是match_parent*/ {
            resultWidth = specSizeWidth;
        } else {
            //不是精确模式的话，我们就用控件自定义的尺寸为准
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(code) + 5;
            // Without an exact size, the view fits the drawn text (advances plus the 5 px offset)
            // plus padding at textSize pixels. For example, 20sp at a scaled density of 3 gives
            // 60px text.
            int desired = (int) (getPaddingLeft() + textWidth + getPaddingRight());
            resultWidth = desired;
        }

        if (specModeHeight == MeasureSpec.EXACTLY) {
            resultHeight = specSizeHeight;
        } else {
            //不是精确模式的话，我们就用控件自定义的尺寸为准
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            float textHeight = textBounds.height();
            int desired = (int) (getPaddingTop() + textHeight + getPaddingBottom());
            resultHeight = desired;
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // The bitmap is sized from the first draw; later size changes keep the old bitmap until
        // refresh replaces it.
        if (captchaBitmap == null) {
            captchaBitmap = createCaptchaBitmap();
        }
        canvas.drawBitmap(captchaBitmap, 0, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on: each press makes a new code and image before the base
        // handler sees the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refresh();
                break;
        }
        return super.onTouchEvent(event);
    }

    /*
    创建验证码
    */
    private Bitmap createCaptchaBitmap() {
        // A live bitmap can reach this point only from refresh, because onDraw calls in only when
        // the field is null; recycling frees the old pixels before the new allocation.
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
        //创建一个bitmap对象，宽、高
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        //在bitmap上创建一个画布，并填充背景颜色
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        paint.setStrokeWidth(3f); //设置画笔的笔尖的粗细

        //1. 将生成的随机数显示在画布上
        // 注:因为生成的字符宽度不定，我们需要使用measureText得到宽度
        paint.setTextSize(textSize); //设置字体大小但是单位是像素
        float textWidth = paint.measureText(code);
        int textLength = code.length();
        // offX is the average advance per character, e.g. a 4-character code 48px wide gives offX
        // 12, so the characters start at x = 5, 17, 29 and 41.
        float offX = textWidth / textLength;

        int degree;
        int direction; //偏移的正负方向


        //修饰验证码上的字符
        for (int i = 1; i <= textLength; i++) {
            // nextInt(15) gives 0..14 and direction 0 negates it, so each character is tilted
            // between -14 and 14 degrees about the view centre.
            degree = random.nextInt(15);
            direction = random.nextInt(2);
            if (direction != 1) {
                degree = -degree;
            }
            // save and restore keep each rotation local to one character; without them the angles
            // would add up across the loop.
            canvas.save();/*保存当前画布状态*/
            canvas.rotate(degree, viewWidth / 2, viewHeight / 2);/*旋转canvas*/
            // Each channel falls in 20..219, which keeps characters away from pure black and pure
            // white.
            paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20); //每个字符使用随机颜色
            // The baseline sits at four fifths of the height, e.g. y = 80 for a 100px view.
            canvas.drawText(String.valueOf(code.charAt(i - 1)), 5 + offX * (i - 1), viewHeight * 4 / 5f, paint); /*把随机字符一个个画在画布上*/
            canvas.restore();/*恢复旋转前的画布状态*/
        }

        //修改噪点和噪线的颜色
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20); //文字和干扰线颜色不同（干扰了）
        // The single colour set just above and this thinner stroke apply to every noise point and
        // line.
        paint.setStrokeWidth(1f);//设置画笔的笔尖的粗细

        //画噪点
        for (int i = 0; i < pointCount; i++) {
            // The static helpers read viewWidth and viewHeight, so both must be set first, as
            // onDraw and refresh do. Random.nextInt rejects a bound of 0, so this path needs a
            // view with positive width and height.
            drawNoisePoint(canvas, paint);
        }
        //画噪线
        for (int i = 0; i < lineCount; i++) {
            drawNoiseLine(canvas, paint);
        }
        return bitmap;
    }


    /**
     * 画噪点
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private static void drawNoisePoint(Canvas canvas, Paint paint) {
        // The +10 places points at x in 10..viewWidth+9 and y in 10..viewHeight+9, so some land
        // past the right or bottom edge and are clipped.
        PointF pointF = new PointF(random.nextInt(viewWidth) + 10, random.nextInt(viewHeight) + 10);
        canvas.drawPoint(pointF.x, pointF.y, paint);
    }

    /**
     * 画噪线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private static void drawNoiseLine(Canvas canvas, Paint paint) {

        // Line endpoints stay within 0..viewWidth-1 and 0..viewHeight-1.
        int startX = random.nextInt(viewWidth);
        int startY = random.nextInt(viewHeight);
        int stopX = random.nextInt(viewWidth);
        int stopY = random.nextInt(viewHeight);

        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * 生成随机码
     *
     * @param codeLength 验证码长度
     * @param useLetter  是否使用字母
     * @return code 验证码
     */
    public String generateCode(int codeLength, boolean useLetter) {
        StringBuilder sb = new StringBuilder(); //拼接的方法，类似于String但是是可变的

        // This method uses a fresh local Random, separate from the static one that the drawing
        // code uses.
        Random random = new Random(); //实例一个随机对象

        for (int i = 0; i < codeLength; i++) {

            if (useLetter) {

                //判断验证码的随机方法
                String method;
                // With letters enabled, each position is a digit or a letter with equal odds, and
                // a letter is then upper or lower case with equal odds.
                if ((random.nextInt(2)) % 2 == 0) {
                    method = "char";
                } else {
                    method = "num";
                }

                //如果随机类型为char
                if ("char".equalsIgnoreCase(method)) {
                    int ir;
                    if (random.nextInt(2) % 2 == 0) {
                        ir = 65;
                    } else {
                        ir = 97;
                    }
                    // ir is the ASCII code of 'A' (65) or 'a' (97), and adding 0..25 picks a
                    // letter, e.g. 97 + 2 gives 'c'.
                    sb.append((char) (random.nextInt(26) + ir));

                    // 如果随机类型为数字
                } else if ("num".equalsIgnoreCase(method)) {
                    sb.append(String.valueOf(random.nextInt(10)));
                }
            } else {
                //使用数字的方式
                sb.append(String.valueOf(random.nextInt(10)));
            }
        }

        String code = sb.toString();

        return code;
    }

    /**
     * @return true or false 输入是否正确
     */
    public Boolean checkCode(String CodeString) {
        // The comparison ignores case, so input "aB3d" matches the code "Ab3D", and a null
        // argument gives false.
        return code.equalsIgnoreCase(CodeString);
    }


    /**
     * 刷新验证码
     */
    public void refresh() {
        // No re-measure or layout request follows, so the view keeps the size it measured for the
        // previous code.
        code = generateCode(codeLength, useLetters);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // This recycles the previous bitmap and draws a fresh one at the current size; invalidate
        // then makes onDraw draw it.
        captchaBitmap = createCaptchaBitmap();
        invalidate();
    }

}
