/*
 * Robolectric tests of the quote screens, driven through the host started by StubApp. The market
 * list must show each product's name, code and a price near the quote server's last price, and
 * tapping a row must open ChartActivity with the product and the opening tab's key in its bundle.
 * A favourite added on the chart must be stored under the session key, listed on the favourites
 * tab, and lead back to that tab. A trade-times packet read one byte at a time must yield whole
 * market ids, and parsing it twice must list each market once.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.global.net.PacketParser;
import com.mx.brarefen.global.socket.TradeMarket;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.chart.ChartActivity;
import com.mx.brarefen.main.choose.ChooseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.Market;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends StubApp {

	@Test
	public void marketRowsShowNamesAndPricesAndARowOpensItsChart() {
		startApp();
		ListView list = rows(R.id.market_listview, 4);
		View row = list.getChildAt(0);
		assertEquals("白银现货", ((TextView) row.findViewById(R.id.choose_item_name)).getText().toString());
		assertEquals("600001", ((TextView) row.findViewById(R.id.choose_item_id)).getText().toString());
		double shown = Double.parseDouble(((TextView) row.findViewById(R.id.choose_item_cur)).getText().toString());
		// The allowed error is 1% of the server's last price, so a last price of 200.0 accepts
		// anything shown from 198.0 to 202.0.
		assertEquals(Market.lastPrice("600001"), shown, Market.lastPrice("600001") * 0.01);

		// Position 1 is the second row, the product with code 600002.
		ChartActivity chart = openChart(R.id.market_listview, 1);
		Bundle bundle = chart.getIntent().getBundleExtra("bundle");
		assertEquals("600002", bundle.getString("pid"));
		// "show" carries the key of the tab the chart was opened from; the market tab is "12"
		// here, and it is "11" when the chart is opened from the favourites list below.
		assertEquals("12", bundle.getString("show"));
		assertEquals("铜现货", ((TextView) chart.findViewById(R.id.mx_chart_title)).getText().toString());
		assertEquals("600002", ((TextView) chart.findViewById(R.id.mx_chart_name)).getText().toString());
	}

	@Test
	public void favouriteAddedOnTheChartIsListedAndItsRowLeadsBackToTheTab() {
		startLoggedIn();
		openTab("12");
		// Waits for the four market rows to be bound before one is tapped; tapping earlier would
		// find no child view.
		rows(R.id.market_listview, 4);
		// Position 2 is the third product, 600003, which the choose button then adds as a
		// favourite.
		ChartActivity chart = openChart(R.id.market_listview, 2);
		chart.findViewById(R.id.mx_chart_choose).performClick();
		chart.findViewById(R.id.mx_back_btn).performClick();
		// The stored favourites are keyed by the current session key, so this check also needs the
		// login done in startLoggedIn.
		assertArrayEquals(new String[] {"600003"}, new PreferenceStore().getChoices(MXApplication.getInstance().getSessionKey()));

		openTab("11");
		// The favourites tab lists exactly one row, the product just added.
		ListView list = rows(R.id.choose_listview, 1);
		// text() joins visible texts one per line, so the row's name comes first and then its
		// code.
		assertTrue(text(list).startsWith("原油现货\n600003\n"));
		chart = openChart(R.id.choose_listview, 0);
		assertEquals("11", chart.getIntent().getBundleExtra("bundle").getString("show"));
		// Another tab is selected while the chart stays open, so the back press below must return
		// to the tab named in the chart's bundle, not to the one last shown.
		openTab("12");
		chart.findViewById(R.id.mx_back_btn).performClick();
		// The condition holds at once, so this only runs the main looper once, letting the back
		// press's intent reach the host.
		waitFor(() -> true);
		assertTrue(shown() instanceof ChooseFragment);
		assertTrue(chart.isFinishing());
	}

	@Test
	public void marketNamesArrivingInPiecesAreReadWholeAndTradeTimesSentAgainListEachMarketOnce() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(2);
		for (String market : new String[] {"1001", "1002"}) {
			out.writeShort(market.length());
			out.writeBytes(market);
		}
		out.writeInt(0);
		PacketParser parser = new PacketParser();
		// The same packet is parsed twice, as when the server sends the trade times again.
		for (int i = 0; i < 2; i++) {
			// A socket may hand over fewer bytes than asked for: here one at a time.
			parser.parseTradeTimes(new DataInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					// Each read returns at most one byte, so a name is read whole only if the
					// parser keeps reading until it has all of the length's bytes.
					return super.read(b, off, Math.min(len, 1));
				}
			}));
		}
		List<String> markets = new ArrayList<String>();
		for (TradeMarket market : MXApplication.getInstance().getTradeMarkets()) {
			markets.add(market.getMarketid());
		}
		// Both ids appear once each and in their sent order, despite the second parse.
		assertEquals(List.of("1001", "1002"), markets);
	}

	/** The host's list, once it holds the given number of rows and shows the first ones. */
	public static ListView rows(int listId, int count) {
		ListView list = (ListView) shown().getView().findViewById(listId);
		// The adapter count alone is not enough: the rows must also be laid out and carry text
		// before a test reads or taps them; waitFor fails after 20 seconds.
		waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() > 0 && text(list).length() > 0);
		return list;
	}

	/** Taps a row of the host's list and starts the chart screen the host was asked for, as Android would. */
	public static ChartActivity openChart(int listId, int position) {
		ListView list = (ListView) shown().getView().findViewById(listId);
		// The item id passed equals the position.
		list.performItemClick(list.getChildAt(position), position, position);
		// Robolectric records the intent instead of starting the activity, so it is taken from the
		// host's shadow and checked before the chart is built.
		Intent intent = shadowOf(hostController.get()).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the chart through create, start and resume, so its views are filled when it
		// is returned.
		return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
	}
}
