package support;

/**
 * The connection watchdog: one background thread that runs the application's link check at a
 * fixed period. The application's timer tick starts it again whenever it is not running.
 */
public class ConnectionMonitor {

    private static final ConnectionMonitor instance = new ConnectionMonitor();

    private volatile boolean running;

    public static ConnectionMonitor getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs check now and then every periodMillis; a check that throws stops the monitor. */
    public synchronized void start(final Runnable check, final long periodMillis) {
        if (running) {
            return;
        }
        running = true;
        Thread worker = new Thread("ConnectionMonitor") {
            @Override
            public void run() {
                try {
                    while (true) {
                        check.run();
                        Thread.sleep(periodMillis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    running = false;
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }
}
