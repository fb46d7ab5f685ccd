/*
 * Hosts the main screen: a title view, a content area and four tab buttons, each tab swapping one
 * new fragment into menu_content. onCreate registers the activity with MXApplication, wires the
 * tabs and reads the launch intent, and onNewIntent reads any later intent the same way, so a
 * bundle's key under ServerConfig.tradeKeyField picks the tab. navigateTo maps the codes 11 to 14
 * to tabs, falling back to the market tab, and shows MainActivity instead of the trade list while
 * no login info is held. The options menu opens further screens, putting notices and new-product
 * subscriptions behind the login check.
 */
package com.mx.brarefen.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.about.AboutActivity;
import com.mx.brarefen.main.about.DisclaimerActivity;
import com.mx.brarefen.main.choose.ChooseFragment;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.main.more.MoreTradeActivity;
import com.mx.brarefen.main.news.NewsFragment;
import com.mx.brarefen.main.notice.NoticeActivtiy;
import com.mx.brarefen.main.salegood.SaleGoodsActivity;
import com.mx.brarefen.main.trade.TradeBuyFragment;
import com.mx.brarefen.main.trade.TradeListFragment;
import com.mx.brarefen.main.update.UpdateActivtity;
import com.mx.brarefen.view.DialogHelper;

/**
 * 主页面：标题、内容区 menu_content 和底部的自选、行情、资讯、交易四个标签
 */
public class TradeMainActivty extends FragmentActivity implements View.OnClickListener
{

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this activity with the MXApplication singleton before the layout is built.
		MXApplication.getInstance().setTradeMainActivity(this);
		setContentView(R.layout.activity_trade_main);
		titleView = (TextView) findViewById(R.id.mx_main_title);
		findViewById(R.id.tab_choose).setOnClickListener(this);
		findViewById(R.id.tab_market).setOnClickListener(this);
		findViewById(R.id.tab_news).setOnClickListener(this);
		findViewById(R.id.tab_trade).setOnClickListener(this);
		// The launch intent picks the first tab; with no bundle the market tab opens.
		showBundle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent, so later reads do not see the
		// launch intent's old bundle.
		setIntent(intent);
		showBundle(intent);
	}

	/**
	 * 按 bundle 中的 trade_key 打开标签，没有时打开行情
	 */
	private void showBundle(Intent intent)
	{
		Bundle bundle = intent.getBundleExtra("bundle");
		// A missing bundle and a missing key both give null, which opens the market tab.
		String key = bundle == null ? null : bundle.getString(ServerConfig.tradeKeyField);
		if (key == null)
		{
			navigateTo("12");
		}
		else if ("14".equals(key) && MXApplication.getInstance().getLoginInfo() != null
				&& bundle.containsKey("direc"))
		{
			// Key 14 with login info and a direc entry goes straight to the order fragment: direc
			// 0 is titled as a buy, any other value as a sale, and holderID is passed on, null
			// when absent.
			setTitleText(getString(bundle.getInt("direc") == 0 ? R.string.trade_bid_buy : R.string.trade_bid_sale));
			showFragment(new TradeBuyFragment(bundle.getInt("direc"), bundle.getString("holderID")));
		}
		else
		{
			// Any other key, including 14 without login or without direc, goes through navigateTo.
			navigateTo(key);
		}
	}

	/**
	 * 显示 show 所指的标签：11 自选，12 行情，13 资讯，14 交易（未登录时为登录）
	 */
	public void navigateTo(String show)
	{
		// Codes compare with equals, so null, 12 or any unknown code lands in the final branch and
		// shows the market tab.
		if ("11".equals(show))
		{
			setTitleText(getString(R.string.tab_choose));
			showFragment(new ChooseFragment());
		}
		else if ("13".equals(show))
		{
			setTitleText(getString(R.string.tab_news));
			showFragment(new NewsFragment());
		}
		else if ("14".equals(show))
		{
			setTitleText(getString(R.string.tab_trade));
			// A new fragment is built on every call, so switching tabs starts the tab afresh; the
			// choice here is made at tap time, so logging in later needs another tap to show the
			// trade list.
			showFragment(MXApplication.getInstance().getLoginInfo() == null ? new MainActivity() : new TradeListFragment());
		}
		else
		{
			setTitleText(getString(R.string.tab_market));
			showFragment(new MarketFragment());
		}
	}

	private void showFragment(Fragment fragment)
	{
		// replace removes whatever fragment sits in menu_content and adds this one under the tag
		// fragment; commit schedules the change rather than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_content, fragment, "fragment").commit();
	}

	/**
	 * 资讯、公告和新品申购的请求要用登录信息，未登录时提示先登录
	 */
	private boolean isLoggedIn()
	{
		if (MXApplication.getInstance().getLoginInfo() != null)
		{
			return true;
		}
		// Shows a toast and returns false, so callers skip opening the screen.
		DialogHelper.getInstance().showToast(this, getString(R.string.sale_fist_login));
		return false;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public void setTitleText(String title)
	{
		titleView.setText(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// All six items share group 0 and order 0, so they appear in the order they are added.
		menu.add(0, R.string.mx_notice, 0, R.string.mx_notice);
		menu.add(0, R.string.mx_first_sale, 0, R.string.mx_first_sale);
		menu.add(0, R.string.mx_more_trade, 0, R.string.mx_more_trade);
		menu.add(0, R.string.mx_menu_update, 0, R.string.mx_menu_update);
		menu.add(0, R.string.mx_menu_about, 0, R.string.mx_menu_about);
		menu.add(0, R.string.mx_menu_mianze, 0, R.string.mx_menu_mianze);
		return true;
	}

	/**
	 * 菜单打开其他入口没有的页面，菜单项的 id 即其标题的字符串 id
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.string.mx_notice:
				// Notices and new-product subscriptions need login; the other menu screens open
				// regardless.
				if (isLoggedIn())
				{
					startActivity(new Intent(this, NoticeActivtiy.class));
				}
				break;
			case R.string.mx_first_sale:
				if (isLoggedIn())
				{
					startActivity(new Intent(this, SaleGoodsActivity.class));
				}
				break;
			case R.string.mx_more_trade:
				startActivity(new Intent(this, MoreTradeActivity.class));
				break;
			case R.string.mx_menu_update:
				startActivity(new Intent(this, UpdateActivtity.class));
				break;
			case R.string.mx_menu_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.string.mx_menu_mianze:
				startActivity(new Intent(this, DisclaimerActivity.class));
				break;
			default:
				// Unknown items go to the superclass; handled ones fall through to return true and
				// consume the selection.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tab_choose:
				navigateTo("11");
				break;
			case R.id.tab_market:
				navigateTo("12");
				break;
			case R.id.tab_news:
				// Only the news tab checks login here; the trade tab handles a missing login
				// inside navigateTo.
				if (isLoggedIn())
				{
					navigateTo("13");
				}
				break;
			case R.id.tab_trade:
				navigateTo("14");
				break;
		}
	}
}
