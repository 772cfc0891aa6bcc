/*
 * Hosts three pages in a ViewPager: the quake list, the status page and the volcano list. They are
 * titled from string resources in that order, and each page's fragment is made when the pager
 * first needs that position.
 */
package gardetix.com.earthquake.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import gardetix.com.earthquake.R;
import gardetix.com.earthquake.ui.fragments.EarthListFragment;
import gardetix.com.earthquake.ui.fragments.StatusFragment;
import gardetix.com.earthquake.ui.fragments.VolcanoListFragment;

/**
 * The quake list, the status page and the volcano list, one page each. A tapped item returns its
 * "latlong" to MainActivity.
 */
public class EarthQuakesActivity extends AppCompatActivity {
    /**
     * TITLES sets both the page count and the tab labels, so adding a page means extending this
     * array and getItem together.
     */
    private static final int[] TITLES = {R.string.tab_quakes, R.string.tab_status, R.string.tab_volcanoes};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it has made in the FragmentManager and reuses
        // them, so getItem runs only when a page has no fragment yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 are matched explicitly; every other position, here only 2,
                // falls through to the volcano list.
                if (position == 0)
                    return new EarthListFragment();
                if (position == 1)
                    return new StatusFragment();
                return new VolcanoListFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
