/*
 * Decodes big-endian binary server messages from a DataInputStream into order, product, quote,
 * chart and trading-time objects, stores them on the MXApplication singleton, and then dispatches
 * a MessageEvent whose return code tells listeners which kind of message was handled. Each public
 * parse method consumes exactly one message body in a fixed field order, so the caller must
 * position the stream at the start of the body and pick the matching method; reading too much or
 * too little misaligns every later read. The private helpers read length-prefixed strings,
 * byte-digit strings and counted int or float arrays, and reject negative counts. The event is
 * dispatched only after a body has been read without an exception.
 */
package com.mx.brarefen.global.net;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.datas.Product;
import com.mx.brarefen.global.event.EventDispatcher;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.BillDataV;
import com.mx.brarefen.global.socket.BillDataVO;
import com.mx.brarefen.global.socket.ChartDataV;
import com.mx.brarefen.global.socket.DetailsALL;
import com.mx.brarefen.global.socket.KDetailsData;
import com.mx.brarefen.global.socket.KLineMinute;
import com.mx.brarefen.global.socket.MinDataV;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.global.socket.TradeMarket;
import com.mx.brarefen.global.socket.TradeTime;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.chart.data.ChartData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public class PacketParser {

	/**
	 * Builds the result by appending the signed decimal value of each byte, so bytes 1, 2, 3 give
	 * "123" and byte 0xFF gives "-1". A zero or negative length gives an empty string, and an
	 * IOException stops the loop and returns the digits gathered so far.
	 */
	private String readByteDigits(DataInputStream in, int length) {
		String key = "";
		try {
			for (int j = 0; j < length; j++) {
				key += (int) in.readByte();
			}
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Reads exactly length bytes and decodes them with the platform default charset. A negative
	 * length or a stream that ends early is caught and turns into an empty string, so callers
	 * never receive null.
	 */
	private String readString(DataInputStream in, int length) {
		String key = "";
		try {
			// This check is needed because new byte[-1] would throw NegativeArraySizeException,
			// which the IOException handler below would not catch.
			if (length < 0) {
				throw new IOException("Invalid string length: " + length);
			}
			byte[] temp = new byte[length];
			in.readFully(temp);
			key = new String(temp);
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
			e.printStackTrace();
			key = "";
		}

		return key;
	}

	/**
	 * Turns a negative count read from the stream into an IOException, which the parse methods let
	 * propagate to their caller.
	 */
	private void checkCount(int count) throws IOException {
		if (count < 0) {
			throw new IOException("Invalid element count: " + count);
		}
	}

	/**
	 * Reads count ints in order. A count of 0 gives an empty array, and a stream that ends early
	 * throws EOFException.
	 */
	private int[] readInts(DataInputStream in, int count) throws IOException {
		checkCount(count);
		ArrayList<Integer> values = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			values.add(in.readInt());
		}
		int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * Each 4-byte float is widened to double without rounding, so 0.1f is stored as
	 * 0.10000000149011612.
	 */
	private double[] readFloats(DataInputStream in, int count) throws IOException {
		checkCount(count);
		ArrayList<Double> values = new ArrayList<Double>();
		for (int i = 0; i < count; i++) {
			values.add((double) in.readFloat());
		}
		double[] result = new double[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	/**
	 * 返回 RetCode
	 * 
	 * @param retCode
	 */
	public void postResult(int retCode) {
		// Each parse method calls this as its last step with its own code (3, 4, 5, 6, 7, 8, 21,
		// 22 or 23).
		MessageEvent msg = new MessageEvent();
		msg.setRetCode(retCode);
		EventDispatcher.getInstance().dispatch(msg);
	}

	/**
	 * 交易信息通知
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseStockInfo(DataInputStream in) throws IOException {
		// 两个未使用的头部字段
		in.readInt();
		in.readInt();
		final int orderSize = in.readInt();
		ArrayList<OrderData> orders = MXApplication.getInstance().getOrderDataList();
		// The order list is emptied in place before any order is read. If an exception occurs
		// mid-loop, the list keeps only the orders decoded so far and no event is posted.
		orders.clear();
		for (int i = 0; i < orderSize; i++) {
			OrderData data = new OrderData();
			data.setCommodityId(in.readUTF());
			data.setCode(in.readUTF());
			data.setPrice(in.readFloat());
			data.setCommodityName(in.readUTF());
			data.setQuantity(in.readInt());
			data.setName(in.readUTF());
			data.setMemo(in.readUTF());
			final int tagSize = in.readInt();
			// The tag count also serves as the order type, and it is stored before the
			// negative-count check below.
			data.setType(tagSize);
			checkCount(tagSize);
			ArrayList<String> tagList = new ArrayList<String>();
			for (int j = 0; j < tagSize; j++) {
				// Each tag is a short length followed by that many bytes, which are rendered as
				// decimal digits.
				tagList.add(readByteDigits(in, in.readShort()));
			}

			data.setTags(tagList.toArray(new String[tagList.size()]));

			final int iSize = in.readInt();
			// The ids follow the same pattern as the tags: the count is stored first, then that
			// many ints are read.
			data.setCount(iSize);
			data.setIds(readInts(in, iSize));
			data.setAmount(in.readFloat());
			orders.add(data);
		}
		postResult(3);
	}

	/**
	 * 产品列表信息
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseProducts(DataInputStream in) throws IOException {
		// The map is not cleared beforehand. Entries are added or overwritten by code, so products
		// missing from this message keep their earlier data, and when a code appears twice the
		// last record wins.
		Map<String, Product> maps = MXApplication.getInstance().getProductMap();
		// A type of 1 means each record carries the extended depth block read below. Any other
		// value ends the record after the reserve change.
		byte type = in.readByte();
		int pcLen = in.readInt();
		for (int i = 0; i < pcLen; i++) {
			Product bs = new Product();
			bs.setMarketID(in.readUTF());
			bs.setCode(in.readUTF());
			bs.setYyyyMMdd(in.readInt());
			bs.setHhmmss(in.readInt());

			bs.setClosePrice(in.readFloat());
			bs.setOpenPrice(in.readFloat());
			bs.setHighPrice(in.readFloat());
			bs.setLowPrice(in.readFloat());

			bs.setCurPrice(in.readFloat());
			bs.setTotalAmount(in.readLong());

			bs.setTotalMoney(in.readDouble());
			bs.setCurAmount(in.readInt());

			bs.setConsignRate(in.readFloat());

			bs.setAmountRate(in.readFloat());

			bs.setBalancePrice(in.readFloat());
			bs.setReserveCount(in.readInt());

			bs.setYesterBalancePrice(in.readFloat());

			bs.setReserveChange(in.readInt());

			if (type == 1) {

				bs.setInAmount(in.readInt());
				bs.setOutAmount(in.readInt());
				// Four counted arrays follow in this order: buy amounts, sell amounts, buy prices,
				// sell prices. Each length is stored next to its array.
				int buyAmountCount = in.readInt();
				bs.setBuyAmountLength(buyAmountCount);
					bs.setBuyAmount(readInts(in, buyAmountCount));
					int sellAmountCount = in.readInt();
					bs.setSellAmountLength(sellAmountCount);
					bs.setSellAmount(readInts(in, sellAmountCount));
					int buyPriceCount = in.readInt();
					bs.setBuyPriceLength(buyPriceCount);
					bs.setBuyPrice(readFloats(in, buyPriceCount));
					int sellPriceCount = in.readInt();
					bs.setSellPriceLength(sellPriceCount);
					bs.setSellPrice(readFloats(in, sellPriceCount));

					bs.setExpStr(in.readUTF());
					bs.setReserveTatolCount(in.readLong());
					bs.setReserveMoney(in.readDouble());
					bs.setReserveTatolMoney(in.readDouble());
			}

			maps.put(bs.getCode(), bs);
		}

		// The same map instance is stored back; the puts above have already changed it.
		MXApplication.getInstance().setProductMap(maps);
		postResult(4);
	}

	/**
	 * 产品列表基础信息
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseBidList(DataInputStream in) throws IOException {
		ArrayList list = MXApplication.getInstance().getBidDatas();
		ArrayList temp = MXApplication.getInstance().getBidDataHistory();
		int lstCount = in.readInt();

		// A count above 1000 returns before any record is read. Both lists stay untouched, nothing
		// is posted, and the records are left unread in the stream.
		if (lstCount > 1000) {
			return;
		}
		// The scale setting acts as a first-call flag. While it equals 1.0, the records go into
		// the main list and the scale becomes 1.1, so later calls take the else branch and fill
		// only the history list unless the scale is set back to 1.0.
		if (ServerConfig.defaultScale == 1.0) {
			ServerConfig.defaultScale += 0.1;
			list.clear();
			for (int i = 0; i < lstCount; i++) {
				BidData bs = new BidData();
				bs.setMarketID(readString(in, in.readShort()));
				bs.setCode(readString(in, in.readShort()));
				bs.setYesterBalancePrice(in.readFloat());
				bs.setClosePrice(in.readFloat());
				bs.setOpenPrice(in.readFloat());
				bs.setHighPrice(in.readFloat());
				bs.setLowPrice(in.readFloat());
				bs.setCurPrice(in.readFloat());
				bs.setTotalAmount(in.readLong());
				bs.setTotalMoney(in.readDouble());
				bs.setCurAmount(in.readInt());
				bs.setConsignRate(in.readFloat());
				bs.setAmountRate(in.readFloat());
				bs.setBalancePrice(in.readFloat());
				bs.setReserveCount(in.readInt());
				bs.setBuyAmount(in.readInt());
				bs.setSellAmount(in.readInt());
				bs.setBuyPrice(in.readFloat());
				bs.setSellPrice(in.readFloat());
				bs.setExpStr(readString(in, in.readShort()));
				bs.setReserveTatolCount(in.readLong());
				bs.setReserveMoney(in.readDouble());
				bs.setReserveTatolMoney(in.readDouble());
				list.add(bs);
			}
		} else {
			// This branch uses the same record layout as the first one; only the target list
			// differs.
			temp.clear();
			for (int i = 0; i < lstCount; i++) {
				BidData bs = new BidData();
				bs.setMarketID(readString(in, in.readShort()));
				bs.setCode(readString(in, in.readShort()));
				bs.setYesterBalancePrice(in.readFloat());
				bs.setClosePrice(in.readFloat());
				bs.setOpenPrice(in.readFloat());
				bs.setHighPrice(in.readFloat());
				bs.setLowPrice(in.readFloat());
				bs.setCurPrice(in.readFloat());
				bs.setTotalAmount(in.readLong());
				bs.setTotalMoney(in.readDouble());
				bs.setCurAmount(in.readInt());
				bs.setConsignRate(in.readFloat());
				bs.setAmountRate(in.readFloat());
				bs.setBalancePrice(in.readFloat());
				bs.setReserveCount(in.readInt());
				bs.setBuyAmount(in.readInt());
				bs.setSellAmount(in.readInt());
				bs.setBuyPrice(in.readFloat());
				bs.setSellPrice(in.readFloat());
				bs.setExpStr(readString(in, in.readShort()));
				bs.setReserveTatolCount(in.readLong());
				bs.setReserveMoney(in.readDouble());
				bs.setReserveTatolMoney(in.readDouble());
				temp.add(bs);
			}
		}
		// Merges updates by code: each main-list entry is replaced by the first history entry with
		// the same code, and history entries with new codes are not added. For example, a main
		// list A, B and a history B', C give A, B'.
		for (int i = 0; i < list.size(); i++) {
			BidData bd = (BidData) list.get(i);
			for (int j = 0; j < temp.size(); j++) {
				BidData temp1 = (BidData) temp.get(j);
				if (bd.getCode().equals(temp1.getCode())) {
					list.set(i, temp.get(j));
					break;
				}
			}
		}
		MXApplication.getInstance().setBidDatas(list);
		postResult(5);
	}

	/**
	 * 分时数据信息
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseMinData(DataInputStream in) throws IOException {
		// A new chart object is built for each message, and its own minute list is refilled and
		// then handed to the application.
		ChartDataV chartv = new ChartDataV();

		ArrayList<MinDataV> minList = chartv.getMinDataVs();
		minList.clear();

		chartv.setMarketID(readString(in, in.readShort()));
		chartv.setCode(readString(in, in.readShort()));
		// 跳过未使用的字段
		in.readByte();

		// These two ints, together with the byte skipped above, are read only to keep the stream
		// aligned for the record count.
		in.readInt();
		in.readInt();
		int mdCount = in.readInt();

		for (int i = 0; i < mdCount; i++) {
			MinDataV minDataV = new MinDataV();
			minDataV.setDate(in.readInt());
			minDataV.setTime(in.readInt());
			minDataV.setCurPrice(in.readFloat());
			minDataV.setTatolAmount(in.readLong());
			minDataV.setAvePrice(in.readFloat());
			minDataV.setReserveCount(in.readInt());
			minList.add(minDataV);
		}
		chartv.setMinDataVs(minList);

		MXApplication.getInstance().setChartData(chartv);
		postResult(6);
	}

	/**
	 * 分笔数据信息
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseDetails(DataInputStream in) throws IOException {
		DetailsALL det = new DetailsALL();

		det.setMarketID(readString(in, in.readShort()));
		det.setCode(readString(in, in.readShort()));
		det.setBiaoshi(in.readByte());

		// Here date and time arrive as 8-byte longs, while each record below uses 4-byte ints for
		// them.
		det.setDate(in.readLong());
		det.setTime(in.readLong());
		det.setNullString(readString(in, in.readShort()));

		int length = in.readInt();
		ArrayList<BillDataV> billDataVs = new ArrayList<BillDataV>();

		for (int i = 0; i < length; i++) {
			BillDataV billDataV = new BillDataV();
			billDataV.setDate(in.readInt());
			billDataV.setTime(in.readInt());
			billDataV.setReserveCount(in.readInt());
			billDataV.setBuyPrice(in.readFloat());
			billDataV.setCurPrice(in.readFloat());
			billDataV.setSellPrice(in.readFloat());
			billDataV.setTatolAmount(in.readLong());
			billDataV.setTatolMoney(in.readDouble());
			billDataV.setOpenAmount(in.readInt());
			billDataV.setCloseAmount(in.readInt());
			billDataV.setBalancePrice(in.readFloat());
			// In this message trade codes are modified UTF-8 with a 2-byte length, whereas
			// parseKDetails renders them as byte digits.
			billDataV.setTradeCode(in.readUTF());
			billDataVs.add(billDataV);
		}
		det.setBillDataVs(billDataVs);
		MXApplication.getInstance().setDetailsAll(det);
		postResult(7);
	}

	/**
	 * 请求交易时间信息返回
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseTradeTimes(DataInputStream in) throws IOException {
		ArrayList<TradeMarket> tms = MXApplication.getInstance().getTradeMarkets();
		ArrayList<TradeTime> times = MXApplication.getInstance().getTradeTimes();
		// Both lists are emptied in place first. Markets and time windows are two separate counted
		// sections read back to back, and a negative count skips its section.
		tms.clear();
		times.clear();
		int lstCount = in.readInt();
		for (int i = 0; i < lstCount; i++) {
			TradeMarket tm = new TradeMarket();
			tm.setMarketid(readString(in, in.readShort()));
			tms.add(tm);
		}
		int lstTimeCount = in.readInt();
		for (int i = 0; i < lstTimeCount; i++) {
			TradeTime tt = new TradeTime();
			tt.setOrderid(in.readInt());
			tt.setBegindate(in.readInt());
			tt.setBegintime(in.readInt());
			tt.setEnddate(in.readInt());
			tt.setEndtime(in.readInt());
			tt.setTradeDate(in.readInt());
			tt.setStatus(in.readInt());
			times.add(tt);
		}
		MXApplication.getInstance().setTradeTimes(times);
		postResult(8);
	}

	/**
	 * k线信息
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseKLineMinute(DataInputStream in) throws IOException {
		KLineMinute kLineDataV = new KLineMinute();
		kLineDataV.setMarketid(readString(in, in.readShort()));
		kLineDataV.setCode(readString(in, in.readShort()));
		// The start page is a 2-byte short and the type a 4-byte int; neither changes how many
		// records are read.
		kLineDataV.setStarpage(in.readShort());
		kLineDataV.setType(in.readInt());
		int length = in.readInt();
		ArrayList<ChartData> kLineData = new ArrayList<ChartData>();
		for (int i = 0; i < length; i++) {
			ChartData kLineDatas = new ChartData();
			// The 8-byte timestamp is kept as its decimal text. Prices follow in the order high,
			// low, open, close, which differs from parseKLineMinuteInt.
			kLineDatas.setDatetime("" + in.readLong());
			kLineDatas.setHigh(in.readFloat());
			kLineDatas.setLow(in.readFloat());
			kLineDatas.setOpen(in.readFloat());
			kLineDatas.setClose(in.readFloat());
			kLineDatas.setTatolAmount(in.readLong());
			kLineDatas.setTatolMoney(in.readDouble());
			kLineDatas.setBalancePrice(in.readFloat());
			kLineDatas.setKreserveCount(in.readLong());
			kLineData.add(kLineDatas);
		}

		kLineDataV.setkLineDatas(kLineData);
		MXApplication.getInstance().setKLineMinute(kLineDataV);
		postResult(21);
	}

	/**
	 * 单个产品的k线（int 格式的时间）
	 * 
	 * @param in
	 * @throws IOException
	 */
	public void parseKLineMinuteInt(DataInputStream in) throws IOException {
		// Unlike parseKLineMinute, this message has no market, code or page header, and the result
		// is stored through setKLineMinuteV.
		KLineMinute kLineDataV = new KLineMinute();

		int length = in.readInt();
		ArrayList<ChartData> kLineData = new ArrayList<ChartData>();
		for (int i = 0; i < length; i++) {
			ChartData kLineDatas = new ChartData();
			// Here the timestamp is a 4-byte int, money is a float rather than a double, and the
			// reserve count is an int. Prices arrive as open, high, low, close, then balance
			// price, all before the amount.
			kLineDatas.setDatetime("" + in.readInt());
			kLineDatas.setOpen(in.readFloat());
			kLineDatas.setHigh(in.readFloat());
			kLineDatas.setLow(in.readFloat());
			kLineDatas.setClose(in.readFloat());
			kLineDatas.setBalancePrice(in.readFloat());
			kLineDatas.setTatolAmount(in.readLong());
			kLineDatas.setTatolMoney(in.readFloat());
			kLineDatas.setKreserveCount(in.readInt());
			kLineData.add(kLineDatas);
		}
		kLineDataV.setkLineDatas(kLineData);
		MXApplication.getInstance().setKLineMinuteV(kLineDataV);
		postResult(23);
	}

	/**
	 * Reads tick records shaped like those in parseDetails, plus an 8-byte number after the time;
	 * the trade code is rendered as byte digits, and the method posts code 22.
	 */
	public void parseKDetails(DataInputStream in) throws IOException {

		KDetailsData kDetailsData = new KDetailsData();

		kDetailsData.setMarketID(readString(in, in.readShort()));
		kDetailsData.setCode(readString(in, in.readShort()));
		kDetailsData.setIsKLineCal(in.readByte());
		kDetailsData.setStartPos(in.readLong());
		kDetailsData.setEndPos(in.readLong());
		int length = in.readInt();
		ArrayList<BillDataVO> billDataVos = new ArrayList<BillDataVO>();
		billDataVos.clear();

		for (int i = 0; i < length; i++) {
			BillDataVO billDataV = new BillDataVO();
			billDataV.setDate(in.readInt());
			billDataV.setTime(in.readInt());
			billDataV.setNumber(in.readLong());
			billDataV.setReserveCount(in.readInt());
			billDataV.setBuyPrice(in.readFloat());
			billDataV.setCurPrice(in.readFloat());
			billDataV.setSellPrice(in.readFloat());
			billDataV.setTatolAmount(in.readLong());
			billDataV.setTatolMoney(in.readDouble());
			billDataV.setOpenAmount(in.readInt());
			billDataV.setCloseAmount(in.readInt());
			billDataV.setBalancePrice(in.readFloat());
			billDataV.setTradeCode(readByteDigits(in, in.readShort()));
			billDataVos.add(billDataV);
		}
		kDetailsData.setBillDataVOs(billDataVos);
		MXApplication.getInstance().setKDetailsData(kDetailsData);
		postResult(22);
	}

}
