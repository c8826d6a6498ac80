/*
 * Drives the applet through a hand-made AppletStub whose parameters come from a map each test
 * fills before init. The tests then check which display init builds, how colours and the rate
 * label are shown, and that start and stop run and end the Wifi pump thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.DebugGraphics;
import org.junit.Test;

/**
* Runs the applet as its host does: the stub hands it its parameters and code base.
*/
public class MobileTest {

	/**
	 * JUnit makes a new instance for each test, so parameters put here never leak into another
	 * test.
	 */
	private final Map<String, String> m_params = new HashMap<>();

	private Mobile initApplet() {
		Mobile applet = new Mobile();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try {
					return new URL("http://localhost/");
				} catch (MalformedURLException e) {
					throw new RuntimeException(e);
				}
			}
			// An unset name gives null, which is what the applet reads for a missing parameter.
			public String getParameter(String name) { return m_params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		return applet;
	}

	/**
	 * Collects the text of every drawString the label makes, in call order, by painting it onto an
	 * offscreen image through an overriding DebugGraphics; no screen is needed.
	 */
	private static String paintedText(Code label) {
		StringBuilder text = new StringBuilder();
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		label.paint(new DebugGraphics(image.getGraphics()) {
			public void drawString(String str, int x, int y) {
				text.append(str);
			}
		});
		return text.toString();
	}

	@Test
	public void initBuildsTheDisplayOfEachMode() {
		// The array index is the DisplayMode value: 0 builds a Code, 1 a Bandwidth and 2 a
		// Wireless as the first component.
		Class<?>[] displays = {Code.class, Bandwidth.class, Wireless.class};
		for(int mode = 0; mode < displays.length; mode++) {
			m_params.put("DisplayMode", "" + mode);
			assertEquals(displays[mode], initApplet().getComponent(0).getClass());
		}
	}

	@Test
	public void otherDisplayModeStopsInit() {
		// 3 is one past the last mode in the test above.
		m_params.put("DisplayMode", "3");
		try {
			initApplet();
			throw new AssertionError("init went on");
		} catch (RuntimeException e) {
			assertEquals("U/I Mode not set", e.getMessage());
		}
	}

	@Test
	public void coloursAreHexAndAnEmptyParameterKeepsTheDefault() {
		m_params.put("DisplayMode", "1");
		// "102030" read as hex gives 0x10, 0x20 and 0x30, that is 16, 32 and 48, while the empty
		// ForeColor must leave white.
		m_params.put("BackColor", "102030");
		m_params.put("ForeColor", "");
		Bandwidth meter = (Bandwidth)initApplet().getComponent(0);
		assertEquals(new Color(16, 32, 48), meter.getBackground());
		assertEquals(Color.WHITE, meter.getForeground());
	}

	@Test
	public void labelShowsKbpsBelowAThousandAndMbpsFromIt() {
		Mobile applet = initApplet();
		Code label = (Code)applet.getComponent(0);
		applet.repaint();
		assertEquals("0.0 Kbps", paintedText(label));
		label.setRate(5000);
		// With no ScaleMax, 5000 reads as 999.0 and -5 as -1.0, so the shown value is held to that
		// range.
		assertEquals("999.0 Kbps", paintedText(label));
		label.setRate(-5);
		assertEquals("-1.0 Kbps", paintedText(label));
		// A ScaleMax of 1000 switches the label to Mbps with three decimals, so 0 reads 0.000.
		m_params.put("ScaleMax", "1000");
		assertEquals("0.000 Mbps", paintedText((Code)initApplet().getComponent(0)));
	}

	@Test
	public void meterShowsTheMeasuredRateAndStopEndsBothThreads() throws Exception {
		HttpServer host = MeterHost.start(0);
		m_params.put("URL", "http://localhost:" + host.getAddress().getPort() + "/cgi-bin/mobile.cgi");
		m_params.put("DisplayMode", "1");
		m_params.put("DrawColor", "ff0000");
		// A 100 ms cycle with no delay lets the first rate arrive quickly.
		m_params.put("Cycle", "100");
		m_params.put("Delay", "0");
		Mobile applet = initApplet();
		Frame frame = Screen.show(applet, 100, 300);
		try {
			applet.start();
			Wifi pump = null;
			for(Thread thread : Thread.getAllStackTraces().keySet()) {
				if(thread instanceof Wifi) pump = (Wifi)thread;
			}
			double bar = -1;
			// Polls every 200 ms, up to 50 times or 10 s, until red pixels appear; meanX gives -1
			// while none are drawn.
			for(int i = 0; (i < 50) && (bar < 0); i++) {
				Thread.sleep(200);
				bar = Screen.meanX(applet.getComponent(0), Color.RED);
			}
			assertTrue("no bar drawn", bar >= 0);
			applet.stop();
			// Waits at most 5 s, so a pump that stop failed to end fails the next assertion.
			pump.join(5000);
			assertFalse(pump.isAlive());
		} finally {
			frame.dispose();
			host.stop(0);
		}
	}

	@Test
	public void startAfterStopRunsTheRefreshAndThePumpAgain() throws Exception {
		// The socket is closed before use, so the URL points at a port nobody listens on, every
		// transfer fails and the rate becomes -1.
		try(ServerSocket free = new ServerSocket(0)) {
			m_params.put("URL", "http://localhost:" + free.getLocalPort() + "/cgi-bin/mobile.cgi");
		}
		m_params.put("Delay", "0");
		Mobile applet = initApplet();
		Code label = (Code)applet.getComponent(0);
		applet.start();
		applet.stop();
		// Resetting to 0 means a later -1 can only come from the refresh and pump that the second
		// start runs.
		label.setRate(0);
		applet.start();
		try {
			for(int i = 0; (i < 50) && paintedText(label).equals("0.0 Kbps"); i++) {
				Thread.sleep(100);
			}
			assertEquals("-1.0 Kbps", paintedText(label));
		} finally {
			applet.stop();
		}
	}
}
