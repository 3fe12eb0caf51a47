// Stands in for the app's backend server (see BackendServer): reads and writes the peldalin protobuf
// messages by field name, so a request is decoded with the app's own generated class and an answer is
// built with the generated response class; a field the schema lacks is read as empty and not written.
package backend;

import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Empty;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.util.ArrayList;
import java.util.List;

final class Pb {
    private Pb() {}

    /** The generated class peldalin.<outer>$<name>, or null when the schema has no such message. */
    static Class<?> type(String name) {
        try {
            return Class.forName("peldalin." + name.replace('.', '$'));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static Message parse(String name, byte[] body) throws Exception {
        Class<?> c = name == null ? null : type(name);
        if (c == null) return Empty.parseFrom(body);
        return (Message) c.getMethod("parseFrom", byte[].class).invoke(null, (Object) body);
    }

    static Message.Builder builder(String name) {
        Class<?> c = name == null ? null : type(name);
        if (c == null) return null;
        try {
            return (Message.Builder) c.getMethod("newBuilder").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static FieldDescriptor field(MessageOrBuilder m, String... names) {
        if (m == null) return null;
        for (String n : names) {
            FieldDescriptor f = m.getDescriptorForType().findFieldByName(n);
            if (f != null) return f;
        }
        return null;
    }

    static boolean has(MessageOrBuilder m, String... names) {
        return field(m, names) != null;
    }

    static String str(MessageOrBuilder m, String... names) {
        FieldDescriptor f = field(m, names);
        if (f == null || f.isRepeated()) return "";
        Object v = m.getField(f);
        if (v instanceof EnumValueDescriptor) return ((EnumValueDescriptor) v).getName();
        if (v instanceof Message) return "";
        return String.valueOf(v);
    }

    static long num(MessageOrBuilder m, String... names) {
        FieldDescriptor f = field(m, names);
        if (f == null || f.isRepeated()) return 0;
        Object v = m.getField(f);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        if (v instanceof EnumValueDescriptor) return ((EnumValueDescriptor) v).getNumber();
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(MessageOrBuilder m, String... names) {
        FieldDescriptor f = field(m, names);
        if (f == null || f.isRepeated()) return 0;
        Object v = m.getField(f);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static boolean bool(MessageOrBuilder m, String... names) {
        return num(m, names) != 0;
    }

    /** The enum value's name ("" when the field is absent). */
    static String en(MessageOrBuilder m, String... names) {
        return str(m, names);
    }

    /**
     * The name of a top-level enum's value when a request carries it as a plain number (e.g. a
     * category sent as int32); the value itself otherwise.
     */
    static String enumName(String outer, String enumType, String value) {
        if (!value.matches("\\d+")) return value;
        try {
            Class<?> c = Class.forName("peldalin." + outer);
            com.google.protobuf.Descriptors.FileDescriptor f =
                    (com.google.protobuf.Descriptors.FileDescriptor) c.getMethod("getDescriptor").invoke(null);
            com.google.protobuf.Descriptors.EnumDescriptor e = f.findEnumTypeByName(enumType);
            EnumValueDescriptor v = e == null ? null : e.findValueByNumber(Integer.parseInt(value));
            return v == null ? value : v.getName();
        } catch (Exception e) {
            return value;
        }
    }

    static Message msg(MessageOrBuilder m, String... names) {
        FieldDescriptor f = field(m, names);
        if (f == null || f.isRepeated() || f.getJavaType() != FieldDescriptor.JavaType.MESSAGE) return null;
        return (Message) m.getField(f);
    }

    static List<Object> list(MessageOrBuilder m, String... names) {
        FieldDescriptor f = field(m, names);
        List<Object> out = new ArrayList<>();
        if (f == null || !f.isRepeated()) return out;
        for (Object v : (List<?>) m.getField(f)) {
            out.add(v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getName() : v);
        }
        return out;
    }

    private static Object convert(FieldDescriptor f, Object v) {
        switch (f.getJavaType()) {
            case STRING: return v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getName() : String.valueOf(v);
            case INT: return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (int) toLong(v);
            case LONG: return v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : toLong(v);
            case FLOAT: return (float) toDouble(v);
            case DOUBLE: return toDouble(v);
            case BOOLEAN: return v instanceof Boolean ? v : toLong(v) != 0;
            case ENUM: {
                EnumValueDescriptor e = v instanceof Number
                        ? f.getEnumType().findValueByNumber(((Number) v).intValue())
                        : f.getEnumType().findValueByName(String.valueOf(v));
                return e;
            }
            case MESSAGE: return v instanceof Message.Builder ? ((Message.Builder) v).build() : v;
            default: return v;
        }
    }

    private static long toLong(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double toDouble(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sets the first named field the message has; values are converted to the field's type. */
    static Message.Builder set(Message.Builder b, String name, Object v) {
        if (b == null || v == null) return b;
        for (String n : name.split("\\|")) {
            FieldDescriptor f = field(b, n);
            if (f == null) continue;
            Object c = convert(f, v);
            if (c == null) return b;
            if (f.isRepeated()) b.addRepeatedField(f, c);
            else b.setField(f, c);
            return b;
        }
        return b;
    }

    static Message.Builder add(Message.Builder b, String name, Object v) {
        return set(b, name, v);
    }

    /** A builder for the nested message of the named field, or null when the schema lacks it. */
    static Message.Builder sub(Message.Builder b, String name) {
        if (b == null) return null;
        for (String n : name.split("\\|")) {
            FieldDescriptor f = field(b, n);
            if (f != null && f.getJavaType() == FieldDescriptor.JavaType.MESSAGE) return b.newBuilderForField(f);
        }
        return null;
    }

    /** Adds a map entry to a map field. */
    static void put(Message.Builder b, String name, Object key, Object value) {
        FieldDescriptor f = field(b, name);
        if (f == null || !f.isMapField()) return;
        Message.Builder e = b.newBuilderForField(f);
        set(e, "key", key);
        set(e, "value", value);
        b.addRepeatedField(f, e.build());
    }

    /**
     * Sets the answer's status (field "status" or "code", whichever the message has) to the first of
     * the given enum names that its enum knows; with none known the field keeps its default.
     */
    static void status(Message.Builder b, String... names) {
        FieldDescriptor f = field(b, "status", "code");
        if (f == null) return;
        if (f.getJavaType() == FieldDescriptor.JavaType.ENUM) {
            for (String n : names) {
                EnumValueDescriptor e = f.getEnumType().findValueByName(n);
                if (e != null) {
                    b.setField(f, e);
                    return;
                }
            }
        } else if (f.getJavaType() == FieldDescriptor.JavaType.INT && names.length > 0) {
            b.setField(f, "OK".equals(names[0]) ? 0 : 1);
        }
    }

    static boolean isOk(Message.Builder b) {
        FieldDescriptor f = field(b, "status", "code");
        if (f == null) return true;
        Object v = b.getField(f);
        return v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getNumber() == 0 : Integer.valueOf(0).equals(v);
    }
}
