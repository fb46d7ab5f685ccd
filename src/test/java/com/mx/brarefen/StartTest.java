package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mx.brarefen.main.MainActivity;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.choose.ChooseFragment;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.main.news.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubApp {

	@Test
	public void startLoadsNamesConnectsAndEachTabKeyOpensItsScreen() {
		TradeMainActivty host = startApp();
		assertTrue(shown() instanceof MarketFragment);
		waitFor(() -> text(host.findViewById(R.id.menu_content)).contains("白银现货"));

		assertTrue(opened("11") instanceof ChooseFragment);
		assertTrue(opened("13") instanceof NewsFragment);
		assertTrue(opened("14") instanceof MainActivity);
		assertEquals(host.getString(R.string.tab_trade), host.getTitleView().getText().toString());
		assertTrue(opened("12") instanceof MarketFragment);
	}

	private static Fragment opened(String key) {
		openTab(key);
		return shown();
	}
}
