import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* Pumps data up to and down from the URL, and measures the throughput.
* Runs on its own thread; Thread's stop is final, so it is ended with stopWifi.
*/
public class Wifi extends Thread {

	/**
	 * Directions for setSize.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;

	private String m_url;
	private int m_sendSize = 4096;
	private int m_readSize = 4096;
	private String m_pattern = "UD";
	private int m_repetition = 1;
	private int m_cycle = 2000;
	private int m_delay = 500;
	private volatile boolean m_done = false;
	private volatile double m_dataRate = 0.0;

	/**
	 * Constructor.
	 */
	public Wifi(String url) {
		m_url = url;
	}

	/**
	* Sets the bytes to post (UP) or to read (DOWN) in one URL operation.
	*/
	public void setSize(int bytes, int direction) {
		if(direction == UP) m_sendSize = bytes;
		else if(direction == DOWN) m_readSize = bytes;
	}

	/**
	* A string of U and D letters; other letters are skipped.
	*/
	public void setPattern(String pattern) {
		m_pattern = pattern;
	}

	public void setRepetition(int repetition) {
		m_repetition = repetition;
	}

	public void setCycle(int cycle) {
		m_cycle = cycle;
	}

	public void setDelay(int delay) {
		m_delay = delay;
	}

	/**
	* Gets the last cycle's rate in Kbps; 0 before the first cycle ends, -1 when it failed.
	*/
	public double getDataRate() {
		return m_dataRate;
	}

	/**
	 * Ends the pump, also out of a sleep.
	 */
	public void stopWifi() {
		m_done = true;
		interrupt();
	}

	public void run() {
		Ajax timer = new Ajax();
		try {
			while(!m_done) {
				long cycleEnd = System.currentTimeMillis() + m_cycle;
				long bytes = 0;
				double seconds = 0.0;
				try {
					for(int r = 0; r < m_repetition; r++) {
						for(int i = 0; i < m_pattern.length(); i++) {
							char op = m_pattern.charAt(i);
							if((op != 'U') && (op != 'D')) continue;
							// Only the transfer is timed, not the delay after it.
							timer.start();
							bytes += (op == 'U') ? send() : read();
							timer.stop();
							seconds += timer.getElapsedTime();
							Thread.sleep(m_delay);
						}
					}
					// A pattern with no U or D times nothing and leaves the rate alone.
					if(seconds > 0) m_dataRate = bytes * 8 / 1000.0 / seconds;
				}
				catch (IOException | SecurityException e) {
					// the sandbox refuses a URL on another host than the code base
					m_dataRate = -1;
				}
				long rest = cycleEnd - System.currentTimeMillis();
				if(rest > 0) Thread.sleep(rest);
			}
		}
		catch (InterruptedException e) {
		}
	}

	private long send() throws IOException {
		HttpURLConnection conn = (HttpURLConnection)new URL(m_url).openConnection();
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(m_sendSize);
		OutputStream out = conn.getOutputStream();
		out.write(new byte[m_sendSize]);
		out.close();
		// the script answers with the count it received
		readAll(conn.getInputStream());
		return m_sendSize;
	}

	private long read() throws IOException {
		return readAll(new URL(m_url + "?size=" + m_readSize).openStream());
	}

	private long readAll(InputStream in) throws IOException {
		long total = in.transferTo(OutputStream.nullOutputStream());
		in.close();
		return total;
	}
}
