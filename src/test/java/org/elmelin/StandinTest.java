/*
 * Gives each test a fresh plugin folder and a StandinServer, started before and stopped after
 * every test, with the server's own output going to a stream nothing reads. Tests feed console
 * lines to run and check the lines the server records; count, assertPrinted and assertNotPrinted
 * match by substring, so a text may be any part of a line. edit changes the plugin's config files
 * in that folder before a test reloads them.
 */
package org.elmelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;

/**
 * Starts the stand-in server with the plugin in a new folder, runs console lines and reads what
 * they print.
 */
public abstract class StandinTest {
    /**
     * JUnit makes a new temporary directory for each test, so files written by one test never
     * reach another.
     */
    @TempDir
    File folder;
    StandinServer server;

    @BeforeEach
    void start() throws IOException {
        server = StandinServer.start(folder, getClass().getClassLoader(), new PrintStream(new ByteArrayOutputStream()));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        // Recording the size first means only lines printed by these commands are returned.
        int from = server.lines.size();
        for (String line : lines) server.run(line);
        // Copied, because subList is a view tied to server.lines, which later output changes.
        return new ArrayList<>(server.lines.subList(from, server.lines.size()));
    }

    /** How many printed lines contain the text. */
    static long count(List<String> printed, String text) {
        return printed.stream().filter(line -> line.contains(text)).count();
    }

    static void assertPrinted(List<String> printed, String... texts) {
        // The failure message lists every printed line, so it shows what came out instead.
        for (String text : texts) assertTrue(count(printed, text) > 0, () -> "no line with '" + text + "' in\n" + String.join("\n", printed));
    }

    static void assertNotPrinted(List<String> printed, String... texts) {
        for (String text : texts) assertEquals(0, count(printed, text), () -> "a line with '" + text + "' in\n" + String.join("\n", printed));
    }

    File file(String name) {
        // The plugin's own files live under plugins/ThaneGuns in the test folder; addon folders
        // sit beside it.
        return new File(folder, "plugins/ThaneGuns/" + name);
    }

    /** Replaces text in a file of the plugin's folder. */
    void edit(String name, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        // Failing when the text is missing keeps a changed default file from turning the edit into
        // a silent no-op.
        assertTrue(text.contains(from), () -> name + " has no '" + from + "'");
        // String.replace changes every occurrence, not only the first.
        Files.write(file(name).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
