/*
 * Defines protocol buffer message classes for peer user profiles and rank lists, built on the
 * GeneratedMessageV3 runtime. A static block turns a serialized file descriptor into per-type
 * descriptors and reflection tables, and each message type reads those to answer descriptor and
 * reflective field calls. Data enters through the static parseFrom overloads, which route to each
 * type's PARSER and its stream-reading constructor, or through a Builder's setters and mergeFrom;
 * it leaves through writeTo, sized in advance by getSerializedSize. PeerUserInfo nests two Level
 * messages, and Ranks holds an ordered list of Item, each of which may nest a User. Built messages
 * keep their field values, so sizes and hash codes are computed once and cached.
 */
package peldalin;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Container for the file-wide descriptor and the descriptor and accessor-table pair of every
 * message type; the nested classes read these static fields whenever they need their descriptor or
 * reflective access.
 */
public final class PeerMessage {
  /**
   * Assigned once in the static block below; every getDescriptor chain in this class starts from
   * this value.
   */
  private static Descriptors.FileDescriptor
      descriptor;
  /**
   * Descriptor and accessor-table pairs, one pair per message type. Each descriptor is picked by
   * position in the static block, so the indexes used there must follow the order in which the
   * types appear in the serialized descriptor.
   */
  private static final Descriptors.Descriptor internal_static_peldalin_Level_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_peldalin_Level_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_peldalin_PeerUserInfo_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_peldalin_PeerUserInfo_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_peldalin_Ranks_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_peldalin_Ranks_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_peldalin_Ranks_User_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_peldalin_Ranks_User_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_peldalin_Ranks_Item_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_peldalin_Ranks_Item_fieldAccessorTable;

  static {
    // Serialized form of the proto file descriptor, split into concatenated pieces and handed to
    // the runtime unchanged. Editing it without matching changes to the classes below would make
    // the descriptors disagree with the Java code that reads and writes the fields.
    final String[] descriptorData = {
      "\n\033peldalin/peer_message.proto\022\010peldalin\"" +
      "%\n\005Level\022\r\n\005level\030\001 \001(\005\022\r\n\005title\030\002 \001(\t\"\312" +
      "\002\n\014PeerUserInfo\022\016\n\006userId\030\001 \001(\t\022\020\n\010nickN" +
      "ame\030\002 \001(\t\022\016\n\006avatar\030\003 \001(\t\022\034\n\003vip\030\004 \001(\0132\017" +
      ".peldalin.Level\022\036\n\005noble\030\005 \001(\0132\017.peldali" +
      "n.Level\022\016\n\006gender\030\006 \001(\t\022\037\n\027hideWelcomeNo" +
      "tification\030\007 \001(\010\0227\n\013banbanGrade\030\010 \001(\0162\"." +
      "peldalin.PeerUserInfo.BanBanGrade\022\021\n\tveh" +
      "icleId\030\t \001(\005\"M\n\013BanBanGrade\022\010\n\004NONE\020\000\022\016\n" +
      "\nNOT_BANBAN\020\001\022\n\n\006BANBAN\020\002\022\010\n\004STAR\020\003\022\016\n\nS" +
      "UPERVISOR\020\010\"\323\002\n\005Ranks\022#\n\005items\030\002 \003(\0132\024.p" +
      "eldalin.Ranks.Item\032j\n\004User\022\013\n\003uid\030\001 \001(\t\022" +
      "\014\n\004name\030\002 \001(\t\022\016\n\006avatar\030\003 \001(\t\022\016\n\006gender\030" +
      "\004 \001(\t\022\013\n\003age\030\005 \001(\005\022\r\n\005noble\030\006 \001(\005\022\013\n\003vip" +
      "\030\007 \001(\005\032\231\001\n\004Item\022\"\n\004user\030\001 \001(\0132\024.peldalin" +
      ".Ranks.User\022\014\n\004rank\030\002 \001(\005\022\r\n\005value\030\003 \001(\005" +
      "\022\023\n\013period_type\030\004 \001(\t\022\025\n\rrank_category\030\005" +
      " \001(\t\022$\n\005scope\030\006 \001(\0162\025.peldalin.Ranks.Sco" +
      "pe\"\035\n\005Scope\022\010\n\004ROOM\020\000\022\n\n\006GLOBAL\020\001B\027\n\010pel" +
      "dalinB\013PeerMessageb\006proto3"
    };
    // Builds the file descriptor with an empty dependency array. This has to run before the
    // lookups that follow, since they call getDescriptor, which returns the field assigned here.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
    // Top-level types are taken by position: index 0 serves Level, 1 serves PeerUserInfo and 2
    // serves Ranks.
    internal_static_peldalin_Level_descriptor = getDescriptor().getMessageTypes().get(0);
    // The name array gives one camel-case name per field, in field order. The runtime builds
    // accessor names such as getLevel and getTitle from these entries, so a misspelled or
    // reordered entry breaks reflective field access for Level.
    internal_static_peldalin_Level_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_peldalin_Level_descriptor, new String[]{"Level", "Title"});
    internal_static_peldalin_PeerUserInfo_descriptor = getDescriptor().getMessageTypes().get(1);
    // Nine names for PeerUserInfo's nine fields, in the same order as field numbers 1 to 9.
    internal_static_peldalin_PeerUserInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_peldalin_PeerUserInfo_descriptor, new String[]{"UserId", "NickName", "Avatar", "Vip", "Noble", "Gender", "HideWelcomeNotification", "BanbanGrade", "VehicleId"});
    internal_static_peldalin_Ranks_descriptor = getDescriptor().getMessageTypes().get(2);
    internal_static_peldalin_Ranks_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_peldalin_Ranks_descriptor, new String[]{"Items"});
    // Nested types of Ranks are also positional: nested index 0 serves User and index 1 serves
    // Item, even though Item comes first in the Java source.
    internal_static_peldalin_Ranks_User_descriptor = internal_static_peldalin_Ranks_descriptor.getNestedTypes().get(0);
    internal_static_peldalin_Ranks_User_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_peldalin_Ranks_User_descriptor, new String[]{"Uid", "Name", "Avatar", "Gender", "Age", "Noble", "Vip"});
    internal_static_peldalin_Ranks_Item_descriptor = internal_static_peldalin_Ranks_descriptor.getNestedTypes().get(1);
    // Six names for Item's fields 1 to 6; the names must line up with the field order of nested
    // type 1.
    internal_static_peldalin_Ranks_Item_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_peldalin_Ranks_Item_descriptor, new String[]{"User", "Rank", "Value", "PeriodType", "RankCategory", "Scope"});
  }

  /**
   * Adds nothing to the registry; none of the types here declare extensions, so callers may pass
   * any registry.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Full-registry overload that forwards to the lite version, so both entry points behave the
   * same.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Private constructor: the class only groups static members and nested types and is never
   * instantiated.
   */
  private PeerMessage() {
  }

  /**
   * Read-only view shared by Level and Level.Builder, so code that only reads a Level can accept
   * either one.
   */
  public interface LevelOrBuilder extends MessageOrBuilder {

    int getLevel();


    String getTitle();


    /**
     * UTF-8 bytes of the title; both implementations cache the encoded form after the first call.
     */
    ByteString getTitleBytes();
  }


  /**
   * Message with an int level (field 1) and a string title (field 2). Zero and the empty string
   * are the defaults; they are never written to the wire and can't be told apart from unset.
   */
  public static final class Level extends GeneratedMessageV3 implements LevelOrBuilder {
    public static final int LEVEL_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty Level, returned for unset nested Level fields and used as the starting point
     * for newBuilder.
     */
    private static final Level DEFAULT_INSTANCE = new Level();
    /**
     * Stateless parser. parsePartialFrom hands the stream to the reading constructor, and each
     * static parseFrom overload routes through this object.
     */
    private static final Parser<Level> PARSER = new AbstractParser<Level>() {
      @Override
      public Level parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
          throws InvalidProtocolBufferException {
        return new Level(input, registry);
      }
    };
    /**
     * Tri-state cache: -1 means not yet checked and 1 means initialized. isInitialized only ever
     * stores 1 here.
     */
    private byte memoizedIsInitialized = -1;
    private int level_;
    /**
     * Holds either a String or a ByteString. The getters replace it with the other form on demand
     * and keep the result; volatile makes that swap visible to other threads reading the same
     * message.
     */
    private volatile Object title_;

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField reports a tag that ends the
     * message. A tag packs (field number << 3) | wire type, so 8 is field 1 as a varint and 18 is
     * field 2 length-delimited. A field that appears twice keeps its last value.
     */
    private Level(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any reading; throw null raises a NullPointerException.
      if (extensionRegistry == null) {
        throw null;
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any tag other than 0, 8 or 18 lands here and is stored in unknownFields, so fields
            // this class doesn't know survive a parse and re-serialise round trip.
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              level_ = input.readInt32();
              break;
            }
            case 18: {
              // readStringRequireUtf8 fails the parse on invalid UTF-8, so after parsing title_
              // always holds a valid String.
              String s = input.readStringRequireUtf8();
              title_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, which lets Builder.mergeFrom keep
        // the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are wrapped in the same exception type, also carrying the partial
        // message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message has a built,
        // non-null unknown field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Used only by Builder.buildPartial, which then copies each field value into the new instance
     * directly.
     */
    private Level(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Default state: level_ stays 0 and title_ starts as an empty String, matching the proto
     * defaults.
     */
    private Level() {
      title_ = "";
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return PeerMessage.internal_static_peldalin_Level_descriptor;
    }

    public static Level getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Level> parser() {
      return PARSER;
    }

    /**
     * Goes through toBuilder on the default instance, which returns a plain new Builder with
     * nothing merged.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges the prototype, so the prototype's non-default fields and its unknown
     * fields are copied.
     */
    public static Builder newBuilder(Level prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static Level parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, which lets several Level messages sit
     * back to back on one stream.
     */
    public static Level parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Level parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Level parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Level parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    /**
     * Reads to the end of the stream; parseWithIOException lets I/O failures surface as
     * IOException rather than as a parse exception.
     */
    public static Level parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static Level parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Level parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Level parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input);
    }

    public static Level parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Level parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Level parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public int getLevel() {
      return level_;
    }

    @Override
    public String getTitle() {
      // Fast path returns a cached String. Otherwise the ByteString is decoded once and the String
      // stored, so later calls skip the decoding.
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }

    @Override
    public ByteString getTitleBytes() {
      // Encodes and caches the UTF-8 bytes. writeTo and getSerializedSize call this first, so
      // after serialising the field holds a ByteString until getTitle swaps it back.
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Fields go out in field-number order and only when non-default, so level 0 and an empty
      // title write nothing. For level 5 and title "ab" the bytes are 08 05 12 02 followed by the
      // two bytes of "ab", six in all.
      if (level_ != 0) {
        output.writeInt32(1, level_);
      }
      if (!getTitleBytes().isEmpty()) {
        // writeString accepts title_ in either its String or its ByteString form.
        GeneratedMessageV3.writeString(output, 2, title_);
      }
      // Unknown fields kept from parsing are written back after the known ones.
      unknownFields.writeTo(output);
    }

    @Override
    public Parser<Level> getParserForType() {
      return PARSER;
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize holds -1 until the size is first computed; field values don't change after
      // construction, so the cached size stays valid. The conditions match writeTo one for one:
      // level 5 and title "ab" give 2 + 4 = 6 bytes.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (level_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(1, level_);
      }
      if (!getTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, title_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // A non-Level argument falls through to the base-class comparison.
      if (!(obj instanceof Level)) {
        return super.equals(obj);
      }
      Level other = (Level) obj;

      if (getLevel()
          != other.getLevel()) {
        return false;
      }
      // Compares decoded Strings, so a title cached as a String and one cached as a ByteString
      // with the same text are equal.
      if (!getTitle()
          .equals(other.getTitle())) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Zero means not yet computed, so a hash that works out to exactly zero is recomputed on
      // every call. Each field mixes in its number and then its value with fixed multipliers,
      // after the descriptor hash, so the message type also takes part in the result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + LEVEL_FIELD_NUMBER;
      hash = (53 * hash) + getLevel();
      hash = (37 * hash) + TITLE_FIELD_NUMBER;
      hash = (53 * hash) + getTitle().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final boolean isInitialized() {
      // Level has no required fields, so this path always stores 1 and returns true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Builder tied to a parent builder, which is told through onChanged when this one is edited.
     */
    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it gets a fresh Builder without a merge.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Level getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lets the runtime create an empty Level reflectively.
     */
    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Level();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized resolves the accessor methods by reflection on first use;
      // later calls return at once.
      GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Level_fieldAccessorTable;
      table.ensureFieldAccessorsInitialized(
          Level.class, Builder.class);
      return table;
    }

    /**
     * Mutable counterpart of Level whose fields mirror the message's and are copied over in
     * buildPartial. Setters return this for chaining and call onChanged so a parent builder learns
     * of each edit.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements LevelOrBuilder {
      private int level_;
      private Object title_;
      private Builder() {
        title_ = "";
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        title_ = "";
        maybeForceBuilderInitialization();
      }
      public static final Descriptors.Descriptor getDescriptor() {
        return PeerMessage.internal_static_peldalin_Level_descriptor;
      }
      @Override
      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Level_fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
            Level.class, Builder.class);
        return table;
      }

      /**
       * Level has no message fields, so there is nothing to create eagerly even when the runtime
       * asks for field builders.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          // this message has no nested field builders to create eagerly
        }
      }

      /**
       * Resets base-class state, including unknown fields, and then both fields to their defaults.
       */
      @Override
      public Builder clear() {
        super.clear();
        level_ = 0;
        title_ = "";
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return PeerMessage.internal_static_peldalin_Level_descriptor;
      }

      @Override
      public Level getDefaultInstanceForType() {
        return Level.getDefaultInstance();
      }

      /**
       * isInitialized always returns true for a Level, so this never throws and behaves like
       * buildPartial.
       */
      @Override
      public Level build() {
        Level result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Level buildPartial() {
        // The new Level shares the title_ reference with the builder. Later setters replace the
        // reference rather than altering the String or ByteString it points to, so the built
        // message keeps its title.
        Level result = new Level(this);
        result.level_ = level_;
        result.title_ = title_;
        // onBuilt marks the builder clean, so the next edit notifies the parent again.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A Level is merged field by field below; any other message type goes through the
        // reflective base-class merge.
        if (other instanceof Level) {
          return mergeFrom((Level) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Level other) {
        // Merging the default instance changes nothing. Otherwise only non-default values
        // overwrite: with this builder at level 5 and title "a", merging level 0 and title "b"
        // gives level 5 and title "b".
        if (other == Level.getDefaultInstance()) {
          return this;
        }
        if (other.getLevel() != 0) {
          setLevel(other.getLevel());
        }
        if (!other.getTitle().isEmpty()) {
          // Copies the raw reference, String or ByteString, without converting it.
          title_ = other.title_;
          onChanged();
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // When parsing fails, the finally block still merges whatever message the exception
        // carried, so fields read before the error stay in this builder while the unwrapped
        // IOException propagates to the caller.
        Level parsedMessage = null;
        try {
          parsedMessage = Level.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Level) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }


      @Override
      public int getLevel() {
        return level_;
      }


      /**
       * Accepts any int, negatives included; zero can't be told apart from unset, because writeTo
       * skips it.
       */
      public Builder setLevel(int value) {

        level_ = value;
        onChanged();
        return this;
      }


      public Builder clearLevel() {

        level_ = 0;
        onChanged();
        return this;
      }


      @Override
      public String getTitle() {
        Object ref = title_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          String s = ((ByteString) ref)
              .toStringUtf8();
          title_ = s;
          return s;
        }
      }


      @Override
      public ByteString getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          title_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }


      public Builder setTitle(
          String value) {
        // Null is rejected with a NullPointerException; clearTitle is the way to reset the field.
        if (value == null) {
          throw null;
        }

        title_ = value;
        onChanged();
        return this;
      }


      public Builder clearTitle() {

        // Resets to the default instance's title, the empty string.
        title_ = Level.getDefaultInstance().getTitle();
        onChanged();
        return this;
      }


      public Builder setTitleBytes(
          ByteString value) {
        if (value == null) {
          throw null;
        }
        // Rejects bytes that are not valid UTF-8 by throwing, so the builder only ever holds text
        // that getTitle can decode.
        AbstractMessageLite.checkByteStringIsUtf8(
            value);
        
        title_ = value;
        onChanged();
        return this;
      }

      /**
       * Final overrides that only pass through to the base class, keeping this Builder as the
       * return type for chaining.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


    }

  }

  /**
   * Read view shared by PeerUserInfo and its Builder. Presence checks exist only for the two Level
   * fields; string, boolean, enum and int fields report their default when unset.
   */
  public interface PeerUserInfoOrBuilder extends MessageOrBuilder {

    String getUserId();

    ByteString getUserIdBytes();


    String getNickName();


    ByteString getNickNameBytes();


    String getAvatar();


    ByteString getAvatarBytes();


    boolean hasVip();


    /**
     * Returns Level's default instance when unset; hasVip is needed to tell unset from a present
     * but empty Level.
     */
    Level getVip();


    LevelOrBuilder getVipOrBuilder();


    boolean hasNoble();


    Level getNoble();


    LevelOrBuilder getNobleOrBuilder();


    String getGender();


    ByteString getGenderBytes();


    boolean getHideWelcomeNotification();


    /**
     * Raw enum number, including numbers that BanBanGrade doesn't list.
     */
    int getBanbanGradeValue();


    /**
     * Maps the raw number to a constant, giving UNRECOGNIZED for numbers without one.
     */
    PeerUserInfo.BanBanGrade getBanbanGrade();


    int getVehicleId();
  }

  /**
   * User profile message with fields 1 to 9: three strings, two optional Level sub-messages,
   * another string, a boolean, a BanBanGrade enum and an int.
   */
  public static final class PeerUserInfo extends GeneratedMessageV3 implements PeerUserInfoOrBuilder {
    public static final int USERID_FIELD_NUMBER = 1;
    public static final int NICKNAME_FIELD_NUMBER = 2;
    public static final int AVATAR_FIELD_NUMBER = 3;
    public static final int VIP_FIELD_NUMBER = 4;
    public static final int NOBLE_FIELD_NUMBER = 5;
    public static final int GENDER_FIELD_NUMBER = 6;
    public static final int HIDEWELCOMENOTIFICATION_FIELD_NUMBER = 7;
    public static final int BANBANGRADE_FIELD_NUMBER = 8;
    public static final int VEHICLEID_FIELD_NUMBER = 9;
    private static final long serialVersionUID = 0L;
    private static final PeerUserInfo DEFAULT_INSTANCE = new PeerUserInfo();
    private static final Parser<PeerUserInfo> PARSER = new AbstractParser<PeerUserInfo>() {
      @Override
      public PeerUserInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
          throws InvalidProtocolBufferException {
        return new PeerUserInfo(input, registry);
      }
    };
    private byte memoizedIsInitialized = -1;
    /**
     * Null means the field is absent; getVip then returns Level's default instance.
     */
    private Level vip_;
    private Level noble_;
    /**
     * Stored as the raw number, so grades without a constant survive parsing and re-serialising.
     */
    private int banbanGrade_;
    private boolean hideWelcomeNotification_;
    private int vehicleId_;
    private volatile Object userId_;
    private volatile Object nickName_;
    private volatile Object avatar_;
    private volatile Object gender_;


    /**
     * Same tag loop as Level's. Tags 10, 18, 26 and 50 are the strings of fields 1, 2, 3 and 6; 34
     * and 42 are the Level messages of fields 4 and 5; 56, 64 and 72 are the varints of fields 7,
     * 8 and 9.
     */
    private PeerUserInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw null;
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              String s = input.readStringRequireUtf8();
              userId_ = s;
              break;
            }
            case 18: {
              String s = input.readStringRequireUtf8();
              nickName_ = s;
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();
              avatar_ = s;
              break;
            }
            case 34: {
              // A second occurrence of field 4 is merged into the first rather than replacing it:
              // vip {level 3} followed by vip {title "x"} yields vip {level 3, title "x"}.
              Level.Builder subBuilder = null;
              if (vip_ != null) {
                subBuilder = vip_.toBuilder();
              }
              vip_ = input.readMessage(Level.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(vip_);
                vip_ = subBuilder.buildPartial();
              }

              break;
            }
            case 42: {
              // Field 5 gets the same merge-on-repeat handling as vip.
              Level.Builder subBuilder = null;
              if (noble_ != null) {
                subBuilder = noble_.toBuilder();
              }
              noble_ = input.readMessage(Level.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(noble_);
                noble_ = subBuilder.buildPartial();
              }

              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();
              gender_ = s;
              break;
            }
            case 56: {

              hideWelcomeNotification_ = input.readBool();
              break;
            }
            case 64: {
              // Any number is kept as it is, even one with no BanBanGrade constant, so nothing is
              // lost on a round trip.
              int rawValue = input.readEnum();
              banbanGrade_ = rawValue;
              break;
            }
            case 72: {

              vehicleId_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are frozen even when the parse stopped part-way.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    private PeerUserInfo(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Defaults: all strings empty and grade 0, which is NONE; the Level fields stay null, the
     * boolean false and vehicleId 0.
     */
    private PeerUserInfo() {
      userId_ = "";
      nickName_ = "";
      avatar_ = "";
      gender_ = "";
      banbanGrade_ = 0;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return PeerMessage.internal_static_peldalin_PeerUserInfo_descriptor;
    }

    public static PeerUserInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<PeerUserInfo> parser() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PeerUserInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static PeerUserInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PeerUserInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PeerUserInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PeerUserInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PeerUserInfo parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static PeerUserInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static PeerUserInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PeerUserInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PeerUserInfo parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input);
    }

    public static PeerUserInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PeerUserInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PeerUserInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public String getUserId() {
      Object ref = userId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userId_ = s;
        return s;
      }
    }

    @Override
    public ByteString getUserIdBytes() {
      Object ref = userId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public String getNickName() {
      Object ref = nickName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        nickName_ = s;
        return s;
      }
    }

    @Override
    public ByteString getNickNameBytes() {
      Object ref = nickName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        nickName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public String getAvatar() {
      Object ref = avatar_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        avatar_ = s;
        return s;
      }
    }

    @Override
    public ByteString getAvatarBytes() {
      Object ref = avatar_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        avatar_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public boolean hasVip() {
      // Presence is tracked by the reference: null means field 4 never appeared and was never set.
      return vip_ != null;
    }

    @Override
    public Level getVip() {
      return vip_ == null ? Level.getDefaultInstance() : vip_;
    }

    @Override
    public LevelOrBuilder getVipOrBuilder() {
      // On a built message the Level itself serves as the read view.
      return getVip();
    }

    @Override
    public boolean hasNoble() {
      return noble_ != null;
    }

    @Override
    public Level getNoble() {
      return noble_ == null ? Level.getDefaultInstance() : noble_;
    }

    @Override
    public LevelOrBuilder getNobleOrBuilder() {
      return getNoble();
    }

    @Override
    public String getGender() {
      Object ref = gender_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        gender_ = s;
        return s;
      }
    }

    @Override
    public ByteString getGenderBytes() {
      Object ref = gender_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        gender_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public boolean getHideWelcomeNotification() {
      return hideWelcomeNotification_;
    }

    @Override
    public int getBanbanGradeValue() {
      return banbanGrade_;
    }

    /**
     * Example: a raw value of 4 has no constant, so forNumber yields null and this returns
     * UNRECOGNIZED, while getBanbanGradeValue still returns 4.
     */
    @Override
    public BanBanGrade getBanbanGrade() {
      BanBanGrade result = BanBanGrade.valueOf(banbanGrade_);
      return result == null ? BanBanGrade.UNRECOGNIZED : result;
    }

    @Override
    public int getVehicleId() {
      return vehicleId_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Writes fields 1 to 9 in order, skipping empty strings, absent Levels, false, grade NONE
      // and vehicleId 0. A present Level is written even when all its own fields are default; it
      // then costs two bytes, tag 34 and length 0.
      if (!getUserIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, userId_);
      }
      if (!getNickNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, nickName_);
      }
      if (!getAvatarBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, avatar_);
      }
      if (vip_ != null) {
        // writeMessage emits the tag, then the nested Level's length, then its bytes.
        output.writeMessage(4, getVip());
      }
      if (noble_ != null) {
        output.writeMessage(5, getNoble());
      }
      if (!getGenderBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, gender_);
      }
      if (hideWelcomeNotification_ != false) {
        output.writeBool(7, hideWelcomeNotification_);
      }
      // Compared with NONE's number, 0; a raw grade with no constant, such as 4, is still written.
      if (banbanGrade_ != BanBanGrade.NONE.getNumber()) {
        output.writeEnum(8, banbanGrade_);
      }
      if (vehicleId_ != 0) {
        output.writeInt32(9, vehicleId_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public Parser<PeerUserInfo> getParserForType() {
      return PARSER;
    }

    @Override
    public int getSerializedSize() {
      // Mirrors writeTo condition by condition; changing one without the other makes the declared
      // size differ from the bytes written. Example: userId "u" and vehicleId 300 give 3 + 3 = 6
      // bytes, since 300 needs a two-byte varint after its tag.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (!getUserIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, userId_);
      }
      if (!getNickNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, nickName_);
      }
      if (!getAvatarBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, avatar_);
      }
      if (vip_ != null) {
        // computeMessageSize counts the tag, the length varint and the nested Level's own size.
        size += CodedOutputStream
            .computeMessageSize(4, getVip());
      }
      if (noble_ != null) {
        size += CodedOutputStream
            .computeMessageSize(5, getNoble());
      }
      if (!getGenderBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, gender_);
      }
      if (hideWelcomeNotification_ != false) {
        size += CodedOutputStream
            .computeBoolSize(7, hideWelcomeNotification_);
      }
      if (banbanGrade_ != BanBanGrade.NONE.getNumber()) {
        size += CodedOutputStream
            .computeEnumSize(8, banbanGrade_);
      }
      if (vehicleId_ != 0) {
        size += CodedOutputStream
            .computeInt32Size(9, vehicleId_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PeerUserInfo)) {
        return super.equals(obj);
      }
      PeerUserInfo other = (PeerUserInfo) obj;

      if (!getUserId()
          .equals(other.getUserId())) {
        return false;
      }
      if (!getNickName()
          .equals(other.getNickName())) {
        return false;
      }
      if (!getAvatar()
          .equals(other.getAvatar())) {
        return false;
      }
      // Presence is compared before content, so an unset vip and a set but empty vip are unequal
      // even though getVip returns equal values for both.
      if (hasVip() != other.hasVip()) {
        return false;
      }
      if (hasVip()) {
        if (!getVip()
            .equals(other.getVip())) {
          return false;
        }
      }
      if (hasNoble() != other.hasNoble()) {
        return false;
      }
      if (hasNoble()) {
        if (!getNoble()
            .equals(other.getNoble())) {
          return false;
        }
      }
      if (!getGender()
          .equals(other.getGender())) {
        return false;
      }
      if (getHideWelcomeNotification()
          != other.getHideWelcomeNotification()) {
        return false;
      }
      // Raw numbers are compared, so two different unrecognised grades are unequal.
      if (banbanGrade_ != other.banbanGrade_) {
        return false;
      }
      if (getVehicleId()
          != other.getVehicleId()) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Level fields take part only when present, matching equals. The boolean goes through
      // Internal.hashBoolean and the enum contributes its raw number.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + USERID_FIELD_NUMBER;
      hash = (53 * hash) + getUserId().hashCode();
      hash = (37 * hash) + NICKNAME_FIELD_NUMBER;
      hash = (53 * hash) + getNickName().hashCode();
      hash = (37 * hash) + AVATAR_FIELD_NUMBER;
      hash = (53 * hash) + getAvatar().hashCode();
      if (hasVip()) {
        hash = (37 * hash) + VIP_FIELD_NUMBER;
        hash = (53 * hash) + getVip().hashCode();
      }
      if (hasNoble()) {
        hash = (37 * hash) + NOBLE_FIELD_NUMBER;
        hash = (53 * hash) + getNoble().hashCode();
      }
      hash = (37 * hash) + GENDER_FIELD_NUMBER;
      hash = (53 * hash) + getGender().hashCode();
      hash = (37 * hash) + HIDEWELCOMENOTIFICATION_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getHideWelcomeNotification());
      hash = (37 * hash) + BANBANGRADE_FIELD_NUMBER;
      hash = (53 * hash) + banbanGrade_;
      hash = (37 * hash) + VEHICLEID_FIELD_NUMBER;
      hash = (53 * hash) + getVehicleId();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * No field here is required, so this always records 1 and returns true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public PeerUserInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new PeerUserInfo();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_PeerUserInfo_fieldAccessorTable;
      table.ensureFieldAccessorsInitialized(
          PeerUserInfo.class, Builder.class);
      return table;
    }

    /**
     * Enum for field 8. Numbers are not contiguous: SUPERVISOR is 8 though it is the fifth
     * constant, so declaration index and wire number differ for it. UNRECOGNIZED stands for any
     * number not listed.
     */
    public enum BanBanGrade implements ProtocolMessageEnum {
      /**
       * <code>NONE = 0;</code>
       */
      NONE(0),
      /**
       * <code>NOT_BANBAN = 1;</code>
       */
      NOT_BANBAN(1),
      /**
       * <code>BANBAN = 2;</code>
       */
      BANBAN(2),
      /**
       * <code>STAR = 3;</code>
       */
      STAR(3),
      /**
       * <code>SUPERVISOR = 8;</code>
       */
      SUPERVISOR(8),
      /**
       * Returned for numbers with no constant; getNumber throws for it, so it can never be written
       * as itself.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>NONE = 0;</code>
       */
      public static final int NONE_VALUE = 0;
      /**
       * <code>NOT_BANBAN = 1;</code>
       */
      public static final int NOT_BANBAN_VALUE = 1;
      /**
       * <code>BANBAN = 2;</code>
       */
      public static final int BANBAN_VALUE = 2;
      /**
       * <code>STAR = 3;</code>
       */
      public static final int STAR_VALUE = 3;
      /**
       * <code>SUPERVISOR = 8;</code>
       */
      public static final int SUPERVISOR_VALUE = 8;
      /**
       * Lookup the runtime uses to turn wire numbers into constants; it only delegates to
       * forNumber.
       */
      private static final Internal.EnumLiteMap<
          BanBanGrade> internalValueMap =
          new Internal.EnumLiteMap<BanBanGrade>() {
            @Override
            public BanBanGrade findValueByNumber(int number) {
              return BanBanGrade.forNumber(number);
            }
          };
      /**
       * values() cached once in declaration order, which valueOf(EnumValueDescriptor) indexes by
       * descriptor position.
       */
      private static final BanBanGrade[] VALUES = values();
      private final int value;

      private BanBanGrade(int value) {
        this.value = value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static BanBanGrade valueOf(int value) {
        // Same result as forNumber, including null for unlisted numbers.
        return forNumber(value);
      }

      /**
       * Returns null, not UNRECOGNIZED, for numbers without a constant, for example 4 through 7;
       * callers such as getBanbanGrade turn that null into UNRECOGNIZED.
       */
      public static BanBanGrade forNumber(int value) {
        switch (value) {
          case 0:
            return NONE;
          case 1:
            return NOT_BANBAN;
          case 2:
            return BANBAN;
          case 3:
            return STAR;
          case 8:
            return SUPERVISOR;
          default:
            return null;
        }
      }

      public static final Descriptors.EnumDescriptor
      getDescriptor() {
        // The enum descriptor is the first enum type declared inside PeerUserInfo's descriptor.
        return PeerUserInfo.getDescriptor().getEnumTypes().get(0);
      }

      public static Internal.EnumLiteMap<BanBanGrade> internalGetValueMap() {
        return internalValueMap;
      }

      public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
        // Looks up by ordinal, which matches descriptor order for the listed constants: SUPERVISOR
        // has ordinal 4 and gets the fifth value descriptor.
        return getDescriptor().getValues().get(ordinal());
      }

      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }

      public static BanBanGrade valueOf(
          Descriptors.EnumValueDescriptor desc) {
        // A value descriptor that belongs to another enum type is rejected.
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        // Index -1 marks a value the enum doesn't list, which maps to UNRECOGNIZED.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        // Indexes by position, not number: index 4 yields SUPERVISOR, whose number is 8.
        return VALUES[desc.getIndex()];
      }

      @Override
      public final int getNumber() {
        // setBanbanGrade(UNRECOGNIZED) reaches this check and throws, so only listed grades go
        // through the enum setter; setBanbanGradeValue accepts any number.
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

    }

    /**
     * Mutable builder for PeerUserInfo. Each Level field lives either directly in vip_ or noble_
     * or, once a nested builder is requested, in a SingleFieldBuilderV3; at most one of each pair
     * is non-null, which is why the accessors check the field builder first.
     */
    public static final class Builder
        extends GeneratedMessageV3.Builder<Builder> implements PeerUserInfoOrBuilder {
      private Object userId_;
      private Object nickName_;
      private Object avatar_;
      private Level vip_;
      /**
       * Created lazily by getVipFieldBuilder; while it is non-null it owns the vip value and vip_
       * stays null.
       */
      private SingleFieldBuilderV3<Level,
          Level.Builder, LevelOrBuilder> vipBuilder_;
      private Level noble_;
      private SingleFieldBuilderV3<Level,
          Level.Builder, LevelOrBuilder> nobleBuilder_;
      private Object gender_;
      private boolean hideWelcomeNotification_;
      /**
       * Raw enum number, 0 (NONE) by default.
       */
      private int banbanGrade_ = 0;
      private int vehicleId_;

      private Builder() {
        userId_ = "";
        nickName_ = "";
        avatar_ = "";
        gender_ = "";
        banbanGrade_ = 0;
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        userId_ = "";
        nickName_ = "";
        avatar_ = "";
        gender_ = "";
        banbanGrade_ = 0;
        maybeForceBuilderInitialization();
      }


      public static final Descriptors.Descriptor
      getDescriptor() {
        return PeerMessage.internal_static_peldalin_PeerUserInfo_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_PeerUserInfo_fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
            PeerUserInfo.class, Builder.class);
        return table;
      }

      /**
       * Nothing is created eagerly; the Level field builders appear only when getVipBuilder or
       * getNobleBuilder is called.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          // nested field builders are created lazily
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        userId_ = "";

        nickName_ = "";

        avatar_ = "";

        // Drops any nested field builder together with the value, so a Level.Builder handed out
        // earlier by getVipBuilder no longer affects this builder.
        if (vipBuilder_ == null) {
          vip_ = null;
        } else {
          vip_ = null;
          vipBuilder_ = null;
        }
        if (nobleBuilder_ == null) {
          noble_ = null;
        } else {
          noble_ = null;
          nobleBuilder_ = null;
        }
        gender_ = "";

        hideWelcomeNotification_ = false;

        banbanGrade_ = 0;

        vehicleId_ = 0;

        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return PeerMessage.internal_static_peldalin_PeerUserInfo_descriptor;
      }

      @Override
      public PeerUserInfo getDefaultInstanceForType() {
        return PeerUserInfo.getDefaultInstance();
      }

      @Override
      public PeerUserInfo build() {
        PeerUserInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PeerUserInfo buildPartial() {
        // A Level held by a field builder is built fresh; a directly held Level is shared with the
        // result, which works because a built Level doesn't change. String fields are shared as
        // references in the same way.
        PeerUserInfo result = new PeerUserInfo(this);
        result.userId_ = userId_;
        result.nickName_ = nickName_;
        result.avatar_ = avatar_;
        if (vipBuilder_ == null) {
          result.vip_ = vip_;
        } else {
          result.vip_ = vipBuilder_.build();
        }
        if (nobleBuilder_ == null) {
          result.noble_ = noble_;
        } else {
          result.noble_ = nobleBuilder_.build();
        }
        result.gender_ = gender_;
        result.hideWelcomeNotification_ = hideWelcomeNotification_;
        result.banbanGrade_ = banbanGrade_;
        result.vehicleId_ = vehicleId_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A PeerUserInfo is merged field by field below; any other message type goes through the
        // reflective base merge.
        if (other instanceof PeerUserInfo) {
          return mergeFrom((PeerUserInfo) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PeerUserInfo other) {
        // Non-empty strings, present Levels, true, a non-zero grade and a non-zero vehicleId
        // overwrite; defaults never clear a value. Levels are merged, not replaced: vip {level 2}
        // merged with vip {title "t"} gives {level 2, title "t"}. A merge can turn the boolean on
        // but never off.
        if (other == PeerUserInfo.getDefaultInstance()) {
          return this;
        }
        if (!other.getUserId().isEmpty()) {
          userId_ = other.userId_;
          onChanged();
        }
        if (!other.getNickName().isEmpty()) {
          nickName_ = other.nickName_;
          onChanged();
        }
        if (!other.getAvatar().isEmpty()) {
          avatar_ = other.avatar_;
          onChanged();
        }
        if (other.hasVip()) {
          mergeVip(other.getVip());
        }
        if (other.hasNoble()) {
          mergeNoble(other.getNoble());
        }
        if (!other.getGender().isEmpty()) {
          gender_ = other.gender_;
          onChanged();
        }
        if (other.getHideWelcomeNotification() != false) {
          setHideWelcomeNotification(other.getHideWelcomeNotification());
        }
        // Reads the raw field, so grades without a constant are copied too.
        if (other.banbanGrade_ != 0) {
          setBanbanGradeValue(other.getBanbanGradeValue());
        }
        if (other.getVehicleId() != 0) {
          setVehicleId(other.getVehicleId());
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Same partial-merge behaviour as Level.Builder: fields read before a parse error are
        // merged in before the IOException propagates.
        PeerUserInfo parsedMessage = null;
        try {
          parsedMessage = PeerUserInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (PeerUserInfo) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }


      @Override
      public String getUserId() {
        Object ref = userId_;
        // Same caching as the message getter with the branches in the other order: a ByteString is
        // decoded once and the String stored.
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          userId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      @Override
      public ByteString getUserIdBytes() {
        Object ref = userId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          userId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * Null is rejected with a NullPointerException; an empty string is allowed and is simply not
       * written.
       */
      public Builder setUserId(
          String value) {
        if (value == null) {
          throw null;
        }

        userId_ = value;
        onChanged();
        return this;
      }


      public Builder clearUserId() {

        // Resets to the default instance's value, the empty string.
        userId_ = PeerUserInfo.getDefaultInstance().getUserId();
        onChanged();
        return this;
      }


      public Builder setUserIdBytes(
          ByteString value) {
        if (value == null) {
          throw null;
        }
        // Rejects bytes that are not valid UTF-8 by throwing before anything is stored.
        AbstractMessageLite.checkByteStringIsUtf8(
            value);

        userId_ = value;
        onChanged();
        return this;
      }


      @Override
      public String getNickName() {
        Object ref = nickName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          nickName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      @Override
      public ByteString getNickNameBytes() {
        Object ref = nickName_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          nickName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public Builder setNickName(
          String value) {
        if (value == null) {
          throw null;
        }

        nickName_ = value;
        onChanged();
        return this;
      }


      public Builder clearNickName() {

        nickName_ = PeerUserInfo.getDefaultInstance().getNickName();
        onChanged();
        return this;
      }


      public Builder setNickNameBytes(
          ByteString value) {
        if (value == null) {
          throw null;
        }
        AbstractMessageLite.checkByteStringIsUtf8(
            value);

        nickName_ = value;
        onChanged();
        return this;
      }


      @Override
      public String getAvatar() {
        Object ref = avatar_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          avatar_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      @Override
      public ByteString getAvatarBytes() {
        Object ref = avatar_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          avatar_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public Builder setAvatar(
          String value) {
        if (value == null) {
          throw null;
        }

        avatar_ = value;
        onChanged();
        return this;
      }


      public Builder clearAvatar() {

        avatar_ = PeerUserInfo.getDefaultInstance().getAvatar();
        onChanged();
        return this;
      }


      public Builder setAvatarBytes(
          ByteString value) {
        if (value == null) {
          throw null;
        }
        AbstractMessageLite.checkByteStringIsUtf8(
            value);

        avatar_ = value;
        onChanged();
        return this;
      }


      @Override
      public boolean hasVip() {
        // True when either representation is present; an active field builder counts even if its
        // Level is still empty.
        return vipBuilder_ != null || vip_ != null;
      }

      @Override
      public Level getVip() {
        // Reads from the field builder when one is active, so edits made through getVipBuilder
        // show up here.
        if (vipBuilder_ == null) {
          return vip_ == null ? Level.getDefaultInstance() : vip_;
        } else {
          return vipBuilder_.getMessage();
        }
      }

      /**
       * With a field builder active, the value goes into that builder; otherwise a null value
       * throws a NullPointerException here.
       */
      public Builder setVip(Level value) {
        if (vipBuilder_ == null) {
          if (value == null) {
            throw null;
          }
          vip_ = value;
          onChanged();
        } else {
          vipBuilder_.setMessage(value);
        }

        return this;
      }


      /**
       * Builds the given builder at once; later edits to builderForValue do not reach this field.
       */
      public Builder setVip(
          Level.Builder builderForValue) {
        if (vipBuilder_ == null) {
          vip_ = builderForValue.build();
          onChanged();
        } else {
          vipBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }


      /**
       * Without a field builder, an existing Level is merged with value through a temporary
       * Level.Builder, and an absent one simply takes value. Example: vip_ {level 1} merged with
       * {level 0, title "a"} becomes {level 1, title "a"}.
       */
      public Builder mergeVip(Level value) {
        if (vipBuilder_ == null) {
          if (vip_ != null) {
            vip_ =
                Level.newBuilder(vip_).mergeFrom(value).buildPartial();
          } else {
            vip_ = value;
          }
          onChanged();
        } else {
          vipBuilder_.mergeFrom(value);
        }

        return this;
      }


      /**
       * Removes the value and discards any field builder, so hasVip becomes false.
       */
      public Builder clearVip() {
        if (vipBuilder_ == null) {
          vip_ = null;
          onChanged();
        } else {
          vip_ = null;
          vipBuilder_ = null;
        }

        return this;
      }


      /**
       * Switches the field to field-builder mode and returns a live nested builder whose edits
       * appear in getVip and buildPartial. Calling it makes hasVip true even if nothing is then
       * set.
       */
      public Level.Builder getVipBuilder() {

        onChanged();
        return getVipFieldBuilder().getBuilder();
      }


      @Override
      public LevelOrBuilder getVipOrBuilder() {
        // Returns the field builder's live view when one exists, otherwise the stored Level or the
        // default instance.
        if (vipBuilder_ != null) {
          return vipBuilder_.getMessageOrBuilder();
        } else {
          return vip_ == null ?
              Level.getDefaultInstance() : vip_;
        }
      }


      private SingleFieldBuilderV3<Level,
          Level.Builder, LevelOrBuilder>
          getVipFieldBuilder() {
        // Seeds the field builder with the current value, the default Level if unset, passes this
        // builder as parent for change notices, and clears vip_ so the two never hold separate
        // values.
        if (vipBuilder_ == null) {
          vipBuilder_ = new SingleFieldBuilderV3<Level, Level.Builder, LevelOrBuilder>(
              getVip(),
              getParentForChildren(),
              isClean());
          vip_ = null;
        }
        return vipBuilder_;
      }


      @Override
      public boolean hasNoble() {
        // Same presence rule as hasVip: either an active field builder or a stored Level counts.
        return nobleBuilder_ != null || noble_ != null;
      }

      @Override
      public Level getNoble() {
        if (nobleBuilder_ == null) {
          return noble_ == null ? Level.getDefaultInstance() : noble_;
        } else {
          return nobleBuilder_.getMessage();
        }
      }

      /**
       * Same rules as setVip: a null value throws only when no field builder is active.
       */
      public Builder setNoble(Level value) {
        if (nobleBuilder_ == null) {
          if (value == null) {
            throw null;
          }
          noble_ = value;
          onChanged();
        } else {
          nobleBuilder_.setMessage(value);
        }

        return this;
      }


      /**
       * Takes a snapshot of the given builder; later edits to it are not seen here.
       */
      public Builder setNoble(
          Level.Builder builderForValue) {
        if (nobleBuilder_ == null) {
          noble_ = builderForValue.build();
          onChanged();
        } else {
          nobleBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }


      /**
       * Merges into an existing noble Level or adopts value when none is stored, as mergeVip does
       * for field 4.
       */
      public Builder mergeNoble(Level value) {
        if (nobleBuilder_ == null) {
          if (noble_ != null) {
            noble_ =
                Level.newBuilder(noble_).mergeFrom(value).buildPartial();
          } else {
            noble_ = value;
          }
          onChanged();
        } else {
          nobleBuilder_.mergeFrom(value);
        }

        return this;
      }


      /**
       * Removes the value and discards any field builder, so hasNoble becomes false.
       */
      public Builder clearNoble() {
        if (nobleBuilder_ == null) {
          noble_ = null;
          onChanged();
        } else {
          noble_ = null;
          nobleBuilder_ = null;
        }

        return this;
      }


      /**
       * Switches field 5 to field-builder mode and returns a live builder; calling it makes
       * hasNoble true.
       */
      public Level.Builder getNobleBuilder() {

        onChanged();
        return getNobleFieldBuilder().getBuilder();
      }


      @Override
      public LevelOrBuilder getNobleOrBuilder() {
        if (nobleBuilder_ != null) {
          return nobleBuilder_.getMessageOrBuilder();
        } else {
          return noble_ == null ?
              Level.getDefaultInstance() : noble_;
        }
      }


      private SingleFieldBuilderV3<Level,
          Level.Builder, LevelOrBuilder>
          getNobleFieldBuilder() {
        if (nobleBuilder_ == null) {
          // Seeds the noble field builder from the current value and clears noble_ so only the
          // field builder holds it.
          nobleBuilder_ = new SingleFieldBuilderV3<Level, Level.Builder, LevelOrBuilder>(
              getNoble(),
              getParentForChildren(),
              isClean());
          noble_ = null;
        }
        return nobleBuilder_;
      }


      @Override
      public String getGender() {
        Object ref = gender_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          gender_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      @Override
      public ByteString getGenderBytes() {
        Object ref = gender_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          gender_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * Null is rejected with a NullPointerException; any other string, empty included, is stored.
       */
      public Builder setGender(
          String value) {
        if (value == null) {
          throw null;
        }

        gender_ = value;
        onChanged();
        return this;
      }


      public Builder clearGender() {

        gender_ = PeerUserInfo.getDefaultInstance().getGender();
        onChanged();
        return this;
      }


      /**
       * Rejects bytes that are not valid UTF-8 by throwing before the field changes.
       */
      public Builder setGenderBytes(
          ByteString value) {
        if (value == null) {
          throw null;
        }
        AbstractMessageLite.checkByteStringIsUtf8(
            value);

        gender_ = value;
        onChanged();
        return this;
      }


      @Override
      public boolean getHideWelcomeNotification() {
        return hideWelcomeNotification_;
      }

      /**
       * Setting false is the same as clearing, since writeTo skips false.
       */
      public Builder setHideWelcomeNotification(boolean value) {

        hideWelcomeNotification_ = value;
        onChanged();
        return this;
      }


      public Builder clearHideWelcomeNotification() {

        hideWelcomeNotification_ = false;
        onChanged();
        return this;
      }


      @Override
      public int getBanbanGradeValue() {
        return banbanGrade_;
      }

      /**
       * Accepts any int, including numbers with no BanBanGrade constant; getBanbanGrade then
       * returns UNRECOGNIZED for them.
       */
      public Builder setBanbanGradeValue(int value) {
        banbanGrade_ = value;
        onChanged();
        return this;
      }

      @Override
      public BanBanGrade getBanbanGrade() {
        // Maps through forNumber, turning a number without a constant into UNRECOGNIZED.
        BanBanGrade result = BanBanGrade.valueOf(banbanGrade_);
        return result == null ? BanBanGrade.UNRECOGNIZED : result;
      }

      /**
       * Stores the constant's number; passing UNRECOGNIZED throws IllegalArgumentException from
       * getNumber before anything changes.
       */
      public Builder setBanbanGrade(BanBanGrade value) {
        if (value == null) {
          throw null;
        }

        banbanGrade_ = value.getNumber();
        onChanged();
        return this;
      }


      /**
       * 0 is NONE, the value writeTo leaves off the wire.
       */
      public Builder clearBanbanGrade() {

        banbanGrade_ = 0;
        onChanged();
        return this;
      }


      @Override
      public int getVehicleId() {
        return vehicleId_;
      }

      /**
       * Zero is the default and is not written; any other int, negatives included, is.
       */
      public Builder setVehicleId(int value) {

        vehicleId_ = value;
        onChanged();
        return this;
      }


      public Builder clearVehicleId() {

        vehicleId_ = 0;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


    }

  }

  /**
   * Read view of the one repeated field of Ranks, shared by the message and its Builder.
   */
  public interface RanksOrBuilder extends MessageOrBuilder {


    List<Ranks.Item>
    getItemsList();


    Ranks.Item getItems(int index);


    int getItemsCount();


    List<? extends Ranks.ItemOrBuilder>
    getItemsOrBuilderList();


    Ranks.ItemOrBuilder getItemsOrBuilder(
        int index);
  }

  /**
   * Message holding an ordered list of Item under field 2 and nothing else besides unknown fields.
   */
  public static final class Ranks extends GeneratedMessageV3 implements RanksOrBuilder {
    public static final int ITEMS_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    private static final Ranks DEFAULT_INSTANCE = new Ranks();
    private static final Parser<Ranks> PARSER = new AbstractParser<Ranks>() {
      @Override
      public Ranks parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
          throws InvalidProtocolBufferException {
        return new Ranks(input, registry);
      }
    };
    private byte memoizedIsInitialized = -1;
    /**
     * Empty by default; after parsing it is wrapped read-only, and a built Ranks receives it from
     * its Builder.
     */
    private List<Item> items_;


    /**
     * Tag 18 is field 2, length-delimited; each occurrence appends one Item, so wire order becomes
     * list order.
     */
    private Ranks(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw null;
      }
      // Bit 0x1 records whether items_ has already been replaced by a fresh ArrayList during this
      // parse. The default emptyList cannot be added to, so the first item must allocate a list
      // first.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          final int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 18: {
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                items_ = new ArrayList<Item>();
                mutable_bitField0_ |= 0x00000001;
              }
              items_.add(input.readMessage(Item.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Wraps the list read-only only if one was allocated; a message with no items keeps the
        // shared empty list. This runs on failure too, so an unfinished message also holds a
        // read-only list.
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          items_ = Collections.unmodifiableList(items_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    private Ranks(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Starts with the shared empty list so getItemsCount is 0 without allocating.
     */
    private Ranks() {
      items_ = Collections.<Item>emptyList();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return PeerMessage.internal_static_peldalin_Ranks_descriptor;
    }

    public static Ranks getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Ranks> parser() {
      return PARSER;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Ranks prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static Ranks parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Ranks parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Ranks parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Ranks parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Ranks parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static Ranks parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static Ranks parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Ranks parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Ranks parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input);
    }

    public static Ranks parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.
          parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Ranks parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Ranks parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Returns the internal list without copying.
     */
    @Override
    public List<Item> getItemsList() {
      return items_;
    }

    /**
     * The same list, typed as read views; Item implements ItemOrBuilder.
     */
    @Override
    public List<? extends ItemOrBuilder>
    getItemsOrBuilderList() {
      return items_;
    }

    @Override
    public int getItemsCount() {
      return items_.size();
    }

    @Override
    public Item getItems(int index) {
      // An index outside 0 to getItemsCount() - 1 throws IndexOutOfBoundsException from the list.
      return items_.get(index);
    }

    @Override
    public ItemOrBuilder getItemsOrBuilder(
        int index) {
      return items_.get(index);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Each Item is written as tag 18, its length and its bytes, in list order; an empty list
      // writes nothing but unknown fields.
      for (int i = 0;
           i < items_.size(); i++) {
        output.writeMessage(2, items_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public Parser<Ranks> getParserForType() {
      return PARSER;
    }

    @Override
    public int getSerializedSize() {
      // Sums tag, length and body for each Item. Example: one Item holding only rank 1 has a
      // 2-byte body (tag 16 and value 1), so the Ranks size is 1 + 1 + 2 = 4.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      for (int i = 0;
           i < items_.size(); i++) {
        size += CodedOutputStream
            .computeMessageSize(2, items_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Ranks)) {
        return super.equals(obj);
      }
      Ranks other = (Ranks) obj;

      // List equality compares Items pairwise in order, so the same Items in a different order are
      // unequal.
      if (!getItemsList()
          .equals(other.getItemsList())) {
        return false;
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // An empty list adds nothing, so the hash then depends only on the descriptor and unknown
      // fields.
      if (getItemsCount() > 0) {
        hash = (37 * hash) + ITEMS_FIELD_NUMBER;
        hash = (53 * hash) + getItemsList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Ranks getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Ranks();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_fieldAccessorTable;
      table.ensureFieldAccessorsInitialized(
          Ranks.class, Builder.class);
      return table;
    }

    /**
     * Read view of Ranks.User: four strings (uid, name, avatar, gender) and three ints (age,
     * noble, vip), none with presence tracking.
     */
    public interface UserOrBuilder extends
        MessageOrBuilder {


      String getUid();


      ByteString getUidBytes();


      String getName();


      ByteString getNameBytes();


      String getAvatar();


      ByteString getAvatarBytes();


      String getGender();


      ByteString getGenderBytes();


      int getAge();


      int getNoble();


      int getVip();
    }

    /**
     * Keeps the item list in one of two modes: a plain List in items_, or a RepeatedFieldBuilderV3
     * once nested builders are asked for. At most one is in use, and every method branches on
     * whether itemsBuilder_ is null.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements RanksOrBuilder {
      /**
       * Bit 0x1 set means items_ is an ArrayList this builder owns and may edit in place. Clear
       * means items_ may be shared, as the empty list, another message's list or a list handed to
       * a built Ranks, and must be copied before editing.
       */
      private int bitField0_;
      private List<Item> items_ = Collections.emptyList();
      /**
       * Non-null only in field-builder mode, after which items_ is null.
       */
      private RepeatedFieldBuilderV3<Item,
          Item.Builder, ItemOrBuilder> itemsBuilder_;

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor getDescriptor() {
        return PeerMessage.internal_static_peldalin_Ranks_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
            Ranks.class, Builder.class);
        return table;
      }

      /**
       * Creates the repeated field builder up front only when the runtime's alwaysUseFieldBuilders
       * flag is set.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getItemsFieldBuilder();
        }
      }

      /**
       * In list mode the list is dropped and the ownership bit cleared; in builder mode the field
       * builder is emptied but kept.
       */
      @Override
      public Builder clear() {
        super.clear();
        if (itemsBuilder_ == null) {
          items_ = Collections.emptyList();
          bitField0_ &= ~0x00000001;
        } else {
          itemsBuilder_.clear();
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return PeerMessage.internal_static_peldalin_Ranks_descriptor;
      }

      @Override
      public Ranks getDefaultInstanceForType() {
        return Ranks.getDefaultInstance();
      }

      @Override
      public Ranks build() {
        Ranks result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * In list mode the list is wrapped read-only and handed to the result, and the ownership bit
       * is cleared so the next edit copies it. The built Ranks therefore never sees later edits:
       * add A, build, add B, and the first Ranks still holds only A.
       */
      @Override
      public Ranks buildPartial() {
        Ranks result = new Ranks(this);
        if (itemsBuilder_ == null) {
          if ((bitField0_ & 0x00000001) != 0) {
            items_ = Collections.unmodifiableList(items_);
            bitField0_ &= ~0x00000001;
          }
          result.items_ = items_;
        } else {
          result.items_ = itemsBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof Ranks) {
          return mergeFrom((Ranks) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Items are appended, never replaced. With no items of its own, this builder adopts other's
       * list without copying and clears the ownership bit, so a later add copies it first.
       */
      public Builder mergeFrom(Ranks other) {
        if (other == Ranks.getDefaultInstance()) {
          return this;
        }
        if (itemsBuilder_ == null) {
          if (!other.items_.isEmpty()) {
            if (items_.isEmpty()) {
              items_ = other.items_;
              bitField0_ &= ~0x00000001;
            } else {
              ensureItemsIsMutable();
              items_.addAll(other.items_);
            }
            onChanged();
          }
        } else {
          if (!other.items_.isEmpty()) {
            // An empty field builder is disposed of and the other list adopted directly; a field
            // builder is recreated only under alwaysUseFieldBuilders. A non-empty field builder
            // appends all of other's items.
            if (itemsBuilder_.isEmpty()) {
              itemsBuilder_.dispose();
              itemsBuilder_ = null;
              items_ = other.items_;
              bitField0_ &= ~0x00000001;
              itemsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders
                  ? getItemsFieldBuilder() : null;
            } else {
              itemsBuilder_.addAllMessages(other.items_);
            }
          }
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Ranks parsedMessage = null;
        try {
          parsedMessage = Ranks.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Ranks) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }


      /**
       * Copy-on-write step: the first edit after sharing copies the current list into a new
       * ArrayList and sets the bit, so later edits go straight to it.
       */
      private void ensureItemsIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          items_ = new ArrayList<Item>(items_);
          bitField0_ |= 0x00000001;
        }
      }


      /**
       * In list mode returns a read-only view, so callers can't edit the builder's list through
       * it.
       */
      @Override
      public List<Item> getItemsList() {
        if (itemsBuilder_ == null) {
          return Collections.unmodifiableList(items_);
        } else {
          return itemsBuilder_.getMessageList();
        }
      }


      @Override
      public int getItemsCount() {
        if (itemsBuilder_ == null) {
          return items_.size();
        } else {
          return itemsBuilder_.getCount();
        }
      }


      @Override
      public Item getItems(int index) {
        if (itemsBuilder_ == null) {
          return items_.get(index);
        } else {
          return itemsBuilder_.getMessage(index);
        }
      }


      /**
       * Replaces the element at index after making the list owned; an index outside the list
       * throws IndexOutOfBoundsException.
       */
      public Builder setItems(
          int index, Item value) {
        if (itemsBuilder_ == null) {
          if (value == null) {
            throw null;
          }
          ensureItemsIsMutable();
          items_.set(index, value);
          onChanged();
        } else {
          itemsBuilder_.setMessage(index, value);
        }
        return this;
      }


      /**
       * Builds builderForValue at once and stores that snapshot at index.
       */
      public Builder setItems(
          int index, Item.Builder builderForValue) {
        if (itemsBuilder_ == null) {
          ensureItemsIsMutable();
          items_.set(index, builderForValue.build());
          onChanged();
        } else {
          itemsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }


      /**
       * Appends at the end; a null Item throws a NullPointerException in list mode.
       */
      public Builder addItems(Item value) {
        if (itemsBuilder_ == null) {
          if (value == null) {
            throw null;
          }
          ensureItemsIsMutable();
          items_.add(value);
          onChanged();
        } else {
          itemsBuilder_.addMessage(value);
        }
        return this;
      }


      /**
       * Inserts at index and shifts later items up by one; index may equal the count to append.
       */
      public Builder addItems(
          int index, Item value) {
        if (itemsBuilder_ == null) {
          if (value == null) {
            throw null;
          }
          ensureItemsIsMutable();
          items_.add(index, value);
          onChanged();
        } else {
          itemsBuilder_.addMessage(index, value);
        }
        return this;
      }


      /**
       * Appends a snapshot built from builderForValue; later edits to that builder are not seen.
       */
      public Builder addItems(
          Item.Builder builderForValue) {
        if (itemsBuilder_ == null) {
          ensureItemsIsMutable();
          items_.add(builderForValue.build());
          onChanged();
        } else {
          itemsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }


      public Builder addItems(
          int index, Item.Builder builderForValue) {
        if (itemsBuilder_ == null) {
          ensureItemsIsMutable();
          items_.add(index, builderForValue.build());
          onChanged();
        } else {
          itemsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }


      /**
       * Copies first if the list is shared, then appends each element of values in iteration
       * order.
       */
      public Builder addAllItems(
          Iterable<? extends Item> values) {
        if (itemsBuilder_ == null) {
          ensureItemsIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, items_);
          onChanged();
        } else {
          itemsBuilder_.addAllMessages(values);
        }
        return this;
      }


      /**
       * List mode swaps in the shared empty list instead of clearing in place, since the current
       * list may be shared with a built Ranks.
       */
      public Builder clearItems() {
        if (itemsBuilder_ == null) {
          items_ = Collections.emptyList();
          bitField0_ &= ~0x00000001;
          onChanged();
        } else {
          itemsBuilder_.clear();
        }
        return this;
      }


      /**
       * Shifts later items down by one; an index out of range throws.
       */
      public Builder removeItems(int index) {
        if (itemsBuilder_ == null) {
          ensureItemsIsMutable();
          items_.remove(index);
          onChanged();
        } else {
          itemsBuilder_.remove(index);
        }
        return this;
      }


      /**
       * Forces field-builder mode; the returned Item.Builder is live, so edits to it appear in the
       * next build.
       */
      public Item.Builder getItemsBuilder(
          int index) {
        return getItemsFieldBuilder().getBuilder(index);
      }


      @Override
      public ItemOrBuilder getItemsOrBuilder(
          int index) {
        if (itemsBuilder_ == null) {
          return items_.get(index);
        } else {
          return itemsBuilder_.getMessageOrBuilder(index);
        }
      }


      @Override
      public List<? extends ItemOrBuilder>
      getItemsOrBuilderList() {
        if (itemsBuilder_ != null) {
          return itemsBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(items_);
        }
      }


      /**
       * Appends a new Item builder seeded from the default Item and returns it for editing.
       */
      public Item.Builder addItemsBuilder() {
        return getItemsFieldBuilder().addBuilder(
            Item.getDefaultInstance());
      }


      /**
       * Inserts a new default Item builder at index and returns it.
       */
      public Item.Builder addItemsBuilder(
          int index) {
        return getItemsFieldBuilder().addBuilder(
            index, Item.getDefaultInstance());
      }


      public List<Item.Builder>
      getItemsBuilderList() {
        return getItemsFieldBuilder().getBuilderList();
      }


      /**
       * Hands the current list and its ownership bit to a new RepeatedFieldBuilderV3, which then
       * knows whether it may edit that list in place, and nulls items_ so only the field builder
       * holds the items.
       */
      private RepeatedFieldBuilderV3<Item,
          Item.Builder, ItemOrBuilder>
          getItemsFieldBuilder() {
        if (itemsBuilder_ == null) {
          itemsBuilder_ = new RepeatedFieldBuilderV3<Item, Item.Builder, ItemOrBuilder>(
              items_,
              ((bitField0_ & 0x00000001) != 0),
              getParentForChildren(),
              isClean());
          items_ = null;
        }
        return itemsBuilder_;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


    }

    /**
     * Enum for Item's field 6: ROOM = 0 is the default and GLOBAL = 1; UNRECOGNIZED covers every
     * other number.
     */
    public enum Scope implements ProtocolMessageEnum {
      /**
       * <code>ROOM = 0;</code>
       */
      ROOM(0),
      /**
       * <code>GLOBAL = 1;</code>
       */
      GLOBAL(1),
      /**
       * Returned for numbers with no constant; getNumber throws for it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>ROOM = 0;</code>
       */
      public static final int ROOM_VALUE = 0;
      /**
       * <code>GLOBAL = 1;</code>
       */
      public static final int GLOBAL_VALUE = 1;
      private static final Internal.EnumLiteMap<
          Scope> internalValueMap =
          new Internal.EnumLiteMap<Scope>() {
            @Override
            public Scope findValueByNumber(int number) {
              return Scope.forNumber(number);
            }
          };
      private static final Scope[] VALUES = values();
      private final int value;

      private Scope(int value) {
        this.value = value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Scope valueOf(int value) {
        // Same result as forNumber, including null for unlisted numbers.
        return forNumber(value);
      }

      /**
       * Only 0 and 1 map to constants; any other number, such as 2, yields null.
       */
      public static Scope forNumber(int value) {
        switch (value) {
          case 0:
            return ROOM;
          case 1:
            return GLOBAL;
          default:
            return null;
        }
      }

      public static final Descriptors.EnumDescriptor
      getDescriptor() {
        // The first enum type declared inside Ranks' descriptor.
        return Ranks.getDescriptor().getEnumTypes().get(0);
      }

      public static Internal.EnumLiteMap<Scope> internalGetValueMap() {
        return internalValueMap;
      }

      public static Scope valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        // Numbers here are contiguous from 0, so index and number coincide: index 1 is GLOBAL.
        return VALUES[desc.getIndex()];
      }

      public final Descriptors.EnumValueDescriptor
      getValueDescriptor() {
        return getDescriptor().getValues().get(ordinal());
      }

      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }

      @Override
      public final int getNumber() {
        // setScope(UNRECOGNIZED) throws here; setScopeValue is the way to store an unlisted
        // number.
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

    }

    /**
     * Read view of Ranks.Item, shared by the message and its Builder; only the user field has a
     * presence check.
     */
    public interface ItemOrBuilder extends
        MessageOrBuilder {


      boolean hasUser();


      User getUser();


      UserOrBuilder getUserOrBuilder();


      int getRank();


      int getValue();


      String getPeriodType();


      ByteString getPeriodTypeBytes();


      String getRankCategory();


      ByteString getRankCategoryBytes();


      int getScopeValue();


      Scope getScope();
    }

    /**
     * One rank entry: an optional User (field 1), int rank (2) and value (3), strings period type
     * (4) and rank category (5), and the Scope enum (6).
     */
    public static final class Item extends GeneratedMessageV3 implements ItemOrBuilder {
      public static final int USER_FIELD_NUMBER = 1;
      public static final int RANK_FIELD_NUMBER = 2;
      public static final int VALUE_FIELD_NUMBER = 3;
      public static final int PERIOD_TYPE_FIELD_NUMBER = 4;
      public static final int RANK_CATEGORY_FIELD_NUMBER = 5;
      public static final int SCOPE_FIELD_NUMBER = 6;
      private static final long serialVersionUID = 0L;
      private static final Item DEFAULT_INSTANCE = new Item();
      private static final Parser<Item> PARSER = new AbstractParser<Item>() {
        @Override
        public Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
          return new Item(input, registry);
        }
      };
      private byte memoizedIsInitialized = -1;
      /**
       * Null means field 1 is absent; getUser then returns User's default instance.
       */
      private User user_;
      private int rank_;
      private int value_;
      private volatile Object periodType_;
      private volatile Object rankCategory_;
      /**
       * Raw Scope number; 0 is ROOM and is never written.
       */
      private int scope_;

      /**
       * Tags: 10 is the user message, 16 and 24 the rank and value varints, 34 and 42 the two
       * strings, and 48 the scope enum.
       */
      private Item(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
          throw null;
        }
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            final int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(input, unknownFields,
                    extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // A repeated user field is merged into the earlier one, as with PeerUserInfo's
                // Level fields.
                User.Builder subBuilder = null;
                if (user_ != null) {
                  subBuilder = user_.toBuilder();
                }
                user_ = input.readMessage(User.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(user_);
                  user_ = subBuilder.buildPartial();
                }

                break;
              }
              case 16: {

                rank_ = input.readInt32();
                break;
              }
              case 24: {

                value_ = input.readInt32();
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();
                periodType_ = s;
                break;
              }
              case 42: {
                String s = input.readStringRequireUtf8();
                rankCategory_ = s;
                break;
              }
              case 48: {
                // The raw scope number is kept even when Scope has no constant for it.
                int rawValue = input.readEnum();
                scope_ = rawValue;
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
        } finally {
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }

      private Item(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }

      /**
       * Defaults: empty strings, scope 0 (ROOM), user null, rank and value 0.
       */
      private Item() {
        periodType_ = "";
        rankCategory_ = "";
        scope_ = 0;
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return PeerMessage.internal_static_peldalin_Ranks_Item_descriptor;
      }

      public static Item getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<Item> parser() {
        return PARSER;
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(Item prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public static Item parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Item parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Item parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static Item parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Item parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
      }

      public static Item parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
      }

      public static Item parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Item parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static Item parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.
            parseWithIOException(PARSER, input);
      }

      public static Item parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.
            parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Item parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static Item parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      @Override
      public boolean hasUser() {
        return user_ != null;
      }

      @Override
      public User getUser() {
        // Returns User's default instance when absent; hasUser separates absent from present but
        // empty.
        return user_ == null ? User.getDefaultInstance() : user_;
      }

      @Override
      public UserOrBuilder getUserOrBuilder() {
        return getUser();
      }

      @Override
      public int getRank() {
        return rank_;
      }

      @Override
      public int getValue() {
        return value_;
      }

      @Override
      public String getPeriodType() {
        Object ref = periodType_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          periodType_ = s;
          return s;
        }
      }

      @Override
      public ByteString getPeriodTypeBytes() {
        Object ref = periodType_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          periodType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public String getRankCategory() {
        Object ref = rankCategory_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          rankCategory_ = s;
          return s;
        }
      }

      @Override
      public ByteString getRankCategoryBytes() {
        Object ref = rankCategory_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          rankCategory_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public int getScopeValue() {
        return scope_;
      }

      @Override
      public Scope getScope() {
        // Example: scope_ 5 yields UNRECOGNIZED, while getScopeValue still returns 5.
        Scope result = Scope.valueOf(scope_);
        return result == null ? Scope.UNRECOGNIZED : result;
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
        // Skips an absent user, zero rank and value, empty strings and ROOM scope. A GLOBAL scope
        // costs two bytes, tag 48 and value 1.
        if (user_ != null) {
          output.writeMessage(1, getUser());
        }
        if (rank_ != 0) {
          output.writeInt32(2, rank_);
        }
        if (value_ != 0) {
          output.writeInt32(3, value_);
        }
        if (!getPeriodTypeBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 4, periodType_);
        }
        if (!getRankCategoryBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 5, rankCategory_);
        }
        if (scope_ != Scope.ROOM.getNumber()) {
          output.writeEnum(6, scope_);
        }
        unknownFields.writeTo(output);
      }

      @Override
      public Parser<Item> getParserForType() {
        return PARSER;
      }

      @Override
      public int getSerializedSize() {
        // Must follow writeTo's conditions exactly. Example: rank 1 and scope GLOBAL give 2 + 2 =
        // 4 bytes.
        int size = memoizedSize;
        if (size != -1) {
          return size;
        }

        size = 0;
        if (user_ != null) {
          size += CodedOutputStream
              .computeMessageSize(1, getUser());
        }
        if (rank_ != 0) {
          size += CodedOutputStream
              .computeInt32Size(2, rank_);
        }
        if (value_ != 0) {
          size += CodedOutputStream
              .computeInt32Size(3, value_);
        }
        if (!getPeriodTypeBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(4, periodType_);
        }
        if (!getRankCategoryBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(5, rankCategory_);
        }
        if (scope_ != Scope.ROOM.getNumber()) {
          size += CodedOutputStream
              .computeEnumSize(6, scope_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof Item)) {
          return super.equals(obj);
        }
        Item other = (Item) obj;

        // Presence comes first, so an absent user and a present empty User are unequal.
        if (hasUser() != other.hasUser()) {
          return false;
        }
        if (hasUser()) {
          if (!getUser()
              .equals(other.getUser())) {
            return false;
          }
        }
        if (getRank()
            != other.getRank()) {
          return false;
        }
        if (getValue()
            != other.getValue()) {
          return false;
        }
        if (!getPeriodType()
            .equals(other.getPeriodType())) {
          return false;
        }
        if (!getRankCategory()
            .equals(other.getRankCategory())) {
          return false;
        }
        // Raw numbers are compared, so unrecognised scopes with different numbers are unequal.
        if (scope_ != other.scope_) {
          return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // User takes part only when present, matching equals; scope contributes its raw number.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasUser()) {
          hash = (37 * hash) + USER_FIELD_NUMBER;
          hash = (53 * hash) + getUser().hashCode();
        }
        hash = (37 * hash) + RANK_FIELD_NUMBER;
        hash = (53 * hash) + getRank();
        hash = (37 * hash) + VALUE_FIELD_NUMBER;
        hash = (53 * hash) + getValue();
        hash = (37 * hash) + PERIOD_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getPeriodType().hashCode();
        hash = (37 * hash) + RANK_CATEGORY_FIELD_NUMBER;
        hash = (53 * hash) + getRankCategory().hashCode();
        hash = (37 * hash) + SCOPE_FIELD_NUMBER;
        hash = (53 * hash) + scope_;
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
          return true;
        }
        if (isInitialized == 0) {
          return false;
        }

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }

      @Override
      protected Builder newBuilderForType(
          GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }

      @Override
      public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      public Item getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

      @Override
      protected Object newInstance(
          GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Item();
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_Item_fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
            Item.class, Builder.class);
        return table;
      }

      /**
       * Mutable builder for Item; the user field follows the same value-or-field-builder scheme as
       * PeerUserInfo's Level fields.
       */
      public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements ItemOrBuilder {
        /**
         * Holds the user directly until getUserBuilder is called, then stays null while
         * userBuilder_ owns the value.
         */
        private User user_;
        private SingleFieldBuilderV3<User,
            User.Builder, UserOrBuilder> userBuilder_;
        private int rank_;
        private int value_;
        private Object periodType_ = "";
        private Object rankCategory_ = "";
        private int scope_ = 0;
        private Builder() {
          periodType_ = "";
          rankCategory_ = "";
          scope_ = 0;
          maybeForceBuilderInitialization();
        }

        private Builder(
            GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          periodType_ = "";
          rankCategory_ = "";
          scope_ = 0;
          maybeForceBuilderInitialization();
        }
        public static final Descriptors.Descriptor getDescriptor() {
          return PeerMessage.internal_static_peldalin_Ranks_Item_descriptor;
        }
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
          GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_Item_fieldAccessorTable;
          table.ensureFieldAccessorsInitialized(
              Item.class, Builder.class);
          return table;
        }

        /**
         * Nothing is created eagerly; the user field builder appears only on getUserBuilder.
         */
        private void maybeForceBuilderInitialization() {
          if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            // nested field builders are created lazily
          }
        }

        /**
         * Drops the user together with any field builder, so a User.Builder handed out earlier no
         * longer affects this builder.
         */
        @Override
        public Builder clear() {
          super.clear();
          if (userBuilder_ == null) {
            user_ = null;
          } else {
            user_ = null;
            userBuilder_ = null;
          }
          rank_ = 0;

          value_ = 0;

          periodType_ = "";

          rankCategory_ = "";

          scope_ = 0;

          return this;
        }

        @Override
        public final boolean isInitialized() {
          return true;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
          return PeerMessage.internal_static_peldalin_Ranks_Item_descriptor;
        }

        @Override
        public Item getDefaultInstanceForType() {
          return Item.getDefaultInstance();
        }

        @Override
        public Item build() {
          Item result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public Item buildPartial() {
          // A user held by a field builder is built fresh; a directly held User is shared with the
          // result.
          Item result = new Item(this);
          if (userBuilder_ == null) {
            result.user_ = user_;
          } else {
            result.user_ = userBuilder_.build();
          }
          result.rank_ = rank_;
          result.value_ = value_;
          result.periodType_ = periodType_;
          result.rankCategory_ = rankCategory_;
          result.scope_ = scope_;
          onBuilt();
          return result;
        }

        @Override
        public Builder clone() {
          return super.clone();
        }

        @Override
        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.setField(field, value);
        }

        @Override
        public Builder clearField(
            Descriptors.FieldDescriptor field) {
          return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
          return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
          return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
          if (other instanceof Item) {
            return mergeFrom((Item) other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        /**
         * Only non-default values overwrite. Example: this builder at rank 3 and scope GLOBAL,
         * merged with rank 0, value 7 and scope ROOM, ends at rank 3, value 7 and scope GLOBAL. A
         * present user is merged field by field.
         */
        public Builder mergeFrom(Item other) {
          if (other == Item.getDefaultInstance()) {
            return this;
          }
          if (other.hasUser()) {
            mergeUser(other.getUser());
          }
          if (other.getRank() != 0) {
            setRank(other.getRank());
          }
          if (other.getValue() != 0) {
            setValue(other.getValue());
          }
          if (!other.getPeriodType().isEmpty()) {
            periodType_ = other.periodType_;
            onChanged();
          }
          if (!other.getRankCategory().isEmpty()) {
            rankCategory_ = other.rankCategory_;
            onChanged();
          }
          if (other.scope_ != 0) {
            setScopeValue(other.getScopeValue());
          }
          mergeUnknownFields(other.unknownFields);
          onChanged();
          return this;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          // Fields read before a parse error are merged in by the finally block before the
          // IOException propagates.
          Item parsedMessage = null;
          try {
            parsedMessage = Item.PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Item) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }


        @Override
        public boolean hasUser() {
          // True when either a field builder or a stored User is present.
          return userBuilder_ != null || user_ != null;
        }

        @Override
        public User getUser() {
          if (userBuilder_ == null) {
            return user_ == null ? User.getDefaultInstance() : user_;
          } else {
            return userBuilder_.getMessage();
          }
        }

        /**
         * With a field builder active the value goes into it; otherwise a null value throws a
         * NullPointerException.
         */
        public Builder setUser(User value) {
          if (userBuilder_ == null) {
            if (value == null) {
              throw null;
            }
            user_ = value;
            onChanged();
          } else {
            userBuilder_.setMessage(value);
          }

          return this;
        }


        /**
         * Builds builderForValue at once; later edits to it are not seen here.
         */
        public Builder setUser(
            User.Builder builderForValue) {
          if (userBuilder_ == null) {
            user_ = builderForValue.build();
            onChanged();
          } else {
            userBuilder_.setMessage(builderForValue.build());
          }

          return this;
        }


        /**
         * Without a field builder, an existing User is merged with value through a temporary
         * builder and an absent one adopts value. Example: {uid "a"} merged with {age 9} gives
         * {uid "a", age 9}.
         */
        public Builder mergeUser(User value) {
          if (userBuilder_ == null) {
            if (user_ != null) {
              user_ =
                  User.newBuilder(user_).mergeFrom(value).buildPartial();
            } else {
              user_ = value;
            }
            onChanged();
          } else {
            userBuilder_.mergeFrom(value);
          }

          return this;
        }


        /**
         * Removes the user and discards any field builder, so hasUser becomes false.
         */
        public Builder clearUser() {
          if (userBuilder_ == null) {
            user_ = null;
            onChanged();
          } else {
            user_ = null;
            userBuilder_ = null;
          }

          return this;
        }


        /**
         * Switches to field-builder mode and returns a live User.Builder; calling it makes hasUser
         * true even if nothing is set.
         */
        public User.Builder getUserBuilder() {

          onChanged();
          return getUserFieldBuilder().getBuilder();
        }


        @Override
        public UserOrBuilder getUserOrBuilder() {
          if (userBuilder_ != null) {
            return userBuilder_.getMessageOrBuilder();
          } else {
            return user_ == null ?
                User.getDefaultInstance() : user_;
          }
        }


        private SingleFieldBuilderV3<User,
            User.Builder, UserOrBuilder>
            getUserFieldBuilder() {
          // Seeds the field builder from the current user or the default instance and clears user_
          // so only one copy exists.
          if (userBuilder_ == null) {
            userBuilder_ = new SingleFieldBuilderV3<User, User.Builder, UserOrBuilder>(
                getUser(),
                getParentForChildren(),
                isClean());
            user_ = null;
          }
          return userBuilder_;
        }


        @Override
        public int getRank() {
          return rank_;
        }


        /**
         * Zero is the default and is not written.
         */
        public Builder setRank(int value) {

          rank_ = value;
          onChanged();
          return this;
        }


        public Builder clearRank() {

          rank_ = 0;
          onChanged();
          return this;
        }


        @Override
        public int getValue() {
          return value_;
        }


        /**
         * Zero is the default and is not written; negatives take ten bytes as int32 varints.
         */
        public Builder setValue(int value) {

          value_ = value;
          onChanged();
          return this;
        }


        public Builder clearValue() {

          value_ = 0;
          onChanged();
          return this;
        }


        @Override
        public String getPeriodType() {
          Object ref = periodType_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            periodType_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getPeriodTypeBytes() {
          Object ref = periodType_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            periodType_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setPeriodType(
            String value) {
          if (value == null) {
            throw null;
          }

          periodType_ = value;
          onChanged();
          return this;
        }


        /**
         * getDefaultInstance here is Item's, whose period type is empty.
         */
        public Builder clearPeriodType() {

          periodType_ = getDefaultInstance().getPeriodType();
          onChanged();
          return this;
        }


        /**
         * Rejects bytes that are not valid UTF-8 by throwing before the field changes.
         */
        public Builder setPeriodTypeBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          periodType_ = value;
          onChanged();
          return this;
        }


        @Override
        public String getRankCategory() {
          Object ref = rankCategory_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            rankCategory_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getRankCategoryBytes() {
          Object ref = rankCategory_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            rankCategory_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setRankCategory(
            String value) {
          if (value == null) {
            throw null;
          }

          rankCategory_ = value;
          onChanged();
          return this;
        }


        public Builder clearRankCategory() {

          // Resets to Item's default value, the empty string.
          rankCategory_ = getDefaultInstance().getRankCategory();
          onChanged();
          return this;
        }


        /**
         * Rejects bytes that are not valid UTF-8 by throwing.
         */
        public Builder setRankCategoryBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          rankCategory_ = value;
          onChanged();
          return this;
        }


        @Override
        public int getScopeValue() {
          return scope_;
        }


        /**
         * Accepts any int; numbers other than 0 and 1 read back as UNRECOGNIZED through getScope.
         */
        public Builder setScopeValue(int value) {
          scope_ = value;
          onChanged();
          return this;
        }


        @Override
        public Scope getScope() {
          Scope result = Scope.valueOf(scope_);
          return result == null ? Scope.UNRECOGNIZED : result;
        }


        /**
         * Stores the constant's number; UNRECOGNIZED throws from getNumber before anything
         * changes.
         */
        public Builder setScope(Scope value) {
          if (value == null) {
            throw null;
          }

          scope_ = value.getNumber();
          onChanged();
          return this;
        }


        /**
         * 0 is ROOM, the value writeTo omits.
         */
        public Builder clearScope() {

          scope_ = 0;
          onChanged();
          return this;
        }

        @Override
        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }


      }

    }

    /**
     * Nested user entry of a rank item: strings uid, name, avatar and gender (fields 1 to 4) and
     * ints age, noble and vip (5 to 7). None of these fields tracks presence.
     */
    public static final class User extends GeneratedMessageV3 implements UserOrBuilder {
      public static final int UID_FIELD_NUMBER = 1;
      public static final int NAME_FIELD_NUMBER = 2;
      public static final int AVATAR_FIELD_NUMBER = 3;
      public static final int GENDER_FIELD_NUMBER = 4;
      public static final int AGE_FIELD_NUMBER = 5;
      public static final int NOBLE_FIELD_NUMBER = 6;
      public static final int VIP_FIELD_NUMBER = 7;
      private static final long serialVersionUID = 0L;
      private static final User DEFAULT_INSTANCE = new User();
      private static final Parser<User> PARSER = new AbstractParser<User>() {
        @Override
        public User parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
          return new User(input, registry);
        }
      };
      private byte memoizedIsInitialized = -1;
      private int age_;
      private int noble_;
      private int vip_;
      private volatile Object uid_;
      private volatile Object name_;
      private volatile Object avatar_;
      private volatile Object gender_;

      /**
       * Tags 10, 18, 26 and 34 are the four strings; 40, 48 and 56 are the age, noble and vip
       * varints.
       */
      private User(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
          throw null;
        }
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            final int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(input, unknownFields,
                    extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.readStringRequireUtf8();
                uid_ = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();
                name_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();
                avatar_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();
                gender_ = s;
                break;
              }
              case 40: {

                age_ = input.readInt32();
                break;
              }
              case 48: {

                noble_ = input.readInt32();
                break;
              }
              case 56: {

                vip_ = input.readInt32();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
        } finally {
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      }

      private User(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }

      /**
       * All four strings start empty; the ints default to 0.
       */
      private User() {
        uid_ = "";
        name_ = "";
        avatar_ = "";
        gender_ = "";
      }

      public static final Descriptors.Descriptor
      getDescriptor() {
        return PeerMessage.internal_static_peldalin_Ranks_User_descriptor;
      }

      public static User getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      public static Parser<User> parser() {
        return PARSER;
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(User prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public static User parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static User parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static User parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static User parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static User parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
      }

      public static User parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
      }

      public static User parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static User parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static User parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.
            parseWithIOException(PARSER, input);
      }

      public static User parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.
            parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static User parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }

      public static User parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      @Override
      public String getUid() {
        Object ref = uid_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          uid_ = s;
          return s;
        }
      }

      @Override
      public ByteString getUidBytes() {
        Object ref = uid_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          uid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          name_ = s;
          return s;
        }
      }

      @Override
      public ByteString getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          name_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public String getAvatar() {
        Object ref = avatar_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          avatar_ = s;
          return s;
        }
      }

      @Override
      public ByteString getAvatarBytes() {
        Object ref = avatar_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          avatar_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public String getGender() {
        Object ref = gender_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          gender_ = s;
          return s;
        }
      }

      @Override
      public ByteString getGenderBytes() {
        Object ref = gender_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          gender_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      @Override
      public int getAge() {
        return age_;
      }

      @Override
      public int getNoble() {
        return noble_;
      }

      @Override
      public int getVip() {
        return vip_;
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
        // Example: with only uid "7" and age 30 set, the output is 0A 01 37 then 28 1E, five
        // bytes; every empty string and zero int is skipped.
        if (!getUidBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 1, uid_);
        }
        if (!getNameBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 2, name_);
        }
        if (!getAvatarBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 3, avatar_);
        }
        if (!getGenderBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 4, gender_);
        }
        if (age_ != 0) {
          output.writeInt32(5, age_);
        }
        if (noble_ != 0) {
          output.writeInt32(6, noble_);
        }
        if (vip_ != 0) {
          output.writeInt32(7, vip_);
        }
        unknownFields.writeTo(output);
      }

      @Override
      public Parser<User> getParserForType() {
        return PARSER;
      }

      @Override
      public int getSerializedSize() {
        // Must follow writeTo's conditions exactly; the example there gives 3 + 2 = 5.
        int size = memoizedSize;
        if (size != -1) {
          return size;
        }

        size = 0;
        if (!getUidBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(1, uid_);
        }
        if (!getNameBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(2, name_);
        }
        if (!getAvatarBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(3, avatar_);
        }
        if (!getGenderBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(4, gender_);
        }
        if (age_ != 0) {
          size += CodedOutputStream
              .computeInt32Size(5, age_);
        }
        if (noble_ != 0) {
          size += CodedOutputStream
              .computeInt32Size(6, noble_);
        }
        if (vip_ != 0) {
          size += CodedOutputStream
              .computeInt32Size(7, vip_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof User)) {
          return super.equals(obj);
        }
        User other = (User) obj;

        // Compares decoded Strings, so cached String and ByteString forms with the same text are
        // equal.
        if (!getUid()
            .equals(other.getUid())) {
          return false;
        }
        if (!getName()
            .equals(other.getName())) {
          return false;
        }
        if (!getAvatar()
            .equals(other.getAvatar())) {
          return false;
        }
        if (!getGender()
            .equals(other.getGender())) {
          return false;
        }
        if (getAge()
            != other.getAge()) {
          return false;
        }
        if (getNoble()
            != other.getNoble()) {
          return false;
        }
        if (getVip()
            != other.getVip()) {
          return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // All seven fields always take part, since none tracks presence.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + UID_FIELD_NUMBER;
        hash = (53 * hash) + getUid().hashCode();
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + AVATAR_FIELD_NUMBER;
        hash = (53 * hash) + getAvatar().hashCode();
        hash = (37 * hash) + GENDER_FIELD_NUMBER;
        hash = (53 * hash) + getGender().hashCode();
        hash = (37 * hash) + AGE_FIELD_NUMBER;
        hash = (53 * hash) + getAge();
        hash = (37 * hash) + NOBLE_FIELD_NUMBER;
        hash = (53 * hash) + getNoble();
        hash = (37 * hash) + VIP_FIELD_NUMBER;
        hash = (53 * hash) + getVip();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
          return true;
        }
        if (isInitialized == 0) {
          return false;
        }

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }

      @Override
      protected Builder newBuilderForType(
          GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }

      @Override
      public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      public User getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

      @Override
      protected Object newInstance(
          GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new User();
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
        GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_User_fieldAccessorTable;
        table.ensureFieldAccessorsInitialized(
            User.class, Builder.class);
        return table;
      }

      /**
       * Mutable builder for User; it has only scalar and string fields, so there are no nested
       * field builders.
       */
      public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements UserOrBuilder {
        private Object uid_;
        private Object name_;
        private Object avatar_;
        private Object gender_;
        private int age_;
        private int noble_;
        private int vip_;
        private Builder() {
          uid_ = "";
          name_ = "";
          avatar_ = "";
          gender_ = "";
          maybeForceBuilderInitialization();
        }

        private Builder(
            GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          uid_ = "";
          name_ = "";
          avatar_ = "";
          gender_ = "";
          maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
          return PeerMessage.internal_static_peldalin_Ranks_User_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
          GeneratedMessageV3.FieldAccessorTable table = PeerMessage.internal_static_peldalin_Ranks_User_fieldAccessorTable;
          table.ensureFieldAccessorsInitialized(
              User.class, Builder.class);
          return table;
        }

        /**
         * User has no message fields, so there is nothing to create eagerly.
         */
        private void maybeForceBuilderInitialization() {
          if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            // this message has no nested field builders to create eagerly
          }
        }

        /**
         * Resets base state and all seven fields to their defaults.
         */
        @Override
        public Builder clear() {
          super.clear();
          uid_ = "";

          name_ = "";

          avatar_ = "";

          gender_ = "";

          age_ = 0;

          noble_ = 0;

          vip_ = 0;

          return this;
        }

        @Override
        public final boolean isInitialized() {
          return true;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
          return PeerMessage.internal_static_peldalin_Ranks_User_descriptor;
        }

        @Override
        public User getDefaultInstanceForType() {
          return User.getDefaultInstance();
        }

        @Override
        public User build() {
          User result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Copies every field reference into a new User; String and ByteString values are shared,
         * as neither changes.
         */
        @Override
        public User buildPartial() {
          User result = new User(this);
          result.uid_ = uid_;
          result.name_ = name_;
          result.avatar_ = avatar_;
          result.gender_ = gender_;
          result.age_ = age_;
          result.noble_ = noble_;
          result.vip_ = vip_;
          onBuilt();
          return result;
        }

        @Override
        public Builder clone() {
          return super.clone();
        }

        @Override
        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.setField(field, value);
        }

        @Override
        public Builder clearField(
            Descriptors.FieldDescriptor field) {
          return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
          return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
          return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
          if (other instanceof User) {
            return mergeFrom((User) other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        /**
         * Non-empty strings and non-zero ints overwrite; defaults never clear a value. Example:
         * this builder at age 20, merged with age 0 and name "n", keeps age 20 and takes name "n".
         */
        public Builder mergeFrom(User other) {
          if (other == User.getDefaultInstance()) {
            return this;
          }
          if (!other.getUid().isEmpty()) {
            uid_ = other.uid_;
            onChanged();
          }
          if (!other.getName().isEmpty()) {
            name_ = other.name_;
            onChanged();
          }
          if (!other.getAvatar().isEmpty()) {
            avatar_ = other.avatar_;
            onChanged();
          }
          if (!other.getGender().isEmpty()) {
            gender_ = other.gender_;
            onChanged();
          }
          if (other.getAge() != 0) {
            setAge(other.getAge());
          }
          if (other.getNoble() != 0) {
            setNoble(other.getNoble());
          }
          if (other.getVip() != 0) {
            setVip(other.getVip());
          }
          mergeUnknownFields(other.unknownFields);
          onChanged();
          return this;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          // Fields read before a parse error are merged in by the finally block before the
          // IOException propagates.
          User parsedMessage = null;
          try {
            parsedMessage = User.PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (User) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }


        @Override
        public String getUid() {
          Object ref = uid_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            uid_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getUidBytes() {
          Object ref = uid_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            uid_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setUid(
            String value) {
          if (value == null) {
            throw null;
          }

          uid_ = value;
          onChanged();
          return this;
        }


        public Builder clearUid() {

          uid_ = User.getDefaultInstance().getUid();
          onChanged();
          return this;
        }


        /**
         * Rejects bytes that are not valid UTF-8 by throwing before the field changes.
         */
        public Builder setUidBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          uid_ = value;
          onChanged();
          return this;
        }


        @Override
        public String getName() {
          Object ref = name_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            name_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getNameBytes() {
          Object ref = name_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            name_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setName(
            String value) {
          if (value == null) {
            throw null;
          }

          name_ = value;
          onChanged();
          return this;
        }


        public Builder clearName() {

          name_ = User.getDefaultInstance().getName();
          onChanged();
          return this;
        }


        /**
         * Rejects bytes that are not valid UTF-8 by throwing.
         */
        public Builder setNameBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          name_ = value;
          onChanged();
          return this;
        }


        @Override
        public String getAvatar() {
          Object ref = avatar_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            avatar_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getAvatarBytes() {
          Object ref = avatar_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            avatar_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setAvatar(
            String value) {
          if (value == null) {
            throw null;
          }

          avatar_ = value;
          onChanged();
          return this;
        }


        public Builder clearAvatar() {

          avatar_ = User.getDefaultInstance().getAvatar();
          onChanged();
          return this;
        }


        public Builder setAvatarBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          avatar_ = value;
          onChanged();
          return this;
        }


        @Override
        public String getGender() {
          Object ref = gender_;
          if (!(ref instanceof String)) {
            String s = ((ByteString) ref)
                .toStringUtf8();
            gender_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }


        @Override
        public ByteString getGenderBytes() {
          Object ref = gender_;
          if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                (String) ref);
            gender_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }


        /**
         * Null is rejected with a NullPointerException.
         */
        public Builder setGender(
            String value) {
          if (value == null) {
            throw null;
          }

          gender_ = value;
          onChanged();
          return this;
        }


        public Builder clearGender() {

          gender_ = User.getDefaultInstance().getGender();
          onChanged();
          return this;
        }


        public Builder setGenderBytes(
            ByteString value) {
          if (value == null) {
            throw null;
          }
          AbstractMessageLite.checkByteStringIsUtf8(
              value);

          gender_ = value;
          onChanged();
          return this;
        }


        @Override
        public int getAge() {
          return age_;
        }


        /**
         * Any int is accepted; negatives take ten bytes on the wire as int32 varints.
         */
        public Builder setAge(int value) {

          age_ = value;
          onChanged();
          return this;
        }


        public Builder clearAge() {

          age_ = 0;
          onChanged();
          return this;
        }


        @Override
        public int getNoble() {
          return noble_;
        }


        /**
         * A plain int here, unlike PeerUserInfo's noble, which is a Level message.
         */
        public Builder setNoble(int value) {

          noble_ = value;
          onChanged();
          return this;
        }


        public Builder clearNoble() {

          noble_ = 0;
          onChanged();
          return this;
        }


        @Override
        public int getVip() {
          return vip_;
        }


        /**
         * A plain int here, unlike PeerUserInfo's vip, which is a Level message.
         */
        public Builder setVip(int value) {

          vip_ = value;
          onChanged();
          return this;
        }


        public Builder clearVip() {

          vip_ = 0;
          onChanged();
          return this;
        }

        @Override
        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        /**
         * Final pass-through to the base class that keeps this Builder as the return type for
         * chaining.
         */
        @Override
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }


      }

    }

  }
}
