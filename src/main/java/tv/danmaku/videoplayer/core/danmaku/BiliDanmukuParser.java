/*
 * Parses danmaku XML from the data source with a SAX reader into a DanmakuCollection. parse()
 * installs an XmlContentHandler that works in three steps. startElement reads the comma-separated
 * p attribute of a d element and creates an item. characters either records header values such as
 * oid, ps, pe, pc and state, or fills the current item's text; for absolute-type items it also
 * decodes JSON motion data. endElement sets size, padding and shadow and adds the item. The header
 * values are passed to DanmakuDurationManager at document end, and also when parsing fails.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import app.nativelib.DisplayConstants;
import app.nativelib.DanmakuItem;
import app.nativelib.DanmakuTime;
import app.nativelib.DanmakuDisplayer;
import app.nativelib.FlagDanmakuItem;
import app.nativelib.DanmakuFactory;
import app.nativelib.DanmakuCollection;
import app.nativelib.DanmakuParser;
import app.nativelib.DataSource;
import app.nativelib.DanmakuUtils;
import app.nativelib.LongKeyedCache;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import tv.danmaku.android.log.BLog;
import tv.danmaku.videoplayer.core.android.utils.GrayFastHelper;

public class BiliDanmukuParser extends DanmakuParser {
    public static final String DANMAKU_CLOSED_BY_SERVER = "closed_by_server";
    /**
     * Set from the oid element's text. Together with mStatePS and mStatePE it keys the ranges
     * reported to DanmakuDurationManager.
     */
    protected int mCid;
    /**
     * Receives the closed-by-server attribute when a state element is read, so it must be assigned
     * before parsing a document that contains state.
     */
    IDanmakuDocument mDanmakuDocument;
    /**
     * Reset in startDocument and incremented for each new-format item that has no flags-map entry
     * and gets a random flag.
     */
    int mDanmakuCountWithoutFlag = 0;
    /**
     * Ratio of the displayer size to the 682x438 reference area, set in setDisplayer; for example,
     * a 1364-pixel-wide display gives 2.0.
     */
    protected float mDispScaleX;
    protected float mDispScaleY;
    /**
     * Compared against mCid only to log a mismatch; parsing continues either way.
     */
    protected int mInfoCid;
    /**
     * -1 means not yet computed. The first non-absolute d item sets it, and every later item
     * reuses that value.
     */
    protected int mPadding = -1;
    /**
     * Produces flag values 1 to 10 for new-format items that have no stored flag.
     */
    private Random mRandomFlag = new Random();
    /**
     * Header values from the pc, pe, pn and ps elements; pe minus ps is passed as the page span to
     * DanmakuDurationManager.initPages.
     */
    protected int mStatePC;
    protected int mStatePE;
    protected int mStatePN;
    protected int mStatePS;

    static {
        // Names the SAX2 driver class that XMLReaderFactory.createXMLReader instantiates in
        // parse(). The static block guarantees it is set before any parse.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }

    public BiliDanmukuParser() {
    }

    /**
     * Line height is based on the smaller screen side, which is the same in either orientation,
     * and is cached per textSize in a static map. Later calls with the same textSize return the
     * first result whatever the other arguments. For example, a shorter side of 1000, a factor of
     * 0.001 and textSize 25 give (int)(1000 * 27 * 0.001) = 27.
     */
    protected static int getHeightPerLine(float dispHeight, float lineHeightFactor, int textSize) {
        Integer value = DanmakuConfig.sTextSizeToLineHeightCache.get(textSize);
        if (value == null) {
            value = (int) ((float) Math.min(DanmakuConfig.sScreenHeight, DanmakuConfig.sScreenWidth)
                    * (textSize + 2) * lineHeightFactor);
            DanmakuConfig.sTextSizeToLineHeightCache.put(textSize, value);
        }
        return value;
    }

    /**
     * Returns -1 only for a dark-gray colour on a non-absolute item. Every other case returns
     * -16777216, including a colour of exactly -1.
     */
    private static int getShadowColor(DanmakuItem item, int color) {
        if (color == -1) {
            return -16777216;
        }
        if (item.getType() >= DanmakuConfig.COMMENT_TYPE_ABSOLUTE || !GrayFastHelper.isDarkGray(color)) {
            return -16777216;
        }
        return -1;
    }

    /**
     * Shrinks the line height by GAP_HEIGHT_PER_LINE of itself; for example, a height of 30 with a
     * gap factor of 0.1 gives 30 - 3 = 27.
     */
    protected static int getTextSize(int elementTextSize, int dispHeight) {
        int textsize = getHeightPerLine(dispHeight, DanmakuConfig.sLineHeightFactor, elementTextSize);
        return textsize - ((int) (DanmakuConfig.GAP_HEIGHT_PER_LINE * ((float) textsize)));
    }

    /**
     * A decimal point marks a value as a fraction of the reference area, so "1.0" counts as a
     * fraction while "1" does not.
     */
    private boolean isPercentageNumber(String number) {
        return number != null && number.contains(".");
    }

    /**
     * Malformed numbers become 0 instead of throwing, so a bad field yields a zero value rather
     * than aborting the parse.
     */
    private float parseFloat(String floatAsString) {
        try {
            return Float.parseFloat(floatAsString);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    private int parseInteger(String integerAsString) {
        try {
            return Integer.parseInt(integerAsString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long parseLong(String longAsString) {
        try {
            return Long.parseLong(longAsString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Subclasses can return a handler subclass; parse() uses whatever this returns.
     */
    @NonNull
    protected XmlContentHandler getXmlHandler() {
        return new XmlContentHandler();
    }

    /**
     * Selects the p attribute layout. false keeps the old four-field layout; returning true
     * switches startElement to the six-field layout.
     */
    protected boolean isNewDanmaku() {
        return false;
    }

    @Override
    public DanmakuCollection parse() {
        // Without a data source nothing is parsed and null is returned.
        if (this.mDataSource != null) {
            DataSource source = this.mDataSource;
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                XmlContentHandler xmlHandler = getXmlHandler();
                xmlReader.setContentHandler(xmlHandler);
                // The handler's callbacks run during this call, so its result is complete when
                // parse returns normally.
                xmlReader.parse(new InputSource(source.data()));
                return xmlHandler.getResult();
            } catch (SAXException | IOException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("parse error:");
                sb.append(e.getMessage());
                BLog.e("DanmakuDFM", sb.toString());
                DanmakuDurationManager.getInstance().add(this.mCid, this.mStatePS, this.mStatePE);
            }
        }
        return null;
    }

    @Override
    public DanmakuParser setDisplayer(DanmakuDisplayer disp) {
        super.setDisplayer(disp);
        // mDispWidth and mDispHeight are read after super.setDisplayer, which is why the super
        // call comes first.
        this.mDispScaleX = ((float) this.mDispWidth) / 682.0f;
        this.mDispScaleY = ((float) this.mDispHeight) / 438.0f;
        return this;
    }

    /**
     * Collects into a new collection with an empty flags map; setDanmakus and setFlags may replace
     * either before parsing.
     */
    public class XmlContentHandler extends DefaultHandler {
        private static final int FILTER_TYPE_TEMP = 65536;
        private static final String TRUE_STRING = "true";
        /**
         * Set only in endDocument, so it stays false after a parse aborted by an exception.
         */
        public boolean completed = false;
        /**
         * Maps a time bucket (item time divided by max(screenDuration, 5000)) to the number of
         * items added in it. Access is synchronized on this handler.
         */
        public SparseArray<Integer> danmakusCount;
        /**
         * Flag string stored on each item under tag 1080. It starts as "2" and keeps the previous
         * item's value when an old-format item has no flags-map entry.
         */
        protected String fValue;
        /**
         * Running counter that gives each item reaching the text step a sequential index.
         */
        public int index = 0;
        /**
         * The item being built for the current d element. It is null between elements and when
         * creation or validation failed.
         */
        public DanmakuItem item = null;
        protected String[] mAttr;
        /**
         * Name of the element most recently opened, used by characters to route text; endElement
         * clears it.
         */
        private String mCurrentTag;
        String mDanmakuState;
        /**
         * -1 means no filtering, so every finished item is added; any other value keeps only live
         * or sticky items.
         */
        private long mFilterTime = -1;
        /**
         * Keyed by the item id from the p attribute; a hit becomes fValue.
         */
        private LongKeyedCache<Integer> mFlagsMap;
        protected boolean mIsOldFormat;
        protected String mTag;
        public DanmakuCollection result;
        /**
         * Taken once from the factory's maxDuration at the first d element where it is available;
         * 0 until then.
         */
        public long screenDuration = 0;

        public XmlContentHandler() {
            this.danmakusCount = new SparseArray<>();
            this.fValue = "2";
            this.result = new DanmakuCollection();
            this.mFlagsMap = new LongKeyedCache<Integer>();
        }

        /**
         * &amp; is replaced first, so "&amp;lt;" ends up as "<". Line breaks become the two
         * characters "/n". \r\n is handled before a lone \r or \n, so a CRLF yields a single "/n".
         * A literal backslash-n also becomes "/n".
         */
        private String decodeXmlString(String str) {
            String result = str;
            if (result.contains("&amp;")) {
                result = result.replace("&amp;", "&");
            }
            if (result.contains("&quot;")) {
                result = result.replace("&quot;", "\"");
            }
            if (result.contains("&gt;")) {
                result = result.replace("&gt;", ">");
            }
            if (result.contains("&lt;")) {
                result = result.replace("&lt;", "<");
            }
            if (result.contains("\r\n")) {
                result = result.replace("\r\n", "/n");
            }
            if (result.contains("\r")) {
                result = result.replace("\r", "/n");
            }
            if (result.contains("\n")) {
                result = result.replace("\n", "/n");
            }
            if (result.contains("\\n")) {
                result = result.replace("\\n", "/n");
            }
            return result;
        }

        // Type 7 danmaku carry a JSON array with position, alpha, rotation and path parameters in their text
        private void initSpecialDanmaku() {
            // String.valueOf turns a null text into "null", so the bracket check fails instead of
            // throwing.
            String text = String.valueOf(this.item.text).trim();
            // Only absolute-type items whose text is a JSON array are processed; other items keep
            // their plain text.
            if (this.item.getType() == DanmakuConfig.COMMENT_TYPE_ABSOLUTE && text.startsWith("[") && text.endsWith("]")) {
                String[] textArr = null;
                try {
                    JSONArray jsonArray = new JSONArray(text);
                    textArr = new String[jsonArray.length()];
                    for (int i = 0; i < textArr.length; i++) {
                        textArr[i] = jsonArray.getString(i);
                    }
                } catch (JSONException e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("parser error :");
                    sb.append(e.getMessage());
                    BLog.e("DanmakuDFM", sb.toString());
                }
                // An unparsable array, fewer than five entries, or empty text at element 4 sets
                // item to null, and endElement then skips it.
                if (textArr == null || textArr.length < 5 || TextUtils.isEmpty(textArr[4])) {
                    this.item = null;
                    return;
                }
                // Element 4 is the visible text and replaces the raw JSON.
                DanmakuUtils.fillText(this.item, textArr[4]);
                float beginX = BiliDanmukuParser.this.parseFloat(textArr[0]);
                float beginY = BiliDanmukuParser.this.parseFloat(textArr[1]);
                // Alpha is either "begin-end" or a single value. "1-0.5" gives ALPHA_MAX and half
                // of it; "0.8" gives the same begin and end.
                String[] alphaArr = textArr[2].split("-");
                int beginAlpha = (int) (DisplayConstants.ALPHA_MAX * BiliDanmukuParser.this.parseFloat(alphaArr[0]));
                int endAlpha;
                if (alphaArr.length > 1) {
                    endAlpha = (int) (DisplayConstants.ALPHA_MAX * BiliDanmukuParser.this.parseFloat(alphaArr[1]));
                } else {
                    endAlpha = beginAlpha;
                }
                // Element 3 is multiplied by 1000, so "4.5" becomes 4500. It serves as the display
                // duration and as the default translation duration.
                long alphaDuration = (long) (BiliDanmukuParser.this.parseFloat(textArr[3]) * 1000.0f);
                float rotateY = 0.0f;
                float rotateZ;
                // Rotation needs at least seven entries; otherwise both rotations stay 0.
                if (textArr.length >= 7) {
                    rotateZ = BiliDanmukuParser.this.parseFloat(textArr[5]);
                    rotateY = BiliDanmukuParser.this.parseFloat(textArr[6]);
                } else {
                    rotateZ = 0.0f;
                }
                // Values containing a decimal point are fractions of the reference 682x438 area
                if (BiliDanmukuParser.this.isPercentageNumber(textArr[0])) {
                    // For example, "0.5" becomes 341 while "100" stays 100.
                    beginX = beginX * 682.0f;
                }
                if (BiliDanmukuParser.this.isPercentageNumber(textArr[1])) {
                    beginY = beginY * 438.0f;
                }
                float endX;
                float endY;
                long translationDuration;
                long translationStartDelay;
                // End position and timing need at least eleven entries; otherwise the item stays
                // at its start point.
                if (textArr.length >= 11) {
                    endX = BiliDanmukuParser.this.parseFloat(textArr[7]);
                    endY = BiliDanmukuParser.this.parseFloat(textArr[8]);
                    if (BiliDanmukuParser.this.isPercentageNumber(textArr[7])) {
                        endX = endX * 682.0f;
                    }
                    if (BiliDanmukuParser.this.isPercentageNumber(textArr[8])) {
                        endY = endY * 438.0f;
                    }
                    // An empty duration falls back to alphaDuration, and an empty delay to 0.
                    if (!"".equals(textArr[9])) {
                        // Parsed as an integer, so "1.5" becomes 0, unlike alphaDuration, which is
                        // element 3 times 1000.
                        translationDuration = BiliDanmukuParser.this.parseInteger(textArr[9]);
                    } else {
                        translationDuration = alphaDuration;
                    }
                    if (!"".equals(textArr[10])) {
                        translationStartDelay = (long) BiliDanmukuParser.this.parseFloat(textArr[10]);
                    } else {
                        translationStartDelay = 0L;
                    }
                } else {
                    endX = beginX;
                    endY = beginY;
                    translationDuration = alphaDuration;
                    translationStartDelay = 0L;
                }
                this.item.duration = new DanmakuTime(alphaDuration);
                this.item.rotationZ = rotateZ;
                this.item.rotationY = rotateY;
                // Coordinates here are still in reference units and are passed together with the
                // display scale factors from setDisplayer.
                BiliDanmukuParser.this.mContext.danmakuFactory.fillTranslationData(this.item, beginX, beginY, endX, endY,
                        translationDuration, translationStartDelay, BiliDanmukuParser.this.mDispScaleX,
                        BiliDanmukuParser.this.mDispScaleY);
                BiliDanmukuParser.this.mContext.danmakuFactory.fillAlphaData(this.item, beginAlpha, endAlpha, alphaDuration);
                // A twelfth entry of "true", in any case, sets the shadow colour to 0.
                if (textArr.length >= 12 && !TextUtils.isEmpty(textArr[11]) && TRUE_STRING.equalsIgnoreCase(textArr[11])) {
                    this.item.textShadowColor = 0;
                }
                // A fourteenth entry of "0" sets defaultFlag; the item must be a FlagDanmakuItem.
                if (textArr.length >= 14) {
                    ((FlagDanmakuItem) this.item).defaultFlag = "0".equals(textArr[13]);
                }
                if (textArr.length >= 15 && !"".equals(textArr[14])) {
                    // The first character of element 14 is dropped and the rest is split on "L"
                    // into "x,y" points. For example, "M10,20L30,40" gives {{10,20},{30,40}}, and
                    // a point with fewer than two numbers stays at 0,0.
                    String motionPath = textArr[14].substring(1);
                    if (!TextUtils.isEmpty(motionPath)) {
                        String[] pointStrings = motionPath.split("L");
                        if (pointStrings.length > 0) {
                            float[][] points = new float[pointStrings.length][2];
                            for (int i = 0; i < pointStrings.length; i++) {
                                String[] pointArray = pointStrings[i].split(",");
                                if (pointArray.length >= 2) {
                                    points[i][0] = BiliDanmukuParser.this.parseFloat(pointArray[0]);
                                    points[i][1] = BiliDanmukuParser.this.parseFloat(pointArray[1]);
                                }
                            }
                            // Path points are passed with the same display scale factors as the
                            // translation.
                            DanmakuFactory.fillLinePathData(this.item, points, BiliDanmukuParser.this.mDispScaleX,
                                    BiliDanmukuParser.this.mDispScaleY);
                        }
                    }
                }
            }
        }

        /**
         * Subclass hook, called while holding the result's lock. The boolean it returns decides
         * whether endElement counts the item in its time bucket.
         */
        protected boolean addItem() {
            return this.result.addItem(this.item);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Header elements update shared parser state; text of any other element goes to the
            // current d item, if one exists.
            if ("oid".equals(this.mCurrentTag)) {
                BiliDanmukuParser.this.mCid = BiliDanmukuParser.this.parseInteger(new String(ch, start, length));
                if (BiliDanmukuParser.this.mInfoCid != BiliDanmukuParser.this.mCid) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("cid not equals, cid in interface: ");
                    sb.append(BiliDanmukuParser.this.mCid);
                    sb.append(" cid in bangumi:");
                    sb.append(BiliDanmukuParser.this.mInfoCid);
                    BLog.e("DanmakuDFM", sb.toString());
                }
            } else if ("ps".equals(this.mCurrentTag)) {
                BiliDanmukuParser.this.mStatePS = BiliDanmukuParser.this.parseInteger(new String(ch, start, length));
                // mStatePS + 100 is checked against DanmakuDurationManager for this cid. Throwing
                // aborts the whole parse, and parse() then records the range and returns null.
                if (DanmakuDurationManager.getInstance().illegal(BiliDanmukuParser.this.mCid, BiliDanmukuParser.this.mStatePS + 100)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("the start ps : ");
                    sb2.append(BiliDanmukuParser.this.mStatePS);
                    sb2.append(" exist already.");
                    throw new SAXException(sb2.toString());
                }
            } else if ("pe".equals(this.mCurrentTag)) {
                BiliDanmukuParser.this.mStatePE = BiliDanmukuParser.this.parseInteger(new String(ch, start, length));
                // Same check for the end value, offset by -100.
                if (DanmakuDurationManager.getInstance().illegal(BiliDanmukuParser.this.mCid, BiliDanmukuParser.this.mStatePE - 100)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("the end ps : ");
                    sb3.append(BiliDanmukuParser.this.mStatePE);
                    sb3.append(" exist already.");
                    throw new SAXException(sb3.toString());
                }
            } else if ("pc".equals(this.mCurrentTag)) {
                BiliDanmukuParser.this.mStatePC = BiliDanmukuParser.this.parseInteger(new String(ch, start, length));
                // Uses mStatePE - mStatePS, so ps and pe must appear before pc to give the real
                // span. endDocument calls initPages again with the final values.
                DanmakuDurationManager.getInstance().initPages(BiliDanmukuParser.this.mCid, BiliDanmukuParser.this.mStatePC, BiliDanmukuParser.this.mStatePE - BiliDanmukuParser.this.mStatePS);
            } else if ("pn".equals(this.mCurrentTag)) {
                BiliDanmukuParser.this.mStatePN = BiliDanmukuParser.this.parseInteger(new String(ch, start, length));
            } else if ("state".equals(this.mCurrentTag)) {
                this.mDanmakuState = String.copyValueOf(ch, start, length);
                // Only "1" records closed; any other text records false.
                boolean closedByServer = "1".equals(this.mDanmakuState);
                BiliDanmukuParser.this.mDanmakuDocument.addAttribute(DANMAKU_CLOSED_BY_SERVER, closedByServer);
            } else if (this.item != null) {
                // The text is decoded before storage, and the index advances only for items that
                // reach this step.
                DanmakuUtils.fillText(this.item, decodeXmlString(new String(ch, start, length)));
                this.item.index = this.index++;
                if (!TextUtils.isEmpty(this.fValue)) {
                    this.item.setTag(1080, this.fValue);
                }
                // May set item to null and so discard it.
                initSpecialDanmaku();
            }
        }

        @Override
        public void endDocument() throws SAXException {
            this.completed = true;
            // Records the loaded range and pages for this cid using the header values read from
            // the document.
            DanmakuDurationManager.getInstance().add(BiliDanmukuParser.this.mCid, BiliDanmukuParser.this.mStatePS, BiliDanmukuParser.this.mStatePE);
            DanmakuDurationManager.getInstance().initPages(BiliDanmukuParser.this.mCid, BiliDanmukuParser.this.mStatePC, BiliDanmukuParser.this.mStatePE - BiliDanmukuParser.this.mStatePS);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Text after a closed element belongs to no element.
            this.mCurrentTag = null;
            // An item without text or duration is not finished, but it is still cleared below.
            if (this.item != null && this.item.text != null) {
                if (this.item.duration != null) {
                    // When localName is empty, as happens without namespace processing, the
                    // qualified name is used instead.
                    if (localName.length() == 0) {
                        localName = qName;
                    }
                    if (localName.equalsIgnoreCase("d")) {
                        this.item.setTimer(BiliDanmukuParser.this.mTimer);
                        this.item.flags = BiliDanmukuParser.this.mContext.globalFlags;
                        // Converts the size field from the p attribute into pixels: the cached
                        // line height minus the gap.
                        this.item.textSize = (float) BiliDanmukuParser.getTextSize((int) this.item.textSize, BiliDanmukuParser.this.mDispHeight);
                        // Padding is derived once: the display holds lines = height / textSize
                        // rows, and the leftover height is split per row. Height 620 with size 50
                        // gives 12 lines and (620 - 600) / 12 = 1. When the size exceeds the
                        // height, lines falls back to 5 and the negative result is clamped to 0.
                        if (BiliDanmukuParser.this.mPadding < 0 && this.item.getType() < DanmakuConfig.COMMENT_TYPE_ABSOLUTE) {
                            int lines = BiliDanmukuParser.this.mDispHeight / ((int) this.item.textSize);
                            if (lines == 0) {
                                lines = 5;
                            }
                            BiliDanmukuParser.this.mPadding = (BiliDanmukuParser.this.mDispHeight - (((int) this.item.textSize) * lines)) / lines;
                            BiliDanmukuParser.this.mPadding = Math.max(0, BiliDanmukuParser.this.mPadding);
                        }
                        this.item.padding = BiliDanmukuParser.this.mPadding;
                        // Replaces the shadow chosen in startElement, using the final type and
                        // colour.
                        this.item.textShadowColor = BiliDanmukuParser.getShadowColor(this.item, this.item.textColor);
                        boolean added = false;
                        if (this.mFilterTime == -1 || this.item.isLive() || this.item.isSticky()) {
                            synchronized (this.result.getLock()) {
                                added = addItem();
                            }
                            if (BiliDanmukuParser.this.mListener != null) {
                                BiliDanmukuParser.this.mListener.onDanmakuAdded(this.item);
                            }
                            // While filtering with more than 1000 items, each add sleeps 5 ms; an
                            // interruption is only logged.
                            if (this.mFilterTime != -1 && this.result.size() > 1000) {
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("parser error :");
                                    sb.append(e.getMessage());
                                    BLog.e("DanmakuDFM", sb.toString());
                                }
                            }
                        }
                        if (added) {
                            // Bucket width is at least 5000; for example, time 12000 with
                            // screenDuration 4000 lands in bucket 2.
                            int index = (int) (this.item.getTime() / Math.max(this.screenDuration, 5000));
                            synchronized (this) {
                                this.danmakusCount.put(index, this.danmakusCount.get(index, 0) + 1);
                            }
                        }
                    }
                }
                // Cleared so stray text after this element cannot change the finished item.
                this.item = null;
            }
        }

        /**
         * Uses the same bucket formula and lock as endElement, and returns 0 for a bucket with no
         * items.
         */
        public int getDanmakusCount(int offsetMillis) {
            int count;
            synchronized (this) {
                count = this.danmakusCount.get((int) (offsetMillis / Math.max(this.screenDuration, 5000)), 0);
            }
            return count;
        }

        public DanmakuCollection getResult() {
            return this.result;
        }

        public void setDanmakus(DanmakuCollection result) {
            this.result = result;
        }

        /**
         * Any value other than -1 restricts later additions to live or sticky items.
         */
        public void setFilterTime(long parsingTime) {
            this.mFilterTime = parsingTime;
        }

        public void setFlags(LongKeyedCache<Integer> map) {
            this.mFlagsMap = map;
        }

        @Override
        public void startDocument() throws SAXException {
            // The format is fixed here for the whole document.
            BiliDanmukuParser.this.mDanmakuCountWithoutFlag = 0;
            this.mIsOldFormat = !BiliDanmukuParser.this.isNewDanmaku();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
            // Clears the previous item so text of a non-d element is never attached to it.
            this.item = null;
            // Tag matching ignores case and surrounding spaces.
            this.mTag = localName.toLowerCase(Locale.getDefault()).trim();
            this.mCurrentTag = this.mTag;
            if ("d".equals(this.mTag)) {
                String attrValue = attrs.getValue("p");
                // A d element without p creates no item, so its text is ignored.
                if (attrValue == null) {
                    return;
                }
                this.mAttr = attrValue.split(",");
                // The old layout needs time in seconds, type, size and colour at elements 0 to 3.
                // The new layout needs id at 0, time at 2, type at 3, size at 4 and colour at 5.
                // An element with too few fields is skipped.
                if (this.mAttr.length >= (this.mIsOldFormat ? 4 : 6)) {
                    // In the old layout element 0 holds a time; a string like "12.5" fails
                    // parseLong, so the flags map is looked up with id 0.
                    long id = BiliDanmukuParser.this.parseLong(this.mAttr[0]);
                    Integer colorFlag = this.mFlagsMap.get(id);
                    long time;
                    if (this.mIsOldFormat) {
                        // Old-format times are multiplied by 1000; "12.5" becomes 12500.
                        time = (long) (BiliDanmukuParser.this.parseFloat(this.mAttr[0]) * 1000.0f);
                    } else {
                        time = BiliDanmukuParser.this.parseLong(this.mAttr[2]);
                    }
                    int type = BiliDanmukuParser.this.parseInteger(this.mAttr[this.mIsOldFormat ? 1 : 3]);
                    if (colorFlag != null) {
                        this.fValue = String.valueOf(colorFlag);
                    } else if (!this.mIsOldFormat) {
                        this.fValue = String.valueOf(BiliDanmukuParser.this.mRandomFlag.nextInt(10) + 1);
                        BiliDanmukuParser.this.mDanmakuCountWithoutFlag++;
                    }
                    float textSize = BiliDanmukuParser.this.parseFloat(this.mAttr[this.mIsOldFormat ? 2 : 4]);
                    long rgb = BiliDanmukuParser.this.parseLong(this.mAttr[this.mIsOldFormat ? 3 : 5]);
                    // Force the colour opaque
                    int color = (int) (-1 & ((rgb | -16777216) & 4294967295L));
                    // When the factory returns null, no item is built and the element's text is
                    // ignored.
                    this.item = BiliDanmukuParser.this.mContext.danmakuFactory.createDanmaku(type, BiliDanmukuParser.this.mContext);
                    if (this.item != null) {
                        this.item.setTime(time);
                        this.item.textSize = textSize;
                        this.item.textColor = color;
                        // Opaque colours lie between -16777216 and -1, so only exactly -16777216
                        // gets shadow -1; all others get -16777216.
                        this.item.textShadowColor = color <= -16777216 ? -1 : -16777216;
                    }
                    // screenDuration is set only once, so later changes to maxDuration do not
                    // affect bucket widths for this document.
                    if (this.screenDuration <= 0 && BiliDanmukuParser.this.mContext.danmakuFactory.maxDuration != null) {
                        this.screenDuration = BiliDanmukuParser.this.mContext.danmakuFactory.maxDuration.value;
                    }
                }
            }
        }
    }
}
