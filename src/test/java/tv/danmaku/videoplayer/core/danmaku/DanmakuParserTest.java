/*
 * Feeds danmaku XML through BiliDanmukuParser, DanmakuParser and LiveDanmakuParser and checks
 * which comments are kept, their order, and how their attributes become timing, colour, size and
 * motion. load() attaches a data source, a fresh context, a timer at 0 and a 1364 by 876 displayer
 * before parse(), so every test parses against the same screen size. In each d element's p
 * attribute, the first four fields are the time in seconds, the type, the size and the colour.
 * Document records the attributes and comments the parsers write into it, so tests can read them
 * back.
 */
package tv.danmaku.videoplayer.core.danmaku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.nativelib.DanmakuCollection;
import app.nativelib.DanmakuContext;
import app.nativelib.DanmakuDisplayer;
import app.nativelib.DanmakuItem;
import app.nativelib.DanmakuTime;
import app.nativelib.DataSource;
import app.nativelib.FlagDanmakuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.videoplayer.core.danmaku.comment.CommentItem;

@RunWith(RobolectricTestRunner.class)
public class DanmakuParserTest {
    /**
     * Nine comments, listed out of time order; five survive. The script type 8, the type 2, the
     * empty body and the type-7 comment with empty text are dropped. The red one's &amp;amp;
     * becomes &amp; after XML parsing and & after the parser unescapes it again, and &#10; splits
     * the black one into two lines.
     */
    static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<i>\n"
            + "<d p=\"2,6,25,65280,1500000001,0,abcd1235,102,0\">green, flies to the right</d>\n"
            + "<d p=\"1.5,1,25,16777215,1500000000,0,abcd1234,101,0\">first scrolling comment</d>\n"
            + "<d p=\"3,5,18,16711680,1500000002,0,abcd1236,103,0\">red top &amp;amp; small</d>\n"
            + "<d p=\"4.25,4,36,0,1500000003,0,abcd1237,104,0\">black bottom line1&#10;line2</d>\n"
            + "<d p=\"5,7,25,16776960,1500000004,0,abcd1238,105,0\">[0.1,0.2,\"1-0.5\",4.5,\"special text\",0,0,"
            + "0.5,0.5,1000,200,\"true\",0,\"0\",\"M10,20L30,40L50,60\"]</d>\n"
            + "<d p=\"6,7,25,16777215\">[10,20,\"1\",2,\"\"]</d>\n"
            + "<d p=\"7,8,25,16777215\">script type: dropped</d>\n"
            + "<d p=\"8,2,25,16777215\">unknown type 2: dropped</d>\n"
            + "<d p=\"9,1,25,16777215\"></d>\n"
            + "</i>";

    static BiliDanmukuParser load(BiliDanmukuParser parser, String xml) {
        // The builder calls chain, and the displayer size set here is what special comments scale
        // their fractions by.
        parser.load(new DataSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))))
                .setConfig(new DanmakuContext()).setTimer(new DanmakuTime(0)).setDisplayer(new DanmakuDisplayer(1364, 876));
        return parser;
    }

    @Test
    public void parsesTheKeptDanmakuInTimeOrderWithTheirLooks() {
        DanmakuCollection result = load(new BiliDanmukuParser(), SAMPLE).parse();
        List<DanmakuItem> items = result.getItems();
        assertEquals(5, items.size());
        long[] times = new long[5];
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            times[i] = items.get(i).getTime();
            types[i] = items.get(i).getType();
        }
        // Sorted by time even though SAMPLE lists 2 s before 1.5 s; seconds become milliseconds,
        // so 4.25 becomes 4250.
        assertArrayEquals(new long[]{1500, 2000, 3000, 4250, 5000}, times);
        assertArrayEquals(new int[]{1, 6, 5, 4, 7}, types);
        assertEquals("first scrolling comment", items.get(0).text.toString());
        // A scrolling type-1 comment stays 6000 ms, while the type-5 one below stays 4000 ms.
        assertEquals(6000, items.get(0).duration.value);
        // Colour 65280 is 0x00FF00, and full alpha is added to give 0xFF00FF00.
        assertEquals(0xFF00FF00, items.get(1).textColor);
        assertEquals("red top & small", items.get(2).text.toString());
        assertEquals(4000, items.get(2).duration.value);
        // -1 is the int 0xFFFFFFFF.
        assertEquals(-1, items.get(2).textShadowColor);
        // Size 18 must render smaller than size 36.
        assertTrue(items.get(2).textSize < items.get(3).textSize);
        assertArrayEquals(new String[]{"black bottom line1", "line2"}, items.get(3).lines);

        // The type-7 body is a JSON array: start x and y, alpha range "1-0.5", 4.5 s duration,
        // text, two zeros, end x and y, translation duration and delay, the "true" flag, and a
        // path.
        FlagDanmakuItem special = (FlagDanmakuItem) items.get(4);
        assertEquals("special text", special.text.toString());
        assertEquals(4500, special.duration.value);
        // Fractions scale by the displayer: 0.1 × 1364 = 136.4 for beginX, and 0.5 × 876 = 438 for
        // endY.
        assertEquals(0.1f * 1364, special.beginX, 0.01f);
        assertEquals(0.5f * 876, special.endY, 0.01f);
        assertEquals(1000, special.translationDuration);
        assertEquals(200, special.translationStartDelay);
        assertEquals(255, special.beginAlpha);
        // Alpha 1 becomes 255, and 0.5 becomes 127 because 127.5 is truncated.
        assertEquals(127, special.endAlpha);
        assertTrue(special.defaultFlag);
        assertEquals(3, special.linePath.length);
        // Path points scale by 876 / 438 = 2, so the last point's y of 60 becomes 120.
        assertEquals(60f * 876 / 438, special.linePath[2][1], 0.01f);
    }

    @Test
    public void aShortSpecialStaysWhereItBegins() {
        // None of these arrays has a translation duration: two stop at the text and one right
        // after the end point 0.3,0.3. The second starts at 300,200, values above 1. In every case
        // the end must equal the start.
        List<DanmakuItem> items = load(new BiliDanmukuParser(), "<i><d p=\"1,7,25,0\">[0.5,0.5,\"1\",2,\"hi\"]</d>"
                + "<d p=\"2,7,25,0\">[300,200,\"1\",2,\"hi\"]</d>"
                + "<d p=\"3,7,25,0\">[0.5,0.5,\"1\",2,\"hi\",0,0,0.3,0.3]</d></i>").parse().getItems();
        assertEquals(3, items.size());
        assertEquals(0.5f * 1364, ((FlagDanmakuItem) items.get(0)).beginX, 0.01f);
        for (DanmakuItem item : items) {
            FlagDanmakuItem special = (FlagDanmakuItem) item;
            assertEquals(special.beginX, special.endX, 0.01f);
            assertEquals(special.beginY, special.endY, 0.01f);
        }
    }

    @Test
    public void malformedXmlGivesNull() {
        // A mismatched closing tag makes the whole parse return null, with no partial list.
        assertNull(load(new BiliDanmukuParser(), "<i><d p=\"1,1,25,0\">text</b></i>").parse());
    }

    @Test
    public void headerElementsKeepTheirValuesAndALoadedStretchIsNotParsedTwice() {
        final List<String> attributes = new ArrayList<>();
        // oid, pe and state sit before the comments: oid becomes mCid 4321, pe becomes mStatePE
        // 60000, and state 1 is written to the document as closed_by_server=true.
        String xml = "<i>\n  <oid>4321</oid>\n  <ps>0</ps>\n  <pe>60000</pe>\n  <state>1</state>\n"
                + "  <d p=\"1,1,25,0\">hello</d>\n</i>";
        DanmakuParser parser = new DanmakuParser(new Document(attributes, new ArrayList<CommentItem>()), 100, false);
        assertEquals(1, load(parser, xml).parse().size());
        assertEquals(4321, parser.mCid);
        assertEquals(60000, parser.mStatePE);
        assertEquals("[closed_by_server=true]", attributes.toString());

        // A fresh parser over the same cid and the same 0 to 60000 stretch gets null, because that
        // stretch counts as loaded already.
        assertNull(load(new DanmakuParser(new Document(attributes, new ArrayList<CommentItem>()), 100, false), xml).parse());
    }

    @Test
    public void theLiveHandlerAppendsEachCommentToTheDocument() throws Exception {
        List<CommentItem> comments = new ArrayList<>();
        LiveDanmakuParser parser = new LiveDanmakuParser(new Document(new ArrayList<String>(), comments), 100, true);
        // Empty XML only attaches the context, timer and displayer; the handler below is then fed
        // directly.
        load(parser, "");
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // LiveXmlHandler is an inner class, so it is created through this parser and writes into
        // this parser's document.
        LiveDanmakuParser.LiveXmlHandler handler = parser.new LiveXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader("<i><d p=\"3.5,1,25,16777215,1500000000,dm77,0,up9,0\">live hello</d>"
                + "<d p=\"4,5,25,255\">short</d></i>")));
        assertEquals(2, comments.size());
        CommentItem first = comments.get(0);
        assertEquals("live hello", first.getBody());
        // 3.5 s becomes 3500 ms; the sixth field holds the dm id and the eighth the publisher.
        assertEquals(3500, first.getTimeInMilliSeconds());
        assertEquals("dm77", first.getDmId());
        assertEquals("up9", first.getPublisherId());
        assertEquals(2, first.mFValue);
        // A p with only four fields leaves the dm id null instead of failing the comment.
        assertNull(comments.get(1).getDmId());
        assertEquals(2, handler.getResult().size());
        // The live handler writes only to the document, so parse() afterwards gives an empty
        // result.
        assertEquals(0, parser.parse().size());
    }

    /** A document that keeps what it is given. */
    static final class Document implements IDanmakuDocument {
        /**
         * Both lists come from the test and are shared with it, so the test reads exactly what the
         * parser wrote.
         */
        private final List<String> attributes;
        private final List<CommentItem> comments;

        Document(List<String> attributes, List<CommentItem> comments) {
            this.attributes = attributes;
            this.comments = comments;
        }

        @Override
        public void addAttribute(String key, boolean value) {
            attributes.add(key + "=" + value);
        }

        @Override
        public void appendDanmaku(CommentItem item) {
            // Null items are skipped, so the comments list only ever holds real items.
            if (item != null) {
                comments.add(item);
            }
        }
    }
}
