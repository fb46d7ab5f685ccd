/*
 * Serializes outgoing requests into a caller-supplied DataOutputStream. Each make*Bytes method
 * writes one block: a leading type byte, then big-endian numbers and writeUTF strings taken from a
 * *Write object. The type bytes are 4 in makeCodeBytes, 5 in makeBidDatasBytes, 6 in
 * makeChartBytes, 7 in makeDetailsBytes, 21 in makeCKlineBytes, 22 in makeCKdetailsBytes and 0 in
 * marketHeart. makeCommandBytes(stream) and makeKLineBytes write several blocks back to back and
 * finish with byte 13 plus an int, as makeBidDatasBytes does after its single block. A second
 * makeCommandBytes overload fills a byte array with fixed values, and two static helpers turn
 * bytes into hex text.
 */
package com.mx.brarefen.global.datas;

import com.mx.brarefen.global.WriteSocket.BidWrite;
import com.mx.brarefen.global.WriteSocket.ChartDataWtite;
import com.mx.brarefen.global.WriteSocket.CodeWrite;
import com.mx.brarefen.global.WriteSocket.DetailsWrite;
import com.mx.brarefen.global.WriteSocket.KDetailsWrite;
import com.mx.brarefen.global.WriteSocket.KlineWrite;

import java.io.DataOutputStream;
import java.io.IOException;

public class SendMessageContent extends MXData {
    // 操作
    private byte Cmd = 0;
    private int CurPage = 0;

    private byte[] buffer = null;

    /**
     * 转换字符串为二进制
     *
     * @param str
     * @return byte[]
     */
    public byte[] StringToByteArr(String str) {
        // Uses the platform default charset, so non-ASCII text can encode differently across
        // devices. The ASCII strings passed in by makeCommandBytes(content) give one byte per
        // character.
        return str.getBytes();
    }

    /**
     * cmd获取协议的命令字
     *
     * @return
     */
    public byte getCmd() {
        return Cmd;
    }

    /**
     * CurPage 命令字参数
     *
     * @return
     */
    public int getCurPage() {
        return CurPage;
    }

    /**
     * Int 表示的16进制数组
     *
     * @param num
     * @return
     */
    public byte[] intToByteArray(int num) {
        // Big-endian, highest byte first, the same layout DataOutputStream.writeInt produces: 258
        // (0x00000102) gives {0, 0, 1, 2}.
        byte[] result = new byte[4];
        result[0] = (byte) ((num >> 24) & 0xFF);
        result[1] = (byte) ((num >> 16) & 0xFF);
        result[2] = (byte) ((num >> 8) & 0xFF);
        result[3] = (byte) (num & 0xFF);
        return result;
    }

    /**
     * Short 表示的16进制数组，高位在前
     *
     * @param num
     * @return
     */
    public byte[] shortTobyteArr(int num) {
        // Keeps only the low 16 bits, high byte first: 6 gives {0, 6}, while 70000 (0x11170) gives
        // {0x11, 0x70} and loses the top bit.
        byte[] result = new byte[2];
        result[0] = (byte) ((num >> 8) & 0xFF);
        result[1] = (byte) (num & 0xFF);
        return result;
    }

    /**
     * 买卖盘数据
     */
    public void makeBidDatasBytes(SendMessageContent content,
                                  DataOutputStream dos, BidWrite bidWrite) {
        // Writes 16 bytes: type 5, the sort key and direction bytes, the start and end ints, then
        // trailer byte 13 and int 0. sortby and isDesc go through writeByte, so only their low 8
        // bits are sent.
        try {
            dos.writeByte(5);// 消息头
            dos.writeByte(bidWrite.getSortby());// sortBy
            dos.writeByte(bidWrite.getIsDesc());// isDesc
            dos.writeInt(bidWrite.getStart());// start
            dos.writeInt(bidWrite.getEnd());// end

            dos.writeByte(13);
            dos.writeInt(0);
        } catch (IOException e) {
            // A failed write skips the remaining fields and leaves the bytes already written in
            // the stream. The caller gets no exception or return value to notice it; every writer
            // here handles IOException the same way.
            e.printStackTrace();
        }
    }

    /**
     * 加密分钟走势数据
     */
    public void makeCKdetailsBytes(DataOutputStream dos, KDetailsWrite kDetailsWrite) {
        try {
            // Market and code go out as writeUTF strings, a 2-byte length plus modified UTF-8. The
            // longs -1 and 50 are constants, not taken from kDetailsWrite. The final empty string
            // is sent as two zero bytes. A null market or code makes writeUTF throw
            // NullPointerException, which this IOException handler does not catch.
            dos.writeByte(22);// 消息头
            // 0 标准行情 1 委托行情
            dos.writeUTF(kDetailsWrite.getMarketID());// 市场
            dos.writeUTF(kDetailsWrite.getCode());// 证券代码//100 0_18 24 29
            dos.writeByte(0);// 密匙位置-1（暂时无用）
            dos.writeLong(-1);// 详情始取位置-1
            dos.writeLong(50);// 详情末端位置
            dos.writeUTF("");// 密匙12bytes（true data）-1（暂时无用）
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密K线数据
     */
    public void makeCKlineBytes(DataOutputStream dos, KlineWrite CklineWrite) {
        try {
            // Market comes before code here, as in blocks 7 and 22. The kline type is a 4-byte int
            // and is followed by a constant long 0.
            dos.writeByte(21);// 消息头
            // 0 标准行情 1 委托行情
            dos.writeUTF(CklineWrite.getMarketID());// 市场
            dos.writeUTF(CklineWrite.getCode());// 证券代码//100 0_18 24 29
            dos.writeInt(CklineWrite.getType());// k线数据类型
            dos.writeLong(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 走势请求
     */
    public void makeChartBytes(SendMessageContent content,
                               DataOutputStream dos, ChartDataWtite chartDataWtite) {
        try {
            // The loop reads getCommidities().get(i) for every i below getCommidLength(), so the
            // list must hold at least that many entries. The count byte keeps only the low 8 bits,
            // so the count must stay within 0–255 to match the entries written. Each entry writes
            // code before market, unlike blocks 7, 21 and 22. One entry with code "600001" and
            // market "00" gives 3 + (8 + 4 + 1) + 1 + 4 + 4 = 25 bytes.
            dos.writeByte(6);// 消息头
            // 订阅数/查询数(目前 1)
            dos.writeByte(chartDataWtite.getCommidLength());
            //标记
            dos.writeByte(chartDataWtite.getMark());
            for (int i = 0; i < chartDataWtite.getCommidLength(); i++) {
                // 下发条数
                dos.writeUTF(chartDataWtite.getCommidities().get(i).getCode());
                dos.writeUTF(chartDataWtite.getCommidities().get(i).getMarketID());
                dos.writeByte(1);// 订阅（查询时 1）
            }
            dos.writeByte(chartDataWtite.getType());// 查询类别
            dos.writeInt(chartDataWtite.getDate());// 查询日期
            dos.writeInt(chartDataWtite.getTime());// 5 3 0
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void makeCodeBytes(DataOutputStream dos, CodeWrite code) {
        try {
            // Writes status byte 1, int 1, the code, a literal "0" string and the market. With
            // code "600001" and market "00" this is 1 + 1 + 4 + 8 + 3 + 4 = 21 bytes.
            dos.writeByte(4);
            // 1 成功，0 失败
            dos.writeByte(1);
            dos.writeInt(1);
            dos.writeUTF(code.getCode());
            dos.writeUTF("0");
            dos.writeUTF(code.getMarketID());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传命令字
     *
     * @param content
     * @param dos
     * @param chartDataWtite
     * @param detailsWrite
     */
    public void makeCommandBytes(SendMessageContent content,
                                 DataOutputStream dos, ChartDataWtite chartDataWtite,
                                 DetailsWrite detailsWrite) {
        try {
            // 数据类型 6
            dos.writeByte(6);
            // 订阅数/查询数(目前 1)
            dos.writeByte(chartDataWtite.getCommidLength());
            //标记
            dos.writeByte(chartDataWtite.getMark());
            // 下发条数
            for (int i = 0; i < chartDataWtite.getCommidLength(); i++) {

                dos.writeUTF(chartDataWtite.getCommidities().get(i).getCode());
                dos.writeUTF(chartDataWtite.getCommidities().get(i).getMarketID());
                // 订阅（查询时 1）
                dos.writeByte(1);
            }
            dos.writeByte(chartDataWtite.getType());
            dos.writeInt(chartDataWtite.getDate());

            dos.writeInt(chartDataWtite.getTime());// 5 3 0
            // 明细
            dos.writeByte(7);
            dos.writeUTF(detailsWrite.getMarketID());// 市场 0 标准行情 1 委托行情
            dos.writeUTF(detailsWrite.getCode());// 证券代码 100 0_18 24 29
            dos.writeByte(detailsWrite.getType());// 详情类型
            dos.writeLong(detailsWrite.getTotalAmount());
            dos.writeLong(detailsWrite.getTime());
            dos.writeUTF(detailsWrite.getReservedField());
            // The trailer int differs by caller: 0 after makeBidDatasBytes' single block, 1 here
            // after two blocks, and 2 in makeKLineBytes after four blocks.
            dos.writeByte(13);// 结束符
            dos.writeInt(1);// 长度
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads nothing from its argument or fields; every value is hard-coded: type 6, request type
     * 1, count 1, code "600001" and market "00" each with a 2-byte length prefix, subscribe 1, a
     * zero byte, and zero date and time ints. The loop runs once because length is 1.
     */
    public byte[] makeCommandBytes(SendMessageContent content) {
        byte[] bytes = null;
        if (null == this) {
            return null;
        }
        byte[] timeBuf = null;// 时间
        byte[] dataBuf = null;// 日期

        byte[] stockBuf = null;// 股票代码/名称
        byte[] stockLengthBuf = null;// 股票长度缓存
        byte[] marketBuffer = null;// 市场/
        byte[] marketLengthBuffer = null;// 市场长度
        byte[] isDingyueBuf = {1};// 是否订阅，订阅为1，反订阅为0
        byte[] DataTypeBuf = {6};// 数据类型
        byte[] CalcTypeBuf = {1};// 请求类型 1-￥K线，2-焦点图
        byte[] dingyueLengthBuf = {1};// 下发/反下发条数
        int length = 1;// 下发反下发个数0-255
        for (int i = 0; i < length; i++) {
            // 获取下发代码信息
            stockLengthBuf = shortTobyteArr("600001".length());// 代码长度
            stockBuf = StringToByteArr("600001");// 下发代码信息
            // 获取下发市场信息/编码
            marketLengthBuffer = shortTobyteArr("00".length());// 市场长度
            marketBuffer = StringToByteArr("00");// 市场信息
        }
        // 1/0
        byte[] kdeviceIDBuf = {0};
        dataBuf = intToByteArray(0);// 日期
        timeBuf = intToByteArray(0);// 时间
        // Size is 1 + 1 + (6 + 6 + 2 + 2 + 1) × 1 + 1 + 4 + 4 = 28 bytes. The first term in the
        // parentheses is the code's character count, which equals stockBuf.length for this ASCII
        // code.
        bytes = new byte[DataTypeBuf.length
                + CalcTypeBuf.length
                + ("600001".length() + stockBuf.length + marketLengthBuffer.length + marketBuffer.length + isDingyueBuf.length)
                * length + kdeviceIDBuf.length + dataBuf.length
                + timeBuf.length];
        // 命令字
        System.arraycopy(DataTypeBuf, 0, bytes, 0, DataTypeBuf.length);
        System.arraycopy(CalcTypeBuf, 0, bytes, 1, CalcTypeBuf.length);
        System.arraycopy(dingyueLengthBuf, 0, bytes, 2, dingyueLengthBuf.length);
        System.arraycopy(stockLengthBuf, 0, bytes, 3, stockLengthBuf.length);
        System.arraycopy(stockBuf, 0, bytes, 5, stockBuf.length);
        // From here on, offsets are sums using stockLengthBuf.length and marketBuffer.length, both
        // 2 for these values. Changing the code or market strings therefore moves every later
        // field.
        System.arraycopy(marketLengthBuffer, 0, bytes,
                stockLengthBuf.length + 5, marketLengthBuffer.length);
        System.arraycopy(marketBuffer, 0, bytes, stockLengthBuf.length + 7,
                marketBuffer.length);
        System.arraycopy(isDingyueBuf, 0, bytes, stockLengthBuf.length + 7
                + marketBuffer.length, isDingyueBuf.length);
        System.arraycopy(kdeviceIDBuf, 0, bytes, stockLengthBuf.length + 8
                + marketBuffer.length, kdeviceIDBuf.length);
        // 命令字参数
        System.arraycopy(dataBuf, 0, bytes, stockLengthBuf.length + 9
                + marketBuffer.length, dataBuf.length);
        System.arraycopy(timeBuf, 0, bytes, stockLengthBuf.length + 13
                + marketBuffer.length, timeBuf.length);
        return bytes;
    }

    /**
     * 发送明细
     *
     * @param content
     * @param dos
     * @param detailsWrite
     */
    public void makeDetailsBytes(SendMessageContent content,
                                 DataOutputStream dos, DetailsWrite detailsWrite) {
        try {
            // Same layout as the second half of makeCommandBytes(stream), but it writes no
            // trailer, so a caller sending it alone must add one if the receiver expects it.
            dos.writeByte(7);
            dos.writeUTF(detailsWrite.getMarketID());// 市场 0 标准行情 1 委托行情
            dos.writeUTF(detailsWrite.getCode());// 证券代码 100 0_18 24 29
            dos.writeByte(detailsWrite.getType());// 详情类型
            dos.writeLong(detailsWrite.getTotalAmount());
            dos.writeLong(detailsWrite.getTime());
            dos.writeUTF(detailsWrite.getReservedField());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送K线总包请求
     *
     * @param content
     * @param dos
     * @param codeWrite
     * @param chartDataWtite
     * @param klineWrite
     * @param kDetailsWrite
     */
    public void makeKLineBytes(SendMessageContent content,
                               DataOutputStream dos, CodeWrite codeWrite, ChartDataWtite chartDataWtite, KlineWrite klineWrite,
                               KDetailsWrite kDetailsWrite) {
        try {
            // Writes blocks 4, 21, 6 and 22 in this order before the trailer. Each inner method
            // catches its own IOException, so a failure inside one block still lets the later
            // blocks and the trailer be attempted.
            makeCodeBytes(dos, codeWrite);
            makeCKlineBytes(dos, klineWrite);
            makeChartBytes(content, dos, chartDataWtite);
            makeCKdetailsBytes(dos, kDetailsWrite);

            // 结束符
            dos.writeByte(13);
            // 总长度
            dos.writeInt(2);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 市场分时行情心跳待测
     *
     * @param content
     * @param dos
     */
    public void marketHeart(SendMessageContent content, DataOutputStream dos) {
        // The whole message is a single zero byte with no trailer.
        try {
            // 消息头
            dos.writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCmd(byte cmd) {
        Cmd = cmd;
    }

    public void setCurPage(int curPage) {
        CurPage = curPage;
    }

    // 以下为算法
    private static final char[] DIGITS_UPPER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Converts an array of bytes into an array of characters representing the
     * hexidecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any byte.
     *
     * @param data a byte[] to convert to Hex characters
     * @param toDigits
     * @return A char[] containing hexidecimal characters
     */
    protected static char[] encodeHex(final byte[] data, final char[]
            toDigits) {

        // The output is exactly twice the input length (nl << 1): 3 bytes give 6 characters and an
        // empty array gives an empty result. A null data array throws NullPointerException at
        // data.length.
        final int nl = data.length;
        final char[] out = new char[nl << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < nl; i++) {
            // Masking with 0xF0 before the unsigned shift clears the sign bits a byte gets when
            // widened to int. So -1 (0xFF) maps to index 15 for both nibbles and {0x1A, 0xFF} with
            // DIGITS_UPPER becomes "1AFF". toDigits needs at least 16 entries.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    protected static String encodeHexStr(final byte[] data, final char[] toDigits) {

        // {0x0F} with DIGITS_UPPER returns "0F".
        return new String(encodeHex(data, toDigits));
    }


}
