import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
* A visual component that draws a 1-dimentional bar graph indicating throughput.
*  Like a progress bar, but without a number!
*/
public class Bandwidth extends Canvas implements Cell {

	private double m_rate = 0.0;
	private int m_orientation = HORIZONTAL;
	private double m_scaleMax = 1540.0;
	private int m_scaleMode = LOGARITHMIC;
	protected int m_thickness = 3;
	private Color m_drawColor = new Color(0,0,0);
	private Image m_backImage = null;
	private int m_displayfg = DISPLAYFOREGROUNDON;
	// offscreen for double buffering
	private Image m_offImage = null;
	private Graphics m_graphics = null;
	private int m_border = 0;

	public void setThickness(int i) {
		if(i > 0){
			m_thickness = i;
		}
	}

	/**
	* Sets the "rate" methods.
	* Wills set value within range of 0 to ScaleMax.
	*/
	public void setRate(double rate) {
		// Clamps to 0..scaleMax using the maximum at call time; a later setScaleMax does not
		// re-clamp the stored rate.
		if(rate < 0) m_rate = 0;
		else if(rate > m_scaleMax) m_rate = m_scaleMax;
		else m_rate = rate;
	}

	/**
	* Sets the "scale" methods.  Anything outside may be ignored.
	*/
	public void setScaleMode(int mode) {	
		//TODO check invalid values.
		if(mode == LOGARITHMIC) {
			// Only LOGARITHMIC is kept and every other value becomes LINEAR, so update draws a
			// log scale only for mode 1.
			m_scaleMode = mode;
		}
		else {
			m_scaleMode = LINEAR;
		}
	}

	public void setDisplayForeGround(int displayForeGround) {
		if(displayForeGround == DISPLAYFOREGROUNDOFF) {
			m_displayfg = displayForeGround;
		}else {
			m_displayfg = DISPLAYFOREGROUNDON;
		}
	}

	/**
	* Sets the "scale" methods.  Anything outside may be ignored.
	*/
	public void setScaleMax(double scaleMax) {
		if(scaleMax > 0) {
			m_scaleMax = scaleMax;
		}
	}

	public void paint(Graphics g) {
		update(g);
	}

	/**
	 * Overriding update stops AWT from clearing the component first. All drawing goes to the
	 * offscreen image, which is then copied to the screen once.
	 */
	public void update(Graphics g) {
		Dimension dim = getSize();
		// The buffer and border are set up only on the first update, at that size. Later resizes,
		// thickness changes or orientation changes do not reach them.
		if(m_graphics == null) {
			m_offImage = createImage(dim.width, dim.height);
			m_graphics = m_offImage.getGraphics();
			checkThickness(dim);
		}
		m_graphics.setColor(getBackground());
		m_graphics.fillRect(0, 0, dim.width, dim.height);
		if(m_backImage != null) {
			m_graphics.drawImage(m_backImage, 0, 0, this);
		}

		if(m_displayfg == DISPLAYFOREGROUNDON) {
			m_graphics.setColor(getForeground());
			drawTrack(m_graphics, dim);
		}
		double barRatio = 0.0;
		// Zero or negative rates skip the logarithm, which is undefined at 0.
		if(m_rate <= 0) {
			barRatio = 0.0;
		}
		else if(m_scaleMode == LINEAR){
			barRatio = m_rate/m_scaleMax;
		}
		else {
			// A rate of 31.6 with a maximum of 1000 gives about 0.5. Rates below 1 give a negative
			// ratio, which getLength clamps to 0.
			barRatio = Math.log(m_rate)/Math.log(m_scaleMax);
		}

		m_graphics.setColor(m_drawColor);
		drawRate(m_graphics, dim, barRatio);

		g.drawImage(m_offImage, 0, 0, this);
	}

	/**
	 * Draws the foreground track under the bar.
	 */
	protected void drawTrack(Graphics g, Dimension dim) {
		g.fillRect(m_border, m_border,
		(dim.width - (m_border*2)), (dim.height - (m_border*2)));
	}

	/**
	 * Draws the bar for the rate's ratio of the scale, in the current color.
	 */
	protected void drawRate(Graphics g, Dimension dim, double barRatio) {
		if(m_orientation == VERTICAL) {
			int length = getLength((dim.height - (m_border*2)), barRatio) ;
			g.fillRect(m_border, (dim.height - m_border - length),
			m_thickness, length);
		}else {
			int length = getLength((dim.width - (m_border*2)), barRatio);
			g.fillRect(m_border, m_border, length, m_thickness);
		}
	}

	public void setDrawColor(Color drawColor) {
		m_drawColor = drawColor;
	}

	private void checkThickness(Dimension dim) {
		int length;
		if(m_orientation == HORIZONTAL) {
			length = dim.height;
		} else {
			length = dim.width;
		}

		if(m_thickness > length) {
			m_thickness = length;
			m_border = 0;
		}else {
			// Centers the bar across its thickness, e.g. height 20 and thickness 6 give a border
			// of 7. The same border is also trimmed from both ends of the bar's length.
			m_border = (length - m_thickness)/2;
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(640, 480);
	}

	/**
	* Sets the background image and waits until it is loaded.
	*/
	public void setImage(Image image) {
		m_backImage = image;
		MediaTracker tracker = new MediaTracker (this);
		try {
			tracker.addImage(m_backImage,0);
			// Blocks until the image has loaded or failed.
			tracker.waitForAll();
		}
		catch (Exception e) {

			// if anything goes wrong, eat up the image
			m_backImage = null;
		}
	}

	private int getLength(int length, double ratio) {
		// Truncates toward zero, then clamps to 0..length.
		int result = (int)(length*ratio);
		if(result < 0) result = 0;
		else if(result > length) result = length;
		return result;
	}

	public void setOrientation(int orientation) {
		// anything other than VERTICAL falls back to HORIZONTAL
		if(orientation == VERTICAL) {
			m_orientation = VERTICAL;
		} else{
			m_orientation = HORIZONTAL;
		}
	}

}
