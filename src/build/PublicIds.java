import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Pins the resource ids that the first commit's R pieces (R.java, R$id.java, R$id.2.java ...) give,
 * so that aapt's table and the R classes it writes keep them.
 * Run by the build: java PublicIds.java SRC_DIR R.txt OUT_public.xml (ids.xml is written beside it)
 * R.txt is the symbol list of a first aapt pass; only resources defined there are pinned.
 */
public class PublicIds {
    private static final Pattern TYPE = Pattern.compile("^\\s*(?:public\\s+)?(?:static\\s+)?(?:final\\s+)?class\\s+(?:R\\$)?(\\w+)");
    private static final Pattern VALUE = Pattern.compile("(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");

    public static void main(String[] args) throws IOException {
        Map<String, Long> pinned = new TreeMap<>();
        List<Path> pieces = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            files.filter(p -> p.getFileName().toString().matches("R(\\$\\w+)?(\\.\\d+)?\\.java")).forEach(pieces::add);
        }
        for (Path piece : pieces) {
            String type = null;
            for (String line : Files.readAllLines(piece)) {
                Matcher t = TYPE.matcher(line);
                if (t.find() && !t.group(1).equals("R")) type = t.group(1);
                Matcher v = VALUE.matcher(line);
                if (type == null || type.equals("styleable") || !v.find()) continue;
                long id = Long.decode(v.group(2));
                if (id < 0x7f000000L || id > 0x7fffffffL) continue;
                // Debian's aapt (v1) must give type 1 to attr: ids of another type there (anim) stay unpinned
                if ((id & 0x00ff0000L) == 0x00010000L && !type.equals("attr")) continue;
                Long old = pinned.put(type + "/" + v.group(1), id);
                if (old != null && old != id) throw new IllegalStateException(type + "/" + v.group(1) + " has two ids in " + piece);
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // aapt takes a pinned id only where values define it: ids made by layouts' @+id are defined here too
        StringBuilder ids = new StringBuilder(out);
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] f = line.split(" ");
            if (f.length < 4 || !f[0].equals("int")) continue;
            Long id = pinned.get(f[1] + "/" + f[2]);
            if (id != null && !(f[1].equals("style") && f[2].contains("_"))) {
                out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", f[1], f[2], id));
                if (f[1].equals("id")) ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", f[2]));
            }
        }
        Path dest = Path.of(args[2]);
        Files.createDirectories(dest.getParent());
        Files.writeString(dest, out.append("</resources>\n").toString());
        Files.writeString(dest.resolveSibling("ids.xml"), ids.append("</resources>\n").toString());
    }
}
