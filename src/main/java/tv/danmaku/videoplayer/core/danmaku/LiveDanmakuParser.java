/*
 * A DanmakuParser variant whose parse() returns a new empty DanmakuCollection. Its XML handler
 * converts each parsed item to a CommentItem and appends it to the parser's document, then hands
 * over to the base handler. When the attribute array has more than eight fields, it first copies
 * the danmaku id from field 5 and the publisher id from field 7.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.support.annotation.NonNull;

import app.nativelib.DanmakuCollection;

import tv.danmaku.videoplayer.core.danmaku.comment.CommentItem;

public class LiveDanmakuParser extends DanmakuParser {
	
	public LiveDanmakuParser(IDanmakuDocument document, int defaultMaxAmount,
			boolean parsePublisherId) {
		super(document, defaultMaxAmount, parsePublisherId);
	}

	@Override
	@NonNull
	protected BiliDanmukuParser.XmlContentHandler getXmlHandler() {
		return new LiveXmlHandler();
	}

    @Override
    public DanmakuCollection parse() {
        return new DanmakuCollection();
    }

    public class LiveXmlHandler extends BiliDanmukuParser.XmlContentHandler {

        @Override
        protected boolean addItem() {
            CommentItem d = DanmakuConverter.convert(item);
            if (mAttr != null) {
                // More than eight fields are required, so an array of length 8 leaves both ids
                // unset.
                if (mAttr.length > 8) {
                    if(d != null) {
                        d.setDmId(mAttr[5]);
                        d.setPublisherId(mAttr[7]);
                    }
                    // The item gets the publisher id even when conversion returned null.
                    item.publisherId = mAttr[7];
                }
            }
            LiveDanmakuParser.this.mDanmakuDocument.appendDanmaku(d);
            return super.addItem();
        }

    }
}
