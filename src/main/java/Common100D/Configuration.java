package Common100D;

import java.io.File;

/**
 * The settings shared by the player and DataMover. Configuration_management loads and saves each
 * public field under its own name.
 */
public class Configuration {

    public String defaultFilePath = System.getProperty("user.home") + File.separator + "100D";
    public String mainDir = System.getProperty("user.dir");
    public int IPportGUI = 5000;
    public int datagramMaxSize = 1024;
    public String theme = "Default";
    public boolean trustedContentProvider = false;
    public boolean closeDMuponClosingPlayer = true;
    public boolean autoStartDM = false;
    /** Base address of the web pages that the menus and buttons open. */
    public String webSite = "http://localhost";

    public static boolean isLinux() {
        return System.getProperty("os.name").startsWith("Linux");
    }
}
