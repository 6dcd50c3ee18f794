// Stand-in for the date picker dialog (widget.picker), written for this project: the same picker as wheelpicker.picker.DatePicker.
package widget.picker

import android.content.Context
import wheelpicker.picker.DatePicker

/** The date picker shown as a bottom dialog; see [DatePicker]. */
class DatePickerDialog(context: Context) : DatePicker(context)
