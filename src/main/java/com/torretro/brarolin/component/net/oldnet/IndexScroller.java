/*
 * Draws an alphabetical index strip along the right edge of a ListView, fades it in and out, and
 * jumps the list to the section under the finger. It expects its host to call onSizeChanged, draw
 * and onTouchEvent; onSizeChanged computes indexBounds, which drawing and hit tests use. A state
 * machine with four states (hidden, showing, visible, fading) is driven by show, hide, touch
 * events and a Handler that steps animationProgress every 10 ms, and that progress scales the
 * alpha of the background and the letters. Section labels and positions come from the list's
 * adapter through a SectionIndexer.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {
    private Paint bgPaint;
    /**
     * Index into sections of the touched letter, or -1 when no drag is in progress; drawPreview
     * draws only when it is 0 or more.
     */
    private int currentSection = -1;
    private int backgroundColor;
    private String[] sections = null;
    private float scaledDensity;
    private float indexPadding;
    private float density;
    private float previewPadding;
    /**
     * Opacity factor from 0 to 1; it becomes exactly 1 or 0 only when the animation snaps at its
     * thresholds.
     */
    private float animationProgress;
    private boolean autoHide = false;
    private Handler animationHandler;
    private boolean showBackground = false;
    private SectionIndexer sectionIndexer = null;
    // 0 hidden, 1 showing, 2 visible, 3 fading
    private int state = 0;
    private int textColor;
    private Paint textPaint;
    private int viewHeight;
    private float touchDownX = -1.0f;
    private RectF indexBounds;
    private float touchDownY = -1.0f;
    private boolean dragging = false;
    private float indexWidth;
    private ListView listView = null;
    private int viewWidth;

    public IndexScroller(Context context, ListView lv) {
        this.backgroundColor = Color.BLACK;
        this.textColor = Color.WHITE;
        // The Handler is bound to the Looper of the constructing thread and only ever uses message
        // code 0, so removeMessages(0) in scheduleAnimation leaves at most one tick pending.
        this.animationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (IndexScroller.this.state) {
                    case 1:
                        // Showing eases toward 1 by a fifth of the remaining gap per tick: 0, 0.2,
                        // 0.36, 0.488 and so on. It passes 0.9 after 11 ticks, about 110 ms, and
                        // then snaps to 1.
                        IndexScroller.this.animationProgress = (float) (((double) IndexScroller.this.animationProgress) + (((double) (1.0f - IndexScroller.this.animationProgress)) * 0.2d));
                        if (((double) IndexScroller.this.animationProgress) > 0.9d) {
                            IndexScroller.this.animationProgress = 1.0f;
                            IndexScroller.this.setState(2);
                        }
                        IndexScroller.this.listView.invalidate();
                        // This tick is queued after setState(2) cleared the queue, so one more
                        // message arrives in state 2 and, with autoHide, starts the fade
                        // countdown.
                        IndexScroller.this.scheduleAnimation(10);
                        return;
                    case 2:
                        if (IndexScroller.this.autoHide) {
                            // Entering state 3 sets progress to 1 and waits 3000 ms before the
                            // first fade step.
                            IndexScroller.this.setState(3);
                            return;
                        }
                        return;
                    case 3:
                        // Fading removes a fifth of the progress per tick: 1, 0.8, 0.64 and so on.
                        // It drops below 0.1 after 11 ticks, then snaps to 0 and the state becomes
                        // hidden.
                        IndexScroller.this.animationProgress = (float) (((double) IndexScroller.this.animationProgress) - (((double) IndexScroller.this.animationProgress) * 0.2d));
                        if (((double) IndexScroller.this.animationProgress) < 0.1d) {
                            IndexScroller.this.animationProgress = 0.0f;
                            IndexScroller.this.setState(0);
                        }
                        IndexScroller.this.listView.invalidate();
                        // The message queued after reaching state 0 lands in the default branch
                        // and ends the loop.
                        IndexScroller.this.scheduleAnimation(10);
                        return;
                    default:
                        return;
                }
            }
        };
        this.bgPaint = new Paint();
        this.textPaint = new Paint();
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = lv;
        setAdapter(this.listView.getAdapter());
        // Sizes are given in dp and the letter text in sp, converted with the display densities;
        // on a density-2 screen the strip is 60 px wide.
        this.indexWidth = 30.0f * this.density;
        this.indexPadding = 0.0f * this.density;
        this.previewPadding = 5.0f * this.density;
        this.bgPaint.setAntiAlias(true);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(12.0f * this.scaledDensity);
    }

    public void drawBackground(Canvas canvas) {
        this.bgPaint.setColor(this.backgroundColor);
        // The background reaches at most 64 of 255 alpha, so even when fully shown it stays
        // translucent.
        this.bgPaint.setAlpha((int) (64.0f * this.animationProgress));
        canvas.drawRoundRect(this.indexBounds, 5.0f * this.density, 5.0f * this.density, this.bgPaint);
    }

    public void drawSectionLetters(Canvas canvas) {
        this.textPaint.setColor(this.textColor);
        this.textPaint.setAlpha((int) (255.0f * this.animationProgress));
        // Each label gets an equal slot, and paddingTop centres the text height inside it. With a
        // 540 px strip, no padding and 27 labels, each slot is 20 px.
        float sectionHeight = (this.indexBounds.height() - (this.indexPadding * 2.0f)) / ((float) this.sections.length);
        float paddingTop = (sectionHeight - (this.textPaint.descent() - this.textPaint.ascent())) / 2.0f;
        for (int i = 0; i < this.sections.length; i++) {
            // x centres the label across indexWidth; subtracting ascent, which is negative, turns
            // the slot's top into a text baseline.
            canvas.drawText(this.sections[i], this.indexBounds.left + ((this.indexWidth - this.textPaint.measureText(this.sections[i])) / 2.0f), (this.indexBounds.top + this.indexPadding) + (((float) i) * sectionHeight) + paddingTop - this.textPaint.ascent(), this.textPaint);
        }
    }

    // Draws the large letter of the touched section in the middle of the list.
    public void drawPreview(Canvas canvas) {
        if (this.currentSection >= 0) {
            Paint previewPaint = new Paint();
            previewPaint.setColor(Color.BLACK);
            previewPaint.setAlpha(96);
            previewPaint.setAntiAlias(true);
            previewPaint.setShadowLayer(3.0f, 0.0f, 0.0f, Color.argb(64, 0, 0, 0));
            Paint previewTextPaint = new Paint();
            previewTextPaint.setColor(Color.WHITE);
            previewTextPaint.setAntiAlias(true);
            previewTextPaint.setTextSize(50.0f * this.scaledDensity);
            // currentSection must be a valid index into sections; it comes from getSectionAt.
            float previewTextWidth = previewTextPaint.measureText(this.sections[this.currentSection]);
            float previewSize = (this.previewPadding * 2.0f) + (previewTextPaint.descent() - previewTextPaint.ascent());
            RectF previewRect = new RectF((((float) this.viewWidth) - previewSize) / 2.0f, (((float) this.viewHeight) - previewSize) / 2.0f, (((float) this.viewWidth) - previewSize) / 2.0f + previewSize, (((float) this.viewHeight) - previewSize) / 2.0f + previewSize);
            canvas.drawRoundRect(previewRect, 5.0f * this.density, 5.0f * this.density, previewPaint);
            canvas.drawText(this.sections[this.currentSection], (previewRect.left + ((previewSize - previewTextWidth) / 2.0f)) - 1.0f, ((previewRect.top + this.previewPadding) - previewTextPaint.ascent()) + 1.0f, previewTextPaint);
        }
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn while hidden. The preview appears only during a drag, because
        // currentSection is reset to -1 on release.
        if (this.state != 0) {
            if (this.showBackground) {
                drawBackground(canvas);
            }
            if (this.sections != null) {
                int sectionsCount = this.sections.length;
                if (sectionsCount > 0) {
                    drawPreview(canvas);
                    drawSectionLetters(canvas);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A down starts a drag only if the strip is at least partly shown, and entering state 2
            // cancels any pending fade.
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = ev.getX();
                this.touchDownY = ev.getY();
                if (this.state != 0 && this.sectionIndexer != null && isInsideIndex(ev.getX(), ev.getY())) {
                    setState(2);
                    this.dragging = true;
                    this.currentSection = getSectionAt(ev.getY());
                    // getPositionForSection can return -1 for a leading empty section, and that
                    // value goes to setSelection unchanged.
                    this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.currentSection));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing ends the drag and removes the preview. With autoHide, a visible strip
                // restarts the 3000 ms countdown to fading.
                if (this.dragging) {
                    this.dragging = false;
                    this.currentSection = -1;
                }
                if (this.autoHide && this.state == 2) {
                    setState(3);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, moves are consumed even outside the strip, but the selection
                // follows only while the finger is inside it.
                if (this.dragging) {
                    if (isInsideIndex(ev.getX(), ev.getY())) {
                        this.currentSection = getSectionAt(ev.getY());
                        this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.currentSection));
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // The strip spans the full height at the right edge and is indexWidth wide; with w=1080
        // and a 60 px width, left is 1020.
        this.indexBounds = new RectF(((float) w) - this.indexPadding - this.indexWidth, this.indexPadding, ((float) w) - this.indexPadding, ((float) h) - this.indexPadding);
    }

    public void show() {
        // From hidden, show() starts the fade-in. From fading, it resets progress to 1 and
        // restarts the 3000 ms delay, so the strip is fully opaque again. Showing and visible are
        // left alone.
        if (this.state == 0) {
            setState(1);
        } else if (this.state == 3) {
            setState(3);
        }
    }

    public void hide() {
        // Only a fully visible strip starts fading; calling hide while showing or hidden does
        // nothing.
        if (this.state == 2) {
            setState(3);
        }
    }

    public void setAdapter(Adapter adapter) {
        // A ContactListAdapter is not itself a SectionIndexer, so the second branch borrows its
        // indexer. With any other adapter, or none yet, sections and sectionIndexer stay as they
        // were (null after construction), and then no letters are drawn and no drag can start.
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            this.sections = (String[]) this.sectionIndexer.getSections();
        } else if (adapter instanceof ContactListAdapter) {
            this.sectionIndexer = ((ContactListAdapter) adapter).getSectionIndexer();
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    private void setState(int state) {
        if (state < 0 || state > 3) {
            return;
        }
        this.state = state;
        // Hidden and visible cancel the pending tick, showing starts at once from 0, and fading
        // starts from 1 after 3000 ms.
        switch (this.state) {
            case 0:
                this.animationHandler.removeMessages(0);
                break;
            case 1:
                this.animationProgress = 0.0f;
                scheduleAnimation(0);
                break;
            case 2:
                this.animationHandler.removeMessages(0);
                break;
            case 3:
                this.animationProgress = 1.0f;
                scheduleAnimation(3000);
                break;
            default:
                break;
        }
    }

    private boolean isInsideIndex(float x, float y) {
        // Tests only the left edge and the vertical span; an x to the right of the strip still
        // counts.
        return x >= this.indexBounds.left && y >= this.indexBounds.top && y <= this.indexBounds.top + this.indexBounds.height();
    }

    private int getSectionAt(float y) {
        // Returns 0 when there are no labels or y is above the strip, and the last label when y is
        // at or below its bottom.
        if (this.sections == null || this.sections.length == 0) {
            return 0;
        }
        if (y < this.indexBounds.top + this.indexPadding) {
            return 0;
        }
        if (y >= (this.indexBounds.top + this.indexBounds.height()) - this.indexPadding) {
            return this.sections.length - 1;
        }
        // Divides the offset by the slot height: with 20 px slots, y=45 gives 2, which is "B" in
        // the contacts labels.
        return (int) ((y - (this.indexBounds.top + this.indexPadding)) / ((this.indexBounds.height() - (2.0f * this.indexPadding)) / ((float) this.sections.length)));
    }

    private void scheduleAnimation(long delay) {
        this.animationHandler.removeMessages(0);
        this.animationHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public void setAutoHide(boolean autoHide) {
        // autoHide is read on each tick in state 2 and on touch release, so a change takes effect
        // without rebuilding the scroller.
        this.autoHide = autoHide;
    }

    public void setShowBackground(boolean show) {
        this.showBackground = show;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
