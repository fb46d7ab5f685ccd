/*
 * Serves a fixed list of prebuilt views to a ViewPager, each titled by the entry at the same index
 * in titles. A view is added to the container when its page is instantiated and removed when
 * destroyed, and the view itself serves as the page key.
 */
package com.mx.brarefen.main.chart.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChartPagerAdapter extends PagerAdapter {
	private List<View> pages;
	private String[] titles;

	public ChartPagerAdapter(List<View> pages, String[] titles) {
		this.pages = pages;
		this.titles = titles;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as pages, or this index throws.
		return titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
