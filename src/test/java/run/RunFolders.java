/*
 * Prepares and cleans the folders that the k-plex runners use, and captures standard output. setUp
 * records the file listing of the root and of each kplex folder, creates missing folders, and
 * copies stubs/kplex.py into each one. tearDown lists the same folders again, deletes every
 * regular file not in the earlier listing, and then deletes the folders setUp created. tearDown
 * depends on the before map and created list filled by setUp, so setUp must run first on the same
 * instance.
 */
package run;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Puts stubs/kplex.py in the folders, under the project's root, where the runners start it, and
 * afterwards removes the files that the runs wrote there and in the root.
 */
public class RunFolders {
    /**
     * The folders, relative to the working folder, that get a copy of the stub.
     */
    private static final List<String> KPLEX_FOLDERS =
            List.of("src", "kplex_without_improvments_max", "kplex_without_improvments_enum");
    /**
     * The listing taken by setUp for each folder, the root included; tearDown keeps exactly these
     * files.
     */
    private final Map<Path, Set<Path>> before = new HashMap<>();
    /**
     * Only folders that setUp had to make, so tearDown never removes a folder that existed before.
     */
    private final List<Path> created = new ArrayList<>();

    public void setUp() throws IOException {
        before.put(Paths.get("."), list(Paths.get(".")));
        for (String folder : KPLEX_FOLDERS) {
            Path dir = Paths.get(folder);
            if (!Files.isDirectory(dir)) {
                created.add(Files.createDirectories(dir));
            }
            // The listing is taken before the copy, so a newly copied kplex.py counts as new and
            // is deleted later. A kplex.py that already existed is overwritten and then kept.
            before.put(dir, list(dir));
            Files.copy(Paths.get("stubs", "kplex.py"), dir.resolve("kplex.py"), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public void tearDown() throws IOException {
        for (Map.Entry<Path, Set<Path>> e : before.entrySet()) {
            for (Path file : list(e.getKey())) {
                // Only regular files are removed; subfolders and their contents are left in place.
                if (!e.getValue().contains(file) && Files.isRegularFile(file)) {
                    Files.delete(file);
                }
            }
        }
        for (Path dir : created) {
            // Files.delete throws if the folder still holds anything, such as a subfolder a run
            // made.
            Files.delete(dir);
        }
    }

    /**
     * What the call prints on System.out.
     */
    public static String stdout(Callable<?> call) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try {
            call.call();
        } finally {
            // The original stream is restored even when the call throws.
            System.setOut(out);
        }
        // The bytes are decoded with the platform's default charset.
        return bytes.toString();
    }

    private static Set<Path> list(Path dir) throws IOException {
        // try-with-resources closes the directory stream that Files.list opens.
        try (Stream<Path> files = Files.list(dir)) {
            return files.collect(Collectors.toSet());
        }
    }
}
