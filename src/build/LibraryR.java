import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes R for every other package whose R the code or an AAR reads, as subclasses of the app's R
 * (one resource table, so one set of values): javac compiles one big R instead of one per package.
 * Run by the build: java LibraryR.java R_DIR APP_PACKAGE PACKAGES (colon-separated)
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[0]);
        String app = args[1];
        Path appR = dir.resolve(app.replace('.', '/')).resolve("R.java");
        String source = Files.readString(appR);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(source);
        while (m.find()) types.add(m.group(1));
        Files.writeString(appR, source.replace("public static final class ", "public static class "));
        Set<String> packages = new LinkedHashSet<>(List.of(args[2].split(":")));
        for (String pkg : packages) {
            if (pkg.isBlank() || pkg.equals(app)) continue;
            StringBuilder r = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
            for (String type : types) {
                r.append("    public static final class ").append(type).append(" extends ").append(app).append(".R.").append(type).append(" {}\n");
            }
            Path out = dir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, r.append("}\n").toString());
        }
    }
}
