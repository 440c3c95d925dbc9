/*
 * Supplies the intro pages, each a SliderItemFragment built for its index; FragmentPagerAdapter
 * calls getItem only when that page's fragment does not yet exist.
 */
package com.landetix.app.alarma.medicamento.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SliderPagerAdapter extends FragmentPagerAdapter {

    public SliderPagerAdapter(FragmentManager supportFragmentManager, int behavior) {
        super(supportFragmentManager, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        return SliderItemFragment.newInstance(position);
    }



    @Override
    public int getCount() {
        // Must not exceed the two entries in SliderItemFragment's page arrays.
        return 2;
    }
}
