package com.misano.flipkartShowhow2.app.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog that writes the picked date, as yyyy-MM-dd, into the given field.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private EditText editText;

    /**
     * Must be called before the dialog is shown; both onCreateDialog and onDateSet use the field.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens at the field's date, or at today when the field holds none
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(editText.getText().toString()));
        } catch (Exception e) {
        }
        // Calendar months run 0 to 11, as DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month arrives 0-based, hence +1; year 7, month 0, day 5 gives 0007-01-05.
        editText.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
    }
}
