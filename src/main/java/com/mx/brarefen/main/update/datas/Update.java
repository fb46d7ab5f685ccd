/*
 * Reads an update description from an XML stream into an Update holding a version code, a name, a
 * download address and a change log. parse walks the pull-parser events and starts a record at an
 * update tag. It then fills fields from the child tags that follow and closes the stream on both
 * normal and malformed-XML exits. I/O errors leave unchecked through rethrow.
 */
package com.mx.brarefen.main.update.datas;

import android.util.Xml;

import com.mx.brarefen.global.datas.MXData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取版本的数据类
 * Update
 */
public class Update extends MXData {

    private static final long serialVersionUID = -1356876892850891288L;
    
    public static final String UTF8 = "UTF-8";
    public static final String NODE_ROOT = "oschina";
    
    private String versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateLog;
    
    /**
     * Returns null for a null stream or when no update tag appears. Tag names match without regard
     * to case, and a second update tag replaces the record begun by the first.
     */
    public static Update parse(InputStream input){
      if (input == null) {
        // DataStreamOpener 下载失败时返回 null
        return null;
      }
      try {
        Update update = null;

        XmlPullParser pullParser = Xml.newPullParser();
        try {
          pullParser.setInput(input, UTF8);
          int eventType = pullParser.getEventType();

          while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = pullParser.getName();

            switch (eventType) {
              case XmlPullParser.START_DOCUMENT:
                break;

              case XmlPullParser.START_TAG:
                if (nodeName.equalsIgnoreCase("update")) {
                  update = new Update();
                } else if (update != null) {
                  // Only reached once an update tag has started a record, so child tags seen
                  // earlier are skipped because there is nothing to fill yet.
                  if (nodeName.equalsIgnoreCase("version")) {
                    // nextText reads the element text and leaves the parser on its end tag, so the
                    // next() at the bottom of the loop moves past it.
                    update.setVersionCode(pullParser.nextText());
                  } else if (nodeName.equalsIgnoreCase("name")) {
                    update.setVersionName(pullParser.nextText());
                  } else if (nodeName.equalsIgnoreCase("url")) {
                    update.setDownloadUrl(pullParser.nextText());
                  } else if (nodeName.equalsIgnoreCase("updateLog")) {
                    update.setUpdateLog(pullParser.nextText());
                  }
                }
                break;

              case XmlPullParser.END_TAG:
                break;

              default:
                break;
            }

            eventType = pullParser.next();
          }
        } catch (XmlPullParserException e) {
          // Malformed XML stops parsing and yields the partial record, which may be null. The
          // finally still closes the stream.
          return update;
        } finally {
          input.close();
        }

        return update;
      } catch (IOException e) {
        // 方法未声明受检异常，I/O 错误原样抛出
        throw Update.<RuntimeException>rethrow(e);
      }
    }
    
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getUpdateLog() {
		return updateLog;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Throws the given throwable unchecked. T is inferred as RuntimeException at the call site and
	 * the cast is erased, so a checked IOException passes out of parse without a throws clause. It
	 * never returns, and the return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
