package brarolin.dz.base.ui.widget.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** EditText with a clear icon at its right end, shown while it has focus and text. */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private boolean showIcon = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            GradientDrawable icon = new GradientDrawable();
            icon.setShape(GradientDrawable.OVAL);
            icon.setColor(Color.parseColor("#BBBBBB"));
            clearDrawable = icon;
        }
        int size = (int) (getTextSize());
        clearDrawable.setBounds(0, 0, size, size);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        updateIcon();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        updateIcon();
    }

    private void updateIcon() {
        boolean visible = showIcon && hasFocus() && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) updateIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
