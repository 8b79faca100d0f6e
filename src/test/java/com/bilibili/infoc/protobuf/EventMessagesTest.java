/*
 * Round-trips two generated protobuf message types through their wire bytes: InfocEvent from
 * InfocProto and InfoRaw from the storage proto. The two builders fill nested messages, repeated
 * fields and map fields, so every kind of field is encoded. The tests then check equality after
 * parsing, identical re-encoding, that an unknown leading field is tolerated, and that cut-short
 * input is rejected.
 */
package com.bilibili.infoc.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bilibili.lib.neuron.internal.storage.InfoRawProto;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

public class EventMessagesTest {

    /**
     * Each map and list holds a single entry, so the encoded byte order is fixed and the byte
     * comparison of the round-trip is stable.
     */
    private static InfocProto.InfocEvent event() {
        return InfocProto.InfocEvent.newBuilder()
                .setEventId("play")
                .setSessionId("s1")
                .setSequence(-1)
                .setTimestamp(1_700_000_000_000L)
                .setCategory(InfocProto.EventCategory.PLAYER.getNumber())
                .setClientInfo(InfocProto.ClientInfo.newBuilder().setDeviceId("dev").setScreenWidth(1920).build())
                .setEventBatch(InfocProto.EventBatch.newBuilder().addAllEvents(Collections.singletonList(
                        InfocProto.EventBatch.EventItem.newBuilder().setName("i")
                                .putAllAttributes(Collections.singletonMap("a", "b")).build())).build())
                .putAllExtras(Collections.singletonMap("k", "v"))
                .build();
    }

    private static InfoRawProto.InfoRaw raw() {
        return InfoRawProto.InfoRaw.newBuilder()
                .setName("click")
                .setCount(3)
                .setDuration(99L)
                .setCategory(InfoRawProto.EventCategory.values()[1])
                .setRuntimeInfo(InfoRawProto.RuntimeInfo.newBuilder().setNetwork(2).setCarrier("c"))
                .setMetrics(InfoRawProto.Metrics.newBuilder().setName("ab").setCount(1).setFirst(2).build())
                .setItemList(InfoRawProto.ItemList.newBuilder().addItems(InfoRawProto.ItemList.Item.newBuilder()
                        .setName("it").putAllProperties(Collections.singletonMap("p", "q")).build()).build())
                .putAllProperties(Collections.singletonMap("x", "y"))
                .build();
    }

    @Test
    public void infocEventRoundTrips() throws Exception {
        InfocProto.InfocEvent event = event();
        byte[] bytes = event.toByteArray();
        InfocProto.InfocEvent back = event.getParserForType().parseFrom(bytes);
        assertEquals(event, back);
        // Re-encoding the parsed copy must give the very same bytes, not merely an equal message.
        assertArrayEquals(bytes, back.toByteArray());
    }

    @Test
    public void infoRawRoundTrips() throws Exception {
        InfoRawProto.InfoRaw raw = raw();
        InfoRawProto.InfoRaw back = InfoRawProto.InfoRaw.parseFrom(raw.toByteArray());
        assertEquals(raw, back);
        assertEquals("click", back.getName());
        assertEquals("ab", back.getMetrics().getName());
        assertEquals("y", back.getProperties().get("x"));
    }

    @Test
    public void anUnknownFieldIsSkipped() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(buf);
        // Writes a length-delimited string under field number 99, a number the message is expected
        // not to know, ahead of the known bytes.
        out.writeString(99, "from a newer version");
        out.flush();
        byte[] known = raw().toByteArray();
        // Concatenating two encodings is valid wire format: the unknown field first, then all of
        // raw()'s fields. The parse must skip field 99 and still equal raw().
        byte[] both = Arrays.copyOf(buf.toByteArray(), buf.size() + known.length);
        System.arraycopy(known, 0, both, buf.size(), known.length);
        assertEquals(raw(), InfoRawProto.InfoRaw.parseFrom(both));
    }

    @Test
    public void truncatedInputThrows() {
        byte[] bytes = event().toByteArray();
        try {
            // Dropping the last three bytes leaves the final field without the bytes its tag or
            // length promised, so parsing must throw rather than return a partial message.
            event().getParserForType().parseFrom(Arrays.copyOf(bytes, bytes.length - 3));
            fail();
        } catch (InvalidProtocolBufferException expected) {
            // the stream ends inside a field
        }
        byte[] rawBytes = raw().toByteArray();
        try {
            // For InfoRaw a single missing byte is enough.
            InfoRawProto.InfoRaw.parseFrom(Arrays.copyOf(rawBytes, rawBytes.length - 1));
            fail();
        } catch (InvalidProtocolBufferException expected) {
            // the stream ends inside a field
        }
    }
}
