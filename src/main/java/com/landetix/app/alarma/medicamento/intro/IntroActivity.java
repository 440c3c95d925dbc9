/*
 * Shows a two-page swipeable intro in a ViewPager. SliderPagerAdapter supplies one
 * SliderItemFragment per page, and a TabLayout mirrors the pages as indicators. A single button
 * either moves forward one page or, on the last page, records the skipIntro preference and hands
 * off to MainActivity. The page-change listener keeps currentCarrusel and the button label in step
 * with the visible page, and the click handler reads currentCarrusel to pick its action.
 */
package com.landetix.app.alarma.medicamento.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landetix.app.alarma.medicamento.MainActivity;
import com.landetix.app.alarma.medicamento.R;
import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.google.android.material.tabs.TabLayout;

public class IntroActivity extends ActivityBase {

    String logId = "alarma-medicamento::" + getClass().getName();
    private ViewPager viewPager;
    private SliderPagerAdapter adapter;
    private Button button;
    /**
     * Index of the selected page, updated only by onPageSelected; it starts at 0 because the pager
     * opens on its first page.
     */
    private int currentCarrusel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.intro);
        getSupportActionBar().hide();

        viewPager = findViewById(R.id.pagerIntroSlider);
        TabLayout indicator = findViewById(R.id.tabs);
        button = findViewById(R.id.button);

        // Only the visible page is resumed, the others stay at started.
        adapter = new SliderPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        changeStatusBarColor();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With getCount() of 2, page 0 gives 1 != 2 and advances, while page 1 gives 2 ==
                // 2 and ends the intro.
                if (currentCarrusel + 1 == adapter.getCount()) {
                    Preferencia prefencia = Preferencia.getInstance(getBaseContext());

                    SharedPreferences.Editor editor = prefencia.preparedPut();
                    editor.putBoolean("skipIntro", true);
                    // apply() queues the write asynchronously, so the activity switch below does
                    // not wait on disk.
                    editor.apply();

                    Intent intent = new Intent().setClass(getBaseContext(), MainActivity.class);
                    startActivity(intent);

                    IntroActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    // Finishing removes the intro from the back stack, so Back from MainActivity
                    // does not return here.
                    IntroActivity.this.finish();
                } else {
                    if (viewPager.getCurrentItem() < adapter.getCount()) {
                        Log.i(logId, "sClickListener mext");
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }
        });

        Log.i(logId, "Inicial current(" + viewPager.getCurrentItem() + ") count(" + adapter.getCount() + ")");
        // Selection is not reported for the initial page when the listener is added, so page 0
        // keeps the button's starting text until another page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(logId, "position :" + position);
                currentCarrusel = position;
                // The last index is getCount() - 1, so with two pages position 1 shows get_started
                // and position 0 shows next.
                if (position == adapter.getCount() - 1) {
                    button.setText(R.string.get_started);
                } else {
                    button.setText(R.string.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The flag lets the window paint the system bar backgrounds, which setStatusBarColor
            // needs in order to take effect; that call exists only from API 21, hence the version
            // check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
