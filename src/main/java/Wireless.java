import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
* A visual component that draws a gauge indicating throughput.
*  The meter's settings, but a needle on a half circle dial in place of the bar.
*/
public class Wireless extends Bandwidth {

	/**
	 * Draws the dial: the upper half of the circle.
	 */
	protected void drawTrack(Graphics g, Dimension dim) {
		Rectangle dial = getDial(dim);
		g.fillArc(dial.x, dial.y, dial.width, dial.height, 0, 180);
	}

	/**
	 * Turns the needle from the left end (0) to the right end (1) of the dial.
	 */
	protected void drawRate(Graphics g, Dimension dim, double barRatio) {
		Rectangle dial = getDial(dim);
		int radius = dial.width/2;
		int centerX = dial.x + radius;
		int centerY = dial.y + radius;
		double angle = Math.PI * (1.0 - Math.max(0.0, Math.min(1.0, barRatio)));
		((Graphics2D)g).setStroke(new BasicStroke(m_thickness));
		g.drawLine(centerX, centerY,
			centerX + (int)Math.round(radius*Math.cos(angle)),
			centerY - (int)Math.round(radius*Math.sin(angle)));
	}

	/**
	 * Gets the square of the whole circle, whose upper half fills the component, leaving room
	 * for the needle's thickness at the bottom.
	 */
	private Rectangle getDial(Dimension dim) {
		int radius = Math.min(dim.width/2, dim.height - m_thickness);
		int centerY = (dim.height + radius)/2;
		return new Rectangle(dim.width/2 - radius, centerY - radius, radius*2, radius*2);
	}
}
