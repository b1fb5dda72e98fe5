package com.rentalio;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.rentalio.fragments.DashboardFragment;
import com.rentalio.fragments.ExpenditureFragment;
import com.rentalio.fragments.IncomeFragment;

/**
 * The main screen: the dashboard, income and expenditure pages in a ViewPager with tabs. The pager
 * calls setMenuVisibility on the page that is shown, which the fragments reload on.
 */
public class MainActivity extends AppCompatActivity {

    private final String[] titles = {"Dashboard", "Income", "Expenditure"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // All three pages keep their views, so the dashboard's shared handler reloads a view that
        // is still in the pager while a sheet is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new DashboardFragment();
                    case 1:
                        return new IncomeFragment();
                    default:
                        return new ExpenditureFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
