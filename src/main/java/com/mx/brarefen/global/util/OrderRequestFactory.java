/*
 * Builds outgoing request objects, mostly from a BidData. Each method creates a new request,
 * copies the market ID and code where it uses them, and fills the rest with fixed values, so calls
 * share nothing.
 */
package com.mx.brarefen.global.util;

import com.mx.brarefen.global.WriteSocket.BidWrite;
import com.mx.brarefen.global.WriteSocket.ChartDataWtite;
import com.mx.brarefen.global.WriteSocket.CodeWrite;
import com.mx.brarefen.global.WriteSocket.Commidity;
import com.mx.brarefen.global.WriteSocket.DetailsWrite;
import com.mx.brarefen.global.WriteSocket.KDetailsWrite;
import com.mx.brarefen.global.WriteSocket.KlineWrite;
import com.mx.brarefen.global.socket.BidData;

import java.util.ArrayList;

public class OrderRequestFactory
{
	/**
	 * 创建报价请求
	 */
	public BidWrite createBidRequest()
	{
		BidWrite bidWrite = new BidWrite();
		// Fixed sort key 0, desc flag 0 and a start of 1 to an end of 30; no BidData is needed.
		bidWrite.setSortby((byte) 0);
		bidWrite.setIsDesc((byte) 0);
		bidWrite.setStart(1);
		bidWrite.setEnd(30);
		return bidWrite;
	}
	/**
	 * 创建图表数据请求
	 */
	public ChartDataWtite createChartDataRequest(BidData bidData)
	{
		ChartDataWtite chartDataWtite = new ChartDataWtite();
		chartDataWtite.setCMD((byte) 6);
		chartDataWtite.setCommidLength((byte) 1);
		chartDataWtite.setMark((byte) 1);
		ArrayList<Commidity> list = new ArrayList<Commidity>();
		// The loop runs exactly once, so the list holds one Commidity, the same count passed to
		// setCommidLength above.
		for (int i = 0; i < 1; i++)
		{
			Commidity comm = new Commidity();
			comm.setCode(bidData.getCode());
			comm.setMarketID(bidData.getMarketID());
			comm.setLocation((byte) 1);
			list.add(comm);
		}
		chartDataWtite.setCommidities(list);
		chartDataWtite.setType((byte) 0);
		chartDataWtite.setDate(0);
		chartDataWtite.setTime(0);
		return chartDataWtite;
	}
	/**
	 * 创建K线请求
	 */
	public KlineWrite createKlineRequest(BidData bidData,int cmd)
	{
		KlineWrite klineWrite = new KlineWrite();
		klineWrite.setMarketID(bidData.getMarketID());
		klineWrite.setCode(bidData.getCode());
		// cmd is passed through unchanged as the request type.
		klineWrite.setType(cmd);
		return klineWrite;
	}
	/**
	 * 创建明细请求
	 */
	public DetailsWrite createDetailsRequest(BidData bidData)
	{
		DetailsWrite detailsWrite = new DetailsWrite();
		detailsWrite.setMarketID(bidData.getMarketID());
		detailsWrite.setCode(bidData.getCode());
		detailsWrite.setType((byte)1);
		// Copies totalAmount from the quote, while time gets the fixed value 5.
		detailsWrite.setTotalAmount(bidData.getTotalAmount());
		detailsWrite.setTime(5L);
		detailsWrite.setReservedField("");
		return detailsWrite;
	}
	/**
	 * 创建代码请求
	 */
	public CodeWrite createCodeRequest(BidData bidData)
	{
		CodeWrite codeWrite = new CodeWrite();
		codeWrite.setIsAll((byte) 1);
		codeWrite.setMarketID(bidData.getMarketID());
		codeWrite.setCode(bidData.getCode());
		return codeWrite;
	}
	/**
	 * 创建KDetails请求
	 */
	public KDetailsWrite createKDetailsRequest(BidData bidData)
	{
		KDetailsWrite kDetailsWrite = new KDetailsWrite();
		kDetailsWrite.setMarketID(bidData.getMarketID());
		kDetailsWrite.setCode(bidData.getCode());
		return kDetailsWrite;
	}
}
