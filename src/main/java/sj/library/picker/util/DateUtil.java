package sj.library.picker.util;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

/** Date arithmetic for the pickers. */
public class DateUtil extends DateDiffHelper {
}
