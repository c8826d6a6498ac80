/*
 * Checks that the Wireless needle turns left to right as the rate grows, and further on the
 * logarithmic scale, by the mean x of its red pixels.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WirelessTest {

	private final Wireless m_gauge = new Wireless();
	private Frame m_frame = null;

	@Before
	public void setUp() {
		m_gauge.setDrawColor(Color.RED);
		m_gauge.setScaleMax(100);
		m_frame = Screen.show(m_gauge, 200, 120);
	}

	@After
	public void tearDown() {
		m_frame.dispose();
	}

	@Test
	public void needleTurnsFromLeftToRightWithTheRate() throws Exception {
		// The needle starts at the dial's centre at width/2, so 10 of 100 (ratio 0.1, angle 0.9
		// pi) leans left of it and 90 leans right.
		double middle = m_gauge.getWidth()/2.0;
		m_gauge.setScaleMode(Cell.LINEAR);
		m_gauge.setRate(10);
		double low = Screen.meanX(m_gauge, Color.RED);
		m_gauge.setRate(90);
		double high = Screen.meanX(m_gauge, Color.RED);
		assertTrue("low " + low, (low >= 0) && (low < middle));
		assertTrue("high " + high, high > middle);
	}

	@Test
	public void logarithmicScaleTurnsFurtherThanLinear() throws Exception {
		// The same rate of 10 must turn the needle further right on the logarithmic scale, moving
		// its mean x right.
		m_gauge.setRate(10);
		m_gauge.setScaleMode(Cell.LINEAR);
		double linear = Screen.meanX(m_gauge, Color.RED);
		m_gauge.setScaleMode(Cell.LOGARITHMIC);
		double logarithmic = Screen.meanX(m_gauge, Color.RED);
		assertTrue(linear + " < " + logarithmic, (linear >= 0) && (linear < logarithmic));
	}
}
