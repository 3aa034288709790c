/*
 * Starts Main once for the whole class and lets the tests check its effects from DataMover's side
 * of the link. start() picks a free TCP port, builds a jar in mainDir that only leaves a marker
 * file, writes the configuration, and listens on UDP port+1 for Main's 14-byte datagram whose
 * first int is 0x1C. It then connects to Main's TCP port as DataMover and waits for Main's window.
 * All tests share that socket and frame, and each one polls for a visible effect instead of
 * assuming timing.
 */
package Player100D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Common100D.Configuration;
import Common100D.HDLCOutputStream;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.theme.SubstanceTheme;

/** Main's start, with the test playing DataMover's side of the link. */
public class MainTest {

    private static int port;
    private static Socket dataMover;
    private static MainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // Binding to port 0 gets a free port; the socket is closed again so that Main can bind it,
        // and the test takes port+1 for UDP.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File mainDir = new File("jars").getAbsoluteFile();
        mainDir.mkdirs();
        // A marker left from an earlier run would make dataMoverJarIsStartedFromMainDir pass
        // without a launch.
        new File(mainDir, "started").delete();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, DataMoverJar.class.getName());
        // The jar holds no classes, so this Class-Path entry, the location the test classes were
        // loaded from, is what lets the Main-Class DataMoverJar be found.
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                DataMoverJar.class.getProtectionDomain().getCodeSource().getLocation().toString());
        new JarOutputStream(new FileOutputStream(new File(mainDir, "DataMover100D.jar")), manifest).close();
        try (FileWriter out = new FileWriter("configuration.properties")) {
            // Written before Main starts, so this port, this mainDir and the theme Sky are the
            // values the tests expect.
            out.write("IPportGUI=" + port + "\nmainDir=" + mainDir + "\ntheme=Sky\n");
        }
        // Removing the old log means the logged connect line can only come from this run.
        new File(new Configuration().defaultFilePath, "playerLog.txt").delete();

        // The UDP socket is bound before Main starts so that its first datagram cannot be lost.
        try (DatagramSocket udp = new DatagramSocket(port + 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> new Main()).start();
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            udp.receive(packet);
            assertEquals(14, packet.getLength());
            assertEquals(0x1C, ByteBuffer.wrap(packet.getData()).getInt());
        }
        // This socket is kept for the whole class and used to send frames to Main as DataMover
        // would.
        dataMover = new Socket(InetAddress.getLoopbackAddress(), port);
        MainFrameTest.waitFor(() -> (frame = mainFrame()) != null);
    }

    /** Stands for the jar in mainDir: it leaves a mark there when Main starts it. */
    public static class DataMoverJar {
        public static void main(String[] args) throws IOException {
            new File("jars/started").createNewFile();
        }
    }

    private static MainFrame mainFrame() {
        for (Frame window : Frame.getFrames()) {
            // Matching the configured port skips any MainFrame that another test class left
            // showing.
            if (window instanceof MainFrame && window.isShowing() && ((MainFrame) window).cm.configuration.IPportGUI == port) {
                return (MainFrame) window;
            }
        }
        return null;
    }

    @Test
    public void startConnectsAndLogsIt() throws Exception {
        File log = new File(frame.cm.configuration.defaultFilePath, "playerLog.txt");
        MainFrameTest.waitFor(() -> log.exists() && read(log).contains("Main: connected to DM."));
    }

    @Test
    public void dataMoverJarIsStartedFromMainDir() throws Exception {
        MainFrameTest.waitFor(() -> new File("jars/started").exists());
    }

    @Test
    public void configuredThemeIsAppliedAndAChangeKept() throws Exception {
        assertEquals("Sky", SubstanceLookAndFeel.getCurrentThemeName());
        // The theme is changed on the event thread, and the change must then show up in the
        // configuration.
        SwingUtilities.invokeAndWait(() -> SubstanceLookAndFeel.setCurrentTheme(SubstanceTheme.getTheme("Dusk")));
        assertEquals("Dusk", frame.cm.configuration.theme);
    }

    @Test
    public void playShowMessagePlaysTheShowUnderDefaultFilePath() throws Exception {
        MainFrameTest.show("sent.mp4");
        // The frame is a 4-byte big-endian PLAY_SHOW code followed by the UTF-8 path, 4 + 9 = 13
        // bytes here.
        byte[] path = "sent.mp4".getBytes(StandardCharsets.UTF_8);
        new HDLCOutputStream(dataMover.getOutputStream()).writeFrame(
                ByteBuffer.allocate(4 + path.length).putInt(DataMoverInterface.PLAY_SHOW).put(path).array());
        MainFrameTest.waitFor(() -> frame.jvlc.isPlaying());
        assertTrue(frame.menuBar.infoButton.isEnabled());
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
