package com.solrivia.component.navigationbar.tabs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivia.component.navigationbar.R;

/**
 * This Fragment allows to create a view-pager within another view-pager, with nested tabs.
 *
 */
public abstract class TabNestedPagerFragment extends Fragment {

    private int mPreviousActionBarNavigationMode = ActionBar.NAVIGATION_MODE_STANDARD;
    private TabNestedPagerAdapter mTabPagerAdapter;
    private ActionBar.TabListener mTabListener;
    private ActionBar.Tab[] mTabsAdded;
    private ViewPager mViewPager;

    /**
     * Constructor to be used from this class sub class
     */
    protected TabNestedPagerFragment() {

    }

    /**
     * Set a tab pager adapter generally from childActivity:
     *
     * {@link #setTabPagerAdapter(TabNestedPagerAdapter)}
     *
     * @param tabNestedPagerAdapter the pager adapter
     */
    protected void setTabPagerAdapter(TabNestedPagerAdapter tabNestedPagerAdapter) {
        mTabPagerAdapter = tabNestedPagerAdapter;
    }

    /**
     * Set a tab listener if child activity want to set its own listener.
     * This listener will be called from the tabs listener add in this class
     *
     * {@link #setTabListener(android.support.v7.app.ActionBar.TabListener)}
     *
     * @param listener the listener
     */
    protected void setTabListener(ActionBar.TabListener listener) {
        mTabListener = listener;
    }

    /**
     * Creates these view, a view-pager.
     * If {@link #setTabPagerAdapter(TabNestedPagerAdapter)} wasn't called
     * before, we will fail.
     *
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navbar_viewpager, container, false);

        // Checked after inflating, so setTabPagerAdapter must have been called before the view is
        // created.
        if (mTabPagerAdapter == null)
            throw new NullPointerException("TabNestedPagerAdapter is not set for TabNestedPagerFragment");

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mViewPager.setAdapter(mTabPagerAdapter);

        // Must run after mViewPager is set, because the tab listeners move the pager.
        setupTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass teardown while mViewPager and mTabsAdded are still set, and
        // puts the action bar back into its earlier mode.
        destroyTabs();
        super.onDestroyView();
    }

    private void destroyTabs() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setNavigationMode(mPreviousActionBarNavigationMode);
        mViewPager.setOnPageChangeListener(null);
        for (int i = 0; i < mTabsAdded.length; i++) {
            // The listener is cleared first, so selection changes caused by removal reach neither
            // the pager nor mTabListener.
            mTabsAdded[i].setTabListener(null);
            actionBar.removeTab(mTabsAdded[i]);
            mTabsAdded[i] = null;
        }
        mViewPager.setAdapter(null);
    }

    private void setupTabs() {
        if (!(getActivity() instanceof AppCompatActivity)) {
            throw new ClassCastException("TabViewPagerFragment must be used in AppCompatActivity");
        }

        // Sized once from the adapter; the loop fills one slot per tab, and destroyTabs removes
        // exactly these tabs.
        mTabsAdded = new ActionBar.Tab[mTabPagerAdapter.getCount()];

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Saved before the switch to tab mode below, so destroyTabs can restore it.
        mPreviousActionBarNavigationMode = actionBar.getNavigationMode();
        mViewPager.setOnPageChangeListener(
                // When swiping between different sections, select the corresponding
                // tab. We can also use ActionBar.Tab#select() to do this if we have
                // a reference to the Tab.
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Swiping selects the matching tab, and selecting a tab sets the pager
                        // page, so the two stay in step both ways.
                        actionBar.setSelectedNavigationItem(position);
                    }
                });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < mTabPagerAdapter.getCount(); i++) {
            ActionBar.Tab tab = actionBar.newTab();


            // This page instance is used only to build the tab; it is not added to the pager here.
            TabNestedPageFragment page = mTabPagerAdapter.getItem(i);
            View v = page.getCustomTabView(getActivity().getLayoutInflater());

            // A custom view takes precedence; title and icons are then ignored.
            if (v != null)
                tab.setCustomView(v);
            else {
                // Set up the text title, icon
                tab.setText(page.getPageTabTitle());

                int resId = page.getPageTabIconRes();
                // A resource id of -1 or lower means no icon resource.
                if (resId > -1)
                    tab.setIcon(resId);

                // Set after the resource icon, so a drawable wins when the page supplies both.
                Drawable icon = page.getPageTabIcon();
                if (icon != null)
                    tab.setIcon(icon);
            }

            // mTabListener is read when each event fires, so a listener set later still receives
            // the calls, and it runs before the pager moves.
            tab.setTabListener(new ActionBar.TabListener() {
                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                    if (mTabListener != null) {
                        mTabListener.onTabReselected(tab, fragmentTransaction);
                    }
                }

                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                    if (mTabListener != null) {
                        mTabListener.onTabSelected(tab, fragmentTransaction);
                    }
                    // When the tab is selected, switch to the
                    // corresponding page in the ViewPager.
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                    if (mTabListener != null) {
                        mTabListener.onTabUnselected(tab, fragmentTransaction);
                    }
                }
            });


            actionBar.addTab(tab);
            // Kept so destroyTabs can detach and remove exactly the tabs added here.
            mTabsAdded[i] = tab;
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
}
