/*
 * Copies the jar at args[0] to args[1] and deletes from the copy each entry directly under
 * META-INF whose name ends in .kotlin_module, editing the copy in place through a zip file system.
 */
import java.net.URI;
import java.nio.file.*;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Copies android-all without its META-INF/*.kotlin_module files, which kotlinc 1.7 refuses; for kotlinc only. */
public class StripKotlinModules {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        // A copy newer than its source is kept as it is, and nothing else runs.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(Paths.get(args[0]))) > 0) return;
        Files.copy(Paths.get(args[0]), out, StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem fs = FileSystems.newFileSystem(URI.create("jar:" + out.toUri()), Map.of())) {
            Path meta = fs.getPath("META-INF");
            List<Path> modules;
            try (var s = Files.list(meta)) {
                // The matches are collected first, so no entry is deleted while the listing stream
                // is still open.
                modules = s.filter(p -> p.toString().endsWith(".kotlin_module")).collect(Collectors.toList());
            }
            for (Path p : modules) Files.delete(p);
        }
    }
}
