/*
 * Drives the plug-in end to end through the console server. Each test loads it from target/classes
 * with a fresh temporary plugins folder, joins Steve with goodcps.admin and Bob with no
 * permissions, then types console lines. It reads the replies that players print to the captured
 * System.out. The plug-in's timers run on other threads, so most checks go through await, which
 * retypes its lines until the expected text appears.
 */
package it.evtalix.cps;

import static org.junit.jupiter.api.Assertions.*;

import it.evtalix.cps.Utils.MathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ConsoleServer;
import stubs.PasteService;

class GoodCPSTest {

    @TempDir
    Path dir;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // The data folder becomes dir/GoodCPS, named after plugin.yml's name, which is where the
        // config and log paths below point.
        server = new ConsoleServer(new File("target/classes"), dir.toFile());
        type("join Steve goodcps.admin", "join Bob");
        // Lets each user's first timer run, due at join, pass before a test clicks.
        Thread.sleep(100);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void type(String... lines) {
        for (String line : lines) server.play(line);
    }

    String[] bob(int count, String packet) {
        return Collections.nCopies(count, "Bob in " + packet).toArray(String[]::new);
    }

    void await(String text, String... lines) throws InterruptedException {
        int from = out.toString().length();
        // At most 150 rounds of typing plus a 100 ms sleep, about 15 s, run before the assertion
        // below fails; with no lines given, each round only waits.
        for (int i = 0; i < 150 && !out.toString().substring(from).contains(text); i++) {
            type(lines);
            Thread.sleep(100);
        }
        assertTrue(out.toString().substring(from).contains(text), out.toString());
    }

    void awaitCps(int cps) throws InterruptedException {
        // The trailing space stops a CPS of 2 from matching a line that reads 20 or 21.
        await("§7CPS: §c" + cps + " ", "Steve /goodcps view Bob");
    }

    void config(String from, String to) throws Exception {
        Path config = dir.resolve("GoodCPS/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enablesAndAnswersOnlyPermittedPlayers() throws Exception {
        type("console /goodcps");
        assertEquals("", out.toString());
        type("Steve /goodcps", "Bob /goodcps");
        assertTrue(out.toString().contains("[Steve] §cGoodCPS §7v1.0"));
        assertTrue(out.toString().contains("[Bob] §cYou do not have permission."));
        await("TPS: §c20.0 §7Last TPS: §c20.0\n[Steve] §7Tick: §c50 ms §7Lagging: §cfalse", "Steve /goodcps srvstatus");
    }

    @Test
    void clicksShowInViewUntilQuit() throws Exception {
        // await retypes only the view command, so these five swings are counted once, and CPS 5
        // must directly follow the Player line.
        type(bob(5, "PacketPlayInArmAnimation"));
        await("§7Player: §cBob\n[Steve] §7CPS: §c5 ", "Steve /goodcps view Bob");
        type(bob(21, "PacketPlayInArmAnimation"));
        type("Steve /goodcps view", "quit Bob", "Steve /goodcps view Bob");
        Thread.sleep(1100);
        assertTrue(out.toString().endsWith("§cPlease name a player.\n[Steve] §cPlayer not found\n"));
    }

    @Test
    void digRuleAndCarryOver() throws Exception {
        type("Bob in PacketPlayInBlockDig START_DESTROY_BLOCK");
        type(bob(3, "PacketPlayInBlockDig DROP_ITEM"));
        // Three DROP_ITEM packets after a START_DESTROY_BLOCK are expected to count as three
        // clicks.
        awaitCps(3);
        type("Bob in PacketPlayInBlockDig ABORT_DESTROY_BLOCK", "Bob in PacketPlayInBlockDig START_DESTROY_BLOCK");
        Thread.sleep(100);
        // Four swings right after a fresh START_DESTROY_BLOCK are expected not to count, so a
        // period later the view still reads CPS 3.
        type(bob(4, "PacketPlayInArmAnimation"));
        Thread.sleep(1100);
        awaitCps(3);
        type(bob(4, "PacketPlayInArmAnimation"));
        awaitCps(4);
        type(bob(1, "PacketPlayInArmAnimation"));
        Thread.sleep(1100);
        type(bob(1, "PacketPlayInArmAnimation"));
        awaitCps(2);
    }

    @Test
    void averageAndStdAfterTenPeriods() throws Exception {
        // The expected 2.0 is the population deviation: the mean is 5, the squares 9, 1, 1, 1, 0,
        // 0, 4 and 16 sum to 32, 32 over 8 values gives a variance of 4, and its root is 2.0.
        assertEquals(2.0, MathUtil.getStandardDeviation(List.of(2.0, 4.0, 4.0, 4.0, 5.0, 5.0, 7.0, 9.0), 5));
        Pattern stats = Pattern.compile("Average: §c[1-9][\\d.]* §7STD: §c(?!0\\.0\n)");
        for (int i = 0; i < 60 && !stats.matcher(out.toString()).find(); i++) {
            // i % 3 * 3 cycles each batch through 2, 5 and 8 swings, so the periods differ and STD
            // can move off 0.0.
            type(bob(2 + i % 3 * 3, "PacketPlayInArmAnimation"));
            Thread.sleep(400);
            type("Steve /goodcps view Bob");
        }
        assertTrue(stats.matcher(out.toString()).find(), out.toString());
    }

    @Test
    void transactionReplySetsPing() throws Exception {
        type("Steve out PacketPlayOutKeepAlive");
        Matcher sent = Pattern.compile("\\[Steve] <- PacketPlayOutTransaction 0 (\\d+) false").matcher(out.toString());
        assertTrue(sent.find());
        int id = Integer.parseInt(sent.group(1));
        Thread.sleep(30);
        // A reply with the wrong id, for example 42 when 41 was sent or 0 for 999, must leave the
        // ping at 0.
        type("Steve in PacketPlayInTransaction 0 " + (id + 1) % 1000 + " true", "Steve /goodcps view Steve");
        assertTrue(out.toString().endsWith("§7Ping: §c0\n"));
        type("Steve in PacketPlayInTransaction 0 " + id + " true", "Steve /goodcps view Steve");
        assertTrue(out.toString().matches("(?s).*§7Ping: §c[1-9]\\d*\n"));
    }

    @Test
    void alertsStaffAboveMaxcpsAndLogsIt() throws Exception {
        type(bob(20, "PacketPlayInArmAnimation"));
        awaitCps(20);
        assertFalse(out.toString().contains("§7clicks"));
        await("[Steve] §8[§cGoodCPS§8] §cBob §7clicks §c", bob(21, "PacketPlayInArmAnimation"));
        assertFalse(out.toString().contains("[Bob] §8"));
        Thread.sleep(200);
        // Each alert is expected to append one 'highcps;decimal;integer;' line, and the file may
        // hold nothing else.
        assertTrue(Files.readString(dir.resolve("GoodCPS/datas/Bob.cps")).matches("(highcps;\\d+\\.\\d+;\\d+;\n)+"));
    }

    @Test
    void pasteUploadsLogAfterReload() throws Exception {
        // With datas/ in front and .cps after, the name ../secret points at this file, yet pasting
        // it must still report a missing log file.
        Files.createDirectories(dir.resolve("GoodCPS/datas"));
        Files.writeString(dir.resolve("GoodCPS/datas/Bob.cps"), "highcps;20.0;25;\n");
        Files.writeString(dir.resolve("GoodCPS/secret.cps"), "");
        type("Steve /goodcps paste Bob");
        assertTrue(out.toString().endsWith("§cFunction disabled,please set pastebin_func to true in the config\n"));
        String address;
        try (ServerSocket socket = new ServerSocket(0)) {
            address = "http://127.0.0.1:" + socket.getLocalPort();
        }
        PasteService.main(new String[] {address.substring(17), "key"});
        config("pastebin_func: false", "pastebin_func: true");
        config("pastebin_key: ''", "pastebin_key: key");
        config("https://pastebin.com", address);
        // The missing name, the unknown player and ../secret fail first; the last two both report
        // a missing log file.
        type("Steve /goodcps reload", "Steve /goodcps paste", "Steve /goodcps paste Nobody", "Steve /goodcps paste ../secret", "Steve /goodcps paste Bob");
        assertTrue(out.toString().contains("§cPlease name a player.\n[Steve] §cLog file not found\n[Steve] §cLog file not found\n"));
        await("[Steve] §aPaste: " + address + "/1\n");
        assertEquals("Violations of: Bob\nhighcps;20.0;25;\n", new String(new URL(address + "/1").openStream().readAllBytes()));
        config("pastebin_key: key", "pastebin_key: wrong");
        type("Steve /goodcps reload", "Steve /goodcps paste Bob");
        await("[Steve] §cInvalid Dev key");
    }
}
