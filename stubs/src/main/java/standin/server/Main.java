// Stand-in Minecraft server (no real server can be had here): the program (java -jar standin-server.jar).
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Main {
    private static final String END = new String("end of input");

    // Starts the server in the current folder, ticks 20 times a second on this thread and runs console
    // lines from standard input between ticks; "stop" or the end of input stops it.
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = new StandInServer(new File(System.getProperty("user.dir")), null);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) { }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!server.isStopped()) {
            server.tickOnce();
            for (String l; !server.isStopped() && (l = lines.poll()) != null; ) {
                if (l == END) server.shutdown();
                else server.console(l);
            }
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
        System.exit(0);
    }
}
