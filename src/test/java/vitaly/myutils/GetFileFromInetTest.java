/*
 * Starts a JDK HttpServer on a loopback port before each test and downloads from it with
 * GetFileFromInet, both in one call and as Init, Cycle until -1, then Finish. /data sends a fixed
 * random body with its length, /chunked sends the same body with no length, and /empty sends no
 * body. The tests check the saved bytes, size, speed, percent and each negative return code.
 */
package vitaly.myutils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class GetFileFromInetTest {

	// More than one 100_000-byte buffer of GetFileFromInet.
	static final byte[] DATA = new byte[200_000];
	static {
		// Seed 1 makes the body the same on every run, so a failing comparison can be repeated.
		new Random(1).nextBytes(DATA);
	}

	@TempDir
	Path dir;
	HttpServer server;
	String base;
	GetFileFromInet g = new GetFileFromInet();

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the system pick a free port, which base reads back once the server runs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data", ex -> {
			try {
				// Keeps start and end time of the blocking call apart.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(200, DATA.length);
			ex.getResponseBody().write(DATA);
			ex.close();
		});
		server.createContext("/chunked", ex -> {
			// Length 0 sends the body in chunks, with no Content-Length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(DATA);
			ex.close();
		});
		server.createContext("/empty", ex -> {
			// Length -1 sends the headers with no body at all, which getURLSaveFile reports as -7.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	@Test
	void getURLSaveFileSavesTheBytesAndMeasuresSpeed() throws Exception {
		assertEquals(0, g.getURLSaveFile(base + "/data", dir.toString(), "out.bin"));
		assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("out.bin")));
		assertEquals(DATA.length, g.getFileSize());
		// Speed is bytes per second from millisecond times: 200,000 bytes in 25 ms gives
		// 200,000*1000/25 = 8,000,000, and getSpeedInKbytes then gives 8,000,000/1024 = 7,812.
		long speed = DATA.length * 1000L / (g.getEndTime() - g.getStartTime());
		assertEquals(speed, g.getSpeed());
		assertEquals(speed / 1024, g.getSpeedInKbytes());
	}

	@Test
	void initCycleFinishSavesTheBytesWithProgress() throws Exception {
		assertEquals(0, g.getURLSaveFileInit(base + "/data", dir.toString(), "out.bin"));
		while (g.getURLSaveFileCycle() != -1) {
			// Percent may be rounded, so it only has to be within one point of the bytes read so
			// far over the full length.
			assertEquals(g.getFileReadBytes() * 100.0 / DATA.length, g.getPercent(), 1.0);
		}
		assertEquals(0, g.getURLSaveFileFinish());
		assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("out.bin")));
		assertEquals(DATA.length, g.getFileReadBytes());
		assertEquals(100, g.getPercent());
	}

	@Test
	void cycleWithUnknownLengthOrAFailedWrite() throws Exception {
		assertEquals(0, g.getURLSaveFileInit(base + "/chunked", dir.toString(), "out.bin"));
		while (g.getURLSaveFileCycle() != -1) {
			// With no Content-Length the total is unknown, so percent stays 0 until Finish sets it
			// to 100.
			assertEquals(0, g.getPercent());
		}
		g.getURLSaveFileFinish();
		assertEquals(100, g.getPercent());
		assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("out.bin")));

		// Every write to /dev/full fails, as on a full disk.
		assertEquals(0, g.getURLSaveFileInit(base + "/data", "/dev", "full"));
		assertEquals(-1, g.getURLSaveFileCycle());
		assertEquals(0, g.getFileReadBytes());
		g.closeAll();
	}

	@Test
	void downloadErrorCodes() throws Exception {
		String d = dir.toString();
		assertEquals(-100, g.getURLSaveFileInit(null, d, "x"));
		assertEquals(-1, g.getURLSaveFileInit("no url", d, "x"));
		assertEquals(-2, g.getURLSaveFileInit(base + "/missing", d, "x"));
		// Init opened no output stream, so Cycle has nothing to copy.
		assertEquals(-3, g.getURLSaveFileInit(base + "/data", d + "/no/such", "x"));
		assertEquals(-1, g.getURLSaveFileCycle());
		g.closeAll();

		int closed;
		// Binding and then closing a socket on the server's address leaves a port that nothing
		// listens on, so the connection is refused.
		try (ServerSocket s = new ServerSocket(0, 1, server.getAddress().getAddress())) {
			closed = s.getLocalPort();
		}
		assertEquals(-6, g.getURLSaveFile("http://127.0.0.1:" + closed + "/", d, "x"));
		assertEquals(-7, g.getURLSaveFile(base + "/empty", d, "x"));
	}
}
