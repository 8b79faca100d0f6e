/*
 * Defines protobuf-lite message types for one serialized record. InfoRaw is the outer message; it
 * nests RuntimeInfo, Device, Metrics, ItemList (a list of Item) and Empty, and also holds a string
 * map, with two enums naming its integer codes. Each message keeps a shared, frozen default
 * instance. newBuilder() starts from that default, builder setters write through to a working
 * copy, and build() hands out the result. writeTo and getSerializedSize emit only non-default
 * fields in ascending field order and must agree exactly. dynamicMethod serves the library's
 * generic operations, from creating instances to merging and reading tags from a CodedInputStream;
 * InfoRaw.parseFrom turns stored bytes back into a message.
 */
package com.bilibili.lib.neuron.internal.storage;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only nested types and has no state of its own, so every message, builder and enum here is
 * reached as InfoRawProto.X.
 */
public final class InfoRawProto {
    /**
     * Names the network kinds carried in RuntimeInfo field 1 by wire numbers 0 to 5. UNRECOGNIZED
     * carries -1, which no listed wire value maps to. RuntimeInfo keeps the number as a plain int,
     * so the only use of this enum in the shown code is to compare that int against UNKNOWN's
     * number.
     */
    public enum RuntimeNetWork implements Internal.EnumLite {
        UNKNOWN(0),
        WIFI(1),
        CELLULAR(2),
        OFFLINE(3),
        OTHERNET(4),
        ETHERNET(5),
        UNRECOGNIZED(-1);

        /**
         * Returns the number given to the constructor, so UNRECOGNIZED reports -1 rather than
         * failing.
         */
        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Looks numbers up by scanning values() in declaration order and skipping UNRECOGNIZED.
         * For example, 3 yields OFFLINE, while 6 or -1 yields null because no other constant
         * carries those numbers.
         */
        private static final Internal.EnumLiteMap<RuntimeNetWork> internalValueMap = new Internal.EnumLiteMap<RuntimeNetWork>() {
            @Override
            public RuntimeNetWork findValueByNumber(int number) {
                for (RuntimeNetWork network : values()) {
                    if (network != UNRECOGNIZED && network.value == number) {
                        return network;
                    }
                }
                return null;
            }
        };
        /**
         * The wire number fixed for each constant at construction. It never changes, and two
         * constants never share one.
         */
        private final int value;

        private RuntimeNetWork(int value) {
            this.value = value;
        }
    }

    /**
     * Names the category codes stored in InfoRaw field 10. The numbers skip 6, so a stored 6 has
     * no constant and is handled as unrecognized by InfoRaw.getCategory.
     */
    public enum EventCategory implements Internal.EnumLite {
        OTHER(0),
        PAGEVIEW(1),
        CLICK(2),
        EXPOSURE(3),
        SYSTEM(4),
        TRACKER(5),
        CUSTOM(7),
        COMPATIBLE(8),
        PLAYER(9),
        UNRECOGNIZED(-1);

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to its constant by an exhaustive switch. Any number without a case,
         * such as 6, 10 or -1, yields null; it never yields UNRECOGNIZED, so callers must handle
         * null themselves.
         */
        public static EventCategory forNumber(int value) {
            switch (value) {
                case 0:
                    return OTHER;
                case 1:
                    return PAGEVIEW;
                case 2:
                    return CLICK;
                case 3:
                    return EXPOSURE;
                case 4:
                    return SYSTEM;
                case 5:
                    return TRACKER;
                case 7:
                    return CUSTOM;
                case 8:
                    return COMPATIBLE;
                case 9:
                    return PLAYER;
                default:
                    return null;
            }
        }

        /**
         * Delegates to forNumber, so this library-facing map and direct lookups always give the
         * same answer for the same number.
         */
        private static final Internal.EnumLiteMap<EventCategory> internalValueMap = new Internal.EnumLiteMap<EventCategory>() {
            @Override
            public EventCategory findValueByNumber(int number) {
                return EventCategory.forNumber(number);
            }
        };
        private final int value;

        private EventCategory(int value) {
            this.value = value;
        }
    }

    /**
     * Holds nine scalar fields describing runtime state: one network number, two doubles and six
     * strings. latitude_ and longitude_ have no setter here. They change only when bytes are
     * parsed or another RuntimeInfo is merged in, so a builder cannot set them.
     */
    public static final class RuntimeInfo extends GeneratedMessageLite<RuntimeInfo, RuntimeInfo.RuntimeInfoBuilder> implements RuntimeInfoOrBuilder {
        /**
         * Every field of this instance is at its default. The static block below freezes it,
         * InfoRaw.getRuntimeInfo returns it when no RuntimeInfo was set, and each builder starts
         * from it.
         */
        private static final RuntimeInfo defaultInstance = new RuntimeInfo();
        /**
         * Created on the first GET_PARSER request. The field is volatile so the double-checked
         * locking in dynamicMethod publishes a fully built parser to other threads.
         */
        private static volatile Parser<RuntimeInfo> parser;
        /**
         * String fields start as "" and their setters reject null. That keeps the isEmpty() checks
         * in writeTo, getSerializedSize and VISIT from ever meeting a null.
         */
        private String address_ = "";
        private String bssid_ = "";
        private String carrier_ = "";
        private String imei_ = "";
        private String imsi_ = "";
        /**
         * Both doubles default to 0.0 and are written only when they differ from it. Because -0.0
         * == 0.0 in Java, a negative zero is dropped as well, while NaN compares unequal and is
         * written.
         */
        private double latitude_;
        private double longitude_;
        /**
         * Holds the network as a raw int. Any value is kept, including numbers that RuntimeNetWork
         * does not list, and it is written back unchanged.
         */
        private int network_;
        private String uuid_ = "";

        private RuntimeInfo() {
        }

        /**
         * Returns the stored number without mapping it to RuntimeNetWork, so unlisted numbers come
         * back as they were parsed or set.
         */
        public int getNetwork() {
            return this.network_;
        }

        /**
         * Stores any int without checking it against RuntimeNetWork. 0 means the same as never
         * set, because writeTo omits it.
         */
        private void setNetwork(int value) {
            this.network_ = value;
        }

        public String getCarrier() {
            return this.carrier_;
        }

        /**
         * A null value throws NullPointerException and leaves the old value in place. An empty
         * string is accepted but is not serialized, so after a round trip it is indistinguishable
         * from an unset carrier.
         */
        private void setCarrier(String value) {
            if (value != null) {
                this.carrier_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getAddress() {
            return this.address_;
        }

        private void setAddress(String value) {
            if (value != null) {
                this.address_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getBssid() {
            return this.bssid_;
        }

        private void setBssid(String value) {
            if (value != null) {
                this.bssid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getImsi() {
            return this.imsi_;
        }

        /**
         * Same null rule as the other string setters. An empty string clears the field as far as
         * the output bytes are concerned.
         */
        private void setImsi(String value) {
            if (value != null) {
                this.imsi_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getImei() {
            return this.imei_;
        }

        private void setImei(String value) {
            if (value != null) {
                this.imei_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getUuid() {
            return this.uuid_;
        }

        private void setUuid(String value) {
            if (value != null) {
                this.uuid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Goes through toBuilder on the shared default, which the library answers with NEW_BUILDER
         * in dynamicMethod below. Every new builder therefore begins with all nine fields at their
         * defaults.
         */
        public static RuntimeInfoBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Each setter runs copyOnWrite() first and only then changes the message held in instance. Keep that
         * order in any setter added later.
         */
        public static final class RuntimeInfoBuilder extends GeneratedMessageLite.Builder<RuntimeInfo, RuntimeInfoBuilder> implements RuntimeInfoOrBuilder {
            /**
             * Passes the shared default so the library can create this builder's working message
             * from it. The default itself is never written to, since all setters act on the
             * builder's own instance.
             */
            private RuntimeInfoBuilder() {
                super(RuntimeInfo.defaultInstance);
            }

            /**
             * Takes a plain int rather than a RuntimeNetWork. A caller holding an enum value
             * passes its getNumber(), and any other int is stored as given.
             */
            public RuntimeInfoBuilder setNetwork(int value) {
                copyOnWrite();
                this.instance.setNetwork(value);
                return this;
            }

            /**
             * A null value reaches the message's setter and throws NullPointerException there,
             * after copyOnWrite has already run. The builder stays usable, with its earlier values
             * unchanged.
             */
            public RuntimeInfoBuilder setCarrier(String value) {
                copyOnWrite();
                this.instance.setCarrier(value);
                return this;
            }

            public RuntimeInfoBuilder setAddress(String value) {
                copyOnWrite();
                this.instance.setAddress(value);
                return this;
            }

            public RuntimeInfoBuilder setBssid(String value) {
                copyOnWrite();
                this.instance.setBssid(value);
                return this;
            }

            public RuntimeInfoBuilder setImsi(String value) {
                copyOnWrite();
                this.instance.setImsi(value);
                return this;
            }

            public RuntimeInfoBuilder setImei(String value) {
                copyOnWrite();
                this.instance.setImei(value);
                return this;
            }

            public RuntimeInfoBuilder setUuid(String value) {
                copyOnWrite();
                this.instance.setUuid(value);
                return this;
            }
        }

        /**
         * Computes the byte count that writeTo will produce, using the same conditions field by
         * field. For example, network 1 costs 2 bytes (tag plus one-byte varint) and carrier "ab"
         * costs 1+1+2 = 4, so the total is 6. An all-default message has size 0.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // The enum is encoded like an int32 varint. A negative network such as -1 therefore
            // costs 1 tag byte plus 10 value bytes, 11 in all, while 0 to 127 cost 2.
            if (this.network_ != RuntimeNetWork.UNKNOWN.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, this.network_);
            }
            if (!this.carrier_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getCarrier());
            }
            // A double always takes a one-byte tag plus 8 fixed bytes, so each non-zero coordinate
            // adds exactly 9 to the size.
            if (this.latitude_ != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(3, this.latitude_);
            }
            if (this.longitude_ != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(4, this.longitude_);
            }
            if (!this.address_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getAddress());
            }
            if (!this.bssid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getBssid());
            }
            if (!this.imsi_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getImsi());
            }
            if (!this.imei_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getImei());
            }
            if (!this.uuid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getUuid());
            }
            // Caches the result for later calls and for the length prefix an enclosing InfoRaw
            // writes before this message. The cache stays correct only if no field changes after
            // the first call, which frozen built messages ensure.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Central dispatch used by the GeneratedMessageLite base class for creation, freezing,
         * merging, parsing and parser lookup. Each case must keep the field list and field numbers
         * in step with writeTo and getSerializedSize.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                // Produces a blank, mutable message. The library uses it to start builders and
                // parses, and when it copies a built message before a builder changes it.
                case NEW_MUTABLE_INSTANCE:
                    return new RuntimeInfo();
                // The library treats a non-null result as initialized. RuntimeInfo has no required
                // fields, so every instance passes.
                case IS_INITIALIZED:
                    return defaultInstance;
                // Nothing needs freezing, because every field is a primitive or an immutable
                // String.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new RuntimeInfoBuilder();
                // Merges or compares field by field with another RuntimeInfo, using non-default as
                // presence. Under a merge, a non-default field of other replaces this one and a
                // default field of other leaves this one alone. For example, this carrier "x"
                // merged with other carrier "" stays "x", while other latitude 1.5 replaces this
                // latitude.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    RuntimeInfo other = (RuntimeInfo) arg1;
                    this.network_ = visitor.visitInt(this.network_ != 0, this.network_, other.network_ != 0, other.network_);
                    this.carrier_ = visitor.visitString(!this.carrier_.isEmpty(), this.carrier_, !other.carrier_.isEmpty(), other.carrier_);
                    this.latitude_ = visitor.visitDouble(this.latitude_ != 0.0d, this.latitude_, other.latitude_ != 0.0d, other.latitude_);
                    this.longitude_ = visitor.visitDouble(this.longitude_ != 0.0d, this.longitude_, other.longitude_ != 0.0d, other.longitude_);
                    this.address_ = visitor.visitString(!this.address_.isEmpty(), this.address_, !other.address_.isEmpty(), other.address_);
                    this.bssid_ = visitor.visitString(!this.bssid_.isEmpty(), this.bssid_, !other.bssid_.isEmpty(), other.bssid_);
                    this.imsi_ = visitor.visitString(!this.imsi_.isEmpty(), this.imsi_, !other.imsi_.isEmpty(), other.imsi_);
                    this.imei_ = visitor.visitString(!this.imei_.isEmpty(), this.imei_, !other.imei_.isEmpty(), other.imei_);
                    this.uuid_ = visitor.visitString(!this.uuid_.isEmpty(), this.uuid_, !other.uuid_.isEmpty(), other.uuid_);
                    // Either way the visited message itself is returned, so the caller gets back
                    // the object whose fields were just updated.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until the end of input or an end-group tag. Each tag is the field
                // number shifted left by 3, ORed with the wire type: 8 = 1<<3|0 (varint network),
                // 18 = 2<<3|2 (length-delimited carrier), and 25 = 3<<3|1 and 33 = 4<<3|1 (64-bit
                // doubles). If a field repeats, its last value wins.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 once the input or the current length limit is
                            // exhausted, which ends the loop normally.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.network_ = input.readEnum();
                            } else if (tag == 18) {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8, and the catch below wraps it. A bad carrier
                                // string therefore fails the whole parse instead of being stored.
                                this.carrier_ = input.readStringRequireUtf8();
                            } else if (tag == 25) {
                                this.latitude_ = input.readDouble();
                            } else if (tag == 33) {
                                this.longitude_ = input.readDouble();
                            } else if (tag == 42) {
                                this.address_ = input.readStringRequireUtf8();
                            } else if (tag == 50) {
                                this.bssid_ = input.readStringRequireUtf8();
                            } else if (tag == 58) {
                                this.imsi_ = input.readStringRequireUtf8();
                            } else if (tag == 66) {
                                this.imei_ = input.readStringRequireUtf8();
                            } else if (tag == 74) {
                                this.uuid_ = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                // Double-checked locking on the class. At most one parser is created, and threads
                // that see a non-null field skip the lock.
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (RuntimeInfo.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached only after MERGE_FROM_STREAM breaks out of the switch; every other case
            // returns or throws directly.
            return defaultInstance;
        }

        /**
         * Writes fields in ascending field number and skips defaults under exactly the conditions
         * getSerializedSize uses. If the two ever disagree, the length prefix an enclosing message
         * writes will not match the bytes that follow.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
            if (this.network_ != RuntimeNetWork.UNKNOWN.getNumber()) {
                stream.writeEnum(1, this.network_);
            }
            if (!this.carrier_.isEmpty()) {
                stream.writeString(2, getCarrier());
            }
            if (this.latitude_ != 0.0d) {
                stream.writeDouble(3, this.latitude_);
            }
            if (this.longitude_ != 0.0d) {
                stream.writeDouble(4, this.longitude_);
            }
            if (!this.address_.isEmpty()) {
                stream.writeString(5, getAddress());
            }
            if (!this.bssid_.isEmpty()) {
                stream.writeString(6, getBssid());
            }
            if (!this.imsi_.isEmpty()) {
                stream.writeString(7, getImsi());
            }
            if (!this.imei_.isEmpty()) {
                stream.writeString(8, getImei());
            }
            if (!this.uuid_.isEmpty()) {
                stream.writeString(9, getUuid());
            }
        }

        static {
            // Freezes the shared default. Static initializers run in textual order, so
            // defaultInstance is already assigned when this runs, and builders always work on
            // their own instance rather than on this one.
            defaultInstance.makeImmutable();
        }

        /**
         * Returns the frozen all-defaults instance. InfoRaw returns it in place of a missing
         * RuntimeInfo, so callers can read fields without a null check.
         */
        public static RuntimeInfo getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Resolves through getParserForType to the GET_PARSER case, which returns the lazily
         * created parser. InfoRaw uses this parser to read field 3.
         */
        public static Parser<RuntimeInfo> parser() {
            return defaultInstance.getParserForType();
        }
    }

    /**
     * Declares no accessors, so it only marks the message and its builder as one family. Getters
     * exist only on RuntimeInfo itself.
     */
    public interface RuntimeInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Wraps one repeated field, number 1, holding Item messages in the order they were added or
     * parsed.
     */
    public static final class ItemList extends GeneratedMessageLite<ItemList, ItemList.ItemListBuilder> implements ItemListOrBuilder {
        private static final ItemList defaultInstance = new ItemList();
        private static volatile Parser<ItemList> parser;
        /**
         * Starts as the library's shared, unmodifiable empty list. Any add must first replace it
         * with a private mutable copy, which ensureItemsMutable and the parse loop do.
         */
        private Internal.ProtobufList<Item> items_ = emptyProtobufList();

        private ItemList() {
        }

        /**
         * Returns the internal list itself. Once the message is built, MAKE_IMMUTABLE has frozen
         * that list, so attempts to change it through this reference throw
         * UnsupportedOperationException.
         */
        public List<Item> getItemsList() {
            return this.items_;
        }

        /**
         * Rejects null before copying the list, so a failed call leaves items_ untouched.
         * Duplicate items are kept as separate entries.
         */
        private void addItem(Item item) {
            if (item != null) {
                ensureItemsMutable();
                this.items_.add(item);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Copies only when the list cannot be modified: the shared empty list a new message starts
         * with, or a list frozen by MAKE_IMMUTABLE.
         */
        private void ensureItemsMutable() {
            if (!this.items_.isModifiable()) {
                this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
            }
        }

        public static ItemListBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static final class ItemListBuilder extends GeneratedMessageLite.Builder<ItemList, ItemListBuilder> implements ItemListOrBuilder {
            private ItemListBuilder() {
                super(ItemList.defaultInstance);
            }

            /**
             * Appends one item per call in call order. A null item throws NullPointerException,
             * and the builder keeps its earlier items.
             */
            public ItemListBuilder addItems(Item item) {
                copyOnWrite();
                this.instance.addItem(item);
                return this;
            }
        }

        /**
         * Each item costs a tag byte, a length varint and the item's own size. For example, one
         * Item named "a" (3 bytes) adds 1+1+3 = 5. An Item with every field at its default still
         * adds 2 bytes, and an empty list gives 0.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.items_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.items_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ItemList();
                case IS_INITIALIZED:
                    return defaultInstance;
                // Freezes the item list so a built ItemList cannot be changed through
                // getItemsList.
                case MAKE_IMMUTABLE:
                    this.items_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new ItemListBuilder();
                // Under a merge the visitor appends other's items after this message's items, so
                // merging two lists of 2 and 3 items gives 5 in that order.
                case VISIT:
                    this.items_ = ((GeneratedMessageLite.Visitor) arg0).visitList(this.items_, ((ItemList) arg1).items_);
                    if (arg0 == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Tag 10 (field 1, length-delimited) appends one parsed Item per occurrence,
                // copying the list first if it is frozen. Every other tag is skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                if (!this.items_.isModifiable()) {
                                    this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                this.items_.add(input.readMessage(Item.parser(), extensionRegistry));
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                // Reached by return from a direct request and also by falling out of the parse
                // loop above. Both paths return the frozen default.
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (ItemList.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Writes each item as its own field-1 entry in list order, matching the per-item sum in
         * getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
            for (int i = 0; i < this.items_.size(); i++) {
                stream.writeMessage(1, this.items_.get(i));
            }
        }

        static {
            // Freezes the shared default, including its empty list, so no builder or parse can
            // alter it.
            defaultInstance.makeImmutable();
        }

        public static ItemList getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<ItemList> parser() {
            return defaultInstance.getParserForType();
        }

        /**
         * Holds a name (field 1) and a string-to-string map (field 2), and is used as the element
         * type of ItemList.
         */
        public static final class Item extends GeneratedMessageLite<Item, Item.ItemBuilder> implements ItemOrBuilder {
            private static final Item defaultInstance = new Item();
            private static volatile Parser<Item> parser;
            private int bitField;
            private String name_ = "";
            /**
             * Starts as the shared empty map field, which is frozen. mutableProperties and the
             * parse loop copy it before the first insertion.
             */
            private MapFieldLite<String, String> properties_ = MapFieldLite.emptyMapField();

            private Item() {
            }

            public String getName() {
                return this.name_;
            }

            /**
             * Rejects null with NullPointerException. An empty name is stored but not written, so
             * it reads back the same as unset.
             */
            private void setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    return;
                }
                throw new NullPointerException();
            }

            /**
             * Starts a builder whose name is "" and whose map is empty.
             */
            public static ItemBuilder newBuilder() {
                return defaultInstance.toBuilder();
            }

            public static final class ItemBuilder extends GeneratedMessageLite.Builder<Item, ItemBuilder> implements ItemOrBuilder {
                private ItemBuilder() {
                    super(Item.defaultInstance);
                }

                /**
                 * Sets the name on the builder's working message. Calling it again replaces the
                 * earlier name.
                 */
                public ItemBuilder setName(String value) {
                    copyOnWrite();
                    this.instance.setName(value);
                    return this;
                }

                /**
                 * Copies every entry of map into this item's properties, replacing values for keys
                 * already present. Across several calls the last value given for a key wins, and a
                 * null map throws NullPointerException from putAll.
                 */
                public ItemBuilder putAllProperties(Map<String, String> map) {
                    copyOnWrite();
                    this.instance.mutablePropertiesMap().putAll(map);
                    return this;
                }
            }

            /**
             * Returns the live map field without wrapping, for serialization and merging inside
             * this class.
             */
            private MapFieldLite<String, String> internalProperties() {
                return this.properties_;
            }

            /**
             * Wraps the map in an unmodifiable view, so puts through it throw
             * UnsupportedOperationException. Changes to the underlying map still show through the
             * view.
             */
            public Map<String, String> getProperties() {
                return Collections.unmodifiableMap(internalProperties());
            }

            /**
             * Makes a private copy when the current map is frozen, either the shared empty map or
             * one frozen when the message was built, and returns the map that writes should go to.
             */
            private MapFieldLite<String, String> mutableProperties() {
                if (!this.properties_.isMutable()) {
                    this.properties_ = this.properties_.mutableCopy();
                }
                return this.properties_;
            }

            private Map<String, String> mutablePropertiesMap() {
                return mutableProperties();
            }

            /**
             * Holds the codec for one map entry: key as string field 1 and value as string field
             * 2, both defaulting to "". Being a nested holder, it is created the first time an
             * entry is sized, written or parsed.
             */
            static final class PropertiesEntryHolder {
                static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }

            public static Parser<Item> parser() {
                return defaultInstance.getParserForType();
            }

            /**
             * Sums the name and one length-delimited entry per map pair. For example, name "ab"
             * costs 1+1+2 = 4, and the entry ("k","v") costs 1+1+6 = 8 (each inner string 3
             * bytes), for a total of 12.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if (!this.name_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, getName());
                }
                // Each entry is sized as a field-2 message, matching the serializeTo call in
                // writeTo entry for entry.
                for (Map.Entry<String, String> entry : internalProperties().entrySet()) {
                    size += PropertiesEntryHolder.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
                }
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Item();
                    case IS_INITIALIZED:
                        return defaultInstance;
                    // Freezes the map so the built Item's properties cannot change afterwards.
                    case MAKE_IMMUTABLE:
                        this.properties_.makeImmutable();
                        return null;
                    case NEW_BUILDER:
                        return new ItemBuilder();
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        Item other = (Item) arg1;
                        this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                        // Under a merge, other's entries are added to this map, and for a key in
                        // both, other's value wins.
                        this.properties_ = visitor.visitMap(this.properties_, other.internalProperties());
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField |= other.bitField;
                            return this;
                        }
                        return this;
                    case MERGE_FROM_STREAM:
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 10) {
                                    this.name_ = input.readStringRequireUtf8();
                                } else if (tag == 18) {
                                    if (!this.properties_.isMutable()) {
                                        this.properties_ = this.properties_.mutableCopy();
                                    }
                                    PropertiesEntryHolder.defaultEntry.parseInto(this.properties_, input, extensionRegistry);
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                    // Reached directly and after the parse loop ends; in both cases the frozen
                    // default is returned.
                    case GET_DEFAULT_INSTANCE:
                        return defaultInstance;
                    case GET_PARSER:
                        if (parser == null) {
                            synchronized (Item.class) {
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                }
                            }
                        }
                        return parser;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            /**
             * Writes the name first, then one field-2 entry per map pair in the map's iteration
             * order.
             */
            @Override
            public void writeTo(CodedOutputStream stream) throws IOException {
                if (!this.name_.isEmpty()) {
                    stream.writeString(1, getName());
                }
                for (Map.Entry<String, String> entry : internalProperties().entrySet()) {
                    PropertiesEntryHolder.defaultEntry.serializeTo(stream, 2, entry.getKey(), entry.getValue());
                }
            }

            static {
                // Freezes the shared default together with its empty map.
                defaultInstance.makeImmutable();
            }
        }

        /**
         * Declares no accessors; it only ties Item and its builder to one type.
         */
        public interface ItemOrBuilder extends MessageLiteOrBuilder {
        }
    }

    public interface ItemListOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Holds a name plus one int32 and three int64 counters under field numbers 1 and 4 to 7.
     * Numbers 2 and 3 are neither written nor read here, so input carrying them is skipped.
     */
    public static final class Metrics extends GeneratedMessageLite<Metrics, Metrics.MetricsBuilder> implements MetricsOrBuilder {
        private static final Metrics defaultInstance = new Metrics();
        private static volatile Parser<Metrics> parser;
        /**
         * int32 encoded as a varint. Values 0 to 127 take one byte, and any negative value takes
         * ten.
         */
        private int count_;
        /**
         * first_, second_ and third_ are int64 varints, written only when non-zero.
         */
        private long first_;
        private String name_ = "";
        private long second_;
        private long third_;

        private Metrics() {
        }

        public String getName() {
            return this.name_;
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public int getCount() {
            return this.count_;
        }

        /**
         * Stores any int. 0 is treated as unset and omitted from the output.
         */
        private void setCount(int value) {
            this.count_ = value;
        }

        public long getFirst() {
            return this.first_;
        }

        private void setFirst(long value) {
            this.first_ = value;
        }

        public long getSecond() {
            return this.second_;
        }

        private void setSecond(long value) {
            this.second_ = value;
        }

        public long getThird() {
            return this.third_;
        }

        private void setThird(long value) {
            this.third_ = value;
        }

        /**
         * Starts a builder with every counter at 0 and an empty name.
         */
        public static MetricsBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static final class MetricsBuilder extends GeneratedMessageLite.Builder<Metrics, MetricsBuilder> implements MetricsOrBuilder {
            private MetricsBuilder() {
                super(Metrics.defaultInstance);
            }

            /**
             * Rejects null via the message's setter. Repeated calls replace the name.
             */
            public MetricsBuilder setName(String value) {
                copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            public MetricsBuilder setCount(int value) {
                copyOnWrite();
                this.instance.setCount(value);
                return this;
            }

            /**
             * Takes any long, including negatives, each of which costs 10 value bytes on the wire.
             */
            public MetricsBuilder setFirst(long value) {
                copyOnWrite();
                this.instance.setFirst(value);
                return this;
            }

            public MetricsBuilder setSecond(long value) {
                copyOnWrite();
                this.instance.setSecond(value);
                return this;
            }

            public MetricsBuilder setThird(long value) {
                copyOnWrite();
                this.instance.setThird(value);
                return this;
            }
        }

        /**
         * Mirrors writeTo field by field. For example, count 5 costs 1+1 = 2 and first -1 costs
         * 1+10 = 11, so a Metrics with just those two fields has size 13.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if (this.count_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, this.count_);
            }
            if (this.first_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, this.first_);
            }
            if (this.second_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, this.second_);
            }
            if (this.third_ != 0L) {
                size += CodedOutputStream.computeInt64Size(7, this.third_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same dispatch as the other messages, over five plain fields with no lists or maps.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Metrics();
                case IS_INITIALIZED:
                    return defaultInstance;
                // Nothing to freeze: only primitives and an immutable String.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new MetricsBuilder();
                // Under a merge, non-zero counters and a non-empty name from other replace this
                // message's values, and zero values in other change nothing.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Metrics other = (Metrics) arg1;
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                    this.first_ = visitor.visitLong(this.first_ != 0, this.first_, other.first_ != 0, other.first_);
                    this.second_ = visitor.visitLong(this.second_ != 0, this.second_, other.second_ != 0, other.second_);
                    this.third_ = visitor.visitLong(this.third_ != 0, this.third_, other.third_ != 0, other.third_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Known tags are 10 (name), 32 = 4<<3 (count), 40, 48 and 56 (counters 5 to 7, all
                // varints).
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.name_ = input.readStringRequireUtf8();
                            } else if (tag == 32) {
                                this.count_ = input.readInt32();
                            } else if (tag == 40) {
                                this.first_ = input.readInt64();
                            } else if (tag == 48) {
                                this.second_ = input.readInt64();
                            } else if (tag != 56) {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                this.third_ = input.readInt64();
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch so the method returns the default instance after a
                    // completed parse.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (Metrics.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * Writes the fields in order 1, 4, 5, 6, 7, using the same non-zero and non-empty tests as
         * getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
            if (!this.name_.isEmpty()) {
                stream.writeString(1, getName());
            }
            if (this.count_ != 0) {
                stream.writeInt32(4, this.count_);
            }
            if (this.first_ != 0L) {
                stream.writeInt64(5, this.first_);
            }
            if (this.second_ != 0L) {
                stream.writeInt64(6, this.second_);
            }
            if (this.third_ != 0L) {
                stream.writeInt64(7, this.third_);
            }
        }

        static {
            defaultInstance.makeImmutable();
        }

        public static Metrics getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Metrics> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface MetricsOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Carries no fields and serializes to zero bytes. Inside InfoRaw its only effect is whether
     * field 12 is present.
     */
    public static final class Empty extends GeneratedMessageLite<Empty, Empty.EmptyBuilder> implements EmptyOrBuilder {
        private static final Empty defaultInstance = new Empty();
        private static volatile Parser<Empty> parser;

        private Empty() {
        }

        public static final class EmptyBuilder extends GeneratedMessageLite.Builder<Empty, EmptyBuilder> implements EmptyOrBuilder {
            private EmptyBuilder() {
                super(Empty.defaultInstance);
            }
        }

        /**
         * The size is always 0. It is still cached like the other messages' sizes.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            this.memoizedSerializedSize = 0;
            return 0;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Empty();
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new EmptyBuilder();
                // Has no fields to visit, so merging or comparing changes nothing and returns
                // this.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Consumes and discards every field found in the input until the end of input or
                // an end-group tag, so any bytes in an Empty payload are dropped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                // Reached directly and after the discard loop; both paths return the frozen
                // default.
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (Empty.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Writes nothing. When nested as InfoRaw field 12, the entry is just a tag byte and a zero
         * length byte, 2 bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
        }

        static {
            defaultInstance.makeImmutable();
        }

        /**
         * Returned by InfoRaw.getEmpty when field 12 was never set or parsed.
         */
        public static Empty getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Empty> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface EmptyOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Holds 18 fields numbered 1 to 18: strings for text values and int32 varints for numeric
     * ones. Numbers 16 to 18 need two-byte tags.
     */
    public static final class Device extends GeneratedMessageLite<Device, Device.DeviceBuilder> implements DeviceOrBuilder {
        private static final Device defaultInstance = new Device();
        private static volatile Parser<Device> parser;
        /**
         * Each int field here is written only when non-zero, and any negative value takes 10
         * varint bytes.
         */
        private int code_;
        private int cpu_;
        private int density_;
        private int dpi_;
        /**
         * Each string field starts as "" and is written only when non-empty.
         */
        private String extra_ = "";
        private String channel_ = "";
        private int height_;
        private String id_ = "";
        private String key_ = "";
        private int level_;
        private String model_ = "";
        private int os_;
        private int width_;
        private String name_ = "";
        private int memory_;
        private String token_ = "";
        private String userAgent_ = "";
        private String version_ = "";

        private Device() {
        }

        public String getName() {
            return this.name_;
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getVersion() {
            return this.version_;
        }

        private void setVersion(String value) {
            if (value != null) {
                this.version_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public int getCode() {
            return this.code_;
        }

        /**
         * Stores any int. 0 cannot be told apart from unset after serialization.
         */
        private void setCode(int value) {
            this.code_ = value;
        }

        public int getLevel() {
            return this.level_;
        }

        private void setLevel(int value) {
            this.level_ = value;
        }

        public String getId() {
            return this.id_;
        }

        /**
         * Rejects null with NullPointerException and leaves the previous id in place.
         */
        private void setId(String value) {
            if (value != null) {
                this.id_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getToken() {
            return this.token_;
        }

        private void setToken(String value) {
            if (value != null) {
                this.token_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getKey() {
            return this.key_;
        }

        private void setKey(String value) {
            if (value != null) {
                this.key_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getExtra() {
            return this.extra_;
        }

        private void setExtra(String value) {
            if (value != null) {
                this.extra_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public int getOs() {
            return this.os_;
        }

        private void setOs(int value) {
            this.os_ = value;
        }

        public int getWidth() {
            return this.width_;
        }

        private void setWidth(int value) {
            this.width_ = value;
        }

        public int getHeight() {
            return this.height_;
        }

        private void setHeight(int value) {
            this.height_ = value;
        }

        public int getDensity() {
            return this.density_;
        }

        private void setDensity(int value) {
            this.density_ = value;
        }

        public int getDpi() {
            return this.dpi_;
        }

        private void setDpi(int value) {
            this.dpi_ = value;
        }

        public String getUserAgent() {
            return this.userAgent_;
        }

        /**
         * Same null rule as the other string setters. An empty value is not written.
         */
        private void setUserAgent(String value) {
            if (value != null) {
                this.userAgent_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getModel() {
            return this.model_;
        }

        private void setModel(String value) {
            if (value != null) {
                this.model_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public String getChannel() {
            return this.channel_;
        }

        private void setChannel(String value) {
            if (value != null) {
                this.channel_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public int getCpu() {
            return this.cpu_;
        }

        private void setCpu(int value) {
            this.cpu_ = value;
        }

        public int getMemory() {
            return this.memory_;
        }

        private void setMemory(int value) {
            this.memory_ = value;
        }

        /**
         * Starts a builder whose 18 fields are all at their defaults.
         */
        public static DeviceBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static final class DeviceBuilder extends GeneratedMessageLite.Builder<Device, DeviceBuilder> implements DeviceOrBuilder {
            /**
             * Hands the shared default to the library to base the working message on; the default
             * itself is not changed.
             */
            private DeviceBuilder() {
                super(Device.defaultInstance);
            }

            /**
             * Delegates to the message's setter, which throws NullPointerException on null after
             * copyOnWrite has run.
             */
            public DeviceBuilder setName(String value) {
                copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            public DeviceBuilder setVersion(String value) {
                copyOnWrite();
                this.instance.setVersion(value);
                return this;
            }

            public DeviceBuilder setCode(int value) {
                copyOnWrite();
                this.instance.setCode(value);
                return this;
            }

            public DeviceBuilder setLevel(int value) {
                copyOnWrite();
                this.instance.setLevel(value);
                return this;
            }

            public DeviceBuilder setId(String value) {
                copyOnWrite();
                this.instance.setId(value);
                return this;
            }

            public DeviceBuilder setToken(String value) {
                copyOnWrite();
                this.instance.setToken(value);
                return this;
            }

            public DeviceBuilder setKey(String value) {
                copyOnWrite();
                this.instance.setKey(value);
                return this;
            }

            public DeviceBuilder setExtra(String value) {
                copyOnWrite();
                this.instance.setExtra(value);
                return this;
            }

            public DeviceBuilder setOs(int value) {
                copyOnWrite();
                this.instance.setOs(value);
                return this;
            }

            public DeviceBuilder setWidth(int value) {
                copyOnWrite();
                this.instance.setWidth(value);
                return this;
            }

            public DeviceBuilder setHeight(int value) {
                copyOnWrite();
                this.instance.setHeight(value);
                return this;
            }

            public DeviceBuilder setDensity(int value) {
                copyOnWrite();
                this.instance.setDensity(value);
                return this;
            }

            public DeviceBuilder setDpi(int value) {
                copyOnWrite();
                this.instance.setDpi(value);
                return this;
            }

            public DeviceBuilder setUserAgent(String value) {
                copyOnWrite();
                this.instance.setUserAgent(value);
                return this;
            }

            public DeviceBuilder setModel(String value) {
                copyOnWrite();
                this.instance.setModel(value);
                return this;
            }

            public DeviceBuilder setChannel(String value) {
                copyOnWrite();
                this.instance.setChannel(value);
                return this;
            }

            public DeviceBuilder setCpu(int value) {
                copyOnWrite();
                this.instance.setCpu(value);
                return this;
            }

            /**
             * Takes any int. Calling this or any other setter twice keeps only the last value.
             */
            public DeviceBuilder setMemory(int value) {
                copyOnWrite();
                this.instance.setMemory(value);
                return this;
            }
        }

        /**
         * Mirrors writeTo field by field. Fields 16 to 18 carry two-byte tags, so channel "ab"
         * costs 2+1+2 = 5 and cpu 8 costs 2+1 = 3, while model "ab" (field 15) costs only 4.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if (!this.version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getVersion());
            }
            if (this.code_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.code_);
            }
            if (this.level_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, this.level_);
            }
            if (!this.id_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getId());
            }
            if (!this.token_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getToken());
            }
            if (!this.key_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getKey());
            }
            if (!this.extra_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getExtra());
            }
            if (this.os_ != 0) {
                size += CodedOutputStream.computeInt32Size(9, this.os_);
            }
            if (this.width_ != 0) {
                size += CodedOutputStream.computeInt32Size(10, this.width_);
            }
            if (this.height_ != 0) {
                size += CodedOutputStream.computeInt32Size(11, this.height_);
            }
            if (this.density_ != 0) {
                size += CodedOutputStream.computeInt32Size(12, this.density_);
            }
            if (this.dpi_ != 0) {
                size += CodedOutputStream.computeInt32Size(13, this.dpi_);
            }
            if (!this.userAgent_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, getUserAgent());
            }
            if (!this.model_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, getModel());
            }
            if (!this.channel_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(16, getChannel());
            }
            if (this.cpu_ != 0) {
                size += CodedOutputStream.computeInt32Size(17, this.cpu_);
            }
            if (this.memory_ != 0) {
                size += CodedOutputStream.computeInt32Size(18, this.memory_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for Device; parsing here uses a switch on the whole tag value rather than an if
         * chain.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Device();
                case IS_INITIALIZED:
                    return defaultInstance;
                // No lists or maps, so there is nothing to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new DeviceBuilder();
                // Under a merge, each non-default field of other replaces this one field by field.
                // For example, this width 1080 merged with other width 0 keeps 1080.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Device other = (Device) arg1;
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.code_ = visitor.visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
                    this.level_ = visitor.visitInt(this.level_ != 0, this.level_, other.level_ != 0, other.level_);
                    this.id_ = visitor.visitString(!this.id_.isEmpty(), this.id_, !other.id_.isEmpty(), other.id_);
                    this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                    this.key_ = visitor.visitString(!this.key_.isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
                    this.extra_ = visitor.visitString(!this.extra_.isEmpty(), this.extra_, !other.extra_.isEmpty(), other.extra_);
                    this.os_ = visitor.visitInt(this.os_ != 0, this.os_, other.os_ != 0, other.os_);
                    this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
                    this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
                    this.density_ = visitor.visitInt(this.density_ != 0, this.density_, other.density_ != 0, other.density_);
                    this.dpi_ = visitor.visitInt(this.dpi_ != 0, this.dpi_, other.dpi_ != 0, other.dpi_);
                    this.userAgent_ = visitor.visitString(!this.userAgent_.isEmpty(), this.userAgent_, !other.userAgent_.isEmpty(), other.userAgent_);
                    this.model_ = visitor.visitString(!this.model_.isEmpty(), this.model_, !other.model_.isEmpty(), other.model_);
                    this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
                    this.cpu_ = visitor.visitInt(this.cpu_ != 0, this.cpu_, other.cpu_ != 0, other.cpu_);
                    this.memory_ = visitor.visitInt(this.memory_ != 0, this.memory_, other.memory_ != 0, other.memory_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Each case value is the field number shifted left by 3, plus the wire type. 10 =
                // 1<<3|2 is the name, 24 = 3<<3|0 is the code, 130 = 16<<3|2 is the channel, and
                // 136 and 144 are fields 17 and 18 as varints. A repeated field keeps its last
                // value.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.version_ = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    this.code_ = input.readInt32();
                                    break;
                                case 32:
                                    this.level_ = input.readInt32();
                                    break;
                                case 42:
                                    this.id_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.token_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    this.key_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    this.extra_ = input.readStringRequireUtf8();
                                    break;
                                case 72:
                                    this.os_ = input.readInt32();
                                    break;
                                case 80:
                                    this.width_ = input.readInt32();
                                    break;
                                case 88:
                                    this.height_ = input.readInt32();
                                    break;
                                case 96:
                                    this.density_ = input.readInt32();
                                    break;
                                case 104:
                                    this.dpi_ = input.readInt32();
                                    break;
                                case 114:
                                    this.userAgent_ = input.readStringRequireUtf8();
                                    break;
                                case 122:
                                    this.model_ = input.readStringRequireUtf8();
                                    break;
                                case 130:
                                    this.channel_ = input.readStringRequireUtf8();
                                    break;
                                case 136:
                                    this.cpu_ = input.readInt32();
                                    break;
                                case 144:
                                    this.memory_ = input.readInt32();
                                    break;
                                // Skips unknown fields and known fields sent with an unexpected
                                // wire type, ending the loop only on an end-group tag.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch after a completed parse so the default instance is
                    // returned.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (Device.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * Writes fields 1 to 18 in ascending order with the same tests as getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
            if (!this.name_.isEmpty()) {
                stream.writeString(1, getName());
            }
            if (!this.version_.isEmpty()) {
                stream.writeString(2, getVersion());
            }
            if (this.code_ != 0) {
                stream.writeInt32(3, this.code_);
            }
            if (this.level_ != 0) {
                stream.writeInt32(4, this.level_);
            }
            if (!this.id_.isEmpty()) {
                stream.writeString(5, getId());
            }
            if (!this.token_.isEmpty()) {
                stream.writeString(6, getToken());
            }
            if (!this.key_.isEmpty()) {
                stream.writeString(7, getKey());
            }
            if (!this.extra_.isEmpty()) {
                stream.writeString(8, getExtra());
            }
            if (this.os_ != 0) {
                stream.writeInt32(9, this.os_);
            }
            if (this.width_ != 0) {
                stream.writeInt32(10, this.width_);
            }
            if (this.height_ != 0) {
                stream.writeInt32(11, this.height_);
            }
            if (this.density_ != 0) {
                stream.writeInt32(12, this.density_);
            }
            if (this.dpi_ != 0) {
                stream.writeInt32(13, this.dpi_);
            }
            if (!this.userAgent_.isEmpty()) {
                stream.writeString(14, getUserAgent());
            }
            if (!this.model_.isEmpty()) {
                stream.writeString(15, getModel());
            }
            if (!this.channel_.isEmpty()) {
                stream.writeString(16, getChannel());
            }
            if (this.cpu_ != 0) {
                stream.writeInt32(17, this.cpu_);
            }
            if (this.memory_ != 0) {
                stream.writeInt32(18, this.memory_);
            }
        }

        static {
            // Freezes the shared Device default that InfoRaw.getDevice returns when no device is
            // present.
            defaultInstance.makeImmutable();
        }

        public static Device getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Device> parser() {
            return defaultInstance.getParserForType();
        }
    }

    public interface DeviceOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Top-level record with 18 fields: strings, int and long counters, a bool, an enum number,
     * five nested messages and one string map. The nested fields are null until set or parsed, and
     * writeTo uses that null test, rather than the getter, to decide presence.
     */
    public static final class InfoRaw extends GeneratedMessageLite<InfoRaw, InfoRaw.InfoRawBuilder> implements InfoRawOrBuilder {
        private static final InfoRaw defaultInstance = new InfoRaw();
        private static volatile Parser<InfoRaw> parser;
        private int bitField;
        /**
         * Raw EventCategory number. Parsed or merged values outside the enum are kept and written
         * back unchanged.
         */
        private int categoryNumber_;
        private int count_;
        /**
         * The nested message fields are null until assigned. Their getters substitute the type's
         * default instance, so they never return null.
         */
        private Device device_;
        private long duration_;
        private Empty empty_;
        /**
         * No setter exists. This flag changes only by parsing field 2 or merging, and it is
         * written only when true.
         */
        private boolean enabled_;
        private int flags_;
        private int level_;
        private ItemList itemList_;
        private Metrics metrics_;
        private String name_ = "";
        private String pageName_ = "";
        /**
         * Map field 14. It starts as the shared empty frozen map and is copied before the first
         * insertion.
         */
        private MapFieldLite<String, String> properties_ = MapFieldLite.emptyMapField();
        private RuntimeInfo runtimeInfo_;
        private long sequence_;
        private String tag_ = "";
        private long timestamp_;
        private String url_ = "";

        private InfoRaw() {
        }

        public String getName() {
            return this.name_;
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public boolean isEnabled() {
            return this.enabled_;
        }

        /**
         * Returns the shared default when runtimeInfo_ is null. A caller therefore cannot tell an
         * absent RuntimeInfo from a present one with all default values through this getter,
         * although writeTo can.
         */
        public RuntimeInfo getRuntimeInfo() {
            RuntimeInfo runtimeInfo = this.runtimeInfo_;
            return runtimeInfo == null ? RuntimeInfo.getDefaultInstance() : runtimeInfo;
        }

        /**
         * Builds the given builder and stores the result. A null builder throws
         * NullPointerException. Because build() freezes what it returns, later changes to that
         * builder go to a fresh copy and do not reach this message.
         */
        private void setRuntimeInfo(RuntimeInfo.RuntimeInfoBuilder runtimeInfoBuilder) {
            this.runtimeInfo_ = runtimeInfoBuilder.build();
        }

        public String getPageName() {
            return this.pageName_;
        }

        /**
         * Rejects null. An empty page name is stored but not written.
         */
        private void setPageName(String value) {
            if (value != null) {
                this.pageName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public long getTimestamp() {
            return this.timestamp_;
        }

        /**
         * Any long is stored. 0 means unset on the wire.
         */
        private void setTimestamp(long value) {
            this.timestamp_ = value;
        }

        public String getUrl() {
            return this.url_;
        }

        private void setUrl(String value) {
            if (value != null) {
                this.url_ = value;
                return;
            }
            throw new NullPointerException();
        }

        public int getCount() {
            return this.count_;
        }

        private void setCount(int value) {
            this.count_ = value;
        }

        public long getDuration() {
            return this.duration_;
        }

        private void setDuration(long value) {
            this.duration_ = value;
        }

        public String getTag() {
            return this.tag_;
        }

        private void setTag(String value) {
            if (value != null) {
                this.tag_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Returns the stored number even when EventCategory has no constant for it.
         */
        public int getCategoryValue() {
            return this.categoryNumber_;
        }

        /**
         * Maps the stored number through forNumber and turns null into UNRECOGNIZED. For example,
         * 7 gives CUSTOM while a parsed 6 gives UNRECOGNIZED, and getCategoryValue still returns
         * 6.
         */
        public EventCategory getCategory() {
            EventCategory forNumber = EventCategory.forNumber(this.categoryNumber_);
            return forNumber == null ? EventCategory.UNRECOGNIZED : forNumber;
        }

        /**
         * Rejects null, then stores the enum's number. Setting OTHER (0) makes field 10 disappear
         * from the output.
         */
        private void setCategory(EventCategory eventCategory) {
            if (eventCategory != null) {
                this.categoryNumber_ = eventCategory.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        public Metrics getMetrics() {
            Metrics metrics = this.metrics_;
            return metrics == null ? Metrics.getDefaultInstance() : metrics;
        }

        /**
         * Stores the given message reference. Even a Metrics with all default values counts as
         * present and is written as a 2-byte empty entry.
         */
        private void setMetrics(Metrics metrics) {
            if (metrics != null) {
                this.metrics_ = metrics;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * empty_ has no setter here. It becomes non-null only by parsing field 12 or merging from
         * a message that has it.
         */
        public Empty getEmpty() {
            Empty empty = this.empty_;
            return empty == null ? Empty.getDefaultInstance() : empty;
        }

        public ItemList getItemList() {
            ItemList itemList = this.itemList_;
            return itemList == null ? ItemList.getDefaultInstance() : itemList;
        }

        /**
         * Rejects null. Passing ItemList.getDefaultInstance() still marks field 13 present, so an
         * empty entry is written.
         */
        private void setItemList(ItemList itemList) {
            if (itemList != null) {
                this.itemList_ = itemList;
                return;
            }
            throw new NullPointerException();
        }

        private MapFieldLite<String, String> internalProperties() {
            return this.properties_;
        }

        /**
         * Read-only view of map field 14. Writes through it throw UnsupportedOperationException.
         */
        public Map<String, String> getProperties() {
            return Collections.unmodifiableMap(internalProperties());
        }

        /**
         * Copies the map before writing when it is frozen. That is true of a fresh message's
         * shared empty map and of a built message's map.
         */
        private MapFieldLite<String, String> mutableProperties() {
            if (!this.properties_.isMutable()) {
                this.properties_ = this.properties_.mutableCopy();
            }
            return this.properties_;
        }

        private Map<String, String> mutablePropertiesMap() {
            return mutableProperties();
        }

        public int getLevel() {
            return this.level_;
        }

        private void setLevel(int value) {
            this.level_ = value;
        }

        /**
         * Entry codec for map field 14: key string field 1 and value string field 2, both
         * defaulting to "". It is initialized on first use.
         */
        static final class ExtrasEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        public long getSequence() {
            return this.sequence_;
        }

        private void setSequence(long value) {
            this.sequence_ = value;
        }

        /**
         * Returns the shared Device default when none was set, so callers can read device fields
         * without a null check.
         */
        public Device getDevice() {
            Device device = this.device_;
            return device == null ? Device.getDefaultInstance() : device;
        }

        /**
         * Rejects null and stores the reference. A Device with all defaults still makes field 17
         * present.
         */
        private void setDevice(Device device) {
            if (device != null) {
                this.device_ = device;
                return;
            }
            throw new NullPointerException();
        }

        public int getFlags() {
            return this.flags_;
        }

        private void setFlags(int value) {
            this.flags_ = value;
        }

        /**
         * Starts a builder in which every nested message is absent and every scalar is at its
         * default.
         */
        public static InfoRawBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Every builder setter calls copyOnWrite() before touching the message in instance. A new setter should
         * keep that call first.
         */
        public static final class InfoRawBuilder extends GeneratedMessageLite.Builder<InfoRaw, InfoRawBuilder> implements InfoRawOrBuilder {
            /**
             * Bases the builder's working message on the shared default without changing the
             * default itself.
             */
            private InfoRawBuilder() {
                super(InfoRaw.defaultInstance);
            }

            public InfoRawBuilder setName(String value) {
                copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            /**
             * Takes a RuntimeInfo builder rather than a built RuntimeInfo. The message's setter
             * calls build() on it, so it must not be null.
             */
            public InfoRawBuilder setRuntimeInfo(RuntimeInfo.RuntimeInfoBuilder runtimeInfoBuilder) {
                copyOnWrite();
                this.instance.setRuntimeInfo(runtimeInfoBuilder);
                return this;
            }

            public InfoRawBuilder setPageName(String value) {
                copyOnWrite();
                this.instance.setPageName(value);
                return this;
            }

            public InfoRawBuilder setTimestamp(long value) {
                copyOnWrite();
                this.instance.setTimestamp(value);
                return this;
            }

            public InfoRawBuilder setUrl(String value) {
                copyOnWrite();
                this.instance.setUrl(value);
                return this;
            }

            public InfoRawBuilder setCount(int value) {
                copyOnWrite();
                this.instance.setCount(value);
                return this;
            }

            public InfoRawBuilder setDuration(long value) {
                copyOnWrite();
                this.instance.setDuration(value);
                return this;
            }

            public InfoRawBuilder setTag(String value) {
                copyOnWrite();
                this.instance.setTag(value);
                return this;
            }

            /**
             * Passing null throws NullPointerException from the message's setter. Passing OTHER
             * clears the category on the wire.
             */
            public InfoRawBuilder setCategory(EventCategory eventCategory) {
                copyOnWrite();
                this.instance.setCategory(eventCategory);
                return this;
            }

            public InfoRawBuilder setMetrics(Metrics metrics) {
                copyOnWrite();
                this.instance.setMetrics(metrics);
                return this;
            }

            public InfoRawBuilder setItemList(ItemList itemList) {
                copyOnWrite();
                this.instance.setItemList(itemList);
                return this;
            }

            /**
             * Copies every pair into map field 14. Existing keys take the new values, and a null
             * map throws NullPointerException from putAll.
             */
            public InfoRawBuilder putAllProperties(Map<String, String> map) {
                copyOnWrite();
                this.instance.mutablePropertiesMap().putAll(map);
                return this;
            }

            public InfoRawBuilder setLevel(int value) {
                copyOnWrite();
                this.instance.setLevel(value);
                return this;
            }

            public InfoRawBuilder setSequence(long value) {
                copyOnWrite();
                this.instance.setSequence(value);
                return this;
            }

            public InfoRawBuilder setDevice(Device device) {
                copyOnWrite();
                this.instance.setDevice(device);
                return this;
            }

            /**
             * Any int is stored. 0 means absent in the output.
             */
            public InfoRawBuilder setFlags(int value) {
                copyOnWrite();
                this.instance.setFlags(value);
                return this;
            }
        }

        /**
         * Mirrors writeTo condition for condition. For example, name "ev" (4 bytes), timestamp 1
         * (2 bytes) and a Metrics with only count 5 (1+1+2 = 4 bytes) total 10.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            // A bool costs 2 bytes when true and nothing when false.
            if (this.enabled_) {
                size += CodedOutputStream.computeBoolSize(2, this.enabled_);
            }
            // Presence of a nested message is tested on the field, not the getter. A set message
            // adds its tag, its length varint and its own cached size.
            if (this.runtimeInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getRuntimeInfo());
            }
            if (!this.pageName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getPageName());
            }
            if (this.timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, this.timestamp_);
            }
            if (!this.url_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getUrl());
            }
            if (this.count_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, this.count_);
            }
            if (this.duration_ != 0L) {
                size += CodedOutputStream.computeInt64Size(8, this.duration_);
            }
            if (!this.tag_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getTag());
            }
            // Any number other than 0 is written, so a parsed unknown category survives a round
            // trip.
            if (this.categoryNumber_ != EventCategory.OTHER.getNumber()) {
                size += CodedOutputStream.computeEnumSize(10, this.categoryNumber_);
            }
            if (this.metrics_ != null) {
                size += CodedOutputStream.computeMessageSize(11, getMetrics());
            }
            if (this.empty_ != null) {
                size += CodedOutputStream.computeMessageSize(12, getEmpty());
            }
            if (this.itemList_ != null) {
                size += CodedOutputStream.computeMessageSize(13, getItemList());
            }
            // Each map pair becomes its own field-14 entry. The pair ("k","v") costs 1+1+6 = 8
            // bytes.
            for (Map.Entry<String, String> entry : internalProperties().entrySet()) {
                size += ExtrasEntryHolder.defaultEntry.computeMessageSize(14, entry.getKey(), entry.getValue());
            }
            if (this.level_ != 0) {
                size += CodedOutputStream.computeInt32Size(15, this.level_);
            }
            // From field 16 on, tags take two bytes, so sequence 1 costs 2+1 = 3 bytes.
            if (this.sequence_ != 0L) {
                size += CodedOutputStream.computeInt64Size(16, this.sequence_);
            }
            if (this.device_ != null) {
                size += CodedOutputStream.computeMessageSize(17, getDevice());
            }
            if (this.flags_ != 0) {
                size += CodedOutputStream.computeInt32Size(18, this.flags_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for InfoRaw. MERGE_FROM_STREAM here also merges repeated occurrences of nested
         * messages instead of replacing them.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new InfoRaw();
                case IS_INITIALIZED:
                    return defaultInstance;
                // Freezes only the map. The other fields are primitives, Strings or references to
                // nested messages.
                case MAKE_IMMUTABLE:
                    this.properties_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new InfoRawBuilder();
                // Under a merge, scalars and strings from other replace this message's values only
                // when non-default. Nested messages are combined by visitMessage: if both sides
                // are present they are merged, and if only other's is present it is taken. Map
                // entries from other are added, with other's values winning on shared keys.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    InfoRaw other = (InfoRaw) arg1;
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    // The flag doubles as its own presence test. A true in other sets this flag,
                    // and a false in other never clears it.
                    this.enabled_ = visitor.visitBoolean(this.enabled_, this.enabled_, other.enabled_, other.enabled_);
                    this.runtimeInfo_ = visitor.visitMessage(this.runtimeInfo_, other.runtimeInfo_);
                    this.pageName_ = visitor.visitString(!this.pageName_.isEmpty(), this.pageName_, !other.pageName_.isEmpty(), other.pageName_);
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                    this.duration_ = visitor.visitLong(this.duration_ != 0, this.duration_, other.duration_ != 0, other.duration_);
                    this.tag_ = visitor.visitString(!this.tag_.isEmpty(), this.tag_, !other.tag_.isEmpty(), other.tag_);
                    this.categoryNumber_ = visitor.visitInt(this.categoryNumber_ != 0, this.categoryNumber_, other.categoryNumber_ != 0, other.categoryNumber_);
                    this.metrics_ = visitor.visitMessage(this.metrics_, other.metrics_);
                    this.empty_ = visitor.visitMessage(this.empty_, other.empty_);
                    this.itemList_ = visitor.visitMessage(this.itemList_, other.itemList_);
                    this.properties_ = visitor.visitMap(this.properties_, other.internalProperties());
                    this.level_ = visitor.visitInt(this.level_ != 0, this.level_, other.level_ != 0, other.level_);
                    this.sequence_ = visitor.visitLong(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
                    this.device_ = visitor.visitMessage(this.device_, other.device_);
                    this.flags_ = visitor.visitInt(this.flags_ != 0, this.flags_, other.flags_ != 0, other.flags_);
                    // Only when visitor is the merge visitor is bitField combined; both paths return
                    // this.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                        return this;
                    }
                    return this;
                // Tags are field<<3 | wire type. For example, 16 = 2<<3|0 is the bool, 26 = 3<<3|2
                // is the nested RuntimeInfo, 114 = 14<<3|2 is one map entry, and 128 and 138 are
                // fields 16 and 17 with two-byte tags.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                case 16:
                                    this.enabled_ = input.readBool();
                                    break;
                                // If a RuntimeInfo is already present from an earlier occurrence,
                                // its builder is taken first, the new message is read, and the new
                                // one is merged into the old. Fields not set in the later
                                // occurrence are therefore kept.
                                case 26:
                                    RuntimeInfo.RuntimeInfoBuilder runtimeInfoBuilder = this.runtimeInfo_ != null ? this.runtimeInfo_.toBuilder() : null;
                                    this.runtimeInfo_ = input.readMessage(RuntimeInfo.parser(), extensionRegistry);
                                    if (runtimeInfoBuilder != null) {
                                        runtimeInfoBuilder.mergeFrom(this.runtimeInfo_);
                                        this.runtimeInfo_ = runtimeInfoBuilder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                case 34:
                                    this.pageName_ = input.readStringRequireUtf8();
                                    break;
                                case 40:
                                    this.timestamp_ = input.readInt64();
                                    break;
                                case 50:
                                    this.url_ = input.readStringRequireUtf8();
                                    break;
                                case 56:
                                    this.count_ = input.readInt32();
                                    break;
                                case 64:
                                    this.duration_ = input.readInt64();
                                    break;
                                case 74:
                                    this.tag_ = input.readStringRequireUtf8();
                                    break;
                                // Stores the raw enum number without checking it, so values like 6
                                // are kept rather than dropped.
                                case 80:
                                    this.categoryNumber_ = input.readEnum();
                                    break;
                                // Same merge rule as field 3. For example, an earlier Metrics with
                                // name "a" and count 3 followed by one with count 5 yields name
                                // "a", count 5.
                                case 90:
                                    Metrics.MetricsBuilder metricsBuilder = this.metrics_ != null ? this.metrics_.toBuilder() : null;
                                    this.metrics_ = input.readMessage(Metrics.parser(), extensionRegistry);
                                    if (metricsBuilder != null) {
                                        metricsBuilder.mergeFrom(this.metrics_);
                                        this.metrics_ = metricsBuilder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // A repeated Empty merges into the existing one; with no fields,
                                // the only effect is that empty_ is non-null.
                                case 98:
                                    Empty.EmptyBuilder emptyBuilder = this.empty_ != null ? this.empty_.toBuilder() : null;
                                    this.empty_ = input.readMessage(Empty.parser(), extensionRegistry);
                                    if (emptyBuilder != null) {
                                        emptyBuilder.mergeFrom(this.empty_);
                                        this.empty_ = emptyBuilder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // A second ItemList occurrence is merged into the first, so its
                                // items are appended after the existing ones.
                                case 106:
                                    ItemList.ItemListBuilder itemListBuilder = this.itemList_ != null ? this.itemList_.toBuilder() : null;
                                    this.itemList_ = input.readMessage(ItemList.parser(), extensionRegistry);
                                    if (itemListBuilder != null) {
                                        itemListBuilder.mergeFrom(this.itemList_);
                                        this.itemList_ = itemListBuilder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                // Copies the map if it is frozen, then parseInto reads one entry
                                // and stores it. A key repeated later in the input keeps its last
                                // value.
                                case 114:
                                    if (!this.properties_.isMutable()) {
                                        this.properties_ = this.properties_.mutableCopy();
                                    }
                                    ExtrasEntryHolder.defaultEntry.parseInto(this.properties_, input, extensionRegistry);
                                    break;
                                case 120:
                                    this.level_ = input.readInt32();
                                    break;
                                case 128:
                                    this.sequence_ = input.readInt64();
                                    break;
                                // Field 17 as a length-delimited message, merged into any Device
                                // already read, like the other nested fields.
                                case 138:
                                    Device.DeviceBuilder deviceBuilder = this.device_ != null ? this.device_.toBuilder() : null;
                                    this.device_ = input.readMessage(Device.parser(), extensionRegistry);
                                    if (deviceBuilder != null) {
                                        deviceBuilder.mergeFrom(this.device_);
                                        this.device_ = deviceBuilder.buildPartial();
                                        break;
                                    } else {
                                        break;
                                    }
                                case 144:
                                    this.flags_ = input.readInt32();
                                    break;
                                // Unknown field numbers, and known ones with an unexpected wire
                                // type, are skipped and dropped. Only an end-group tag ends the
                                // loop here.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch after a complete parse; the method then returns the
                    // default instance.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (InfoRaw.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        /**
         * Writes fields 1 to 18 in ascending order. Map field 14 sits between 13 and 15 so that
         * the order holds.
         */
        @Override
        public void writeTo(CodedOutputStream stream) throws IOException {
            if (!this.name_.isEmpty()) {
                stream.writeString(1, getName());
            }
            if (this.enabled_) {
                stream.writeBool(2, this.enabled_);
            }
            if (this.runtimeInfo_ != null) {
                stream.writeMessage(3, getRuntimeInfo());
            }
            if (!this.pageName_.isEmpty()) {
                stream.writeString(4, getPageName());
            }
            if (this.timestamp_ != 0L) {
                stream.writeInt64(5, this.timestamp_);
            }
            if (!this.url_.isEmpty()) {
                stream.writeString(6, getUrl());
            }
            if (this.count_ != 0) {
                stream.writeInt32(7, this.count_);
            }
            if (this.duration_ != 0L) {
                stream.writeInt64(8, this.duration_);
            }
            if (!this.tag_.isEmpty()) {
                stream.writeString(9, getTag());
            }
            if (this.categoryNumber_ != EventCategory.OTHER.getNumber()) {
                stream.writeEnum(10, this.categoryNumber_);
            }
            if (this.metrics_ != null) {
                stream.writeMessage(11, getMetrics());
            }
            if (this.empty_ != null) {
                stream.writeMessage(12, getEmpty());
            }
            if (this.itemList_ != null) {
                stream.writeMessage(13, getItemList());
            }
            // Entries are written in the map's iteration order, one field-14 entry per pair.
            for (Map.Entry<String, String> entry : internalProperties().entrySet()) {
                ExtrasEntryHolder.defaultEntry.serializeTo(stream, 14, entry.getKey(), entry.getValue());
            }
            if (this.level_ != 0) {
                stream.writeInt32(15, this.level_);
            }
            if (this.sequence_ != 0L) {
                stream.writeInt64(16, this.sequence_);
            }
            if (this.device_ != null) {
                stream.writeMessage(17, getDevice());
            }
            if (this.flags_ != 0) {
                stream.writeInt32(18, this.flags_);
            }
        }

        static {
            // Freezes the shared InfoRaw default, including its empty map, before any builder or
            // parse can use it.
            defaultInstance.makeImmutable();
        }

        /**
         * Parses a complete byte array through the library using the frozen default. An empty
         * array yields a message with every field at its default. Malformed input, including
         * invalid UTF-8 in a string field, surfaces as InvalidProtocolBufferException.
         */
        public static InfoRaw parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, bArr);
        }
    }

    /**
     * Declares no accessors; it only marks InfoRaw and its builder as one type family.
     */
    public interface InfoRawOrBuilder extends MessageLiteOrBuilder {
    }
}
