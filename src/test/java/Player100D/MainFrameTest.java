/*
 * Builds one MainFrame on the event thread with a connected loopback socket pair, and shares both
 * across all tests, so state such as the loaded show carries between them. Buttons are clicked on
 * the event thread and modal dialogs are found by polling the open windows. The accepted socket's
 * side is read frame by frame to check what the player sends to DataMover. Show files are small
 * text files written into defaultFilePath.
 */
package Player100D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Common100D.Configuration;
import Common100D.Configuration_management;
import Common100D.HDLCInputStream;
import Common100D.Log;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.videolan.jvlc.VLCException;

/** The main window's actions, with the window built as Main builds it and a socket for DataMover. */
public class MainFrameTest {

    private static MainFrame frame;
    private static HDLCInputStream fromPlayer;

    @BeforeClass
    public static void startWindow() throws Exception {
        Configuration_management cm = new Configuration_management();
        // Log and show both write into this folder, so it must exist first.
        new File(cm.configuration.defaultFilePath).mkdirs();
        Log log = new Log(cm.configuration.defaultFilePath + "/playerLog.txt", true);
        // The log thread drains logEvent's queue; without it, events only pile up.
        new Thread(log).start();
        // Port 0 takes any free port. The client connects before accept, and its connection waits
        // in the backlog of one until it is accepted. Closing the server leaves the accepted
        // socket open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket player = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            fromPlayer = new HDLCInputStream(server.accept().getInputStream());
            // invokeAndWait returns only once the constructor has finished and the frame is shown.
            SwingUtilities.invokeAndWait(() -> frame = new MainFrame(new DataMoverInterface(player, cm.configuration), cm, log));
        }
    }

    @Test
    public void openPlayPauseStopMuteVolumeAndSeek() throws Exception {
        choose(frame.menuBar.menuFileOpen, show("open.mp4"));
        // isPlaying is polled for up to about five seconds rather than asserted at once.
        waitFor(() -> frame.jvlc.isPlaying());
        assertTrue(frame.menuBar.infoButton.isEnabled());
        click(frame.menuBar.menuMediaPlay);
        assertFalse(frame.jvlc.isPlaying());
        assertEquals("Play", frame.mainToolBar.buttonPlay.getText());
        click(frame.mainToolBar.buttonMute);
        assertTrue(frame.jvlc.isMute());
        SwingUtilities.invokeAndWait(() -> frame.mainToolBar.volumeSlider.setValue(30));
        assertEquals(30, frame.jvlc.getVolume());
        SwingUtilities.invokeAndWait(() -> frame.mainToolBar.videoSlider.setValue(40));
        // Slider value 40 is seeked to as position 0.4.
        assertEquals(0.4f, frame.jvlc.getPosition(), 0.001f);
        click(frame.mainToolBar.buttonStop);
        assertFalse(frame.jvlc.isPlaying());
        assertFalse(frame.menuBar.infoButton.isEnabled());
        // After stop nothing is loaded, so pausing must throw.
        try {
            frame.pauseChange(frame.mainToolBar);
            fail("nothing is loaded");
        } catch (VLCException expected) {
        }
    }

    @Test
    public void fullScreenOpensMiniPlayerWhoseStopLeavesIt() throws Exception {
        File show = show("full.mp4");
        SwingUtilities.invokeAndWait(() -> frame.playFile(show.getPath()));
        Rectangle bounds = frame.getBounds();
        click(frame.mainToolBar.buttonFullScreen);
        assertEquals(MainFrame.SCREENSIZE, frame.getSize());
        MiniPlayer miniPlayer = showing(MiniPlayer.class);
        // The MiniPlayer's own toolbar drives the same actions; its stop is expected to close it
        // and give the window back its bounds.
        click(miniPlayer.miniToolBar.buttonPlay);
        click(miniPlayer.miniToolBar.buttonStop);
        assertFalse(miniPlayer.isShowing());
        assertFalse(frame.jvlc.isPlaying());
        assertEquals(bounds, frame.getBounds());
    }

    @Test
    public void preferencesSaveSetsFlagsAndAutostartEntry() throws Exception {
        // The autostart entry written on Linux, where this test expects it to appear and vanish.
        File entry = new File(System.getProperty("user.home"), ".config/autostart/DataMover100D.desktop");
        savePreferences(true);
        assertTrue(frame.cm.configuration.autoStartDM);
        assertFalse(frame.cm.configuration.closeDMuponClosingPlayer);
        assertTrue(entry.exists());
        savePreferences(false);
        assertFalse(frame.cm.configuration.autoStartDM);
        assertTrue(frame.cm.configuration.closeDMuponClosingPlayer);
        assertFalse(entry.exists());
    }

    @Test
    public void deleteRemovesTheShowAndTellsDataMover() throws Exception {
        File show = show("delete.mp4");
        SwingUtilities.invokeAndWait(() -> frame.playFile(show.getPath()));
        click(frame.menuBar.menuMediaDelete);
        assertFalse(show.exists());
        // The deletion message must be the next frame the player sent.
        assertMessage(DataMoverInterface.CONTENT_DELETED, show.getPath());
        assertFalse(frame.menuBar.infoButton.isEnabled());
    }

    @Test
    public void addPostAndUnpostSendTheirCodesWithThePath() throws Exception {
        File show = show("content.mp4");
        choose(frame.menuBar.menuAddContent, show);
        assertMessage(DataMoverInterface.ADD_CONTENT, show.getPath());
        choose(frame.menuBar.menuPostContent, show);
        assertMessage(DataMoverInterface.POST_CONTENT, show.getPath());
        choose(frame.menuBar.menuUnpostContent, show);
        assertMessage(DataMoverInterface.UNPOST_CONTENT, show.getPath());
    }

    /**
     * new Configuration() gives the same defaultFilePath as the frame's settings, which are never
     * loaded from a file here; each file holds its own name as text.
     */
    static File show(String name) throws IOException {
        File show = new File(new Configuration().defaultFilePath, name);
        Files.write(show.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return show;
    }

    private static void click(AbstractButton button) throws Exception {
        // invokeAndWait returns after every listener of the click has run.
        SwingUtilities.invokeAndWait(() -> button.doClick());
    }

    private static void choose(AbstractButton item, File file) throws Exception {
        // invokeLater is used because the click opens a modal chooser whose call does not return
        // until the chooser closes; waiting on it here would block the test.
        SwingUtilities.invokeLater(() -> item.doClick());
        // The cast relies on the chooser being its dialog's first content component.
        JFileChooser chooser = (JFileChooser) showing(JDialog.class).getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            // Approving closes the dialog with APPROVE_OPTION, so chooseFile returns the file.
            chooser.approveSelection();
        });
    }

    /**
     * The test expects check box 0 to set closeDMuponClosingPlayer, box 1 to set autoStartDM, and
     * the first button in the panel's third component to save them.
     */
    private static void savePreferences(boolean autoStart) throws Exception {
        SwingUtilities.invokeLater(() -> frame.menuBar.menuFilePreferences.doClick());
        JPanel panel = (JPanel) showing(PreferencesDialog.class).getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            ((JCheckBox) panel.getComponent(0)).setSelected(!autoStart);
            ((JCheckBox) panel.getComponent(1)).setSelected(autoStart);
            ((JButton) ((JPanel) panel.getComponent(2)).getComponent(0)).doClick();
        });
    }

    private static void assertMessage(int code, String text) throws Exception {
        // readFrame blocks until the player sends a frame.
        byte[] message = fromPlayer.readFrame();
        assertEquals(code, ByteBuffer.wrap(message).getInt());
        assertEquals(text, new String(message, 4, message.length - 4, StandardCharsets.UTF_8));
    }

    static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds, before failing.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type + " not shown");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Asserted once more, so a condition still false after the last try fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
