package com.talvavan;

import com.talvavan.havenrealms.games.HavenGames;
import com.talvavan.items.HavenCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.server.StandInPlayer;
import standin.server.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with both plug-ins, as the server joins them, and the
 * test items file in plugins/HavenCore/items. Everything the server prints is kept for the tests.
 */
public class TestServer implements AutoCloseable {

    public final File root;
    public final StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    /** configChanges: path, value pairs set in HavenCore's default config.yml before the start. */
    public TestServer(Object... configChanges) throws Exception {
        this(Map.of(), configChanges);
    }

    /** files: text written to these paths of the server folder before the start. */
    public TestServer(Map<String, String> files, Object... configChanges) throws Exception {
        root = Files.createTempDirectory("haven").toFile();
        for (Map.Entry<String, String> file : files.entrySet()) {
            File target = new File(root, file.getKey());
            target.getParentFile().mkdirs();
            Files.writeString(target.toPath(), file.getValue());
        }
        File core = new File(root, "plugins/HavenCore");
        new File(core, "items").mkdirs();
        try (InputStream items = TestServer.class.getResourceAsStream("/items.yml")) {
            Files.copy(items, new File(core, "items/test.yml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (configChanges.length > 0) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(source(HavenCore.class), "config.yml"));
            for (int i = 0; i < configChanges.length; i += 2) {
                config.set((String) configChanges[i], configChanges[i + 1]);
            }
            config.save(new File(core, "config.yml"));
        }
        System.setOut(new PrintStream(new TeeStream(), true));
        server = new StandInServer(root, List.of(source(HavenGames.class), source(HavenCore.class)));
        server.start();
    }

    private static File source(Class<?> pluginClass) throws Exception {
        return new File(pluginClass.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /** Runs a console line and returns what it printed. */
    public String run(String line) {
        return server.console(line);
    }

    public StandInPlayer join(String name) {
        server.console("join " + name);
        return server.getPlayerExact(name);
    }

    /** Everything printed since the server was made. */
    public String log() {
        return out.toString();
    }

    public HavenCore core() {
        return HavenCore.getInstance();
    }

    public HavenGames games() {
        return HavenGames.getInstance();
    }

    @Override
    public void close() {
        server.shutdown();
        System.setOut(console);
    }

    private class TeeStream extends java.io.OutputStream {
        @Override
        public void write(int b) throws IOException {
            out.write(b);
            console.write(b);
        }
    }
}
