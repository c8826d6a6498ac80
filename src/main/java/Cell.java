import java.awt.Color;
import java.awt.Image;

/**
* Defines a class that dynamically displays network throughput.
*  (i.e. A "pretty progress bar", like a percentage completion bar, but dynamic, and without a number!)
*/
public interface Cell {

	/**
	 * Display modes; the values match the applet's DisplayMode parameter, 0, 1 and 2.
	 */
	int LABEL_MODE = 0;
	int METER_MODE = 1;
	int GAUGE_MODE = 2;

	/**
	 * The values match the applet's Orientation parameter.
	 */
	int VERTICAL = 1;
	int HORIZONTAL = 0;

	/**
	 * The values match the applet's ScaleMode parameter.
	 */
	int LINEAR = 0;
	int LOGARITHMIC = 1;

	/**
	 * ON is 0, the same value as HORIZONTAL and LINEAR.
	 */
	int DISPLAYFOREGROUNDON = 0;
	int DISPLAYFOREGROUNDOFF = 1;

	/**
	* component's thickness.
	*/
	void setThickness(int i);

	/**
	* Sets the "rate" methods.  Anything outside may be ignored or adjusted
	*/
	void setRate(double rate);

	/**
	* Sets the "scale" methods.  Anything outside may be ignored.
	*/
	void setScaleMode(int mode);

	/**
	* Sets the foregroung display mode.  Anything outside may be ignored.
	*/
	void setDisplayForeGround(int displayForeGround);

	/**
	* Sets the "scale" methods.  Anything outside may be ignored.
	*/
	void setScaleMax(double scaleMax);

	/**
	* The color to draw the bar, digits, whatever.
	*/
	void setDrawColor(Color drawColor);

	/**
	* Sets the image IF apropos.
	*/
	void setImage(Image image);

		/**
	* Sets the "orientation" method.  Anything outside may be ignored.
	*/
	void setOrientation(int orientation);

}
