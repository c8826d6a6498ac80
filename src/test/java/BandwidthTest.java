/*
 * Checks that a horizontal meter's bar grows with the rate on both scale modes, using the mean x
 * of the red pixels it paints in a framed window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import org.junit.Test;

public class BandwidthTest {

	@Test
	public void barFollowsTheRateOnALinearOrLogarithmicScale() throws Exception {
		Bandwidth meter = new Bandwidth();
		meter.setDrawColor(Color.RED);
		meter.setOrientation(Cell.HORIZONTAL);
		meter.setScaleMax(100);
		Frame frame = Screen.show(meter, 300, 60);
		try {
			meter.setScaleMode(Cell.LINEAR);
			meter.setRate(100);
			double full = Screen.meanX(meter, Color.RED);
			meter.setRate(50);
			double half = Screen.meanX(meter, Color.RED);
			// the log of 10 is half the log of 100
			meter.setScaleMode(Cell.LOGARITHMIC);
			meter.setRate(10);
			double logHalf = Screen.meanX(meter, Color.RED);
			// A bar that fills the width has red pixels spread evenly, so their mean x is the
			// middle: at rate 100 of a 100 maximum it must land within a pixel of width/2.
			assertEquals(meter.getWidth()/2.0, full, 1.0);
			assertTrue(half + " < " + full, (half >= 0) && (half < full));
			// Equal bar lengths give equal mean x.
			assertEquals(half, logHalf, 1.0);
		} finally {
			frame.dispose();
		}
	}
}
