/*
 * Shows a screen-wide, 50-pixel-high, always-on-top dialog that holds a toolbar for controlling
 * the main player. It is parked at the bottom-left with only its top pixel row on screen, and it
 * slides up when the mouse moves over it. Every button, slider, key and focus event forwards to a
 * MainFrame method with miniToolBar as the argument, so the main frame acts on this toolbar rather
 * than its own. Stop and full-screen both switch the main frame out of full screen and dispose of
 * this dialog.
 */
package Player100D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.videolan.jvlc.VLCException;

/**
 * This class implement the mini-player.<br>
 * It has no menu bars and just some essential functions needed in normal video<br>
 * playing like play and pause, stop, mute, volume and full screen.<br><br>
 *
 */
public class MiniPlayer extends JDialog {

    /**
     * Toolbar with basic media play functions.
     */
    public MainToolBar miniToolBar;
    private MainFrame mainFrame;
    /**
     * The dialog's left edge is pinned to the screen's left edge.
     */
    private final int x = 0;
    /**
     * The parked top edge sits one pixel above the screen bottom: on a 1080-pixel-high screen y is
     * 1079, and that single visible row catches the mouse.
     */
    private int y;

    /**
     * Constructor used to initialize miniPlayer and its content.<br>
     * It is placed at the bottom left of the screen and slides up into view<br>
     * as the mouse moves over it.<br><br>
     *
     * @param mainFrame the instance of the main player
     */
    public MiniPlayer(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        this.y = MainFrame.SCREENSIZE.height - 1;

        miniToolBar = new MainToolBar();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                miniFocusGainedAction();
            }
        });

        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Keys reach this listener only while the dialog has focus. F and Escape both
                // leave full screen.
                if (e.getKeyCode() == KeyEvent.VK_P) {
                    miniPlayAction(miniToolBar);
                } else if (e.getKeyCode() == KeyEvent.VK_F || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    miniFullScreenAction();
                } else if (e.getKeyCode() == KeyEvent.VK_S) {
                    miniStopAction(miniToolBar);
                } else if (e.getKeyCode() == KeyEvent.VK_M) {
                    miniMuteAction();
                }
            }
        });

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // DO_NOTHING_ON_CLOSE below keeps the dialog open, so the close button only slides
                // it back to the parked position.
                MiniPlayer.this.setLocation(x, y);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent evt) {
                // raise the player into view as the mouse moves over it
                if (MiniPlayer.this.getLocation().getY() > y - 100) {
                    // With a 1080 screen and height 50, the parked Y of 1079 exceeds 979, so the
                    // dialog moves to Y 1029 and is fully visible. While raised the test still
                    // holds, so later moves set the same spot. Only closing lowers it again.
                    MiniPlayer.this.setLocation(x, y - MiniPlayer.this.getHeight());
                }
            }
        });

        getContentPane().add(miniToolBar.createToolBar(), BorderLayout.NORTH);

        miniToolBar.buttonPlay.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                miniPlayAction(miniToolBar);
            }
        });

        miniToolBar.buttonStop.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                miniStopAction(miniToolBar);
            }
        });

        miniToolBar.buttonFullScreen.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                miniFullScreenAction();
            }
        });

        miniToolBar.videoSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                miniVideoAction();
            }
        });

        miniToolBar.buttonMute.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                miniMuteAction();
            }
        });

        miniToolBar.volumeSlider.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                miniVolumeAction();
            }
        });


        // Called after every listener is attached and before the dialog is shown.
        mainFrame.miniPlayerStarted(miniToolBar);


        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // pack uses this preferred size, which gives a full-width bar 50 pixels high.
        setPreferredSize(new Dimension(MainFrame.SCREENSIZE.width, 50));
        pack();
        setResizable(false);
        setAlwaysOnTop(true);

        setLocation(x, y);
        setVisible(true);
    }

    private void miniVolumeAction() {
        mainFrame.volumeAction(miniToolBar);
    }

    private void miniVideoAction() {
        mainFrame.videoAction(miniToolBar);
    }

    private void miniFocusGainedAction() {
        mainFrame.focusGainedAction(miniToolBar);
    }

    private void miniMuteAction() {
        mainFrame.muteAction(miniToolBar);
    }

    private void miniPlayAction(MainToolBar toolBar) {
        try {
            mainFrame.pauseChange(toolBar);
        } catch (VLCException ex) {
            System.err.println("miniPlayAction " + ex);
        }
    }

    private void miniStopAction(MainToolBar toolBar) {
        try {
            mainFrame.stopAction(toolBar);
            // The flag is cleared only if stopAction returns without a VLCException. Either way
            // the dialog is hidden and disposed.
            mainFrame.inFullScreen = false;
            mainFrame.fullScreenChange(false);
        } catch (VLCException ex) {
            System.err.println("miniStopAction " + ex);
        }
        setVisible(false);
        dispose();
    }

    private void miniFullScreenAction() {
        // Here the flag is cleared before the call, so it stays false even when fullScreenChange
        // throws.
        mainFrame.inFullScreen = false;
        try {
            mainFrame.fullScreenChange(false);
        } catch (VLCException ex) {
            System.err.println("miniFullScreenAction " + ex);
        }
        setVisible(false);
        dispose();
    }
}
