/*
 * Reads applet parameters, builds one of three display canvases (a Code label, a Bandwidth meter
 * or a Wireless gauge) and a Wifi pump, then keeps the display in step with the pump's measured
 * rate. init must run first: it builds the display, then the pump. start launches a thread that
 * wakes every m_repaintDelay milliseconds and copies the pump's data rate into the display. stop
 * ends that thread, then stops and drops the pump. m_display and m_displayMode are shared by init
 * and the repaint thread, and each cast relies on the two agreeing.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
* Visually indicates the network's performance.
* Displays a screen using one of three styles: label, meter, or gauge.
*/
public class Mobile
	extends Applet
	implements Runnable {

	/**
	 * Held as Object because the three display classes share no common type here; repaint and
	 * initForm cast it according to m_displayMode.
	 */
	private Object m_display = null;
    private Wifi m_pump = null;
	/**
	 * Volatile so the repaint thread sees the value that stop or start writes from another thread.
	 */
	private volatile boolean m_done = false;
	private Thread m_thread = null;
	private int m_repaintDelay = 1000;
	private int m_displayMode = Cell.LABEL_MODE;

	// default values for public properties
	private String m_UrlParam = "http://www.meter-host.example/cgi-bin/mobile.cgi";
	private int m_SendSizeParam = 1405;
	private int m_ReadSizeParam = 1405;
	private int m_RepetitionParam = 5;
	private int m_CycleParam = 2500;
	private int m_DelayParam = 500;
	private String m_PatternParam = "UD";
	private Color m_backColorParam = new Color(0xff, 0x99, 0x66);
	private Color m_foreColorParam = new Color(0xff, 0xff, 0xff);
	private Color m_drawColorParam = new Color(0x00, 0x00, 0x00);
	private String m_fontParam = "Helvetica";
	private int m_displayForeColorParam = Cell.DISPLAYFOREGROUNDOFF;
	private int m_thicknessParam = 6;
	/**
	 * Below 1000, so a label display formats in Kbps with one fraction digit; 1000 or more
	 * switches Code to Mbps with three fraction digits.
	 */
	private double m_scaleMaxParam = 999;
	private int m_scaleModeParam = Cell.LOGARITHMIC;
	private int m_orientationParam = Cell.VERTICAL;
	private String m_backImageParam = null;


	// list of parameter names
	private final String UrlParam = "URL";
	private final String sendSizeParam = "SendSize";
	private final String readSizeParam = "ReadSize";
	private final String cycleParam = "Cycle";
	private final String patternParam = "Pattern";
	private final String repetitionParam = "Repetition";
	private final String delayParam = "Delay";
	private final String displayModeParam = "DisplayMode";
	private final String backColorParam = "BackColor";
	private final String foreColorParam = "ForeColor";
	private final String drawColorParam = "DrawColor";
	private final String backImageParam = "BackImage";
	private final String fontParam = "Font";
	private final String displayForeColorParam = "DisplayForeColor";
	private final String orientationParam = "Orientation";
	private final String scaleMaxParam = "ScaleMax";
	private final String scaleModeParam = "ScaleMode";
	private final String thicknessParam = "Thickness";

    /**
     * Stops the repaint thread and the pump.
     */
    public void stop() {

		// The loop spins until run notices the flag, which can take up to one m_repaintDelay
		// because run checks it only after each sleep.
		m_done = true;
		while(m_thread.isAlive());
		// The pump is stopped only after the thread has ended, so no repaint can read m_pump after
		// it is set to null.
		m_pump.stopWifi();
		m_pump = null;
	}

	/**
	 * Called by the repaint thread. Code.setRate maps a negative rate to -1 and caps it at its
	 * limit, while Bandwidth.setRate clamps the rate into the range 0 to its scale max.
	 */
	public void repaint() {
		switch(m_displayMode) {
			case Cell.LABEL_MODE:
				((Code)m_display).setRate(m_pump.getDataRate());
				break;
				
			case Cell.METER_MODE:
				((Bandwidth)m_display).setRate(m_pump.getDataRate());
				break;
				
			case Cell.GAUGE_MODE:
				((Wireless)m_display).setRate(m_pump.getDataRate());
				break;

			default:
			break;
		}
		// Repaints the applet itself; the display canvas is repainted separately because it is a
		// child component.
		super.repaint();

		((Canvas)m_display).repaint();
	}

    public String[][] getParameterInfo() {
		String [][]info = {
			{UrlParam, "String", "URL, like \"http://www.xyz.com/Script.pl\""},
			{sendSizeParam, "Int", "Outbound buffer size in bytes, like \"4096\""},
			{readSizeParam, "Int", "Inbound buffer size in bytes, like \"4096\""},
			{cycleParam, "Int", "Cycle time, in milliseconds, like \"2000\""},
			{patternParam, "String", "Pattern for Upload & Download, like \"UDUD...\""},
			{repetitionParam, "Int", "Repetition of pattern, like \"1\""},
			{delayParam, "Int", "Delay, in milliseconds, between URL operations, like \"500\""},
			{displayModeParam, "Int", "Display Mode, \"0\"=label, \"1\"=meter, \"2\"=gauge"},
			{backColorParam, "Int", "Background color in hex digits, format \"rrggbb\""},
			{foreColorParam, "Int", "Foreground color in hex digits, format \"rrggbb\""},
			{drawColorParam, "Int", "Drawing color in hex digits, format \"rrggbb\""},
			{backImageParam, "String", "Background image, format \"<path>/<gif file>\""},
			{fontParam, "String", "Font name"},
			{displayForeColorParam, "Int", "Display foreground color, \"0\"=display, \"1\"=nodisplay"},
			{orientationParam, "Int", "Orientation, \"0\"=horizontal, \"1\"=vertical"},
			{scaleMaxParam, "Double", "Maximum throughput in Kbps, like \"56.0\""},
			{scaleModeParam, "String", "Scaling factor, \"1\"=Logarithmic\" or \"0\"=Linear"},
			{thicknessParam, "String", "Drawing thickness in pixels"},
			};
		return info;
    }

	/**
	 * A missing or empty parameter returns the default. Text that is not a number makes
	 * Double.valueOf throw NumberFormatException.
	 */
	private double paramToDouble(String paramName, double defaultValue) {
		String value = getParameter(paramName);
		if ((value != null) && (value.length() > 0)){
			defaultValue = Double.valueOf(value).doubleValue();
		}
		return defaultValue;
	}

    /**
     * An unknown DisplayMode throws here, so init fails and no pump is built. The canvas goes in
     * BorderLayout.CENTER, so it fills the applet.
     */
    private void initForm() {
		m_displayMode = paramToInt(displayModeParam, m_displayMode);
		switch(m_displayMode) {
			case Cell.LABEL_MODE:
				initLabel();
				break;
				
			case Cell.METER_MODE:
				initMeter();
				break;
				
			case Cell.GAUGE_MODE:
				initGauge();
				break;

			default:
				throw new RuntimeException("U/I Mode not set");
		}
		setLayout(new BorderLayout());
		add((Canvas)m_display, BorderLayout.CENTER);
    }

	/**
	 * The parameter takes priority over m_backImageParam. That field defaults to null, so with no
	 * parameter the passed default is returned. Names resolve against the code base.
	 */
	private Image paramToImage(String paramName, Image default_) {
		String imageName = getParameter(paramName);
		if((imageName != null) && (imageName.length() > 0)) {
			default_ = getImage(getCodeBase(), imageName);
		} else if((m_backImageParam != null) && (m_backImageParam.length() > 0)) {
			default_ = getImage(getCodeBase(), m_backImageParam);
		}
		return default_;
	}

    /**
     * Unlike the meter, the gauge is given no orientation.
     */
    private void initGauge() {
		m_display = new Wireless();

		Wireless gauge = (Wireless)m_display;

		// no default font, uses user's settings
		gauge.setBackground(
			paramToColor(backColorParam, m_backColorParam));
		gauge.setForeground(
			paramToColor(foreColorParam, m_foreColorParam));
		gauge.setDrawColor(
			paramToColor(drawColorParam, m_drawColorParam));
		gauge.setDisplayForeGround(
			paramToInt(displayForeColorParam, m_displayForeColorParam));
		gauge.setThickness(
			paramToInt(thicknessParam, m_thicknessParam));
		gauge.setScaleMax(
			paramToDouble(scaleMaxParam, m_scaleMaxParam));
		gauge.setScaleMode(
			paramToInt(scaleModeParam, m_scaleModeParam));
		Image bgImage = paramToImage(backImageParam, null);
		if(bgImage != null) {
            gauge.setImage(bgImage);
        }
	}

	/**
	 * Reads only the first six characters as "rrggbb", so "ff9966" gives red 255, green 153 and
	 * blue 102. Any extra characters are ignored. A shorter value throws
	 * StringIndexOutOfBoundsException, and non-hex digits make Integer.decode throw
	 * NumberFormatException.
	 */
	private Color paramToColor(String paramName, Color default_) {
		String value = getParameter(paramName);
		if((value != null) && (value.length() > 0)) {
			int red = Integer.decode("0x"+value.substring(0, 2)).intValue();
			int green = Integer.decode("0x"+value.substring(2, 4)).intValue();
			int blue = Integer.decode("0x"+value.substring(4, 6)).intValue();
			default_ = new Color(red, green, blue);
		}
		return default_;
	}

	public void start() {
		m_done = false;
		m_thread = new Thread(this);
		m_thread.start();
		// Starts the display thread before the pump; stop ends them in reverse order. stop clears
		// the pump and a thread runs only once, so a start after a stop builds a new one.
		if(m_pump == null) initPump();
		m_pump.start();
	}

	/**
	* Gets the info.
	*/
	public String getAppletInfo() {
		return "Name: Mobile (network bandwidth meter)\r\n"
		+ "Created with Microsoft Visual J++ Version 1.1";
	}

    /**
     * ReadSize configures the DOWN direction and SendSize the UP direction; all other pump
     * settings are applied before start is called.
     */
    private void initPump() {
		m_pump = new Wifi(paramToString(UrlParam, m_UrlParam));
		m_pump.setSize(paramToInt(readSizeParam, m_ReadSizeParam), m_pump.DOWN);
		m_pump.setSize(paramToInt(sendSizeParam, m_SendSizeParam), m_pump.UP);
		m_pump.setPattern(paramToString(patternParam, m_PatternParam));
		m_pump.setRepetition(paramToInt(repetitionParam, m_RepetitionParam));
		m_pump.setCycle(paramToInt(cycleParam, m_CycleParam));
		m_pump.setDelay(paramToInt(delayParam, m_DelayParam));
    }

    private void initMeter() {
		m_display = new Bandwidth();

		Bandwidth meter = (Bandwidth)m_display;
		// no default font, uses user's settings
		meter.setBackground(
			paramToColor(backColorParam, m_backColorParam));
		meter.setForeground(
			paramToColor(foreColorParam, m_foreColorParam));
		meter.setDrawColor(
			paramToColor(drawColorParam, m_drawColorParam));
		meter.setDisplayForeGround(
			paramToInt(displayForeColorParam, m_displayForeColorParam));
		meter.setThickness(
			paramToInt(thicknessParam, m_thicknessParam));
		meter.setScaleMax(
			paramToDouble(scaleMaxParam, m_scaleMaxParam));
		meter.setScaleMode(
			paramToInt(scaleModeParam, m_scaleModeParam));
		meter.setOrientation(
			paramToInt(orientationParam, m_orientationParam));
		Image bgImage = paramToImage(backImageParam, null);
		if(bgImage != null) meter.setImage(bgImage);
	}

	/**
	 * Sleeps before the first repaint, so nothing updates during the first delay. An interrupt or
	 * any exception ends the loop silently.
	 */
	public void run() {
		try {
			while(!m_done){
				Thread.sleep(m_repaintDelay);
				repaint();
			}
		}
		catch (Exception e) {
		}
	}

    /**
     * Initializes run-time settings.
     */
    public void init() {
		// The form is built before the pump. repaint needs both, and start rebuilds only the pump
		// when it is null.
		initForm();
		initPump();
    }

    /**
     * The label takes no thickness, orientation or scale mode. Its scale max alone decides between
     * Kbps and Mbps formatting.
     */
    private void initLabel() {

		m_display = new Code();

		Code label = (Code)m_display;
		label.setBackground(paramToColor(backColorParam, m_backColorParam));
		label.setForeground(paramToColor(foreColorParam, m_foreColorParam));
		label.setDrawColor(paramToColor(drawColorParam, m_drawColorParam));
		String fname = paramToString(fontParam, m_fontParam);
		// Always true while m_fontParam has a non-null default, since paramToString returns either
		// the parameter or that default.
		if(fname != null) {
			label.setFont(new Font(fname, Font.PLAIN, 12));
		}
		label.setScaleMax(paramToDouble(scaleMaxParam, m_scaleMaxParam));
    }

    /**
     * Uses Integer.parseInt, so values such as "0x10" or "1.5" throw NumberFormatException rather
     * than falling back to the default.
     */
    private int paramToInt(String paramName, int default_) {
		String value = getParameter(paramName);
		if((value != null) && (value.length() > 0)) {
			default_ = Integer.parseInt(value);
		} 
		return default_;
    }

    private String paramToString(String paramName, String default_) {
		String value = getParameter(paramName);
		if((value != null) && (value.length() > 0)) {
			default_ = new String(value);
		}
		return default_;
    }

}
