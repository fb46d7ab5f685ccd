/*
 * A tab strip for a ViewPager. setViewPager builds one centred TextView per adapter page,
 * registers this strip as the pager's page-change listener and colours the current tab. When a
 * page is selected by a swipe or a tab tap, onPageSelected recolours the tabs and scrolls the
 * strip. Every page event is forwarded to the optional listener given to setOnPageChangeListener.
 * The pager must already have its adapter, and setViewPager must run before setCurrentItem.
 */
package com.mx.brarefen.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brarefen.R;

/**
 * ViewPager上方的页签条，页签文字取自适配器的页标题
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// A single horizontal row of tabs; its wrap_content width may exceed the strip, which is
		// what makes it scroll.
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces any page-change listener already on the pager, so outside code must
		// register through setOnPageChangeListener to still get events.
		viewPager.setOnPageChangeListener(this);
		// Clears the tabs from an earlier call, so calling again rebuilds the strip.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// 10 dp in pixels; at density 2 this is 20 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each click listener needs its own final copy of the page index.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(14);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab);
		}
		selectTab(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		// Recolours at once rather than relying only on onPageSelected.
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	/**
	 * 页面切换的事件转给此监听
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * 标出当前页签并滚到可见处
	 */
	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(i == item ? getResources().getColor(R.color.red) : Color.DKGRAY);
		}
		// Null when the index has no tab, in which case only the colours change.
		final View selected = tabLayout.getChildAt(item);
		if (selected != null) {
			// Posted so the tab's left edge and width are read after layout; tabs just added by
			// setViewPager have not been measured yet.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. A tab at left 300 and width 100 in a 400 px strip gives a
					// scroll of 300 - 150 = 150; HorizontalScrollView clamps the value to its
					// scroll range.
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
