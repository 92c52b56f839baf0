package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Searching animation: rings with a sweep line turning around the centre while started. */
public class RadarView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 3) % 360;
            invalidate();
            if (running) postDelayed(this, 16);
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#8000B699"));
        sweepPaint.setStrokeWidth(4);
        sweepPaint.setColor(Color.parseColor("#FF00B699"));
    }

    public void start() {
        if (running) return;
        running = true;
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), sweepPaint);
    }
}
