/*
 * Mutable holder for one setting row: its texts, checked state and toggle listener.
 */
package brarolin.dz.base.model;

import android.widget.CompoundButton;

public class SettingItem {
	public String title;
	public String subtitle;
	public String hint;
	public boolean checked;
	public CompoundButton.OnCheckedChangeListener checkedListener;
}
