package sj.library.picker.util;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

/** Date arithmetic for the pickers. */
public class PickerDateUtil extends DateDiffHelper {
}
