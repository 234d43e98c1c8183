/*
 * Builds the home screen as a swipeable row of seven tabs, one per effect key. onCreate inflates
 * the layout and hands the pager an EffectPagerAdapter, which maps each tab position to its own
 * fragment class and takes its tab title from TITLES. getCount and getPageTitle both read TITLES,
 * while getItem picks the fragment by a fixed switch, so a title's index and its switch case must
 * stay in the same order. FragmentPagerAdapter asks getItem for a position only when the fragment
 * manager holds no fragment for it yet.
 */
package com.braletor.magiceffect.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.braletor.magiceffect.Fragment.ClassicFragment;
import com.braletor.magiceffect.Fragment.CreativeFragment;
import com.braletor.magiceffect.Fragment.LightFragment;
import com.braletor.magiceffect.Fragment.MagicFragment;
import com.braletor.magiceffect.Fragment.NormalFragment;
import com.braletor.magiceffect.Fragment.PrimedFragment;
import com.braletor.magiceffect.Fragment.ThereeDFragment;
import com.braletor.magiceffect.R;

/**
 * Home: one tab for each effect key, each showing that key's grid of previews.
 */
public class DefaultActivity extends AppCompatActivity {
    /**
     * Index order matches getItem's cases: 0 "3D" gets ThereeDFragment, 1 "Classic" gets
     * ClassicFragment, and so on to 6 "Primed". A title added here with no new case gets a
     * PrimedFragment from the default branch.
     */
    static final String[] TITLES = {"3D", "Classic", "Creativemask", "Light", "Magicframe", "Normal", "Primed"};
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new EffectPagerAdapter(getSupportFragmentManager()));
    }

    class EffectPagerAdapter extends FragmentPagerAdapter {

        EffectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 to 5 have their own case; position 6, and any later index, falls to
            // the default.
            switch (position) {
                case 0:
                    return new ThereeDFragment();
                case 1:
                    return new ClassicFragment();
                case 2:
                    return new CreativeFragment();
                case 3:
                    return new LightFragment();
                case 4:
                    return new MagicFragment();
                case 5:
                    return new NormalFragment();
                default:
                    return new PrimedFragment();
            }
        }

        @Override
        public int getCount() {
            // The tab count follows the array, currently 7.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions below getCount, so the index stays inside TITLES.
            return TITLES[position];
        }
    }
}
