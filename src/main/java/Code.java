import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
* A visual component that dynamically displays a number indicating throughput.
*/
public class Code extends Canvas  {

	private Font m_font = null;
	private double m_rate = 0.0;
	private double m_limit = 1540.0;
	private Color m_drawColor = new Color(0,0,0);
	private DecimalFormat m_formatter = new DecimalFormat();

	private static final Color BORDER_LIGHT_GRAY = new Color(0xec,0xe9,0xd8);
	private static final Color BORDER_GRAY = new Color(0xd4,0xd0,0xc8);
	private static final Color BORDER_DARK_GRAY = new Color(0xac,0xa8,0x99);
	private static final Color BORDER_DARKER_GRAY = new Color(0x71,0x6F,0x64);

    public void setThickness(int i) {
    }

    /**
	* Sets the "rate" methods.  Anything outside may be ignored or adjusted
     */
    public void setRate(double rate) {
		// A negative rate is shown as -1, e.g. "-1.0 Kbps", rather than being clamped to 0. The
		// top is clamped to the limit.
		if(rate < 0) m_rate = -1;
		else if(rate > m_limit) m_rate = m_limit;
		else m_rate = rate;
    }


    /**
     * Constructor.
     */
    public Code() {
		calculateFormat();
    }


    public void setScaleMode(int mode) {
    }

	/**
	* Sets the foregroung display mode.  Anything outside may be ignored.
	*/
	public void setDisplayForeGround(int displayForeGround)
	{
	}

    /**
	* Sets the "scale" methods.  Anything outside may be ignored.
    */
    public void setScaleMax(double limit) {
		if(limit > 0) {
	    	m_limit = limit;
		}
		// Runs even when the limit is rejected, which also drops the cached font.
		calculateFormat();
    }

    public void paint(Graphics g) {
		calculateFontSize(g);
		g.setFont(m_font);
		FontMetrics fontMetrics = g.getFontMetrics();
		String str;
		// Uses the same 1000 threshold as calculateFormat, e.g. a rate of 1540 with a limit of
		// 1540 shows "1.540 Mbps".
		if (m_limit < 1000){
			str = m_formatter.format(m_rate);
		}
		else {
			str = m_formatter.format(m_rate / 1000) ;
		}
		// Canvas.paint clears to the background color before the text is drawn.
		super.paint(g);
		g.setColor(m_drawColor);
		// The text is centered horizontally, and the baseline at the maximum ascent puts the
		// tallest glyphs at the top edge.
		g.drawString(str, (getSize().width -
			fontMetrics.stringWidth(str))/2, fontMetrics.getMaxAscent());
    }

    private void calculateFormat() {
		// Clearing the font forces the next paint to choose its size again.
		m_font = null;
		if (m_limit < 1000){
			m_formatter.setDecimalSeparatorAlwaysShown(false);
			m_formatter.setMinimumIntegerDigits(1);
			m_formatter.setMaximumIntegerDigits(3);
			m_formatter.setMaximumFractionDigits(1);
			m_formatter.setMinimumFractionDigits(1);
			m_formatter.setPositiveSuffix(" Kbps");
			m_formatter.setNegativeSuffix(" Kbps");
		}
		else {
			m_formatter.setDecimalSeparatorAlwaysShown(false);
			m_formatter.setMinimumIntegerDigits(1);
			// Two integer digits hold up to 99.999 Mbps, that is, limits below 100000 Kbps.
			m_formatter.setMaximumIntegerDigits(2);
			m_formatter.setMaximumFractionDigits(3);
			m_formatter.setMinimumFractionDigits(3);
			m_formatter.setPositiveSuffix(" Mbps");
			m_formatter.setNegativeSuffix(" Mbps");
		}
    }

    public void setDrawColor(Color drawColor) {
		m_drawColor = drawColor;
    }

    public Dimension getPreferredSize() {
		return new Dimension(640,480);
    }

    public void setImage() {
		return;
    }

    /**
     * Picks the largest font size whose text fits the display area.
     */
    private void calculateFontSize(Graphics g) {
		// The size is chosen once and kept; resizing the component does not reset it.
		if(m_font != null) {
	    	return;
		}

		// list ends with a 0 sentinel
		int[] fontSizes = {
			72, 70, 68, 66, 64, 62, 60, 58, 56, 54, 52, 50, 48, 46, 44,
			42, 40, 38, 36, 34, 32, 30, 28, 26, 24, 22, 20, 18, 16, 15,
			14, 13, 12, 11, 10, 9, 8, 6, 4, 0};

		// trim display area by 5 pixels horizontally and 1 pixel vertically
		Rectangle displayArea = new Rectangle(getSize());
		// grow applies to each side, so 200 by 50 becomes 190 by 48.
		displayArea.grow(-5,-1);
		boolean fitOK = false;
		int index = 0;
		do {
	    	m_font = new Font(
				g.getFont().getName(), g.getFont().getStyle(),
				fontSizes[index]);
	    	FontMetrics fontMetrics = g.getFontMetrics(m_font);
	    	if((fontMetrics.getHeight() <= displayArea.height) &&
				(fontMetrics.stringWidth("1.000 Mbps") <= displayArea.width)) {
				fitOK = true;
	    	}
	    	else if(fontSizes[++index] == 0) {
				// we'll live with what we got if we don't fit...
				fitOK = true;
	    	}
		} while (!fitOK);
    }

	public void setOrientation(int orientation) {

	}
}
