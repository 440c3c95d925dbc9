/*
 * Renders one intro page. newInstance stores the page index in the fragment arguments, onCreate
 * reads it back, and onViewCreated uses it to pick the title, body text, picture and background
 * from parallel resource arrays.
 */
package com.landetix.app.alarma.medicamento.intro;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landetix.app.alarma.medicamento.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SliderItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SliderItemFragment extends Fragment {
    /**
     * Key of the page index inside the arguments Bundle; the framework keeps arguments when it
     * recreates the fragment, so the index survives that.
     */
    private static final String ARG_POSITION = "slider-position";


    private int position;

    /**
     * PAGE_TITLES, PAGE_TEXT and PAGE_IMAGE each hold two entries, so position must be 0 or 1;
     * SliderPagerAdapter's count of 2 keeps it there, and a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PAGE_TITLES = new int[]{
            R.string.intro_title_alarma,
            R.string.intro_title_borrar
    };

    private static final int[] PAGE_TEXT = new int[]{
            R.string.intro_subtitle_alarma,
            R.string.intro_subtitle_borrar
    };

    private static final int[] PAGE_IMAGE = new int[]{
            R.drawable.intro_alarma_foto,
            R.drawable.intro_alarma_borrar
    };

    /**
     * Only indexes 0 and 1 of these four backgrounds are used while the adapter reports two pages.
     */
    private static final int[] BG_IMAGE = new int[]{
            R.drawable.ic_bg_red,
            R.drawable.ic_bg_blue,
            R.drawable.ic_bg_green,
            R.drawable.ic_bg_purple
    };

    public static SliderItemFragment newInstance(int position) {
        SliderItemFragment fragment = new SliderItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);

        fragment.setArguments(args);
        return fragment;
    }

    public SliderItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments position stays at its default 0, so the first page's content is shown.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_slider_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Context.getDrawable(int) exists only from API 21, so older devices skip setting a
        // background here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(requireActivity().getDrawable(BG_IMAGE[position]));
        }

        TextView textView = view.findViewById(R.id.textView);
        TextView textView2 = view.findViewById(R.id.textView2);
        ImageView imageView = view.findViewById(R.id.imageView);

        textView.setText(PAGE_TITLES[position]);
        textView2.setText(PAGE_TEXT[position]);
        imageView.setImageResource(PAGE_IMAGE[position]);
    }

}
