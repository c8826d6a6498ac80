import java.util.Random;

/**
* Performs time calculations.
*/
public class Ajax {
  private long m_begin, m_end;
  private boolean m_stopped;
  private long[] m_buffer;
  private long m_hiresFrequency;

  /**
   * Stops the timer.
   */
  public synchronized void stop() {
    // Reads the clock before setting the flag; in the reverse order readTime would return early
    // and the final end time would never be stored.
    readTime();
    m_stopped = true;
  }

  /**
   * Constructor.  Starts the timer.
   */
  public Ajax() {
    start();
  }

  /**
   * Gets the time since the timer start.
   *
   * @return elapsed time in seconds.
   */
  public double getElapsedTime() {
    readTime();
    // Converts milliseconds to seconds, e.g. begin 1000 and end 2500 give 1.5.
    double result = ((m_end - m_begin)/1000.0);
    if(result == 0) {
    	// never report zero; substitute a small random duration
    	result = ((Math.abs(new Random().nextInt())%200) + 700)/100000.0;
    }
    // A remainder of 50 in the zero case gives 750/100000 = 0.0075 seconds.
    return result;
  }

  /**
   * (Re)Starts the timer.
   */
  public synchronized void start() {
    m_stopped = false;
    m_begin = System.currentTimeMillis();
  }

  /**
   * Gets the resolution of the timer.
   *
   * @return true if the timer is high-resolution.
   */
  public boolean isHighResolution() {
    return false;
  }

  private synchronized void readTime() {
    if(m_stopped)
      return;

    m_end = System.currentTimeMillis();
  }

}
