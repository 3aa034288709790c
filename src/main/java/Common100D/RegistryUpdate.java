package Common100D;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Makes DataMover start, or no longer start, when the user logs in: the Run key of the Windows
 * registry, or the XDG autostart entry on Linux. DataMover is taken from the working directory.
 */
public class RegistryUpdate {

    private static final String RUN_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run";
    private final File autostartEntry = new File(System.getProperty("user.home"),
            ".config/autostart/DataMover100D.desktop");
    private final String dir = System.getProperty("user.dir");

    public void setAutoStart() {
        try {
            if (Configuration.isLinux()) {
                autostartEntry.getParentFile().mkdirs();
                try (PrintWriter out = new PrintWriter(autostartEntry, "UTF-8")) {
                    out.println("[Desktop Entry]\nType=Application\nName=DataMover100D\nPath=" + dir
                            + "\nExec=java -jar \"" + dir + "/DataMover100D.jar\"");
                }
            } else {
                Runtime.getRuntime().exec(new String[] {"reg", "add", RUN_KEY, "/v", "DataMover100D",
                    "/d", dir + "\\DataMover100D.exe", "/f"});
            }
        } catch (IOException e) {
            System.err.println("setAutoStart " + e);
        }
    }

    public void setManualStart() {
        if (Configuration.isLinux()) {
            autostartEntry.delete();
        } else {
            try {
                Runtime.getRuntime().exec(new String[] {"reg", "delete", RUN_KEY, "/v", "DataMover100D", "/f"});
            } catch (IOException e) {
                System.err.println("setManualStart " + e);
            }
        }
    }
}
