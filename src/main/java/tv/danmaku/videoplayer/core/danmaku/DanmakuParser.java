/*
 * Sets up the shared danmaku parser with the document that receives parsed items, a default cap,
 * and whether publisher ids are kept.
 */
package tv.danmaku.videoplayer.core.danmaku;

/**
 * The danmaku parser of a document: state elements and live comments reach the document, and
 * publisher ids are kept when asked for.
 */
public class DanmakuParser extends BiliDanmukuParser {

    /** Decides which danmaku are kept; set through IDanmakuParams. */
    public interface Filter {
    }

    protected final int mDefaultMaxAmount;
    protected final boolean mParsePublisherId;

    /**
     * The document goes into the inherited field, so it is fixed when the parser is built.
     */
    public DanmakuParser(IDanmakuDocument document, int defaultMaxAmount, boolean parsePublisherId) {
        mDanmakuDocument = document;
        mDefaultMaxAmount = defaultMaxAmount;
        mParsePublisherId = parsePublisherId;
    }
}
