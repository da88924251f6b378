/*
 * Runs PlugLog end to end: each test may write a config.yml, hands StandInServer a list of action
 * lines plus the test class loader, then checks the files under plugins/PlugLog/log or the
 * messages logged to the PlugLog logger. Before each test the plugins and update folders are
 * deleted and the collected messages cleared, so every test starts with no config and no logs. A
 * test may call start several times; files and messages then carry over from one run to the next.
 * The static block sets the update address before any run, so update checks read files under
 * update/ instead of the network.
 */
package de.cyvito.pluglog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts PlugLog on the stand-in server in the tests' server folder (target/server), feeds it
 * action lines and reads the files it writes.
 */
class PlugLogTest {
    private static final Path PLUGINS = Paths.get("plugins");
    private static final Path LOG = PLUGINS.resolve("PlugLog/log");
    private static final Path CONFIG = PLUGINS.resolve("PlugLog/config.yml");
    private static final Path UPDATE = Paths.get("update");
    private static final Logger LOGGER = Logger.getLogger("PlugLog");
    /**
     * Every message logged to the PlugLog logger, in order; the update test reads it by index,
     * expecting one update message per start.
     */
    private static final List<String> messages = new ArrayList<>();

    static {
        // UpdateChecker reads this property on each check and appends the resource id, so the
        // relative file URL resolves against the working directory, for example file:update/79504.
        System.setProperty("pluglog.update.url", "file:update/");
        LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    @BeforeEach
    void freshServerFolder() throws IOException {
        for (Path folder : new Path[] {PLUGINS, UPDATE}) {
            if (Files.exists(folder)) {
                try (Stream<Path> paths = Files.walk(folder)) {
                    // Reverse order deletes children before their folders, because File.delete
                    // fails on a non-empty folder; a failed delete is ignored.
                    paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
        }
        messages.clear();
    }

    /**
     * A null config leaves config.yml as it is, so on a fresh folder the plugin writes its
     * defaults. run returns only after the asynchronous tasks have been joined and the plug-ins
     * disabled, so the files can be read right after it.
     */
    private static void start(String config, String... actions) throws Exception {
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.write(CONFIG, config.getBytes(UTF_8));
        }
        StandInServer.run(new BufferedReader(new StringReader(String.join("\n", actions))), PlugLogTest.class.getClassLoader());
    }

    /** Each line of the log file, after its "[PlugLog] [Datum: today][Zeit: …] ". */
    private static void assertLines(String file, String... expected) throws IOException {
        List<String> lines = Files.readAllLines(LOG.resolve(file));
        // The failure message shows the whole file, so a wrong count reveals which lines are extra
        // or missing.
        assertEquals(expected.length, lines.size(), String.join("\n", lines));
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // Datum must be today's date as dd.MM.yyyy, while Zeit only needs two digits each for
        // hours, minutes and seconds; the expected text is quoted so brackets, slashes and dots
        // match literally.
        String prefix = "\\[PlugLog\\] \\[Datum: " + Pattern.quote(today) + "\\]\\[Zeit: \\d\\d:\\d\\d:\\d\\d\\] ";
        for (int i = 0; i < expected.length; i++) {
            assertTrue(lines.get(i).matches(prefix + Pattern.quote(expected[i])), lines.get(i));
        }
    }

    @Test
    void startWritesTheDefaultConfigAndLeavesAnExistingOne() throws Exception {
        start(null);
        // Compared byte for byte with the config.yml the plugin carries on its classpath.
        Path defaults = Paths.get(Main.class.getClassLoader().getResource("config.yml").toURI());
        assertArrayEquals(Files.readAllBytes(defaults), Files.readAllBytes(CONFIG));
        String own = "PlugLog: {settings: {joinlog: {enable: false}}}\n";
        // This run writes its own config first; with joinlog off, the join must not create
        // JoinQuit.txt.
        start(own, "join Alex");
        assertEquals(own, new String(Files.readAllBytes(CONFIG), UTF_8));
        assertFalse(Files.exists(LOG.resolve("JoinQuit.txt")));
    }

    @Test
    void updateCheckComparesTheServedVersion() throws Exception {
        start(null);
        // The update folder does not exist yet, so reading the version fails and the checker logs
        // this message instead.
        assertTrue(messages.get(0).startsWith("Es konnte nicht nach Updates gesucht werden"), messages.toString());
        Files.createDirectories(UPDATE);
        // Serving the plugin's own version should give the up-to-date message; the older string in
        // the third run should give the outdated one.
        Files.write(UPDATE.resolve("79504"), Main.getPlugin().getDescription().getVersion().getBytes(UTF_8));
        start(null);
        assertTrue(messages.get(1).contains("Aktuellsten"), messages.toString());
        Files.write(UPDATE.resolve("79504"), "0.1-alt".getBytes(UTF_8));
        start(null);
        assertTrue(messages.get(2).contains("veraltet"), messages.toString());
    }

    @Test
    void blockBreak() throws Exception {
        // The join moves Alex to 0 64 0 in a world named nether, and the break is logged with that
        // world rather than world.
        start(null, "join Alex 0 64 0 nether", "break Alex STONE 1 2 3");
        assertLines("blockbreaklog.txt", "STONE abgebaut von: Alex Location X: 1 Y: 2 Z: 3 Welt: nether");
    }

    @Test
    void blockPlace() throws Exception {
        start(null, "place Alex DIRT 1 2 3");
        assertLines("blockplacelog.txt", "DIRT platziert von: Alex Location X: 1 Y: 2 Z: 3 Welt: world");
    }

    @Test
    void itemDrop() throws Exception {
        start(null, "drop Alex DIAMOND 3");
        assertLines("itemdroplog.txt", "DIAMOND 3 fallen gelassen von: Alex Location X: 0 Y: 64 Z: 0 Welt: world");
    }

    @Test
    void itemPickup() throws Exception {
        start(null, "pickup Alex DIAMOND 2");
        assertLines("pickuplog.txt", "DIAMOND 2 aufgehoben von: Alex Location X: 0 Y: 64 Z: 0 Welt: world");
    }

    @Test
    void command() throws Exception {
        start(null, "command Alex /home bett");
        assertLines("CommandLog.txt", "/home bett von: Alex Location X: 0 Y: 64 Z: 0 Welt: world");
    }

    @Test
    void chatGoesToThePlayersOwnFileBeforeAnyLogFolderExists() throws Exception {
        // The test expects each player's chat in its own file, chatlog/<name>.txt, even though no
        // log folder exists before this message.
        start(null, "chat Alex hallo welt");
        assertLines("chatlog/Alex.txt", "hallo welt = Chat verlauf von: Alex Location X: 0 Y: 64 Z: 0 Welt: world");
    }

    @Test
    void joinAndQuit() throws Exception {
        start(null, "join Alex 10 70 -3", "quit Alex");
        assertLines("JoinQuit.txt", "Alex ist den Server beigetretten Location X: 10 Y: 70 Z: -3 Welt: world",
                "Alex hat den Server verlassen Location X: 10 Y: 70 Z: -3 Welt: world");
    }

    @Test
    void chestOpeningAndNoOtherBlock() throws Exception {
        // The STONE interaction must leave no trace; only opening the CHEST is logged.
        start(null, "interact Alex STONE 1 1 1", "interact Alex CHEST 4 64 4");
        assertLines("chestlog.txt", "Kiste ge\u00f6ffnet von: Alex Location X: 4 Y: 64 Z: 4 Welt: world");
    }

    @Test
    void chestPutInAndTakeOut() throws Exception {
        // The first click is a shift-click in the player's own inventory while a chest is open, so
        // it is a put-in. The second is a shift-click in a double chest's own slots, so it is a
        // take-out. Both log the container's coordinates, not the player's.
        start(null, "join Alex 10 70 -3", "click Alex chest 4 64 4 own shift DIRT 16", "click Alex doublechest 4 64 4 container shift STONE 2");
        assertLines("chestlog.txt", "DIRT 16 in die Kiste gepackt von: Alex Location X: 4 Y: 64 Z: 4 Welt: world",
                "STONE 2 aus der Kiste genommen von: Alex Location X: 4 Y: 64 Z: 4 Welt: world");
    }

    @Test
    void shulkerPutInAndTakeOut() throws Exception {
        start(null, "click Alex shulker 5 60 5 own shift DIRT 16", "click Alex shulker 5 60 5 container shift STONE 2");
        assertLines("shulkerlog.txt", "DIRT 16 in die Shulkerkiste gepackt von: Alex Location X: 5 Y: 60 Z: 5 Welt: world",
                "STONE 2 aus der Shulkerkiste genommen von: Alex Location X: 5 Y: 60 Z: 5 Welt: world");
    }

    @Test
    void sizeLimitZeroClearsALogThatHoldsData() throws Exception {
        // Each case gives a config fragment, the log file, one action and the only line expected
        // afterwards. The size-limit key differs per log: autoclear for blockbreaklog, autodelete
        // for quitlog and shulkerlog.
        String[][] cases = {
            {"blockbreaklog: {autoclear: {enable: true, datasize: 0}}", "blockbreaklog.txt", "break Alex STONE 1 2 3", "STONE abgebaut von: Alex Location X: 1 Y: 2 Z: 3 Welt: world"},
            {"quitlog: {autodelete: {enable: true, datasize: 0}}", "JoinQuit.txt", "quit Alex", "Alex hat den Server verlassen Location X: 0 Y: 64 Z: 0 Welt: world"},
            {"shulkerlog: {autodelete: {enable: true, datasize: 0}}", "shulkerlog.txt", "click Alex shulker 5 60 5 own shift DIRT 1", "DIRT 1 in die Shulkerkiste gepackt von: Alex Location X: 5 Y: 60 Z: 5 Welt: world"},
        };
        for (String[] test : cases) {
            // Needed because nothing has created the log folder before the first case; each case
            // uses its own file, so no cleanup is needed between cases.
            Files.createDirectories(LOG);
            // A file holding data, which the limit of 0 must clear before the new entry is
            // written.
            Files.write(LOG.resolve(test[1]), "alt\n".getBytes(UTF_8));
            start("PlugLog: {settings: {" + test[0] + "}}", test[2]);
            assertLines(test[1], test[3]);
        }
    }

    @Test
    void plainClicksAndSwitchedOffPutInsAreNotLogged() throws Exception {
        // Both put-in switches are off, so the shift-clicks from the player's own inventory are
        // skipped. The plain clicks in the container become PICKUP_ALL, which must not be logged
        // either, so neither file may exist.
        start("PlugLog: {settings: {chestlog: {putin: false}, shulkerlog: {logputin: false}}}",
                "click Alex chest 4 64 4 container plain DIRT 1", "click Alex chest 4 64 4 own shift DIRT 1",
                "click Alex shulker 5 60 5 container plain DIRT 1", "click Alex shulker 5 60 5 own shift DIRT 1");
        assertFalse(Files.exists(LOG.resolve("chestlog.txt")));
        assertFalse(Files.exists(LOG.resolve("shulkerlog.txt")));
    }
}
