/*
 * Runs a Wifi pump against a MeterHost and against a closed port, and checks the sign of the first
 * rate it reports.
 */
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import org.junit.Test;

public class WifiTest {

	private static double rateAfterFirstCycle(int port) throws Exception {
		Wifi pump = new Wifi("http://localhost:" + port + "/cgi-bin/mobile.cgi");
		pump.setCycle(100);
		pump.setDelay(0);
		pump.start();
		try {
			// Polls every 100 ms, up to 10 s, while the rate is still 0, its value before the
			// first cycle ends; the finally block ends the thread on every path.
			for(int i = 0; (i < 100) && (pump.getDataRate() == 0); i++) {
				Thread.sleep(100);
			}
			return pump.getDataRate();
		} finally {
			pump.stopWifi();
		}
	}

	@Test
	public void measuresAPositiveRateFromTheHost() throws Exception {
		HttpServer host = MeterHost.start(0);
		try {
			double rate = rateAfterFirstCycle(host.getAddress().getPort());
			assertTrue("rate " + rate, rate > 0);
		} finally {
			host.stop(0);
		}
	}

	@Test
	public void failingUrlGivesANegativeRate() throws Exception {
		int port;
		// Closing the socket frees the port, so connecting is refused with an IOException and the
		// pump reports -1.
		try(ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		double rate = rateAfterFirstCycle(port);
		assertTrue("rate " + rate, rate < 0);
	}
}
