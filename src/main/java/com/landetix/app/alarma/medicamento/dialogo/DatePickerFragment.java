/*
 * A dialog that opens on today's date and passes the picked date to the listener given to
 * newInstance. The listener lives only in a field, so the fragment must be made through
 * newInstance; one built by the plain constructor has no listener.
 */
package com.landetix.app.alarma.medicamento.dialogo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date dialog that opens at today and hands the picked date to the listener.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar hoy = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged;
        // March is 2.
        return new DatePickerDialog(requireActivity(), listener, hoy.get(Calendar.YEAR),
                hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
    }
}
