/*
 * Starts the player GUI: it loads the configuration, makes sure the data directory exists, starts
 * a file log on its own thread, opens a TCP listening port, launches the DataMover program, and
 * then keeps announcing itself over UDP until DataMover connects back. Only after a connection is
 * accepted does it set the Substance look and feel and build the main frame and a command thread
 * around that socket. If the port cannot be opened, the DataMover binary is missing, or no
 * connection arrives, the process ends through System.exit.
 */
package Player100D;

import Common100D.Configuration;
import Common100D.Configuration_management;
import Common100D.Log;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.theme.SubstanceTheme;
import org.jvnet.substance.theme.ThemeChangeListener;

public class Main {

    private Configuration_management cm;
    private ServerSocket serverSocket = null;
    private Socket clientSocket = null;
    private Log log = null;

    public Main() {

        // load configuration
        cm = new Configuration_management();
        cm.loadConfiguration();


        // create default directory if one doesn't exist
        File rootdir = new File(cm.configuration.defaultFilePath);

        // mkdirs also creates any missing parent folders.
        if (!rootdir.exists()) {
            rootdir.mkdirs();
        }

        String playerLogFile = "";
        // The separator depends on the platform: Linux joins defaultFilePath and the file name
        // with a slash, and any other system uses a backslash.
        if (Configuration.isLinux()) {
            playerLogFile = cm.configuration.defaultFilePath + "/" + "playerLog.txt";
        }
        else {
            playerLogFile = cm.configuration.defaultFilePath + "\\" + "playerLog.txt";
        }

        // create log file
        log = new Log(playerLogFile, true);

        // start logging
        Thread logThread = new Thread(log);
        logThread.start();

        // Create the port that the GUI use to contact DataMover.
        try {
            // The listening socket opens before DataMover starts and before 0x1C is sent. A
            // connection that arrives early is then queued rather than refused. If the port is
            // taken, the process ends.
            serverSocket = new ServerSocket(cm.configuration.IPportGUI);
        } catch (IOException e) {
            log.logEvent("Main: could not listen on port " + cm.configuration.IPportGUI);
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
            }
            System.exit(0);
            return;
        }

        //Launch the DataMover
        String dmPath = "";
        if (Configuration.isLinux()) {
             dmPath = cm.configuration.mainDir + "/" + "DataMover100D.jar";
        }
        else {
            dmPath = cm.configuration.mainDir + "\\" + "DataMover100D.exe";
        }

        // The binary must exist before exec is tried, and the process ends if it is missing. A
        // failed exec below is only logged, and the connection loop then ends the process if no
        // connection comes.
        if (!new File(dmPath).exists()) {
            log.logEvent("Main: DataMover not found.");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            System.exit(0);
            return;
        }

        try {
            // On Linux the jar is started from mainDir, where its existence was checked.
            if (Configuration.isLinux())
                Runtime.getRuntime().exec(new String[] {"java", "-jar", dmPath});
            else
                Runtime.getRuntime().exec(dmPath);
            log.logEvent("Main: Starting DataMover");
        }
        catch (Exception e) {
            log.logEvent("Main: could not start " + "DataMover100D.exe " + e);
        }

        try {
            // With a 5000 ms timeout, accept throws SocketTimeoutException, which is an
            // IOException, instead of blocking forever, so the loop below can count attempts.
            serverSocket.setSoTimeout(5000);
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Attempt to contact DataMover.
        int i = 0;
        // Each pass resends 0x1C and then waits up to 5 s for DataMover's TCP connection, so 30
        // passes give it about 150 s before the check below exits. A pass also ends early on any
        // other IOException from accept.
        while (i < 30) {

            sendMessage0x1C();
            log.logEvent("Main: sent message 0x1C to DM.");

            try {
                clientSocket = serverSocket.accept();
                log.logEvent("Main: connected to DM.");
                break;
            } catch (IOException e) {
                i++;
            }
        }

        if (clientSocket == null) {
            log.logEvent("Main: could not connect to DM, exiting.");
            System.exit(0);
            return;
        }

        // setup substance layout manager
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        // Heavyweight popups let menus draw above heavyweight components.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        try {
            UIManager.setLookAndFeel("org.jvnet.substance.SubstanceLookAndFeel");
            // The stored theme name selects the Substance theme. If this fails, the event is
            // logged and start-up continues with the look and feel already in effect.
            SubstanceLookAndFeel.setCurrentTheme(SubstanceTheme.getTheme(cm.configuration.theme));
        } catch (Exception ex) {
            log.logEvent("Substance failed to set");
        }

        SubstanceLookAndFeel.registerThemeChangeListener(new ThemeChangeListener() {

            @Override
            public void themeChanged() {
                // Copies each theme change back into the shared configuration, so the stored name
                // follows the user's choice.
                cm.configuration.theme = SubstanceLookAndFeel.getCurrentThemeName();
            }
        });

        // From here on everything uses the accepted DataMover connection. The command thread reads
        // its hdlcInputStream on a separate thread, so the constructor returns once that thread
        // starts.
        DataMoverInterface dmInterface = new DataMoverInterface(clientSocket, cm.configuration);

        MainFrame mainFrame = new MainFrame(dmInterface, cm, log);
        CommandThread commandThread = new CommandThread(mainFrame, cm.configuration, dmInterface.hdlcInputStream);
        Thread cThread = new Thread(commandThread);
        cThread.start();
    }

    /**
     * Message 0x1C: GUI Startup
     *
     * Sent by the GUI to DM upon startup to check if DM is alive and running.
     */
    private void sendMessage0x1C() {

        // Connect to DataMover
        DatagramSocket secondarySocket = null;

        try {
            secondarySocket = new DatagramSocket();
            secondarySocket.setSoTimeout(1);

        } catch (SocketException ex) {
            return;
        }
        // The buffer is sized to the configured datagram maximum, but only the first 14 bytes are
        // sent.
        byte[] txmessage = new byte[cm.configuration.datagramMaxSize];

        // The UDP port number used by the server
        int destIPport = cm.configuration.IPportGUI + 1;
        InetAddress destIP = null;
        try {
            destIP = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
        }

        // Message 0x1C: GUI Startup; length: 0x0000000E
        txmessage[0] = 0x00;
        txmessage[1] = 0x00;
        txmessage[2] = 0x00;
        txmessage[3] = 0x1C;

        // msg 0x1C also has a 10 random byte payload
        for (int i = 4; i < 14; i++) {
            // Math.random() * 256 lies in [0, 256), so the cast stores a value from 0 to 255 as a
            // signed byte.
            txmessage[i] = (byte) (Math.random() * 256);
        }

        try {
            DatagramPacket txDatagramPacket = new DatagramPacket(txmessage, 14, destIP, destIPport);
            secondarySocket.send(txDatagramPacket);

        } catch (NoRouteToHostException e) {
            System.err.println(e);
            log.logEvent("No route to host: Datagram send failed");

        } catch (IOException ex) {
            System.err.println(ex);

        } catch (Exception e) {
            System.err.println(e);
        } finally {
            // Runs on every path once the socket has been created, including failed sends.
            secondarySocket.close();
        }
    }

    public static void main(String[] args) {
        new Main();
    }
}
