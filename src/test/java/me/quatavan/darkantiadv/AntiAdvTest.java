/*
 * Runs the plugin end to end through the test Server: each test builds a fresh server in a
 * temporary folder, feeds it lines of permissions, chat and commands, and checks what players and
 * the console received. The update-check URL comes from a system property, so a test points it at
 * a closed port or a local HTTP server before starting.
 */
package me.quatavan.darkantiadv;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.concurrent.*;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class AntiAdvTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A closed local port: the update check fails at once.
	static {
		System.setProperty("antiadv.updateCheckURL", "http://127.0.0.1:1/");
	}

	// Enables the plugin, waits for its queued tasks, which run in order, then gives it the lines.
	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot());
		CountDownLatch done = new CountDownLatch(1);
		server.runTaskAsynchronously(server.plugin, done::countDown);
		// The latch task is queued on the same single thread after whatever onEnable queued, so
		// reaching it means the update check has finished; the test fails after 30 seconds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		for (String line : lines) server.line(line);
		return server;
	}

	private static String seen(CommandSender sender) {
		// Drops each section sign and the character after it, so assertions compare plain text
		// without colour codes.
		return String.join("\n", sender.messages).replaceAll("\u00a7.", "");
	}

	@Test
	public void chatFilter() throws Exception {
		// guest is neither op nor holds antiadv.bypass, so its advert is blocked and reported to
		// mod, which holds antiadv.notify; admin passes as op and partner through the bypass
		// permission.
		Server server = start("perm mod antiadv.notify", "op admin", "perm partner antiadv.bypass",
				"guest: join play.example.net", "guest: hello", "admin: join a.net", "partner: join b.net");
		assertTrue(seen(server.player("guest")).startsWith("[AntiAdv] Please do not advertise on our server.\n<guest> hello\n"));
		assertEquals("[AntiAdv] guest has just attempted to promote a server: join play.example.net\n<guest> hello\n"
				+ "<admin> join a.net\n<partner> join b.net", seen(server.player("mod")));
		assertFalse(seen(server.player("partner")).contains("promote"));
	}

	@Test
	public void reloadCommand() throws Exception {
		// The guest's three commands are expected to give one permission message and three usage
		// lines, so the denied reload also shows the usage.
		Server server = start("perm mod antiadv.reload", "mod: /aa reload", "/aa reload", "guest: /aa reload", "guest: /aa", "guest: /aa foo");
		assertEquals("[AntiAdv] Reloaded!", seen(server.player("mod")));
		assertTrue(seen(server.console).endsWith("[AntiAdv] Reloaded!"));
		assertEquals("[AntiAdv] You do not have permission.\n/aa reload\n/aa reload\n/aa reload", seen(server.player("guest")));
	}

	@Test
	public void config() throws Exception {
		Path file = folder.getRoot().toPath().resolve("plugins/AntiAdv/config.yml");
		Server server = start();
		String generated = new String(Files.readAllBytes(file));
		// (?s) lets .* cross lines, so only the header box and the order of the last keys are
		// fixed.
		assertTrue(generated.matches("# #+ AntiAdvertiser #+\n# #+\n(?s).*DO_NOT_TOUCH: 1\n.*AutoUpdateChecker: true\nChange_To_1_To_Regenerate_Config: '0'\n"));
		server.plugin.onDisable();
		assertTrue(seen(server.console).endsWith("[AntiAdv] AntiAdv has been Disabled!"));

		Files.write(file, generated.replace("true", "false").getBytes());
		assertEquals("[AntiAdv] has been enabled!", seen(start().console));
		assertTrue(new String(Files.readAllBytes(file)).contains("AutoUpdateChecker: false"));

		// Setting the regenerate key to 1 should make the plugin rewrite the file to exactly the
		// generated defaults.
		Files.write(file, generated.replace("'0'", "1").getBytes());
		assertTrue(seen(start().console).contains("Config Regenerated!"));
		assertEquals(generated, new String(Files.readAllBytes(file)));
	}

	@Test
	public void updateCheck() throws Exception {
		String[] served = {"0.1"};
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(served[0].getBytes());
			exchange.close();
		});
		http.start();
		// Port 0 above lets the system pick a free port; this replaces the closed port set in the
		// static block before the next enable reads it.
		System.setProperty("antiadv.updateCheckURL", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		assertTrue(seen(start().console).contains("Update Available! \nDownload it at: http"));

		served[0] = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion();
		assertTrue(seen(start().console).endsWith("is up to date!"));

		// A stopped server refuses the connection, which must give the problem message.
		http.stop(0);
		assertTrue(seen(start().console).contains("There was a problem checking for an update!"));
	}
}
