/*
 * Rewrites compiled classes in place so that support-library class names become their AndroidX
 * names. main walks each named package directory under the classes directory and hands every
 * .class file that holds the old prefix to rewrite. rewrite copies the class file, sending each
 * Utf8 constant-pool entry through map. map applies each MAP pair in its slash and dot forms via
 * replace, which swaps only whole names. Since rewritten names no longer hold "android/support/",
 * a second run leaves the files alone.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Points the classes of libraries built against the old support library (Tangram, VLayout, VirtualView,
 * UltraViewPager) at the AndroidX classes that took their place, as Android's Jetifier does: the class names
 * in each class file's constant pool are rewritten. Idempotent.
 * Run by the build: java Jetify.java CLASSES_DIR PACKAGE_DIR...
 */
public class Jetify {
    /**
     * Old internal name to AndroidX internal name, both in slash form; map derives the dotted
     * forms from these.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();
    static {
        for (String c : List.of("ColorInt", "Keep", "LayoutRes", "NonNull", "Nullable")) {
            MAP.put("android/support/annotation/" + c, "androidx/annotation/" + c);
        }
        // These four go to androidx/collection, while Pools below goes to androidx/core/util.
        for (String c : List.of("ArrayMap", "LruCache", "SimpleArrayMap", "SparseArrayCompat")) {
            MAP.put("android/support/v4/util/" + c, "androidx/collection/" + c);
        }
        MAP.put("android/support/v4/util/Pools", "androidx/core/util/Pools");
        MAP.put("android/support/v4/view/GestureDetectorCompat", "androidx/core/view/GestureDetectorCompat");
        MAP.put("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat");
        MAP.put("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        for (String c : List.of("GridLayoutManager", "LinearLayoutManager", "LinearSnapHelper", "OrientationHelper",
                "RecyclerView", "StaggeredGridLayoutManager")) {
            MAP.put("android/support/v7/widget/" + c, "androidx/recyclerview/widget/" + c);
        }
    }

    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        for (int i = 1; i < args.length; i++) {
            Path dir = classes.resolve(args[i]);
            // A package that produced no classes is skipped rather than failing the walk.
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(f);
                    // ISO-8859-1 turns each byte into one char, so this is a raw byte search;
                    // files without the prefix are never rewritten or touched.
                    if (!new String(in, StandardCharsets.ISO_8859_1).contains("android/support/")) continue;
                    Files.write(f, rewrite(in));
                }
            }
        }
    }

    static String map(String s) {
        // Fast path: a string with neither form of the prefix comes back as the same object.
        if (!s.contains("android/support/") && !s.contains("android.support.")) return s;
        for (Map.Entry<String, String> e : MAP.entrySet()) {
            s = replace(s, e.getKey(), e.getValue());
            s = replace(s, e.getKey().replace('/', '.'), e.getValue().replace('/', '.'));
        }
        return s;
    }

    /** Replaces whole class names only (the name may be followed by '$', ';', '.', '<' or the end). */
    static String replace(String s, String from, String to) {
        StringBuilder b = new StringBuilder();
        int start = 0;
        // The search resumes after the whole match, and a skipped match still advances here,
        // because continue runs this update.
        for (int i = s.indexOf(from); i >= 0; i = s.indexOf(from, i + from.length())) {
            int end = i + from.length();
            // A match followed by a name character is part of a longer name, e.g. RecyclerView
            // inside RecyclerViewAccessibilityDelegate; '$' still counts as an end, so
            // RecyclerView$Adapter is rewritten.
            if (end < s.length() && Character.isJavaIdentifierPart(s.charAt(end)) && s.charAt(end) != '$') continue;
            b.append(s, start, i).append(to);
            start = end;
        }
        return b.append(s.substring(start)).toString();
    }

    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, minor version and major version are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the usable entries, which are numbered from 1, hence the loop
        // start.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a Utf8 entry, and DataInput's modified UTF-8 matches the class-file
                // encoding; writeUTF throws if a longer mapped name exceeds 65535 bytes.
                case 1 -> out.writeUTF(map(in.readUTF()));
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                // A method handle has a one-byte kind followed by a two-byte reference.
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double entries take two pool slots, so the extra i++ keeps the loop
                // aligned with the count.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                // An unknown tag has no known length, so parsing stops; the exception leaves main
                // before the file is written.
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool refers to entries by index, and indexes never change, so it is
        // copied byte for byte.
        in.transferTo(out);
        out.flush();
        return buffer.toByteArray();
    }
}
