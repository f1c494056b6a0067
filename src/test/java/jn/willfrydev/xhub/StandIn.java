package jn.willfrydev.xhub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Console;

/**
 * Test helper: a stand-in server in a temporary folder with xHub loaded from the test class path,
 * as the console loads the jar, driven by console lines.
 */
public final class StandIn {

    public final File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Console console;

    public StandIn() throws Exception {
        this(Files.createTempDirectory("xhub").toFile());
    }

    /** A server in the given folder, so a test can restart on the same files. */
    public StandIn(File folder) throws Exception {
        this.folder = folder;
        console = new Console(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        console.load(StandIn.class.getClassLoader());
        console.enable();
    }

    /** Runs the lines and gives what was printed since the last run. */
    public List<String> run(String... lines) {
        for (String line : lines) console.run(line);
        List<String> printed = Arrays.asList(out.toString(StandardCharsets.UTF_8).split("\n"));
        out.reset();
        return printed;
    }

    /** True when a printed line contains the text. */
    public static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }

    public void stop() {
        console.stop();
    }

    /** A file under plugins/xHub/. */
    public File file(String path) {
        return new File(folder, "plugins/xHub/" + path);
    }

    /** Replaces text in a file of plugins/xHub/, for a reload to read. */
    public void edit(String path, String from, String to) throws IOException {
        String text = Files.readString(file(path).toPath());
        if (!text.contains(from)) throw new IllegalArgumentException(path + " has no " + from);
        Files.writeString(file(path).toPath(), text.replace(from, to));
    }
}
