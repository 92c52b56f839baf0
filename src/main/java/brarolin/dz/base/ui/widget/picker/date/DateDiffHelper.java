package brarolin.dz.base.ui.widget.picker.date;

/** The picker date helper, for the date-package callers. */
public class DateDiffHelper extends brarolin.dz.base.ui.widget.picker.util.DateDiffHelper {
}
