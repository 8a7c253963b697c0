/*
 * Base for the plug-in tests. Before each test a fresh server starts in a temporary folder, with
 * everything it prints caught in a buffer, and it is stopped after the test. Tests drive the
 * server with text lines and compare what was printed. restart() stops and starts over the same
 * folder, so saved files survive it.
 */
package com.yourname.reporthub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the stand-in server in a temporary folder, driven by console lines. */
abstract class PluginTest {

    @TempDir
    File dir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // Cleared so that a restart's output starts fresh.
        output.reset();
        // Autoflush is on so each printed line reaches the buffer at once.
        server = new Server(dir, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws ReflectiveOperationException {
        stop();
        start();
    }

    /** What the start, or the lines since the last call, printed. */
    String printed() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /** Runs the lines and gives what they printed. */
    String run(String... lines) {
        // Discards earlier output so the result holds only what these lines printed.
        printed();
        for (String line : lines) server.run(line);
        return printed();
    }

    File dataFile(String path) {
        return new File(dir, "plugins/ReportHub/" + path);
    }

    ReportHub plugin() {
        return ReportHub.getInstance();
    }
}
