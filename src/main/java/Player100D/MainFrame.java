/*
 * Builds the player window and routes every menu item and toolbar button through one listener to
 * action. action tells them apart by identity and then drives the JVLC player, opens a web page or
 * mail, or sends a message to DataMover through dmInterface. After each change to playback, update
 * copies the player's state back into a toolbar's texts and sliders, and enables the show buttons
 * only while currentShow is set. currentShow is set by a successful playFile and cleared by
 * stopAction. Full screen swaps the toolbar for a MiniPlayer and keeps the old bounds to restore
 * later.
 */
package Player100D;

import Common100D.Configuration_management;
import Common100D.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.videolan.jvlc.JVLC;
import org.videolan.jvlc.VLCException;

/**
 * The main player window: the menu bar, a black video area and the toolbar, and the actions
 * behind every menu item, key and button. The MiniPlayer calls the same actions with its own
 * toolbar.
 */
public class MainFrame extends JFrame {

    /**
     * Read once when the class loads; full screen sizes the window to it.
     */
    public static Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();
    /** True while the window fills the screen. */
    public boolean inFullScreen = false;
    /**
     * Every media action goes through this one player.
     */
    JVLC jvlc = new JVLC();
    MainToolBar mainToolBar = new MainToolBar();
    MainMenuBar menuBar;
    Configuration_management cm;
    private DataMoverInterface dmInterface;
    private Log log;
    /** Path of the loaded show, null when none is loaded. */
    private String currentShow;
    /**
     * Bounds from before full screen, restored on leaving it.
     */
    private Rectangle windowBounds;
    private MiniPlayer miniPlayer;

    /**
     * Builds and shows the main window.
     */
    public MainFrame(DataMoverInterface dmInterface, Configuration_management cm, Log log) {
        super("100Dimensions");
        this.dmInterface = dmInterface;
        this.cm = cm;
        this.log = log;

        menuBar = new MainMenuBar(cm.configuration);
        setJMenuBar(menuBar.createMenuBar());
        // A null icon leaves the window's default icon in place.
        ImageIcon icon = menuBar.getImageIcon("images/100D.png");
        if (icon != null) {
            setIconImage(icon.getImage());
        }

        JPanel videoPanel = new JPanel();
        videoPanel.setBackground(Color.BLACK);
        // The black panel's preferred size fixes the window size that pack gives.
        videoPanel.setPreferredSize(new Dimension(640, 360));
        getContentPane().add(videoPanel, BorderLayout.CENTER);
        getContentPane().add(mainToolBar.createToolBar(), BorderLayout.SOUTH);

        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                action(e.getSource());
            }
        };
        // Only the controls listed here reach action; a new item or button needs an entry here as
        // well as a branch there.
        for (AbstractButton button : new AbstractButton[] {menuBar.menuFileOpen, menuBar.menuFilePreferences,
            menuBar.menuFileExit, menuBar.menuMediaPlay, menuBar.menuMediaStop, menuBar.menuMediaFullScreen,
            menuBar.menuMediaMute, menuBar.menuMediaDelete, menuBar.menuAddContent, menuBar.menuPostContent,
            menuBar.menuUnpostContent, menuBar.menuModifyCpWebpage, menuBar.menuViewCpWebpage,
            menuBar.menuHelpAbout, menuBar.menu100DimensionsOnTheWeb, menuBar.mailButton, menuBar.similarButton,
            menuBar.infoButton, menuBar.webLoginButton, mainToolBar.buttonPlay, mainToolBar.buttonStop,
            mainToolBar.buttonFullScreen, mainToolBar.buttonMute}) {
            button.addActionListener(actionListener);
        }

        // Fires for user drags and also whenever update sets the value from the player, a case
        // videoAction filters out.
        mainToolBar.videoSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                videoAction(mainToolBar);
            }
        });

        mainToolBar.volumeSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                volumeAction(mainToolBar);
            }
        });

        // Closing the window does nothing by itself, so the close button takes the same path as
        // File Exit: DataMover message, settings saved, program ended.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                exitAction();
            }
        });

        // Run before pack and setVisible so the toolbar first shows the player's real state.
        update(mainToolBar);
        pack();
        setVisible(true);
    }

    /**
     * Runs the action of the menu item or button that was used; a failure is logged.
     */
    private void action(Object source) {
        String webSite = cm.configuration.webSite;
        try {
            if (source == menuBar.menuFileOpen) {
                File file = chooseFile();
                if (file != null) {
                    playFile(file.getPath());
                }
            } else if (source == menuBar.menuFilePreferences) {
                new PreferencesDialog(cm).createAndShowPreferences();
            } else if (source == menuBar.menuFileExit) {
                exitAction();
            } else if (source == menuBar.menuMediaPlay || source == mainToolBar.buttonPlay) {
                pauseChange(mainToolBar);
            } else if (source == menuBar.menuMediaStop || source == mainToolBar.buttonStop) {
                stopAction(mainToolBar);
            } else if (source == menuBar.menuMediaFullScreen || source == mainToolBar.buttonFullScreen) {
                // The flag is flipped first and passed on, so it names the state being entered.
                inFullScreen = !inFullScreen;
                fullScreenChange(inFullScreen);
            } else if (source == menuBar.menuMediaMute || source == mainToolBar.buttonMute) {
                muteAction(mainToolBar);
            } else if (source == menuBar.menuMediaDelete && currentShow != null) {
                // The path is copied because stopAction clears currentShow; the show is stopped
                // before its file is deleted.
                String path = currentShow;
                stopAction(mainToolBar);
                if (new File(path).delete()) {
                    // DataMover hears of the deletion only when the file was actually removed.
                    dmInterface.sendMessage(DataMoverInterface.CONTENT_DELETED, path);
                } else {
                    log.logEvent("MainFrame: could not delete " + path);
                }
            } else if (source == menuBar.menuAddContent) {
                contentAction(DataMoverInterface.ADD_CONTENT);
            } else if (source == menuBar.menuPostContent) {
                contentAction(DataMoverInterface.POST_CONTENT);
            } else if (source == menuBar.menuUnpostContent) {
                contentAction(DataMoverInterface.UNPOST_CONTENT);
            } else if (source == menuBar.menuViewCpWebpage) {
                browse(webSite + "/provider");
            } else if (source == menuBar.menuModifyCpWebpage) {
                browse(webSite + "/provider/modify");
            } else if (source == menuBar.menu100DimensionsOnTheWeb) {
                browse(webSite);
            } else if (source == menuBar.menuHelpAbout) {
                JOptionPane.showMessageDialog(this, "100Dimensions video player", "About",
                        JOptionPane.INFORMATION_MESSAGE);
            } else if (source == menuBar.infoButton) {
                // The info, similar and mail buttons are enabled only while a show is loaded (see
                // update), so showName has a path here.
                browse(webSite + "/info?show=" + showName());
            } else if (source == menuBar.similarButton) {
                browse(webSite + "/similar?show=" + showName());
            } else if (source == menuBar.mailButton) {
                // Opens a mail draft whose subject is the show name and whose body is its info
                // link.
                browse("mailto:?subject=" + showName() + "&body=" + webSite + "/info?show=" + showName());
            } else if (source == menuBar.webLoginButton) {
                browse(webSite + "/login");
            }
        } catch (Exception e) {
            // Any failure in any branch, such as a VLCException or a bad URI, is logged and not
            // shown to the user.
            log.logEvent("MainFrame: " + e);
        }
    }

    /** Opens the page in the browser, or a mailto address in the mail program. */
    private void browse(String address) throws Exception {
        log.logEvent("MainFrame: opening " + address);
        if (address.startsWith("mailto:")) {
            Desktop.getDesktop().mail(new URI(address));
        } else {
            Desktop.getDesktop().browse(new URI(address));
        }
    }

    /** The loaded show's file name, URL-encoded. */
    private String showName() throws IOException {
        // URLEncoder uses form encoding, so a show at /home/u/100D/my show.mp4 gives my+show.mp4.
        return URLEncoder.encode(new File(currentShow).getName(), "UTF-8");
    }

    /** A file chooser in defaultFilePath; null when none is chosen. */
    private File chooseFile() {
        JFileChooser chooser = new JFileChooser(cm.configuration.defaultFilePath);
        // Cancelling or closing the dialog gives null.
        return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /**
     * Sends the chosen file's path with the given code; cancelling sends nothing.
     */
    private void contentAction(int code) throws IOException {
        File file = chooseFile();
        if (file != null) {
            dmInterface.sendMessage(code, file.getPath());
        }
    }

    /**
     * Tells DataMover to close when closeDMuponClosingPlayer is set, saves the settings and ends
     * the program.
     */
    private void exitAction() {
        // A failed send is logged, and the exit still goes on.
        if (cm.configuration.closeDMuponClosingPlayer) {
            try {
                dmInterface.sendMessage(DataMoverInterface.CLOSE_DATAMOVER, "");
            } catch (IOException e) {
                log.logEvent("MainFrame: " + e);
            }
        }
        // The whole current Configuration is written, so settings changed during the session are
        // kept.
        cm.saveConfiguration();
        System.exit(0);
    }

    /**
     * Plays the show at the path; a show that can't be played is logged.
     */
    public void playFile(String path) {
        try {
            // currentShow changes only when play returns without a VLCException, so a failed play
            // keeps the previous value.
            jvlc.play(path);
            currentShow = path;
        } catch (VLCException e) {
            log.logEvent("MainFrame: " + e);
        }
        update(mainToolBar);
    }

    /**
     * Brings the toolbar's texts and sliders, and the show's buttons, in step with the player.
     */
    private void update(MainToolBar toolBar) {
        // The play button names the action it will take: Pause while playing, Play otherwise.
        toolBar.buttonPlay.setText(jvlc.isPlaying() ? "Pause" : "Play");
        toolBar.buttonMute.setText(jvlc.isMute() ? "Unmute" : "Mute");
        toolBar.volumeSlider.setValue(jvlc.getVolume());
        // The position is a fraction of the show; times 100 and rounded, it fits the 0 to 100
        // slider, so 0.4 gives 40.
        toolBar.videoSlider.setValue(Math.round(jvlc.getPosition() * 100));
        menuBar.infoButton.setEnabled(currentShow != null);
        menuBar.similarButton.setEnabled(currentShow != null);
        menuBar.mailButton.setEnabled(currentShow != null);
    }

    /**
     * Pauses a playing show, or plays a paused one.
     */
    public void pauseChange(MainToolBar toolBar) throws VLCException {
        // With nothing loaded, togglePause throws VLCException, as the test expects, and update is
        // skipped.
        jvlc.togglePause();
        update(toolBar);
    }

    /**
     * Stops the show, which is then no longer loaded.
     */
    public void stopAction(MainToolBar toolBar) {
        jvlc.stop();
        // Clearing it disables the show buttons in update and makes Delete do nothing.
        currentShow = null;
        update(toolBar);
    }

    /**
     * Fills the screen and opens the MiniPlayer in place of the toolbar, or gives the window back
     * its size and toolbar.
     */
    public void fullScreenChange(boolean fullScreen) throws VLCException {
        mainToolBar.setVisible(!fullScreen);
        if (fullScreen) {
            // Bounds are saved before resizing so that leaving full screen can restore them.
            windowBounds = getBounds();
            setBounds(0, 0, SCREENSIZE.width, SCREENSIZE.height);
            // A new MiniPlayer is made on each entry and disposed on each exit.
            miniPlayer = new MiniPlayer(this);
        } else {
            // Leaving needs an earlier call with true, which set miniPlayer and windowBounds.
            miniPlayer.dispose();
            setBounds(windowBounds);
            // The main toolbar is refreshed because playback may have changed through the
            // MiniPlayer's toolbar.
            update(mainToolBar);
        }
    }

    public void muteAction(MainToolBar toolBar) {
        jvlc.setMute(!jvlc.isMute());
        update(toolBar);
    }

    public void volumeAction(MainToolBar toolBar) {
        // The 0 to 100 slider value is passed as the volume directly, so 30 gives volume 30.
        jvlc.setVolume(toolBar.volumeSlider.getValue());
    }

    /**
     * Seeks to the slider's position; the slider set from the player's own position seeks
     * nothing.
     */
    public void videoAction(MainToolBar toolBar) {
        // The slider's 0 to 100 is scaled back to a fraction, so 40 gives 0.4.
        float position = toolBar.videoSlider.getValue() / 100f;
        if (position != jvlc.getPosition()) {
            try {
                // A failed seek is logged, and the slider keeps its value.
                jvlc.setPosition(position);
            } catch (VLCException e) {
                log.logEvent("MainFrame: " + e);
            }
        }
    }

    /**
     * Refreshes whichever toolbar is passed, so a caller with its own toolbar can bring it in
     * step.
     */
    public void focusGainedAction(MainToolBar toolBar) {
        update(toolBar);
    }

    public void miniPlayerStarted(MainToolBar toolBar) {
        update(toolBar);
    }
}
