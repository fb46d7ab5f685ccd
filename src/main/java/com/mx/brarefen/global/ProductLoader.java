/*
 * Downloads gzip-compressed data and feeds it to a PacketParser. loadKLineData parses records
 * until the stream ends. loadAllProducts reads a type byte before each record and parses only type
 * 3. Both open the stream through DataStreamOpener and return quietly when it yields null.
 */
package com.mx.brarefen.global;

import com.mx.brarefen.global.net.PacketParser;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.update.datas.DataStreamOpener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class ProductLoader {

	/**
	 * 加载分时图和k线图数据数据
	 */
	public static void loadKLineData(String url) throws IOException
	{
		PacketParser parser = new PacketParser();
		final InputStream stream = DataStreamOpener.openStream(url);
		 // On a null stream, the stored K-line minute data is cleared and the parser is sent
		 // result 23 before returning.
		 if(stream==null)
		 {
			MXApplication.getInstance().setKLineMinuteV(null);
			parser.postResult(23);
			return;
		 }
		 PushbackInputStream gstream=new PushbackInputStream(new GZIPInputStream(stream));
		 DataInputStream dstream=new DataInputStream(gstream);
		 int next;
		 // One byte is read and pushed back to detect the end of the stream without consuming it.
		 // parseKLineMinuteInt then reads that byte again through dstream, which wraps gstream.
		 while((next=gstream.read())!=-1)
		 {
			gstream.unread(next);
			parser.parseKLineMinuteInt(dstream);
		 }
	
	}
	/**
	 * 加载所有合约信息
	 */
	public static void loadAllProducts() throws IOException
	{
		PacketParser parser = new PacketParser();
		final InputStream stream = DataStreamOpener.openStream(ServerConfig.productInfoUrl);
		 if(stream==null)
		 {
			return;
		 }
		 GZIPInputStream gstream=new GZIPInputStream(stream);
		 DataInputStream dstream=new DataInputStream(gstream);
		 int type;
		 //读取类型
		 while((type=dstream.read())!=-1)
		 {
		 	// Types other than 3 consume only their type byte before the loop reads the next one.
		 	switch(type)
		 	{
		 	case 3:
		 		parser.parseStockInfo(dstream);
		 		break;
		 		default:
		 			break;
		 	}
		 }
	
	}


}
