package Common100D;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A log file written on its own thread: logEvent may be called from any thread, and each event is
 * appended to the file as one timestamped line as soon as the thread takes it.
 */
public class Log implements Runnable {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final String file;
    private final boolean append;

    public Log(String file, boolean append) {
        this.file = file;
        this.append = append;
    }

    public void logEvent(String event) {
        events.add(new Date() + " " + event);
    }

    @Override
    public void run() {
        try (PrintWriter out = new PrintWriter(new FileWriter(file, append), true)) {
            while (true) {
                out.println(events.take());
            }
        } catch (Exception e) {
            // The log ends quietly: DataMover's standard output and error are never read.
        }
    }
}
