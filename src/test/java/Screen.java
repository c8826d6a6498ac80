import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;

/**
* Shows a display in a Frame, as the applet's host does, and reads back what it paints.
*/
class Screen {

	static Frame show(Component component, int width, int height) {
		Frame frame = new Frame();
		frame.add(component);
		frame.setSize(width, height);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Gets the mean x of the pixels the component paints in the color, or -1 where there are none.
	 * Paints on the event thread, as the host's own repaints share the display's buffer.
	 */
	static double meanX(Component component, Color color) throws Exception {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> component.paint(image.getGraphics()));
		double sum = 0;
		int count = 0;
		for(int x = 0; x < image.getWidth(); x++) {
			for(int y = 0; y < image.getHeight(); y++) {
				if(image.getRGB(x, y) == color.getRGB()) {
					sum += x;
					count++;
				}
			}
		}
		return count == 0 ? -1 : sum/count;
	}
}
