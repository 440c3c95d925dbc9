/*
 * A time dialog that opens at the current hour and minute and passes the picked time to the
 * listener given to newInstance. As the listener is held only in a field, newInstance is the way
 * to create it.
 */
package com.landetix.app.alarma.medicamento.dialogo;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * 24-hour time dialog that opens at the current time and hands the picked time to the listener.
 */
public class TimePickerFragment extends DialogFragment {
    private TimePickerDialog.OnTimeSetListener listener;

    public static TimePickerFragment newInstance(TimePickerDialog.OnTimeSetListener listener) {
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar ahora = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, matching the 24-hour flag; three in the afternoon is 15.
        return new TimePickerDialog(requireActivity(), listener, ahora.get(Calendar.HOUR_OF_DAY),
                ahora.get(Calendar.MINUTE), true);
    }
}
