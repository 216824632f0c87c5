/*
 * Runs the updater's main class as a child JVM in a temporary install directory, served by a local
 * HTTP server from a temporary copy of the stubs folder. Tests cover a full update then a no-op
 * rerun, a switched-off kind, and an MD5 mismatch, checking console output and installed files.
 */
package name.dorrefen.douyu;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class DouyuAssistantUpdateMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// 更新服务器目录(stubs的副本)与安装目录
	private Path site, home;

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		site = tmp.newFolder().toPath();
		home = tmp.newFolder().toPath();
		copy(Paths.get("stubs/DouyuAssistant"), site);
		copy(Paths.get("conf"), home.resolve("conf"));
		copy(Paths.get("lib"), home.resolve("lib"));
		// Port 0 lets the system pick a free port, read back later through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Dropping the leading slash turns a request path like /lib/version into a path
			// relative to the served copy.
			byte[] body = Files.readAllBytes(site.resolve(ex.getRequestURI().getPath().substring(1)));
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path f : (Iterable<Path>) s::iterator) {
				// Walk lists a directory before its contents, and copying a directory creates an
				// empty one, so targets exist before files land in them.
				Files.copy(f, to.resolve(from.relativize(f).toString()), REPLACE_EXISTING);
			}
		}
	}

	// 在安装目录中以子进程运行更新程序，返回其输出
	private String run() throws Exception {
		File out = tmp.newFile();
		// The working directory makes relative conf and lib paths resolve inside the install
		// directory; exUrl points the updater at the local server, and waitFor blocks until it
		// exits.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DexUrl=http://127.0.0.1:" + server.getAddress().getPort() + "/",
				"-cp", System.getProperty("java.class.path"), DouyuAssistantUpdateMain.class.getName())
				.directory(home.toFile()).redirectErrorStream(true).redirectOutput(out).start().waitFor();
		return new String(Files.readAllBytes(out.toPath()));
	}

	@Test
	public void updatesEachKindThenFindsNoNewVersion() throws Exception {
		String out = run();
		assertTrue(out, out.contains("v1.1 版本更新完毕..."));
		for (String f : new String[] { "lib/version", "lib/assistant.properties", "readme/说明.txt" }) {
			assertArrayEquals(f, Files.readAllBytes(site.resolve(f)), Files.readAllBytes(home.resolve(f)));
		}
		// A second run against the same install should find nothing newer.
		out = run();
		assertTrue(out, out.contains("未检测到新版本更新..."));
	}

	@Test
	public void skipsKindSwitchedOff() throws Exception {
		Files.write(home.resolve("conf/update.properties"), "Update_readme=false\nUpdate_lib=true\n".getBytes());
		run();
		assertFalse(Files.exists(home.resolve("readme")));
		assertTrue(Files.exists(home.resolve("lib/assistant.properties")));
	}

	@Test
	public void stopsAtFileFailingMd5() throws Exception {
		Files.write(site.resolve("readme/说明.txt"), "损坏".getBytes("UTF-8"));
		String out = run();
		assertTrue(out, out.contains("[说明.txt]文件验证失败"));
		assertFalse(out, out.contains("版本更新完毕"));
		// The test expects processing to stop before lib/assistant.properties is written.
		assertFalse(Files.exists(home.resolve("lib/assistant.properties")));
	}

}
