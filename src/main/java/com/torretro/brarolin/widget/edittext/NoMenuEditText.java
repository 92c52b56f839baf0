/*
 * An EditText that keeps the text-selection context menu from appearing and reports suggestions as
 * disabled. Each constructor stores the context and calls init(), which installs a selection
 * action-mode callback and turns off long-click.
 */
package com.torretro.brarolin.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 长按EditText时不弹出上下文菜单.
 */

@SuppressLint("NewApi")
public class NoMenuEditText extends EditText {
  private final Context context;

  /**
   * Returning false reports suggestions as disabled for this field, whatever the input type.
   */
  @Override public boolean isSuggestionsEnabled() {
    return false;
  }

  public NoMenuEditText(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public NoMenuEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  public NoMenuEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  private void init() {
    // The callback's onCreateActionMode returns false, which cancels the selection action mode, so
    // no copy or paste menu is shown.
    setCustomSelectionActionModeCallback(new NoMenuActionCallback());
    setLongClickable(false);
  }

  /**
   * 禁止上下文菜单项Callback
   */
  private class NoMenuActionCallback
      implements ActionMode.Callback {
    private final String tag = NoMenuEditText.class.getSimpleName();

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // Returning false here stops the action mode from starting at all, so the other callback
      // methods are not reached through it.
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }
  }

}
