package com.bilibili.infoc.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

/**
 * Message and enum types for event reporting. Every message class has the same layout. Its setters
 * are private and reached only through its Builder. One dispatch method dynamicMethod(MethodToInvoke, Object,
 * Object) handles construction, merging and parsing. A pair of methods, writeTo(CodedOutputStream) and
 * getSerializedSize(), must test the same fields under the same conditions. If they disagree, the stored size and
 * the bytes written no longer match.
 */
public final class InfocProto {

    /**
     * Event kinds numbered 0 to 9, with 6 left out. InfocEvent stores its category as a raw int,
     * so getNumber() is the only link between a constant and the stored value. A number that has
     * no constant, such as 6, is still stored, merged and written back unchanged.
     */
    public enum EventCategory implements Internal.EnumLite {
        /**
         * <code>OTHER = 0;</code>
         */
        OTHER(0),
        /**
         * <code>PAGEVIEW = 1;</code>
         */
        PAGEVIEW(1),
        /**
         * <code>CLICK = 2;</code>
         */
        CLICK(2),
        /**
         * <code>EXPOSURE = 3;</code>
         */
        EXPOSURE(3),
        /**
         * <code>SYSTEM = 4;</code>
         */
        SYSTEM(4),
        /**
         * <code>TRACKER = 5;</code>
         */
        TRACKER(5),
        /**
         * <code>CUSTOM = 7;</code>
         */
        CUSTOM(7),
        /**
         * <code>COMPATIBLE = 8;</code>
         */
        COMPATIBLE(8),
        /**
         * <pre>
         *播放事件
         * </pre>
         *
         * <code>PLAYER = 9;</code>
         */
        PLAYER(9),
        /**
         * Catch-all constant numbered -1. valueOf never returns it, so it is reached only by
         * naming it directly.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * Returns the number passed to the constructor with no check, so UNRECOGNIZED gives -1
         * here instead of failing.
         */
        @Override
        public final int getNumber() {

            return value;
        }

        /**
         * Maps a wire number to its constant with a plain switch. Unlisted numbers such as 6, 10
         * or -1 give null rather than UNRECOGNIZED, so a caller must test for null before using
         * the result. For example, valueOf(9) gives PLAYER and valueOf(6) gives null.
         */
        private static EventCategory valueOf(int value) {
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
         * Lookup object in the library's EnumLiteMap shape. findValueByNumber forwards straight to
         * valueOf, so it returns the same null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<
                EventCategory> internalValueMap =
                new Internal.EnumLiteMap<EventCategory>() {
                    @Override
                    public EventCategory findValueByNumber(int number) {
                        return EventCategory.valueOf(number);
                    }
                };


        /**
         * Each constant passes its wire number here once, when the enum class is loaded.
         */
        private EventCategory(int value) {
            this.value = value;
        }

        /**
         * Wire number of this constant. It is final, so it cannot change after class loading.
         */
        private final int value;
    }

    /**
     * Network kinds numbered 0 to 5 with no gaps. NetworkInfo2 keeps the chosen kind as a raw int
     * in networkType_, and 0, UNKNOWN, is the value that writeTo leaves off the wire.
     */
    public enum RuntimeNetWork implements Internal.EnumLite {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>WIFI = 1;</code>
         */
        WIFI(1),
        /**
         * <code>CELLULAR = 2;</code>
         */
        CELLULAR(2),
        /**
         * <code>OFFLINE = 3;</code>
         */
        OFFLINE(3),
        /**
         * <code>OTHERNET = 4;</code>
         */
        OTHERNET(4),
        /**
         * <code>ETHERNET = 5;</code>
         */
        ETHERNET(5),
        /**
         * Catch-all constant numbered -1, which valueOf does not map back to.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * Gives the stored number unchanged, -1 for UNRECOGNIZED.
         */
        @Override
        public final int getNumber() {

            return value;
        }

        /**
         * Switch from number to constant. Any value outside 0 to 5 returns null; for example
         * valueOf(3) gives OFFLINE and valueOf(6) gives null.
         */
        private static RuntimeNetWork valueOf(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return WIFI;
                case 2:
                    return CELLULAR;
                case 3:
                    return OFFLINE;
                case 4:
                    return OTHERNET;
                case 5:
                    return ETHERNET;
                default:
                    return null;
            }
        }

        /**
         * EnumLiteMap wrapper that delegates to valueOf, so looking up 7 returns null.
         */
        private static final Internal.EnumLiteMap<
                RuntimeNetWork> internalValueMap =
                new Internal.EnumLiteMap<RuntimeNetWork>() {
                    @Override
                    public RuntimeNetWork findValueByNumber(int number) {
                        return RuntimeNetWork.valueOf(number);
                    }
                };


        /**
         * Stores the number written in each constant's declaration.
         */
        private RuntimeNetWork(int value) {
            this.value = value;
        }

        /**
         * Fixed number that getNumber() returns.
         */
        private final int value;
    }


    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.EmptyMessage}
     */
    public  static final class EmptyMessage extends
            GeneratedMessageLite<
                    EmptyMessage, EmptyMessage.Builder> implements
            EmptyMessageOrBuilder {
        // Use EmptyMessage.newBuilder() to construct.
        private EmptyMessage() {
        }

        /**
         * Builds from the frozen DEFAULT_INSTANCE. toBuilder asks dynamicMethod for NEW_BUILDER
         * and then merges the default in. With no fields to set, every builder made here produces
         * an empty message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the shared parser, which the GET_PARSER branch creates on first use and reuses
         * afterwards.
         */
        public static Parser<EmptyMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Writes nothing because the type declares no fields. When the message is nested as field
         * 11 of InfocEvent, the outer writeMessage still emits the tag and a zero length, two
         * bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
        }

        /**
         * The size is always 0. Once memoizedSerializedSize holds something other than -1, that value is returned
         * without recomputing.
         */
        @Override
        public int getSerializedSize() {
            // Reads the cache first; -1 marks a size not yet worked out, and any other value is
            // returned at once.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            // Single entry point that the library base class calls for each MethodToInvoke. Each
            // branch either returns or throws, except the stream branch, which falls into the
            // GET_DEFAULT_INSTANCE case when its loop ends.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh blank instance. Builders and parsers fill it in instead of touching
                    // DEFAULT_INSTANCE.
                    return new EmptyMessage();
                }
                case IS_INITIALIZED: {
                    // Returns a non-null object as the answer to the initialization query; the
                    // type has no required fields, so there is nothing to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze, because the type owns no list or map.
                    return null;
                }
                case NEW_BUILDER: {
                    // New Builder whose private constructor binds it to DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;

                    // Returns itself unchanged for any visitor, since there are no fields to merge
                    // or compare.
                    return this;
                }
                // Every tag in the stream is unknown to this type and goes to the default branch.
                // The loop ends on tag 0, or when input.skipField(tag) returns false.
                case MERGE_FROM_STREAM: {
                    // arg0 is the stream being merged from. Reading starts at the stream's current
                    // position and consumes fields until the loop ends.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // skipField reads past the whole field according to the wire
                                    // type in the tag. For example, tag 8 (field 1, varint) reads
                                    // and drops one varint, and tag 10 (field 1, length-delimited)
                                    // reads a length and skips that many bytes.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches this partly filled message to the parse error and rethrows
                            // it unchecked, because dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are rewrapped as InvalidProtocolBufferException
                            // with the same message text, so callers see one error type that also
                            // carries the partial message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    // Also reached by fall-through once the stream loop ends, so a finished merge
                    // returns DEFAULT_INSTANCE as its non-null result.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // First check reads the volatile field without locking, so once the parser
                    // exists later calls skip the lock entirely.
                    if (PARSER == null) {
                        synchronized (EmptyMessage.class) {
                            // Checked again under the class lock, so two threads that both passed
                            // the first check still create only one parser.
                            if (PARSER == null) {
                                // The parser creates each new message from DEFAULT_INSTANCE
                                // through NEW_MUTABLE_INSTANCE and fills it through
                                // MERGE_FROM_STREAM, leaving the default untouched.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    // Any other MethodToInvoke value is rejected.
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.EmptyMessage}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                EmptyMessage, Builder> implements
                EmptyMessageOrBuilder {
            // Construct using EmptyMessage.newBuilder()
            private Builder() {
                // Hands DEFAULT_INSTANCE to the base builder, which works on a fresh copy, so the
                // shared default is never written.
                super(DEFAULT_INSTANCE);
            }

        }

        /**
         * The single frozen empty message, shared by newBuilder, parser and getDefaultInstance.
         */
        private static final EmptyMessage DEFAULT_INSTANCE;

        static {
            // Created in the static initializer so it exists before newBuilder, parser or
            // getDefaultInstance can read it.
            DEFAULT_INSTANCE = new EmptyMessage();
            // Freezing runs the MAKE_IMMUTABLE branch, which has nothing to do for this type.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * InfocEvent.getEmptyMessage() returns this whenever emptyMessage_ is null.
         */
        public static EmptyMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily in GET_PARSER. It is volatile so that a parser stored by one thread is
         * fully visible to the others.
         */
        private static volatile Parser<EmptyMessage> PARSER;
    }

    /**
     * Marker interface with no accessors; it only gives the message and its Builder one common
     * read type.
     */
    public interface EmptyMessageOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.InfocEvent}
     */
    public  static final class InfocEvent extends
            GeneratedMessageLite<
                    InfocEvent, InfocEvent.Builder> implements
            InfocEventOrBuilder {
        // Use InfocEvent.newBuilder() to construct.
        private InfocEvent() {
            // Strings start empty rather than null, so writeTo, getSerializedSize and VISIT can
            // call isEmpty() with no null check. Nested messages stay null until set, and null
            // means absent.
            eventId_ = "";
            sessionId_ = "";
            pageName_ = "";
        }

        /**
         * <pre>
         * 事件seq
         * </pre>
         *
         * <code>int32 sequence = 7;</code>
         */
        private void setSequence(int value) {

            // Plain store with no range check. A negative value is still written, and as an int32
            // varint it takes ten bytes, so -1 costs 11 bytes with its tag.
            sequence_ = value;
        }

        /**
         * <pre>
         * 事件产生时间
         * </pre>
         *
         * <code>int64 timestamp = 5;</code>
         */
        private void setTimestamp(long value) {

            // Stored as given. Zero means absent, so a timestamp of 0 is never written and is
            // treated as unset on merge.
            timestamp_ = value;
        }

        /**
         * <pre>
         * 空消息
         * </pre>
         *
         * <code>optional .protobuf.EmptyMessage empty_message = 11;</code>
         */
        private void setEmptyMessage(
                EmptyMessage value) {
            // Null is refused, so after a successful call emptyMessage_ is non-null. A rejected
            // call leaves the old value in place.
            if (value == null) {
                throw new NullPointerException();
            }

            // Even an empty message counts as present, because writeTo tests for null rather than
            // emptiness. Setting it adds two bytes: tag 90 and a zero length.
            emptyMessage_ = value;

        }


        /**
         * <code>optional .protobuf.EventBatch event_batch = 12;</code>
         */
        private void setEventBatch(
                EventBatch value) {
            // Null is refused. A non-null batch, even one with no events, makes writeTo emit field
            // 12.
            if (value == null) {
                throw new NullPointerException();
            }

            // Replaces any earlier batch outright. Event lists are joined only when two batches
            // meet in VISIT or during parsing.
            eventBatch_ = value;


        }


        /**
         * <pre>
         * 客户端公共信息
         * </pre>
         *
         * <code>optional .protobuf.ClientInfo client_info = 2;</code>
         */
        private void setClientInfo(
                ClientInfo value) {
            // The null check keeps clientInfo_ either unset (null) or a real message.
            // getClientInfo() hides the null by returning ClientInfo's default.
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the reference given. A later call replaces it whole; it does not merge field
            // by field.
            clientInfo_ = value;


        }


        /**
         * <pre>
         * trace信息
         * </pre>
         *
         * <code>optional .protobuf.TraceInfo trace_info = 10;</code>
         */
        private void setTraceInfo(
                TraceInfo value) {
            // Same null rule as the other message setters in this class.
            if (value == null) {
                throw new NullPointerException();
            }

            // A TraceInfo whose fields all hold defaults is still written, as field 10 with length
            // 0.
            traceInfo_ = value;


        }


        /**
         * <pre>
         * 额外信息
         * </pre>
         *
         * <code>optional .protobuf.ExtraInfo extra_info = 17;</code>
         */
        private void setExtraInfo(
                ExtraInfo value) {
            // Throws before storing, so a failed call leaves extraInfo_ as it was.
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 17 is written with tag 138 (17 × 8 + 2). That value is above 127, so the tag
            // takes two varint bytes.
            extraInfo_ = value;


        }


        /**
         * <pre>
         * 网络信息
         * </pre>
         *
         * <code>optional .protobuf.NetworkInfo network_info = 3;</code>
         */
        private void setNetworkInfo(
                NetworkInfo2 value) {
            // Null is refused. The stored message is written as field 3 with tag 26 (3 × 8 + 2).
            if (value == null) {
                throw new NullPointerException();
            }

            // Once set, the message counts as present for writeTo even if every field inside it
            // holds its default.
            networkInfo_ = value;


        }


        /**
         * <pre>
         * 事件id
         * </pre>
         *
         * <code>string event_id = 1;</code>
         */
        private void setEventId(
                String value) {
            // Only null is refused; any other string is kept. An empty one is treated as unset by
            // writeTo and by merging.
            if (value == null) {
                throw new NullPointerException();
            }

            eventId_ = value;
        }


        /**
         * <pre>
         * 自定义维度
         * </pre>
         *
         * <code>map&lt;string, string&gt; extras = 13;</code>
         */

        private MapFieldLite<
                String, String> internalGetExtras() {
            // Read-only access for writeTo, getSerializedSize and VISIT. The map may be the shared
            // empty map or a frozen one, so nothing may write through this reference.
            return extras_;
        }

        private MapFieldLite<
                String, String> internalGetMutableExtras() {
            // extras_ is replaced by extras_.mutableCopy() whenever isMutable() is false, before the caller writes
            // to it. The tag 106 parse path repeats the same check, so both write paths go through
            // it.
            if (!extras_.isMutable()) {
                extras_ = extras_.mutableCopy();
            }
            // Returns the live field itself, so writes through it change this message.
            return extras_;
        }


        /**
         * Exposes the mutable map as a plain Map for Builder.putAllExtras. Calling it has already
         * replaced a frozen map with a copy.
         */
        private Map<String, String> getExtrasMap() {
            return internalGetMutableExtras();
        }


        /**
         * <pre>
         * 事件类型
         * </pre>
         *
         * <code>.protobuf.EventCategory category = 9;</code>
         */
        private void setCategory(int value) {

            // No check against EventCategory. setCategory(6) stores 6, and writeTo later emits it
            // as field 9.
            category_ = value;
        }


        /**
         * <pre>
         * 事件持续时间
         * </pre>
         *
         * <code>int64 duration = 8;</code>
         */
        private void setDuration(long value) {

            // A duration of 0 cannot be told apart from unset and is left off the wire.
            duration_ = value;
        }


        /**
         * <pre>
         * sessionId
         * </pre>
         *
         * <code>string session_id = 4;</code>
         */
        private void setSessionId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Stored as given. It is written with tag 34 (4 × 8 + 2) when non-empty.
            sessionId_ = value;
        }


        /**
         * <code>string page_name = 6;</code>
         */
        private void setPageName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Written as field 6 only when non-empty.
            pageName_ = value;
        }


        /**
         * <code>int32 flag = 14;</code>
         */
        private void setFlag(int value) {

            // Written with tag 112 (14 × 8 + 0) when non-zero.
            flag_ = value;
        }


        /**
         * <pre>
         * 页面打开时间
         * </pre>
         *
         * <code>int64 start_time = 15;</code>
         */
        private void setStartTime(long value) {

            // Field 15 still fits a one-byte tag, 120; field 16 below does not.
            startTime_ = value;
        }


        /**
         * <pre>
         *页面结束时间
         * </pre>
         *
         * <code>int64 end_time = 16;</code>
         */
        private void setEndTime(long value) {

            // Field 16 has tag 128, the first value that needs two varint bytes.
            endTime_ = value;
        }

        /**
         * Never null, because the constructor and the setter both keep it set.
         */
        public String getEventId() {
            return eventId_;
        }

        // Unset message fields fall back to their default instances.
        public ClientInfo getClientInfo() {
            return clientInfo_ == null ? ClientInfo.getDefaultInstance() : clientInfo_;
        }

        public NetworkInfo2 getNetworkInfo() {
            // For an unset field the default NetworkInfo2 comes back, so
            // getNetworkInfo().getImei() yields an empty string instead of failing.
            return networkInfo_ == null ? NetworkInfo2.getDefaultInstance() : networkInfo_;
        }

        public String getSessionId() {
            return sessionId_;
        }

        public String getPageName() {
            return pageName_;
        }

        public TraceInfo getTraceInfo() {
            return traceInfo_ == null ? TraceInfo.getDefaultInstance() : traceInfo_;
        }

        public EmptyMessage getEmptyMessage() {
            // EmptyMessage has no content, so setting it matters only for whether writeTo emits
            // field 11.
            return emptyMessage_ == null ? EmptyMessage.getDefaultInstance() : emptyMessage_;
        }

        public EventBatch getEventBatch() {
            // For an unset batch this returns the shared default, whose events list is empty and
            // frozen.
            return eventBatch_ == null ? EventBatch.getDefaultInstance() : eventBatch_;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo_ == null ? ExtraInfo.getDefaultInstance() : extraInfo_;
        }

        /**
         * The builder starts from the frozen default; each setter below copies the working
         * instance before changing it.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.InfocEvent}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                InfocEvent, Builder> implements
                InfocEventOrBuilder {
            // Construct using InfocEvent.newBuilder()
            private Builder() {
                // The base builder keeps a working instance copied from DEFAULT_INSTANCE, and
                // build() freezes it and hands it out.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 事件seq
             * </pre>
             *
             * <code>int32 sequence = 7;</code>
             */
            public Builder setSequence(int value) {
                // Every builder setter calls copyOnWrite() before writing through instance. A new setter
                // should keep that order.
                copyOnWrite();
                // Delegates to the private setter. Apart from parsing and VISIT, that setter is
                // the only code that writes sequence_.
                this.instance.setSequence(value);
                // Returning the builder lets calls chain, as in
                // newBuilder().setSequence(1).setTimestamp(t).build().
                return this;
            }

            /**
             * <pre>
             * 事件产生时间
             * </pre>
             *
             * <code>int64 timestamp = 5;</code>
             */
            public Builder setTimestamp(long value) {
                // Copying first means a message already returned by build() keeps its old
                // timestamp.
                copyOnWrite();
                this.instance.setTimestamp(value);
                return this;
            }

            /**
             * <pre>
             * 空消息
             * </pre>
             *
             * <code>optional .protobuf.EmptyMessage empty_message = 11;</code>
             */
            public Builder setEmptyMessage(EmptyMessage value) {
                // copyOnWrite runs before the null check inside the private setter, so a call
                // rejected for null has still made its copy.
                copyOnWrite();
                this.instance.setEmptyMessage(value);
                return this;
            }


            /**
             * <code>optional .protobuf.EventBatch event_batch = 12;</code>
             */
            public Builder setEventBatch(EventBatch value) {
                copyOnWrite();
                // Replaces any earlier batch in the working instance; it does not add to it.
                this.instance.setEventBatch(value);
                return this;
            }


            /**
             * <pre>
             * 客户端公共信息
             * </pre>
             *
             * <code>optional .protobuf.ClientInfo client_info = 2;</code>
             */
            public Builder setClientInfo(ClientInfo value) {
                // A null argument reaches the private setter and throws NullPointerException after
                // the copy.
                copyOnWrite();
                this.instance.setClientInfo(value);
                return this;
            }


            /**
             * <pre>
             * trace信息
             * </pre>
             *
             * <code>optional .protobuf.TraceInfo trace_info = 10;</code>
             */
            public Builder setTraceInfo(TraceInfo value) {
                copyOnWrite();
                // Takes a finished TraceInfo, so a TraceInfo.Builder must be built first.
                this.instance.setTraceInfo(value);
                return this;
            }


            /**
             * <pre>
             * 额外信息
             * </pre>
             *
             * <code>optional .protobuf.ExtraInfo extra_info = 17;</code>
             */
            public Builder setExtraInfo(ExtraInfo value) {
                copyOnWrite();
                // The nested message is stored as passed. To change it, build a new ExtraInfo and
                // set it again.
                this.instance.setExtraInfo(value);
                return this;
            }


            /**
             * <pre>
             * 网络信息
             * </pre>
             *
             * <code>optional .protobuf.NetworkInfo network_info = 3;</code>
             */
            public Builder setNetworkInfo(NetworkInfo2 value) {
                copyOnWrite();
                // The field is typed NetworkInfo2 throughout: the setter, the getter and the parse
                // branch all use that class.
                this.instance.setNetworkInfo(value);
                return this;
            }


            /**
             * <pre>
             * 事件id
             * </pre>
             *
             * <code>string event_id = 1;</code>
             */
            public Builder setEventId(
                    String value) {
                copyOnWrite();
                // Passing null throws. An empty string leaves field 1 off the wire.
                this.instance.setEventId(value);
                return this;
            }




            /**
             * <pre>
             * 自定义维度
             * </pre>
             *
             * <code>map&lt;string, string&gt; extras = 13;</code>
             */

            public Builder putAllExtras(
                    Map<String, String> values) {
                // The copy comes first, so the map that gets changed belongs to this builder's
                // instance and not to a message already built.
                copyOnWrite();
                // Entries are put one at a time and an existing key is overwritten. For example,
                // putAllExtras({a=1}) followed by putAllExtras({a=2}) leaves a=2.
                this.instance.getExtrasMap()
                        .putAll(values);
                return this;
            }



            /**
             * <pre>
             * 事件类型
             * </pre>
             *
             * <code>.protobuf.EventCategory category = 9;</code>
             */
            public Builder setCategory(int value) {
                // Takes the raw number. Pass EventCategory.X.getNumber() to set a named category.
                copyOnWrite();
                // Nothing checks the number against EventCategory, and a value of 0 is the same as
                // unset.
                this.instance.setCategory(value);
                return this;
            }

            /**
             * <pre>
             * 事件持续时间
             * </pre>
             *
             * <code>int64 duration = 8;</code>
             */
            public Builder setDuration(long value) {
                copyOnWrite();
                this.instance.setDuration(value);
                return this;
            }

            /**
             * <pre>
             * sessionId
             * </pre>
             *
             * <code>string session_id = 4;</code>
             */
            public Builder setSessionId(
                    String value) {
                copyOnWrite();
                this.instance.setSessionId(value);
                return this;
            }

            /**
             * <code>string page_name = 6;</code>
             */
            public Builder setPageName(
                    String value) {
                copyOnWrite();
                this.instance.setPageName(value);
                return this;
            }

            /**
             * <code>int32 flag = 14;</code>
             */
            public Builder setFlag(int value) {
                copyOnWrite();
                // Zero leaves field 14 off; any other int, negative ones included, is written.
                this.instance.setFlag(value);
                return this;
            }

            /**
             * <pre>
             * 页面打开时间
             * </pre>
             *
             * <code>int64 start_time = 15;</code>
             */
            public Builder setStartTime(long value) {
                copyOnWrite();
                this.instance.setStartTime(value);
                return this;
            }

            /**
             * <pre>
             *页面结束时间
             * </pre>
             *
             * <code>int64 end_time = 16;</code>
             */
            public Builder setEndTime(long value) {
                copyOnWrite();
                // This is InfocEvent's own field 16. TraceInfo has a separate end time, stored as
                // field 6 of that message.
                this.instance.setEndTime(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            // Dispatches on the requested operation. A case without its own return falls into the
            // next case, and operations no case lists reach the throw after the switch.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Blank instance with empty strings, null nested messages and the shared empty
                    // extras map.
                    return new InfocEvent();
                }
                case IS_INITIALIZED: {
                    // A non-null answer to the initialization query; no field in this message is
                    // required.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the extras map, so later writes must go through a mutable copy.
                    // Strings and numbers need no freezing.
                    extras_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // New Builder bound to DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    // other is the message whose values are merged in or compared against.
                    // Builders copy a message by merging it into a blank instance through this
                    // branch, so a field left out here would be lost when a builder copies.
                    InfocEvent other = (InfocEvent) arg1;
                    // For strings the visitor gets presence flags from isEmpty(). When merging, a
                    // non-empty value in other replaces this one and an empty one leaves it alone;
                    // this "a" merged with other "" stays "a".
                    eventId_ = visitor.visitString(!eventId_.isEmpty(),
                            eventId_, !other.eventId_.isEmpty(), other.eventId_);
                    // Message fields pass both references. When merging with both set, the two are
                    // combined field by field; when only other's is set, it is taken as is.
                    clientInfo_ = visitor.visitMessage(clientInfo_, other.clientInfo_);
                    networkInfo_ = visitor.visitMessage(networkInfo_, other.networkInfo_);
                    sessionId_ = visitor.visitString(!sessionId_.isEmpty(),
                            sessionId_, !other.sessionId_.isEmpty(), other.sessionId_);
                    // Numbers use 0 as absent: merging in an other.timestamp_ of 0 keeps this
                    // value, so a merge can never reset a field to 0.
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    pageName_ = visitor.visitString(!pageName_.isEmpty(),
                            pageName_, !other.pageName_.isEmpty(), other.pageName_);
                    sequence_ = visitor.visitInt(sequence_ != 0, sequence_,
                            other.sequence_ != 0, other.sequence_);
                    duration_ = visitor.visitLong(duration_ != 0L, duration_,
                            other.duration_ != 0L, other.duration_);
                    // category_ merges like any int, so a source category of 0, OTHER, never
                    // overrides.
                    category_ = visitor.visitInt(category_ != 0, category_,
                            other.category_ != 0, other.category_);
                    traceInfo_ = visitor.visitMessage(traceInfo_, other.traceInfo_);
                    emptyMessage_ = visitor.visitMessage(emptyMessage_, other.emptyMessage_);
                    eventBatch_ = visitor.visitMessage(eventBatch_, other.eventBatch_);
                    // Maps merge by adding other's entries, and other wins on keys both maps
                    // share.
                    extras_ = visitor.visitMap(extras_,
                            other.internalGetExtras());
                    flag_ = visitor.visitInt(flag_ != 0, flag_,
                            other.flag_ != 0, other.flag_);
                    startTime_ = visitor.visitLong(startTime_ != 0L, startTime_,
                            other.startTime_ != 0L, other.startTime_);
                    endTime_ = visitor.visitLong(endTime_ != 0L, endTime_,
                            other.endTime_ != 0L, other.endTime_);
                    extraInfo_ = visitor.visitMessage(extraInfo_, other.extraInfo_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    // Returns this, the receiver that was merged into or compared.
                    return this;
                }
                // Reads tags until 0, or until input.skipField(tag) returns false. A tag is field number *
                // 8 + wire type, so each case below matches one field with one wire type only.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2. A later occurrence simply
                                // replaces the earlier string.
                                case 10: {
                                    // Invalid UTF-8 throws InvalidProtocolBufferException, which
                                    // the catch below wraps with the partial message.
                                    String s = input.readStringRequireUtf8();

                                    eventId_ = s;
                                    break;
                                }
                                case 18: {
                                    // A second field 2 in the stream is merged with the first
                                    // instead of replacing it, so the old value is turned into a
                                    // builder before the new one is read.
                                    ClientInfo.Builder subBuilder = null;
                                    if (clientInfo_ != null) {
                                        subBuilder = clientInfo_.toBuilder();
                                    }
                                    // readMessage honours the length prefix and parses exactly
                                    // that many bytes with ClientInfo's parser.
                                    clientInfo_ = input.readMessage(ClientInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        // The newly read message is merged on top of the old one,
                                        // so its non-default fields win. An old deviceId "a" plus
                                        // a new channel "b" gives a ClientInfo with both.
                                        subBuilder.mergeFrom(clientInfo_);
                                        // buildPartial returns the merged result without an
                                        // initialization check.
                                        clientInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 26: {
                                    // Same merge-on-repeat handling as field 2, here for tag 26
                                    // (field 3).
                                    NetworkInfo2.Builder subBuilder = null;
                                    if (networkInfo_ != null) {
                                        subBuilder = networkInfo_.toBuilder();
                                    }
                                    networkInfo_ = input.readMessage(NetworkInfo2.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(networkInfo_);
                                        networkInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    sessionId_ = s;
                                    break;
                                }
                                case 40: {

                                    // Tag 40 is field 5 as a varint. readInt64 accepts up to ten
                                    // bytes.
                                    timestamp_ = input.readInt64();
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    pageName_ = s;
                                    break;
                                }
                                case 56: {

                                    // readInt32 keeps the low 32 bits of the varint, so a value
                                    // sent as a larger 64-bit number is cut down.
                                    sequence_ = input.readInt32();
                                    break;
                                }
                                case 64: {

                                    duration_ = input.readInt64();
                                    break;
                                }
                                case 72: {
                                    // readEnum returns the raw number and nothing looks it up in
                                    // EventCategory, so unknown values survive a round trip.
                                    int rawValue = input.readEnum();

                                    category_ = rawValue;
                                    break;
                                }
                                case 82: {
                                    TraceInfo.Builder subBuilder = null;
                                    if (traceInfo_ != null) {
                                        subBuilder = traceInfo_.toBuilder();
                                    }
                                    traceInfo_ = input.readMessage(TraceInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(traceInfo_);
                                        traceInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 90: {
                                    // EmptyMessage goes through the same merge path; the merge
                                    // adds nothing, but it leaves emptyMessage_ non-null and so
                                    // present.
                                    EmptyMessage.Builder subBuilder = null;
                                    if (emptyMessage_ != null) {
                                        subBuilder = emptyMessage_.toBuilder();
                                    }
                                    emptyMessage_ = input.readMessage(EmptyMessage.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(emptyMessage_);
                                        emptyMessage_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                case 98: {
                                    // A repeated field 12 merges batches, and merging two batches
                                    // appends the second one's events to the first.
                                    EventBatch.Builder subBuilder = null;
                                    if (eventBatch_ != null) {
                                        subBuilder = eventBatch_.toBuilder();
                                    }
                                    eventBatch_ = input.readMessage(EventBatch.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(eventBatch_);
                                        eventBatch_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                // Tag 106 is field 13, and each record carries one map entry.
                                case 106: {
                                    // The map may still be the shared empty map or a frozen one,
                                    // so it is copied before parseInto writes to it.
                                    if (!extras_.isMutable()) {
                                        extras_ =
                                                extras_.mutableCopy();
                                    }
                                    // parseInto reads one key/value record and puts it into
                                    // extras_. A key seen twice keeps the value read last.
                                    InfocEvent.MapEntryDefaults.defaultEntry.parseInto(
                                            extras_, input, extensionRegistry);

                                    break;
                                }
                                case 112: {

                                    flag_ = input.readInt32();
                                    break;
                                }
                                case 120: {

                                    startTime_ = input.readInt64();
                                    break;
                                }
                                case 128: {

                                    // Tag 128 arrives as two bytes, but readTag returns the
                                    // decoded value 128, which is what this case matches.
                                    endTime_ = input.readInt64();
                                    break;
                                }
                                case 138: {
                                    // Field 17 arrives with the two-byte tag 138 and merges with
                                    // any earlier value, like the other message fields.
                                    ExtraInfo.Builder subBuilder = null;
                                    if (extraInfo_ != null) {
                                        subBuilder = extraInfo_.toBuilder();
                                    }
                                    extraInfo_ = input.readMessage(ExtraInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(extraInfo_);
                                        extraInfo_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The message is attached half filled; fields read before the error
                            // keep their values.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                // Both a direct request and the end of a stream merge return DEFAULT_INSTANCE from
                // here.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy parser creation using the same double-checked pattern as the other
                    // message classes.
                    if (PARSER == null) {
                        synchronized (InfocEvent.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any operation not handled by the cases above ends here.
            throw new UnsupportedOperationException();
        }

        /**
         * Writes fields in ascending number order, each only when it differs from its default. The
         * conditions must match getSerializedSize() exactly.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // Field 1 is written first. writeTo checks no sizes of its own; it relies on
            // getSerializedSize testing the same conditions when a length prefix is needed.
            if (!eventId_.isEmpty()) {
                output.writeString(1, getEventId());
            }
            // Presence here is null versus non-null, not equality with the default message.
            if (clientInfo_ != null) {
                output.writeMessage(2, getClientInfo());
            }
            if (networkInfo_ != null) {
                output.writeMessage(3, getNetworkInfo());
            }
            if (!sessionId_.isEmpty()) {
                output.writeString(4, getSessionId());
            }
            // A timestamp of 1 costs two bytes. A negative one costs eleven, because negative
            // int64 varints take ten bytes.
            if (timestamp_ != 0L) {
                output.writeInt64(5, timestamp_);
            }
            if (!pageName_.isEmpty()) {
                output.writeString(6, getPageName());
            }
            if (sequence_ != 0) {
                output.writeInt32(7, sequence_);
            }
            if (duration_ != 0L) {
                output.writeInt64(8, duration_);
            }
            // OTHER.getNumber() is 0, so this is the usual skip-if-zero rule expressed through the enum.
            if (category_ != EventCategory.OTHER.getNumber()) {
                output.writeEnum(9, category_);
            }
            if (traceInfo_ != null) {
                output.writeMessage(10, getTraceInfo());
            }
            if (emptyMessage_ != null) {
                output.writeMessage(11, getEmptyMessage());
            }
            if (eventBatch_ != null) {
                output.writeMessage(12, getEventBatch());
            }
            // Each entry becomes its own field 13 record, in the map's iteration order;
            // MapFieldLite keeps insertion order.
            for (Map.Entry<String, String> entry
                    : internalGetExtras().entrySet()) {
                // The default entry supplies the key and value types and serves here only as a
                // serializer.
                InfocEvent.MapEntryDefaults.defaultEntry.serializeTo(output,
                        13, entry.getKey(), entry.getValue());
            }
            if (flag_ != 0) {
                output.writeInt32(14, flag_);
            }
            // Fields 15 and 16 use tags 120 and 128; 128 is the first tag in this message that
            // needs two bytes.
            if (startTime_ != 0L) {
                output.writeInt64(15, startTime_);
            }
            if (endTime_ != 0L) {
                output.writeInt64(16, endTime_);
            }
            if (extraInfo_ != null) {
                output.writeMessage(17, getExtraInfo());
            }
        }

        /**
         * Same fields and conditions as writeTo(CodedOutputStream). The total is kept in memoizedSerializedSize, and once it
         * is not -1 later calls return it unchanged.
         */
        @Override
        public int getSerializedSize() {
            // A cached size is returned at once, so changing fields after this call would not
            // change the result.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!eventId_.isEmpty()) {
                // computeStringSize counts the tag, the length prefix and the UTF-8 bytes: 1 + 1 +
                // 3 = 5 for "abc".
                size += CodedOutputStream
                        .computeStringSize(1, getEventId());
            }
            if (clientInfo_ != null) {
                // computeMessageSize calls the nested message's getSerializedSize, which fills
                // that message's own cache too.
                size += CodedOutputStream
                        .computeMessageSize(2, getClientInfo());
            }
            if (networkInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getNetworkInfo());
            }
            if (!sessionId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getSessionId());
            }
            if (timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(5, timestamp_);
            }
            if (!pageName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getPageName());
            }
            if (sequence_ != 0) {
                // An int32 of 300 adds 3 bytes: one for tag 56 and two for the varint 300.
                size += CodedOutputStream
                        .computeInt32Size(7, sequence_);
            }
            if (duration_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(8, duration_);
            }
            if (category_ != EventCategory.OTHER.getNumber()) {
                // computeEnumSize sizes the raw int like an int32, so category 9 adds 2 bytes.
                size += CodedOutputStream
                        .computeEnumSize(9, category_);
            }
            if (traceInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(10, getTraceInfo());
            }
            if (emptyMessage_ != null) {
                // An empty nested message still adds 2 bytes: the tag and a zero length.
                size += CodedOutputStream
                        .computeMessageSize(11, getEmptyMessage());
            }
            if (eventBatch_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(12, getEventBatch());
            }
            // Adds one entry record per key, matching the loop in writeTo.
            for (Map.Entry<String, String> entry
                    : internalGetExtras().entrySet()) {
                size += InfocEvent.MapEntryDefaults.defaultEntry
                        .computeMessageSize(13, entry.getKey(), entry.getValue());
            }
            if (flag_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(14, flag_);
            }
            if (startTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(15, startTime_);
            }
            if (endTime_ != 0L) {
                // Fields 16 and 17 each count a two-byte tag here.
                size += CodedOutputStream
                        .computeInt64Size(16, endTime_);
            }
            if (extraInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(17, getExtraInfo());
            }
            // Stores the total so later calls, including ones made while an enclosing message is
            // being sized, skip the walk.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Frozen prototype used by newBuilder, the parser and GET_DEFAULT_INSTANCE.
         */
        private static final InfocEvent DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new InfocEvent();
            // makeImmutable runs MAKE_IMMUTABLE, which freezes this instance's extras map.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Set once, under the class lock, in GET_PARSER.
         */
        private static volatile Parser<InfocEvent> PARSER;
        private int bitField;
        /**
         * Field 1; non-null from construction on.
         */
        private String eventId_;
        /**
         * Null means unset; getClientInfo() replaces null with ClientInfo's default.
         */
        private ClientInfo clientInfo_;
        private NetworkInfo2 networkInfo_;
        private String sessionId_;
        /**
         * Field 5, written only when non-zero.
         */
        private long timestamp_;
        private String pageName_;
        private int sequence_;
        private long duration_;
        /**
         * Raw EventCategory number; it may hold a number that has no constant.
         */
        private int category_;
        private TraceInfo traceInfo_;
        private EmptyMessage emptyMessage_;
        /**
         * Null means unset. When two values meet in a merge, their event lists are joined.
         */
        private EventBatch eventBatch_;
        /**
         * Starts as MapFieldLite.emptyMapField(). Writes go through internalGetMutableExtras or the tag 106
         * path, and both replace the map first when isMutable() is false.
         */
        private MapFieldLite<String, String> extras_ =
                MapFieldLite.emptyMapField();

        /**
         * Holds one entry prototype with STRING key and value types. Parsing, sizing and writing
         * of extras entries all go through it.
         */
        static final class MapEntryDefaults {
            static final MapEntryLite<
                    String, String> defaultEntry =
                    MapEntryLite
                            .newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Field 14, written only when non-zero.
         */
        private int flag_;
        private long startTime_;
        private long endTime_;
        /**
         * Field 17, null while unset.
         */
        private ExtraInfo extraInfo_;
    }

    /**
     * Empty read interface shared by InfocEvent and its Builder.
     */
    public interface InfocEventOrBuilder extends
            MessageLiteOrBuilder {


    }

    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.EventBatch}
     */
    public  static final class EventBatch extends
            GeneratedMessageLite<
                    EventBatch, EventBatch.Builder> implements
            EventBatchOrBuilder {
        // Use EventBatch.newBuilder() to construct.
        private EventBatch() {
            // Starts with the library's shared empty list, which is not modifiable, so the first
            // add makes a copy.
            events_ = emptyProtobufList();
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.EventBatch.EventItem}
         */
        public  static final class EventItem extends
                GeneratedMessageLite<
                        EventItem, EventItem.Builder> implements
                EventItemOrBuilder {
            // Use EventItem.newBuilder() to construct.
            private EventItem() {
                // The name starts empty and non-null, which writeTo and VISIT rely on.
                name_ = "";
            }


            /**
             * <pre>
             *事件名称
             * </pre>
             *
             * <code>string name = 1;</code>
             */
            private void setName(
                    String value) {
                // Null is refused. The stored name is written as field 1 only when non-empty.
                if (value == null) {
                    throw new NullPointerException();
                }

                name_ = value;
            }

            public String getName() {
                return name_;
            }

            /**
             * Returns a builder over a copy of the frozen default item.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Protobuf type {@code com.bilibili.infoc.protobuf.EventBatch.EventItem}
             */
            public static final class Builder extends GeneratedMessageLite.Builder<
                    EventItem, Builder> implements
                    EventItemOrBuilder {
                // Construct using EventBatch.EventItem.newBuilder()
                private Builder() {
                    // Binds the builder to the default item, which is copied before any write.
                    super(DEFAULT_INSTANCE);
                }


                /**
                 * <pre>
                 *事件名称
                 * </pre>
                 *
                 * <code>string name = 1;</code>
                 */
                public Builder setName(
                        String value) {
                    // copyOnWrite() runs before the write through instance, as in every builder setter here.
                    copyOnWrite();
                    this.instance.setName(value);
                    return this;
                }



                /**
                 * <pre>
                 *以下为自定义扩展维度
                 * </pre>
                 *
                 * <code>map&lt;string, string&gt; attributes = 2;</code>
                 */

                public Builder putAllAttributes(
                        Map<String, String> values) {
                    // The copy comes before the map is touched, so an item already built is never
                    // changed.
                    copyOnWrite();
                    // getAttributesMap() swaps in a mutable copy when needed; keys already present
                    // take the new values.
                    this.instance.getAttributesMap()
                            .putAll(values);
                    return this;
                }

            }

            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new EventItem();
                    }
                    case IS_INITIALIZED: {
                        return DEFAULT_INSTANCE;
                    }
                    case MAKE_IMMUTABLE: {
                        // Freezes the attributes map, the only part of an item that is not a plain
                        // field.
                        attributes_.makeImmutable();
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case VISIT: {
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        EventItem other = (EventItem) arg1;
                        // When merging, a non-empty name from other replaces this one.
                        name_ = visitor.visitString(!name_.isEmpty(),
                                name_, !other.name_.isEmpty(), other.name_);
                        // Attributes merge key by key, and other wins where both have the same
                        // key.
                        attributes_ = visitor.visitMap(attributes_,
                                other.internalGetAttributes());
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            bitField |= other.bitField;
                        }
                        return this;
                    }
                    case MERGE_FROM_STREAM: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry =
                                (ExtensionRegistryLite) arg1;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    default: {
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                    // Tag 10 is field 1, a length-delimited string.
                                    case 10: {
                                        String s = input.readStringRequireUtf8();

                                        name_ = s;
                                        break;
                                    }
                                    // Tag 18 is field 2, and each record holds one attribute
                                    // entry.
                                    case 18: {
                                        // The map may be the shared empty map or a frozen one, so
                                        // it is copied before parseInto writes.
                                        if (!attributes_.isMutable()) {
                                            attributes_ =
                                                    attributes_.mutableCopy();
                                        }
                                        // Reads the entry's key and value and puts them into
                                        // attributes_, replacing any earlier value for the same
                                        // key.
                                        InfocProto.EventBatch.EventItem.MapEntryDefaults.defaultEntry.parseInto(
                                                attributes_, input, extensionRegistry);
                                        break;
                                    }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The partially filled item is attached to the error before it is
                                // rethrown.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException(
                                        new InvalidProtocolBufferException(
                                                e.getMessage()).setUnfinishedMessage(this));
                            }
                        }

                    }
                    // The stream loop falls into this case when it ends.
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        if (PARSER == null) {
                            synchronized (EventItem.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    }
                }
                // Reached for operations that no case covers.
                throw new UnsupportedOperationException();
            }

            /**
             * The name is written first, then one field 2 record per attribute. The conditions
             * must match getSerializedSize().
             */
            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                if (!name_.isEmpty()) {
                    output.writeString(1, getName());
                }
                // One record per attribute, in insertion order. An item with no name and no
                // attributes writes zero bytes.
                for (Map.Entry<String, String> entry
                        : internalGetAttributes().entrySet()) {
                    EventItem.MapEntryDefaults.defaultEntry.serializeTo(output,
                            2, entry.getKey(), entry.getValue());
                }
            }

            /**
             * Same fields and conditions as writeTo(CodedOutputStream). The result is kept in memoizedSerializedSize after
             * the first full computation.
             */
            @Override
            public int getSerializedSize() {
                // Returns the cached value unless it is still -1.
                int size = memoizedSerializedSize;
                if (size != -1) return size;

                size = 0;
                if (!name_.isEmpty()) {
                    size += CodedOutputStream
                            .computeStringSize(1, getName());
                }
                for (Map.Entry<String, String> entry
                        : internalGetAttributes().entrySet()) {
                    // Each attribute adds the size of its entry record, tag and length prefix
                    // included.
                    size += EventItem.MapEntryDefaults.defaultEntry
                            .computeMessageSize(2, entry.getKey(), entry.getValue());
                }
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Frozen prototype item, used by newBuilder, the parser and GET_DEFAULT_INSTANCE.
             */
            private static final EventItem DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new EventItem();
                DEFAULT_INSTANCE.makeImmutable();
            }

            /**
             * Lazy parser. EventBatch also uses it to read each field 1 record.
             */
            private static volatile Parser<EventItem> PARSER;
            private int bitField;
            /**
             * Field 1, non-null from construction on.
             */
            private String name_;
            /**
             * Starts as MapFieldLite.emptyMapField(). Writes go through internalGetMutableAttributes or the
             * tag 18 path.
             */
            private MapFieldLite<String, String> attributes_ =
                    MapFieldLite.emptyMapField();

            /**
             * Entry prototype with STRING key and value types, used to parse, size and write each
             * attribute.
             */
            static final class MapEntryDefaults {
                static final MapEntryLite<
                        String, String> defaultEntry =
                        MapEntryLite
                                .newDefaultInstance(
                                        WireFormat.FieldType.STRING,
                                        "",
                                        WireFormat.FieldType.STRING,
                                        "");
            }

            private MapFieldLite<
                    String, String> internalGetAttributes() {
                // Read-only access for writeTo, getSerializedSize and VISIT.
                return attributes_;
            }

            private MapFieldLite<
                    String, String> internalGetMutableAttributes() {
                // The map is replaced by attributes_.mutableCopy() whenever isMutable() is false, before any write.
                if (!attributes_.isMutable()) {
                    attributes_ = attributes_.mutableCopy();
                }
                // Returns the live field, so writes through it change this item.
                return attributes_;
            }


            /**
             * Called only from Builder.putAllAttributes, which has already copied the builder's
             * instance.
             */
            private Map<String, String> getAttributesMap() {
                return internalGetMutableAttributes();
            }


            /**
             * Parser obtained through GET_PARSER and shared by all callers.
             */
            public static Parser<EventItem> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        /**
         * Empty read interface for EventItem and its Builder.
         */
        public interface EventItemOrBuilder extends
                MessageLiteOrBuilder {


        }


        /**
         * Builder over a copy of the empty batch.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * InfocEvent.getEventBatch() returns this when no batch is set.
         */
        public static EventBatch getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser for whole batches, built lazily in GET_PARSER.
         */
        public static Parser<EventBatch> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }


        /**
         * <pre>
         *一次批量上报的事件
         * </pre>
         *
         * <code>repeated .protobuf.EventBatch.EventItem events = 1;</code>
         */
        private void addAllEvents(
                Iterable<? extends EventBatch.EventItem> values) {
            // Makes the list modifiable before appending, so the shared empty list is never
            // written.
            ensureEventsIsMutable();
            // Appends in the iteration order of values, so the batch keeps items in the order
            // given.
            AbstractMessageLite.addAll(values, events_);
        }

        /**
         * <code>repeated .protobuf.EventBatch.EventItem events = 1;</code>
         */
        private void ensureEventsIsMutable() {
            // Only an unmodifiable list is copied; a list that was already copied is reused for
            // later adds.
            if (!events_.isModifiable()) {
                events_ = GeneratedMessageLite.mutableCopy(events_);
            }
        }


        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Writes each item as its own field 1 record, in list order; an empty list writes
            // nothing.
            for (int i = 0; i < events_.size(); i++) {
                // An item with no content still writes tag 10 and a zero length, 2 bytes.
                output.writeMessage(1, events_.get(i));
            }
        }

        /**
         * Sum of one length-delimited field 1 record per item. It is stored in memoizedSerializedSize after the first
         * computation.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Three items of 5 bytes each add 3 × (1 + 1 + 5) = 21 bytes: tag, length and body for
            // each.
            for (int i = 0; i < events_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, events_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new EventBatch();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the event list, so later adds must copy it first.
                    events_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    EventBatch other = (EventBatch) arg1;
                    // Lists merge by appending other's events after this batch's own.
                    events_ = visitor.visitList(events_, other.events_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Copies the list before the first add, so a parsed batch
                                    // never writes into the shared empty list.
                                    if (!events_.isModifiable()) {
                                        events_ =
                                                GeneratedMessageLite.mutableCopy(events_);
                                    }
                                    // Each field 1 record is parsed as a separate EventItem and
                                    // appended; repeated records do not merge.
                                    events_.add(
                                            input.readMessage(EventBatch.EventItem.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                // The stream branch falls into this case when its loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (EventBatch.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Unknown operations throw.
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.EventBatch}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                EventBatch, Builder> implements
                EventBatchOrBuilder {
            // Construct using EventBatch.newBuilder()
            private Builder() {
                // Builder state starts as a copy of the empty batch.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *一次批量上报的事件
             * </pre>
             *
             * <code>repeated .protobuf.EventBatch.EventItem events = 1;</code>
             */
            public Builder addAllEvents(
                    Iterable<? extends EventBatch.EventItem> values) {
                // copyOnWrite() runs before the add, as in every builder method here.
                copyOnWrite();
                // Appends to the builder's own list, so calling it twice joins both groups.
                this.instance.addAllEvents(values);
                return this;
            }

        }

        private static final EventBatch DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new EventBatch();
            // Freezing the default also freezes its empty events list.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<EventBatch> PARSER;

        /**
         * Repeated field 1. It is the shared empty list until the first add or parse.
         */
        private Internal.ProtobufList<EventItem> events_;

    }

    /**
     * Empty read interface for EventBatch.
     */
    public interface EventBatchOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.ClientInfo}
     */
    public  static final class ClientInfo extends
            GeneratedMessageLite<
                    ClientInfo, ClientInfo.Builder> implements
            ClientInfoOrBuilder {
        // Use ClientInfo.newBuilder() to construct.
        private ClientInfo() {
            // All nine strings start non-null, so writeTo, getSerializedSize and VISIT can test
            // isEmpty() directly.
            deviceId_ = "";
            deviceModel_ = "";
            osVersion_ = "";
            appVersion_ = "";
            channel_ = "";
            locale_ = "";
            carrier_ = "";
            manufacturer_ = "";
            language_ = "";
        }


        /**
         * <pre>
         *平台标识
         * </pre>
         *
         * <code>int32 platform = 1;</code>
         */
        private void setPlatform(int value) {

            // Field 1, left off the wire when 0.
            platform_ = value;
        }


        /**
         * <pre>
         *app 安装时间
         * </pre>
         *
         * <code>int64 install_time = 9;</code>
         */
        private void setInstallTime(long value) {

            // int64 field 9, written with tag 72.
            installTime_ = value;
        }


        /**
         * <pre>
         *设备Id
         * </pre>
         *
         * <code>string device_id = 3;</code>
         */
        private void setDeviceId(
                String value) {
            // Null is refused, keeping deviceId_ non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            deviceId_ = value;
        }


        /**
         * <pre>
         *app构建号
         * </pre>
         *
         * <code>int32 build_number = 2;</code>
         */
        private void setBuildNumber(int value) {

            // Field 2, stored as any int.
            buildNumber_ = value;
        }


        /**
         * <pre>
         *设备型号
         * </pre>
         *
         * <code>string device_model = 4;</code>
         */
        private void setDeviceModel(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            deviceModel_ = value;
        }


        /**
         * <pre>
         *操作系统版本
         * </pre>
         *
         * <code>string os_version = 5;</code>
         */
        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osVersion_ = value;
        }


        /**
         * <pre>
         *app版本名称
         * </pre>
         *
         * <code>string app_version = 6;</code>
         */
        private void setAppVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Written as field 6, tag 50.
            appVersion_ = value;
        }


        /**
         * <pre>
         *app渠道号
         * </pre>
         *
         * <code>string channel = 7;</code>
         */
        private void setChannel(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            channel_ = value;
        }


        /**
         * <pre>
         *地区代码
         * </pre>
         *
         * <code>string locale = 8;</code>
         */
        private void setLocale(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            locale_ = value;
        }


        /**
         * <pre>
         *运营商
         * </pre>
         *
         * <code>string carrier = 10;</code>
         */
        private void setCarrier(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 10, tag 82.
            carrier_ = value;
        }


        /**
         * <pre>
         *屏幕尺寸
         * </pre>
         *
         * <code>int32 screen_width = 11;</code>
         */
        private void setScreenWidth(int value) {

            // Stored without a range check; a negative width is written as a ten-byte varint.
            screenWidth_ = value;
        }


        /**
         * <pre>
         *屏幕尺寸
         * </pre>
         *
         * <code>int32 screen_height = 12;</code>
         */
        private void setScreenHeight(int value) {

            screenHeight_ = value;
        }


        /**
         * <pre>
         *设备制造商
         * </pre>
         *
         * <code>string manufacturer = 13;</code>
         */
        private void setManufacturer(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 13, tag 106.
            manufacturer_ = value;
        }


        /**
         * <pre>
         *手机系统语言
         * </pre>
         *
         * <code>string language = 14;</code>
         */
        private void setLanguage(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 14, tag 114, the highest field number in this message.
            language_ = value;
        }

        /**
         * Never null, because the constructor and the setter keep it set.
         */
        public String getDeviceId() {
            return deviceId_;
        }

        public String getDeviceModel() {
            return deviceModel_;
        }

        public String getOsVersion() {
            return osVersion_;
        }

        public String getAppVersion() {
            return appVersion_;
        }

        public String getChannel() {
            return channel_;
        }

        public String getLocale() {
            return locale_;
        }

        public String getCarrier() {
            return carrier_;
        }

        public String getManufacturer() {
            return manufacturer_;
        }

        public String getLanguage() {
            return language_;
        }

        /**
         * Builder over a copy of the default ClientInfo.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.ClientInfo}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                ClientInfo, Builder> implements
                ClientInfoOrBuilder {
            // Construct using ClientInfo.newBuilder()
            private Builder() {
                // The base class copies the working instance from DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *平台标识
             * </pre>
             *
             * <code>int32 platform = 1;</code>
             */
            public Builder setPlatform(int value) {
                // copyOnWrite() runs before the write through instance, as in every builder setter here.
                copyOnWrite();
                this.instance.setPlatform(value);
                return this;
            }

            /**
             * <pre>
             *app 安装时间
             * </pre>
             *
             * <code>int64 install_time = 9;</code>
             */
            public Builder setInstallTime(long value) {
                copyOnWrite();
                this.instance.setInstallTime(value);
                return this;
            }

            /**
             * <pre>
             *设备Id
             * </pre>
             *
             * <code>string device_id = 3;</code>
             */
            public Builder setDeviceId(
                    String value) {
                copyOnWrite();
                // A null argument reaches the private setter and throws after the copy has been
                // made.
                this.instance.setDeviceId(value);
                return this;
            }

            /**
             * <pre>
             *app构建号
             * </pre>
             *
             * <code>int32 build_number = 2;</code>
             */
            public Builder setBuildNumber(int value) {
                copyOnWrite();
                this.instance.setBuildNumber(value);
                return this;
            }

            /**
             * <pre>
             *设备型号
             * </pre>
             *
             * <code>string device_model = 4;</code>
             */
            public Builder setDeviceModel(
                    String value) {
                copyOnWrite();
                this.instance.setDeviceModel(value);
                return this;
            }

            /**
             * <pre>
             *操作系统版本
             * </pre>
             *
             * <code>string os_version = 5;</code>
             */
            public Builder setOsVersion(
                    String value) {
                copyOnWrite();
                this.instance.setOsVersion(value);
                return this;
            }

            /**
             * <pre>
             *屏幕尺寸
             * </pre>
             *
             * <code>int32 screen_width = 11;</code>
             */
            public Builder setScreenWidth(int value) {
                copyOnWrite();
                // The builder methods come in a different order from the fields, but the order of
                // calls has no effect on the bytes written.
                this.instance.setScreenWidth(value);
                return this;
            }

            /**
             * <pre>
             *app版本名称
             * </pre>
             *
             * <code>string app_version = 6;</code>
             */
            public Builder setAppVersion(
                    String value) {
                copyOnWrite();
                this.instance.setAppVersion(value);
                return this;
            }

            /**
             * <pre>
             *屏幕尺寸
             * </pre>
             *
             * <code>int32 screen_height = 12;</code>
             */
            public Builder setScreenHeight(int value) {
                copyOnWrite();
                this.instance.setScreenHeight(value);
                return this;
            }

            /**
             * <pre>
             *app渠道号
             * </pre>
             *
             * <code>string channel = 7;</code>
             */
            public Builder setChannel(
                    String value) {
                copyOnWrite();
                this.instance.setChannel(value);
                return this;
            }

            /**
             * <pre>
             *地区代码
             * </pre>
             *
             * <code>string locale = 8;</code>
             */
            public Builder setLocale(
                    String value) {
                copyOnWrite();
                this.instance.setLocale(value);
                return this;
            }

            /**
             * <pre>
             *运营商
             * </pre>
             *
             * <code>string carrier = 10;</code>
             */
            public Builder setCarrier(
                    String value) {
                copyOnWrite();
                this.instance.setCarrier(value);
                return this;
            }

            /**
             * <pre>
             *设备制造商
             * </pre>
             *
             * <code>string manufacturer = 13;</code>
             */
            public Builder setManufacturer(
                    String value) {
                copyOnWrite();
                this.instance.setManufacturer(value);
                return this;
            }

            /**
             * <pre>
             *手机系统语言
             * </pre>
             *
             * <code>string language = 14;</code>
             */
            public Builder setLanguage(
                    String value) {
                copyOnWrite();
                // Returns the builder for chaining.
                this.instance.setLanguage(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClientInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: only strings and numbers.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ClientInfo other = (ClientInfo) arg1;
                    // Numbers merge with 0 as absent; a platform of 2 merged with other's 0 stays
                    // 2.
                    platform_ = visitor.visitInt(platform_ != 0, platform_,
                            other.platform_ != 0, other.platform_);
                    buildNumber_ = visitor.visitInt(buildNumber_ != 0, buildNumber_,
                            other.buildNumber_ != 0, other.buildNumber_);
                    // Strings merge with empty meaning absent, so only other's non-empty strings
                    // replace these.
                    deviceId_ = visitor.visitString(!deviceId_.isEmpty(),
                            deviceId_, !other.deviceId_.isEmpty(), other.deviceId_);
                    deviceModel_ = visitor.visitString(!deviceModel_.isEmpty(),
                            deviceModel_, !other.deviceModel_.isEmpty(), other.deviceModel_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(),
                            osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                    appVersion_ = visitor.visitString(!appVersion_.isEmpty(),
                            appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                    channel_ = visitor.visitString(!channel_.isEmpty(),
                            channel_, !other.channel_.isEmpty(), other.channel_);
                    locale_ = visitor.visitString(!locale_.isEmpty(),
                            locale_, !other.locale_.isEmpty(), other.locale_);
                    installTime_ = visitor.visitLong(installTime_ != 0L, installTime_,
                            other.installTime_ != 0L, other.installTime_);
                    carrier_ = visitor.visitString(!carrier_.isEmpty(),
                            carrier_, !other.carrier_.isEmpty(), other.carrier_);
                    screenWidth_ = visitor.visitInt(screenWidth_ != 0, screenWidth_,
                            other.screenWidth_ != 0, other.screenWidth_);
                    screenHeight_ = visitor.visitInt(screenHeight_ != 0, screenHeight_,
                            other.screenHeight_ != 0, other.screenHeight_);
                    manufacturer_ = visitor.visitString(!manufacturer_.isEmpty(),
                            manufacturer_, !other.manufacturer_.isEmpty(), other.manufacturer_);
                    language_ = visitor.visitString(!language_.isEmpty(),
                            language_, !other.language_.isEmpty(), other.language_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // Tag 8 is field 1 as a varint.
                                    platform_ = input.readInt32();
                                    break;
                                }
                                case 16: {

                                    buildNumber_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3, a length-delimited string.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    deviceId_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    deviceModel_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    osVersion_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    appVersion_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    channel_ = s;
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    locale_ = s;
                                    break;
                                }
                                case 72: {

                                    // Tag 72 is field 9, read as a 64-bit varint.
                                    installTime_ = input.readInt64();
                                    break;
                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    carrier_ = s;
                                    break;
                                }
                                case 88: {

                                    screenWidth_ = input.readInt32();
                                    break;
                                }
                                case 96: {

                                    screenHeight_ = input.readInt32();
                                    break;
                                }
                                // Tag 106 is field 13 here. The same tag means a map entry in
                                // InfocEvent, because tags mean something only within one message
                                // type.
                                case 106: {
                                    String s = input.readStringRequireUtf8();

                                    manufacturer_ = s;
                                    break;
                                }
                                case 114: {
                                    String s = input.readStringRequireUtf8();

                                    language_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                // The end of a stream merge falls into this case.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ClientInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Writes fields 1 to 14 in ascending order, regardless of the order the fields are
         * declared in. The conditions must match getSerializedSize().
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // A platform of 1 costs 2 bytes: tag 8 and the value.
            if (platform_ != 0) {
                output.writeInt32(1, platform_);
            }
            if (buildNumber_ != 0) {
                output.writeInt32(2, buildNumber_);
            }
            if (!deviceId_.isEmpty()) {
                output.writeString(3, getDeviceId());
            }
            if (!deviceModel_.isEmpty()) {
                output.writeString(4, getDeviceModel());
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(5, getOsVersion());
            }
            if (!appVersion_.isEmpty()) {
                output.writeString(6, getAppVersion());
            }
            if (!channel_.isEmpty()) {
                output.writeString(7, getChannel());
            }
            if (!locale_.isEmpty()) {
                output.writeString(8, getLocale());
            }
            if (installTime_ != 0L) {
                output.writeInt64(9, installTime_);
            }
            if (!carrier_.isEmpty()) {
                output.writeString(10, getCarrier());
            }
            if (screenWidth_ != 0) {
                output.writeInt32(11, screenWidth_);
            }
            if (screenHeight_ != 0) {
                output.writeInt32(12, screenHeight_);
            }
            if (!manufacturer_.isEmpty()) {
                output.writeString(13, getManufacturer());
            }
            if (!language_.isEmpty()) {
                output.writeString(14, getLanguage());
            }
        }

        /**
         * Same fields and conditions as writeTo(CodedOutputStream). The result is kept in memoizedSerializedSize after the
         * first full computation.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (platform_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, platform_);
            }
            if (buildNumber_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, buildNumber_);
            }
            if (!deviceId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getDeviceId());
            }
            if (!deviceModel_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getDeviceModel());
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getOsVersion());
            }
            if (!appVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getAppVersion());
            }
            if (!channel_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, getChannel());
            }
            if (!locale_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getLocale());
            }
            if (installTime_ != 0L) {
                // A value such as 1,600,000,000,000 needs 41 bits, hence a 6-byte varint, so with
                // the tag this adds 7.
                size += CodedOutputStream
                        .computeInt64Size(9, installTime_);
            }
            if (!carrier_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(10, getCarrier());
            }
            if (screenWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(11, screenWidth_);
            }
            if (screenHeight_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(12, screenHeight_);
            }
            if (!manufacturer_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(13, getManufacturer());
            }
            if (!language_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(14, getLanguage());
            }
            // Cached for later calls, including computeMessageSize from InfocEvent.
            memoizedSerializedSize = size;
            return size;
        }

        private static final ClientInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ClientInfo();
            // MAKE_IMMUTABLE has nothing to freeze for this type.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * InfocEvent.getClientInfo() returns this when clientInfo_ is null.
         */
        public static ClientInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created once, under the class lock.
         */
        private static volatile Parser<ClientInfo> PARSER;
        /**
         * Declaration order differs from field numbers. Only writeTo(CodedOutputStream) fixes the order
         * on the wire.
         */
        private int platform_;
        private String deviceId_;
        private int buildNumber_;
        private String deviceModel_;
        private String osVersion_;
        private String appVersion_;
        private String channel_;
        private String locale_;
        /**
         * int64 field 9.
         */
        private long installTime_;
        private String carrier_;
        private int screenWidth_;
        private int screenHeight_;
        private String manufacturer_;

        /**
         * Parser used by InfocEvent when it reads field 2.
         */
        public static Parser<ClientInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private String language_;
    }

    /**
     * Empty read interface for ClientInfo.
     */
    public interface ClientInfoOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.TraceInfo}
     */
    public  static final class TraceInfo extends
            GeneratedMessageLite<
                    TraceInfo, TraceInfo.Builder> implements
            TraceInfoOrBuilder {
        // Use TraceInfo.newBuilder() to construct.
        private TraceInfo() {
            // Only the string needs an initial value; the numbers default to 0.
            traceId_ = "";
        }


        /**
         * <pre>
         * 深度
         * </pre>
         *
         * <code>int32 depth = 4;</code>
         */
        private void setDepth(int value) {

            // Field 4, tag 32.
            depth_ = value;
        }


        /**
         * <pre>
         * trace开始时间
         * </pre>
         *
         * <code>int64 start_time = 5;</code>
         */
        private void setStartTime(long value) {

            // Field 5, written when non-zero.
            startTime_ = value;
        }


        /**
         * <pre>
         * trace id
         * </pre>
         *
         * <code>string trace_id = 1;</code>
         */
        private void setTraceId(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            traceId_ = value;
        }


        /**
         * <pre>
         * trace结束时间
         * </pre>
         *
         * <code>int64 end_time = 6;</code>
         */
        private void setEndTime(long value) {

            endTime_ = value;
        }


        /**
         * <pre>
         * trace执行时间
         * </pre>
         *
         * <code>int64 elapsed_time = 7;</code>
         */
        private void setElapsedTime(long value) {

            // Stored as given. Nothing in this class derives it from the start and end times.
            elapsedTime_ = value;
        }

        public String getTraceId() {
            return traceId_;
        }

        /**
         * Builder over a copy of the default trace.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.TraceInfo}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TraceInfo, Builder> implements
                TraceInfoOrBuilder {
            // Construct using TraceInfo.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 深度
             * </pre>
             *
             * <code>int32 depth = 4;</code>
             */
            public Builder setDepth(int value) {
                // copyOnWrite() runs before the write through instance, as in every builder setter here.
                copyOnWrite();
                this.instance.setDepth(value);
                return this;
            }

            /**
             * <pre>
             * trace开始时间
             * </pre>
             *
             * <code>int64 start_time = 5;</code>
             */
            public Builder setStartTime(long value) {
                copyOnWrite();
                this.instance.setStartTime(value);
                return this;
            }

            /**
             * <pre>
             * trace id
             * </pre>
             *
             * <code>string trace_id = 1;</code>
             */
            public Builder setTraceId(
                    String value) {
                copyOnWrite();
                this.instance.setTraceId(value);
                return this;
            }

            /**
             * <pre>
             * trace结束时间
             * </pre>
             *
             * <code>int64 end_time = 6;</code>
             */
            public Builder setEndTime(long value) {
                copyOnWrite();
                this.instance.setEndTime(value);
                return this;
            }

            /**
             * <pre>
             * trace执行时间
             * </pre>
             *
             * <code>int64 elapsed_time = 7;</code>
             */
            public Builder setElapsedTime(long value) {
                copyOnWrite();
                // Independent of setStartTime and setEndTime; this class does not keep the three
                // values consistent.
                this.instance.setElapsedTime(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TraceInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list or map to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    TraceInfo other = (TraceInfo) arg1;
                    // Merging copies a non-empty traceId from other.
                    traceId_ = visitor.visitString(!traceId_.isEmpty(),
                            traceId_, !other.traceId_.isEmpty(), other.traceId_);
                    // Depth, start, end and elapsed time each take other's value when that value
                    // is non-zero.
                    depth_ = visitor.visitInt(depth_ != 0, depth_,
                            other.depth_ != 0, other.depth_);
                    startTime_ = visitor.visitLong(startTime_ != 0L, startTime_,
                            other.startTime_ != 0L, other.startTime_);
                    endTime_ = visitor.visitLong(endTime_ != 0L, endTime_,
                            other.endTime_ != 0L, other.endTime_);
                    elapsedTime_ = visitor.visitLong(elapsedTime_ != 0L, elapsedTime_,
                            other.elapsedTime_ != 0L, other.elapsedTime_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    traceId_ = s;
                                    break;
                                }
                                // Tag 32 is field 4. Tags for fields 2 and 3 would go to the
                                // default branch and be skipped.
                                case 32: {

                                    depth_ = input.readInt32();
                                    break;
                                }
                                case 40: {

                                    startTime_ = input.readInt64();
                                    break;
                                }
                                case 48: {

                                    endTime_ = input.readInt64();
                                    break;
                                }
                                // Tag 56 is field 7 as a varint.
                                case 56: {

                                    elapsedTime_ = input.readInt64();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TraceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Field numbers jump from 1 to 4, and numbers 2 and 3 are neither written nor read here.
         * The conditions must match getSerializedSize().
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (!traceId_.isEmpty()) {
                output.writeString(1, getTraceId());
            }
            if (depth_ != 0) {
                // A depth of 1 costs 2 bytes: tag 32 and the value.
                output.writeInt32(4, depth_);
            }
            if (startTime_ != 0L) {
                output.writeInt64(5, startTime_);
            }
            if (endTime_ != 0L) {
                output.writeInt64(6, endTime_);
            }
            if (elapsedTime_ != 0L) {
                output.writeInt64(7, elapsedTime_);
            }
        }

        /**
         * Same fields and conditions as writeTo(CodedOutputStream). The result is kept in memoizedSerializedSize after the
         * first full computation.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!traceId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getTraceId());
            }
            if (depth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, depth_);
            }
            if (startTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(5, startTime_);
            }
            if (endTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(6, endTime_);
            }
            if (elapsedTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(7, elapsedTime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final TraceInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TraceInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * InfocEvent.getTraceInfo() returns this when traceInfo_ is null.
         */
        public static TraceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TraceInfo> PARSER;
        private String traceId_;
        private int depth_;
        private long startTime_;
        private long endTime_;
        private long elapsedTime_;

        /**
         * Parser used for InfocEvent field 10.
         */
        public static Parser<TraceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Empty read interface for TraceInfo.
     */
    public interface TraceInfoOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Protobuf type {@code com.bilibili.infoc.protobuf.ExtraInfo}
     */
    public  static final class ExtraInfo extends
            GeneratedMessageLite<
                    ExtraInfo, ExtraInfo.Builder> implements
            ExtraInfoOrBuilder {
        // Use ExtraInfo.newBuilder() to construct.
        private ExtraInfo() {
            // Nine strings start non-null; the nine int fields start at 0.
            source_ = "";
            medium_ = "";
            referrer_ = "";
            campaign_ = "";
            keyword_ = "";
            content_ = "";
            title_ = "";
            url_ = "";
            path_ = "";
        }


        /**
         * <pre>
         * 点击量
         * </pre>
         *
         * <code>int32 hit_count = 3;</code>
         */
        private void setHitCount(int value) {

            // Field 3, tag 24.
            hitCount_ = value;
        }


        /**
         * <pre>
         * 渠道来源
         * </pre>
         *
         * <code>string source = 1;</code>
         */
        private void setSource(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            source_ = value;
        }


        /**
         * <pre>
         * 错误码
         * </pre>
         *
         * <code>int32 error_code = 4;</code>
         */
        private void setErrorCode(int value) {

            // Stored unchecked; an error code of 0 cannot be told apart from unset.
            errorCode_ = value;
        }


        /**
         * <pre>
         * 传播媒介
         * </pre>
         *
         * <code>string medium = 2;</code>
         */
        private void setMedium(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            medium_ = value;
        }


        /**
         * <pre>
         * 屏幕宽度
         * </pre>
         *
         * <code>int32 width = 9;</code>
         */
        private void setWidth(int value) {

            // width_ and height_ are written as fields 9 and 10, with tags 72 and 80.
            width_ = value;
        }


        /**
         * <pre>
         * 引用来源
         * </pre>
         *
         * <code>string referrer = 5;</code>
         */
        private void setReferrer(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            referrer_ = value;
        }


        /**
         * <pre>
         * 屏幕高度
         * </pre>
         *
         * <code>int32 height = 10;</code>
         */
        private void setHeight(int value) {

            height_ = value;
        }


        /**
         * <pre>
         * 搜索推广关联
         * </pre>
         *
         * <code>string campaign = 6;</code>
         */
        private void setCampaign(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            campaign_ = value;
        }


        /**
         * <pre>
         * 排名
         * </pre>
         *
         * <code>int32 rank = 11;</code>
         */
        private void setRank(int value) {

            // Field 11, tag 88.
            rank_ = value;
        }


        /**
         * <pre>
         * 搜索关键词
         * </pre>
         *
         * <code>string keyword = 7;</code>
         */
        private void setKeyword(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            keyword_ = value;
        }


        /**
         * <pre>
         * 滚动深度
         * </pre>
         *
         * <code>int32 scroll_depth = 12;</code>
         */
        private void setScrollDepth(int value) {

            // Field 12, tag 96.
            scrollDepth_ = value;
        }


        /**
         * <pre>
         * 广告组
         * </pre>
         *
         * <code>string content = 8;</code>
         */
        private void setContent(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            content_ = value;
        }


        /**
         * <pre>
         * 页面加载时间
         * </pre>
         *
         * <code>int32 load_time = 13;</code>
         */
        private void setLoadTime(int value) {

            // int32 field 13, tag 104.
            loadTime_ = value;
        }


        /**
         * <pre>
         * 页面标题
         * </pre>
         *
         * <code>string title = 14;</code>
         */
        private void setTitle(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 14, tag 114.
            title_ = value;
        }


        /**
         * <code>int32 page_count = 17;</code>
         */
        private void setPageCount(int value) {

            // Field 17, tag 136, which takes two bytes.
            pageCount_ = value;
        }


        /**
         * <pre>
         * 当前页面url
         * </pre>
         *
         * <code>string url = 15;</code>
         */
        private void setUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 15, tag 122, the last one-byte tag in this message.
            url_ = value;
        }


        /**
         * <pre>
         * 重试次数
         * </pre>
         *
         * <code>int32 retries = 18;</code>
         */
        private void setRetries(int value) {

            // Field 18, tag 144.
            retries_ = value;
        }


        /**
         * <pre>
         * js页面路径
         * </pre>
         *
         * <code>string path = 16;</code>
         */
        private void setPath(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 16, tag 130, the first two-byte tag in this message.
            path_ = value;
        }

        /**
         * Never null.
         */
        public String getSource() {
            return source_;
        }

        public String getMedium() {
            return medium_;
        }

        public String getReferrer() {
            return referrer_;
        }

        public String getCampaign() {
            return campaign_;
        }

        public String getKeyword() {
            return keyword_;
        }

        public String getContent() {
            return content_;
        }

        public String getTitle() {
            return title_;
        }

        public String getUrl() {
            return url_;
        }

        public String getPath() {
            return path_;
        }

        /**
         * Builder over a copy of the default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Protobuf type {@code com.bilibili.infoc.protobuf.ExtraInfo}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                ExtraInfo, Builder> implements
                ExtraInfoOrBuilder {
            // Construct using ExtraInfo.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 点击量
             * </pre>
             *
             * <code>int32 hit_count = 3;</code>
             */
            public Builder setHitCount(int value) {
                // copyOnWrite() runs before the write through instance, as in every builder setter here.
                copyOnWrite();
                this.instance.setHitCount(value);
                return this;
            }

            /**
             * <pre>
             * 渠道来源
             * </pre>
             *
             * <code>string source = 1;</code>
             */
            public Builder setSource(
                    String value) {
                copyOnWrite();
                this.instance.setSource(value);
                return this;
            }

            /**
             * <pre>
             * 传播媒介
             * </pre>
             *
             * <code>string medium = 2;</code>
             */
            public Builder setMedium(
                    String value) {
                copyOnWrite();
                this.instance.setMedium(value);
                return this;
            }

            /**
             * <pre>
             * 错误码
             * </pre>
             *
             * <code>int32 error_code = 4;</code>
             */
            public Builder setErrorCode(int value) {
                copyOnWrite();
                this.instance.setErrorCode(value);
                return this;
            }

            /**
             * <pre>
             * 引用来源
             * </pre>
             *
             * <code>string referrer = 5;</code>
             */
            public Builder setReferrer(
                    String value) {
                copyOnWrite();
                this.instance.setReferrer(value);
                return this;
            }

            /**
             * <pre>
             * 屏幕宽度
             * </pre>
             *
             * <code>int32 width = 9;</code>
             */
            public Builder setWidth(int value) {
                copyOnWrite();
                this.instance.setWidth(value);
                return this;
            }

            /**
             * <pre>
             * 搜索推广关联
             * </pre>
             *
             * <code>string campaign = 6;</code>
             */
            public Builder setCampaign(
                    String value) {
                copyOnWrite();
                this.instance.setCampaign(value);
                return this;
            }

            /**
             * <pre>
             * 屏幕高度
             * </pre>
             *
             * <code>int32 height = 10;</code>
             */
            public Builder setHeight(int value) {
                copyOnWrite();
                this.instance.setHeight(value);
                return this;
            }

            /**
             * <pre>
             * 搜索关键词
             * </pre>
             *
             * <code>string keyword = 7;</code>
             */
            public Builder setKeyword(
                    String value) {
                copyOnWrite();
                this.instance.setKeyword(value);
                return this;
            }

            /**
             * <pre>
             * 排名
             * </pre>
             *
             * <code>int32 rank = 11;</code>
             */
            public Builder setRank(int value) {
                copyOnWrite();
                this.instance.setRank(value);
                return this;
            }

            /**
             * <pre>
             * 广告组
             * </pre>
             *
             * <code>string content = 8;</code>
             */
            public Builder setContent(
                    String value) {
                copyOnWrite();
                this.instance.setContent(value);
                return this;
            }

            /**
             * <pre>
             * 滚动深度
             * </pre>
             *
             * <code>int32 scroll_depth = 12;</code>
             */
            public Builder setScrollDepth(int value) {
                copyOnWrite();
                this.instance.setScrollDepth(value);
                return this;
            }

            /**
             * <pre>
             * 页面标题
             * </pre>
             *
             * <code>string title = 14;</code>
             */
            public Builder setTitle(
                    String value) {
                copyOnWrite();
                this.instance.setTitle(value);
                return this;
            }

            /**
             * <pre>
             * 页面加载时间
             * </pre>
             *
             * <code>int32 load_time = 13;</code>
             */
            public Builder setLoadTime(int value) {
                copyOnWrite();
                this.instance.setLoadTime(value);
                return this;
            }

            /**
             * <pre>
             * 当前页面url
             * </pre>
             *
             * <code>string url = 15;</code>
             */
            public Builder setUrl(
                    String value) {
                copyOnWrite();
                this.instance.setUrl(value);
                return this;
            }

            /**
             * <code>int32 page_count = 17;</code>
             */
            public Builder setPageCount(int value) {
                copyOnWrite();
                this.instance.setPageCount(value);
                return this;
            }

            /**
             * <pre>
             * js页面路径
             * </pre>
             *
             * <code>string path = 16;</code>
             */
            public Builder setPath(
                    String value) {
                copyOnWrite();
                this.instance.setPath(value);
                return this;
            }

            /**
             * <pre>
             * 重试次数
             * </pre>
             *
             * <code>int32 retries = 18;</code>
             */
            public Builder setRetries(int value) {
                copyOnWrite();
                this.instance.setRetries(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExtraInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No list or map to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ExtraInfo other = (ExtraInfo) arg1;
                    // Strings merge by taking other's non-empty values.
                    source_ = visitor.visitString(!source_.isEmpty(),
                            source_, !other.source_.isEmpty(), other.source_);
                    medium_ = visitor.visitString(!medium_.isEmpty(),
                            medium_, !other.medium_.isEmpty(), other.medium_);
                    // Ints merge by taking other's non-zero values; retries 2 merged with other's
                    // 3 gives 3.
                    hitCount_ = visitor.visitInt(hitCount_ != 0, hitCount_,
                            other.hitCount_ != 0, other.hitCount_);
                    errorCode_ = visitor.visitInt(errorCode_ != 0, errorCode_,
                            other.errorCode_ != 0, other.errorCode_);
                    referrer_ = visitor.visitString(!referrer_.isEmpty(),
                            referrer_, !other.referrer_.isEmpty(), other.referrer_);
                    campaign_ = visitor.visitString(!campaign_.isEmpty(),
                            campaign_, !other.campaign_.isEmpty(), other.campaign_);
                    keyword_ = visitor.visitString(!keyword_.isEmpty(),
                            keyword_, !other.keyword_.isEmpty(), other.keyword_);
                    content_ = visitor.visitString(!content_.isEmpty(),
                            content_, !other.content_.isEmpty(), other.content_);
                    width_ = visitor.visitInt(width_ != 0, width_,
                            other.width_ != 0, other.width_);
                    height_ = visitor.visitInt(height_ != 0, height_,
                            other.height_ != 0, other.height_);
                    rank_ = visitor.visitInt(rank_ != 0, rank_,
                            other.rank_ != 0, other.rank_);
                    scrollDepth_ = visitor.visitInt(scrollDepth_ != 0, scrollDepth_,
                            other.scrollDepth_ != 0, other.scrollDepth_);
                    loadTime_ = visitor.visitInt(loadTime_ != 0, loadTime_,
                            other.loadTime_ != 0, other.loadTime_);
                    title_ = visitor.visitString(!title_.isEmpty(),
                            title_, !other.title_.isEmpty(), other.title_);
                    url_ = visitor.visitString(!url_.isEmpty(),
                            url_, !other.url_.isEmpty(), other.url_);
                    path_ = visitor.visitString(!path_.isEmpty(),
                            path_, !other.path_.isEmpty(), other.path_);
                    pageCount_ = visitor.visitInt(pageCount_ != 0, pageCount_,
                            other.pageCount_ != 0, other.pageCount_);
                    retries_ = visitor.visitInt(retries_ != 0, retries_,
                            other.retries_ != 0, other.retries_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    source_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    medium_ = s;
                                    break;
                                }
                                // Tag 24 is field 3 as a varint.
                                case 24: {

                                    hitCount_ = input.readInt32();
                                    break;
                                }
                                case 32: {

                                    errorCode_ = input.readInt32();
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    referrer_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    campaign_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    keyword_ = s;
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    content_ = s;
                                    break;
                                }
                                case 72: {

                                    width_ = input.readInt32();
                                    break;
                                }
                                case 80: {

                                    height_ = input.readInt32();
                                    break;
                                }
                                case 88: {

                                    rank_ = input.readInt32();
                                    break;
                                }
                                case 96: {

                                    scrollDepth_ = input.readInt32();
                                    break;
                                }
                                case 104: {

                                    loadTime_ = input.readInt32();
                                    break;
                                }
                                case 114: {
                                    String s = input.readStringRequireUtf8();

                                    title_ = s;
                                    break;
                                }
                                case 122: {
                                    String s = input.readStringRequireUtf8();

                                    url_ = s;
                                    break;
                                }
                                // Tag 130 is field 16 with wire type 2; readTag decodes its two
                                // bytes into this number.
                                case 130: {
                                    String s = input.readStringRequireUtf8();

                                    path_ = s;
                                    break;
                                }
                                // Tag 136 is field 17 as a varint.
                                case 136: {

                                    pageCount_ = input.readInt32();
                                    break;
                                }
                                // Tag 144 is field 18, the highest in this message.
                                case 144: {

                                    retries_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ExtraInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Writes fields 1 to 18 in ascending order, each only when it differs from its default.
         * The conditions must match getSerializedSize().
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // Field 1 comes first; a source of "ab" costs 4 bytes: tag, length and two characters.
            if (!source_.isEmpty()) {
                output.writeString(1, getSource());
            }
            if (!medium_.isEmpty()) {
                output.writeString(2, getMedium());
            }
            if (hitCount_ != 0) {
                output.writeInt32(3, hitCount_);
            }
            if (errorCode_ != 0) {
                output.writeInt32(4, errorCode_);
            }
            if (!referrer_.isEmpty()) {
                output.writeString(5, getReferrer());
            }
            if (!campaign_.isEmpty()) {
                output.writeString(6, getCampaign());
            }
            if (!keyword_.isEmpty()) {
                output.writeString(7, getKeyword());
            }
            if (!content_.isEmpty()) {
                output.writeString(8, getContent());
            }
            if (width_ != 0) {
                output.writeInt32(9, width_);
            }
            if (height_ != 0) {
                output.writeInt32(10, height_);
            }
            if (rank_ != 0) {
                output.writeInt32(11, rank_);
            }
            if (scrollDepth_ != 0) {
                output.writeInt32(12, scrollDepth_);
            }
            if (loadTime_ != 0) {
                output.writeInt32(13, loadTime_);
            }
            if (!title_.isEmpty()) {
                output.writeString(14, getTitle());
            }
            if (!url_.isEmpty()) {
                output.writeString(15, getUrl());
            }
            if (!path_.isEmpty()) {
                output.writeString(16, getPath());
            }
            if (pageCount_ != 0) {
                output.writeInt32(17, pageCount_);
            }
            if (retries_ != 0) {
                output.writeInt32(18, retries_);
            }
        }

        /**
         * Same fields and conditions as writeTo(CodedOutputStream). Fields 16 to 18 each add a two-byte
         * tag. The result is kept in memoizedSerializedSize after the first full computation.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!source_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getSource());
            }
            if (!medium_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getMedium());
            }
            if (hitCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, hitCount_);
            }
            if (errorCode_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, errorCode_);
            }
            if (!referrer_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getReferrer());
            }
            if (!campaign_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getCampaign());
            }
            if (!keyword_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, getKeyword());
            }
            if (!content_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getContent());
            }
            if (width_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, width_);
            }
            if (height_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(10, height_);
            }
            if (rank_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(11, rank_);
            }
            if (scrollDepth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(12, scrollDepth_);
            }
            if (loadTime_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(13, loadTime_);
            }
            if (!title_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(14, getTitle());
            }
            if (!url_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(15, getUrl());
            }
            if (!path_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(16, getPath());
            }
            if (pageCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(17, pageCount_);
            }
            if (retries_ != 0) {
                // A retries value of 3 adds 3 bytes: tag 144 takes two and the value one.
                size += CodedOutputStream
                        .computeInt32Size(18, retries_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final ExtraInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ExtraInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * InfocEvent.getExtraInfo() returns this when extraInfo_ is null.
         */
        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ExtraInfo> PARSER;
        private String source_;
        private String medium_;
        private int hitCount_;
        private int errorCode_;
        private String referrer_;
        private String campaign_;
        private String keyword_;
        private String content_;
        private int width_;
        private int height_;
        private int rank_;
        private int scrollDepth_;
        private int loadTime_;
        private String title_;
        private String url_;
        private String path_;
        private int pageCount_;
        private int retries_;

        /**
         * Parser used for InfocEvent field 17.
         */
        public static Parser<ExtraInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Protobuf type {@code protobuf.NetworkInfo}
     */
    public  static final class NetworkInfo2 extends
            GeneratedMessageLite<
                    NetworkInfo2, NetworkInfo2.Builder> implements
            NetworkInfoOrBuilder {
        // Use NetworkInfo2.newBuilder() to construct.
        private NetworkInfo2() {
            // Six strings start non-null; the enum number and the two doubles start at 0.
            networkName_ = "";
            ipAddress_ = "";
            macAddress_ = "";
            bssid_ = "";
            imsi_ = "";
            imei_ = "";
        }


        /**
         * <pre>
         *手机网络名称
         * </pre>
         *
         * <code>string network_name = 2;</code>
         */
        private void setNetworkName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            networkName_ = value;
        }


        /**
         * <pre>
         *手机网络类型
         * </pre>
         *
         * <code>.protobuf.RuntimeNetWork network_type = 1;</code>
         */
        private void setNetworkType(int value) {

            // Raw RuntimeNetWork number; setNetworkType(6) stores 6, which has no constant.
            networkType_ = value;
        }


        /**
         * <pre>
         *ip地址
         * </pre>
         *
         * <code>string ip_address = 5;</code>
         */
        private void setIpAddress(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 5, tag 42.
            ipAddress_ = value;
        }


        /**
         * <pre>
         *mac地址
         * </pre>
         *
         * <code>string mac_address = 6;</code>
         */
        private void setMacAddress(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 6, tag 50.
            macAddress_ = value;
        }


        /**
         * <pre>
         *WiFi网络BSSID
         * </pre>
         *
         * <code>string bssid = 7;</code>
         */
        private void setBssid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 7, tag 58.
            bssid_ = value;
        }


        /**
         * <pre>
         *SIM卡的IMSI
         * </pre>
         *
         * <code>string imsi = 8;</code>
         */
        private void setImsi(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 8, tag 66.
            imsi_ = value;
        }


        /**
         * <pre>
         *手机IMEI
         * </pre>
         *
         * <code>string imei = 9;</code>
         */
        private void setImei(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Field 9, tag 74, the last field in this message.
            imei_ = value;
        }

        public String getNetworkName() {
            return networkName_;
        }

        public String getIpAddress() {
            return ipAddress_;
        }

        public String getMacAddress() {
            return macAddress_;
        }

        public String getBssid() {
            return bssid_;
        }

        public String getImsi() {
            return imsi_;
        }

        public String getImei() {
            return imei_;
        }

        /**
         * Builder over a copy of the default.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Protobuf type {@code protobuf.NetworkInfo}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                NetworkInfo2, Builder> implements
                InfocProto.NetworkInfoOrBuilder {
            // Construct using NetworkInfo2.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *手机网络名称
             * </pre>
             *
             * <code>string network_name = 2;</code>
             */
            public Builder setNetworkName(
                    String value) {
                // copyOnWrite() runs before the write through instance, as in every builder setter here.
                copyOnWrite();
                this.instance.setNetworkName(value);
                return this;
            }

            /**
             * <pre>
             *手机网络类型
             * </pre>
             *
             * <code>.protobuf.RuntimeNetWork network_type = 1;</code>
             */
            public Builder setNetworkType(int value) {
                copyOnWrite();
                // Takes the number, for example RuntimeNetWork.WIFI.getNumber(), which is 1.
                this.instance.setNetworkType(value);
                return this;
            }

            /**
             * <pre>
             *ip地址
             * </pre>
             *
             * <code>string ip_address = 5;</code>
             */
            public Builder setIpAddress(
                    String value) {
                copyOnWrite();
                this.instance.setIpAddress(value);
                return this;
            }

            /**
             * <pre>
             *mac地址
             * </pre>
             *
             * <code>string mac_address = 6;</code>
             */
            public Builder setMacAddress(
                    String value) {
                copyOnWrite();
                this.instance.setMacAddress(value);
                return this;
            }

            /**
             * <pre>
             *WiFi网络BSSID
             * </pre>
             *
             * <code>string bssid = 7;</code>
             */
            public Builder setBssid(
                    String value) {
                copyOnWrite();
                this.instance.setBssid(value);
                return this;
            }

            /**
             * <pre>
             *SIM卡的IMSI
             * </pre>
             *
             * <code>string imsi = 8;</code>
             */
            public Builder setImsi(
                    String value) {
                copyOnWrite();
                this.instance.setImsi(value);
                return this;
            }

            /**
             * <pre>
             *手机IMEI
             * </pre>
             *
             * <code>string imei = 9;</code>
             */
            public Builder setImei(
                    String value) {
                copyOnWrite();
                this.instance.setImei(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NetworkInfo2();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    NetworkInfo2 other = (NetworkInfo2) arg1;
                    // The network type merges as a plain int, and non-zero values from other win.
                    networkType_ = visitor.visitInt(networkType_ != 0, networkType_,
                            other.networkType_ != 0, other.networkType_);
                    networkName_ = visitor.visitString(!networkName_.isEmpty(),
                            networkName_, !other.networkName_.isEmpty(), other.networkName_);
                    // Doubles use 0 as absent. Since 0.0 and -0.0 both compare equal to 0D, either
                    // one counts as absent and is never copied from other.
                    latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_,
                            other.latitude_ != 0D, other.latitude_);
                    longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_,
                            other.longitude_ != 0D, other.longitude_);
                    ipAddress_ = visitor.visitString(!ipAddress_.isEmpty(),
                            ipAddress_, !other.ipAddress_.isEmpty(), other.ipAddress_);
                    macAddress_ = visitor.visitString(!macAddress_.isEmpty(),
                            macAddress_, !other.macAddress_.isEmpty(), other.macAddress_);
                    bssid_ = visitor.visitString(!bssid_.isEmpty(),
                            bssid_, !other.bssid_.isEmpty(), other.bssid_);
                    imsi_ = visitor.visitString(!imsi_.isEmpty(),
                            imsi_, !other.imsi_.isEmpty(), other.imsi_);
                    imei_ = visitor.visitString(!imei_.isEmpty(),
                            imei_, !other.imei_.isEmpty(), other.imei_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1; readEnum gives the raw number.
                                case 8: {
                                    int rawValue = input.readEnum();

                                    networkType_ = rawValue;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    networkName_ = s;
                                    break;
                                }
                                // Tag 25 is field 3 with wire type 1, a fixed 8-byte double.
                                case 25: {

                                    latitude_ = input.readDouble();
                                    break;
                                }
                                // Tag 33 is field 4, also a fixed 64-bit value.
                                case 33: {

                                    longitude_ = input.readDouble();
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    ipAddress_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    macAddress_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    bssid_ = s;
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    imsi_ = s;
                                    break;
                                }
                                // Tag 74 is field 9.
                                case 74: {
                                    String s = input.readStringRequireUtf8();

                                    imei_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (NetworkInfo2.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Writes fields 1 to 9 in ascending order. The conditions must match getSerializedSize().
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // UNKNOWN.getNumber() is 0, so an unset and an explicit UNKNOWN network type both write
            // nothing.
            if (networkType_ != RuntimeNetWork.UNKNOWN.getNumber()) {
                output.writeEnum(1, networkType_);
            }
            if (!networkName_.isEmpty()) {
                output.writeString(2, getNetworkName());
            }
            if (latitude_ != 0D) {
                output.writeDouble(3, latitude_);
            }
            if (longitude_ != 0D) {
                output.writeDouble(4, longitude_);
            }
            if (!ipAddress_.isEmpty()) {
                output.writeString(5, getIpAddress());
            }
            if (!macAddress_.isEmpty()) {
                output.writeString(6, getMacAddress());
            }
            if (!bssid_.isEmpty()) {
                output.writeString(7, getBssid());
            }
            if (!imsi_.isEmpty()) {
                output.writeString(8, getImsi());
            }
            if (!imei_.isEmpty()) {
                output.writeString(9, getImei());
            }
        }

        /**
         * Same fields and conditions as writeTo(CodedOutputStream). Each present double adds 9 bytes,
         * and the result is kept in memoizedSerializedSize after the first full computation.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (networkType_ != RuntimeNetWork.UNKNOWN.getNumber()) {
                // The enum size follows the raw number, so WIFI (1) adds 2 bytes.
                size += CodedOutputStream
                        .computeEnumSize(1, networkType_);
            }
            if (!networkName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getNetworkName());
            }
            if (latitude_ != 0D) {
                size += CodedOutputStream
                        .computeDoubleSize(3, latitude_);
            }
            if (longitude_ != 0D) {
                size += CodedOutputStream
                        .computeDoubleSize(4, longitude_);
            }
            if (!ipAddress_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getIpAddress());
            }
            if (!macAddress_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getMacAddress());
            }
            if (!bssid_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, getBssid());
            }
            if (!imsi_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getImsi());
            }
            if (!imei_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(9, getImei());
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final NetworkInfo2 DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NetworkInfo2();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * InfocEvent.getNetworkInfo() returns this when networkInfo_ is null.
         */
        public static NetworkInfo2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NetworkInfo2> PARSER;
        /**
         * Raw RuntimeNetWork number; 0, UNKNOWN, counts as absent.
         */
        private int networkType_;
        private String networkName_;
        private double latitude_;
        private double longitude_;
        private String ipAddress_;
        private String macAddress_;
        private String bssid_;
        private String imsi_;
        private String imei_;

        /**
         * Parser used for InfocEvent field 3.
         */
        public static Parser<NetworkInfo2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Empty read interface implemented by NetworkInfo2 and its Builder.
     */
    public interface NetworkInfoOrBuilder extends
            MessageLiteOrBuilder {

    }


}
