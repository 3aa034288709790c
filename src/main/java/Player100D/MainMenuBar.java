/*
 * Builds the player's menu bar: File, Media, an optional Content Provider menu and Help, followed
 * by four colored buttons. Every item and button is a public field created with the object, so
 * other code can attach listeners to them whether or not createMenuBar has run. createMenuBar adds
 * everything to this bar and returns it. Each call adds another full set, so it should run once
 * per instance. getImageIcon is a separate helper that loads an icon from disk or from the class
 * path.
 */
package Player100D;

import Common100D.Configuration;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * This class defines the menu bar <br>
 * <br>
 *
 */
public class MainMenuBar extends JMenuBar {

    public JMenuItem menuFileOpen = new JMenuItem("Open a file");
    public JMenuItem menuFilePreferences = new JMenuItem("Preferences");
    public JMenuItem menuFileExit = new JMenuItem("Exit");
    public JMenuItem menuMediaPlay = new JMenuItem("Play/Pause");
    public JMenuItem menuMediaStop = new JMenuItem("Stop");
    public JMenuItem menuMediaFullScreen = new JMenuItem("FullScreen");
    public JMenuItem menuMediaMute = new JMenuItem("Mute/Unmute");
    public JMenuItem menuMediaDelete = new JMenuItem("Delete");
    public JMenuItem menuAddContent = new JMenuItem("Add content");
    public JMenuItem menuPostContent = new JMenuItem("Post content");
    public JMenuItem menuUnpostContent = new JMenuItem("Unpost content");
    public JMenuItem menuModifyCpWebpage = new JMenuItem("Modify webpage");
    public JMenuItem menuViewCpWebpage = new JMenuItem("View webpage");
    public JMenuItem menuHelpAbout = new JMenuItem("About");
    public JMenuItem menu100DimensionsOnTheWeb = new JMenuItem("100Dimensions on the Web");
    public JButton mailButton = new JButton("Email");
    public JButton similarButton = new JButton("Similar");
    public JButton infoButton = new JButton("Info");
    public JButton webLoginButton = new JButton("More");
    /**
     * Read only in createMenuBar, to decide whether the Content Provider menu is added.
     */
    private Configuration configuration;

    public MainMenuBar(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * This method serves to create Menu bar.<br><br>
     *
     * @return mainMenuBar
     */
    public JMenuBar createMenuBar() {

        JMenu menuFile = new JMenu("File");
        add(menuFile);

        JMenu menuMedia = new JMenu("Media");
        add(menuMedia);
        // The Content Provider menu is always built and filled, but it is added to the bar only
        // for a trusted content provider. Otherwise its items exist but cannot be reached through
        // the bar.
        JMenu menuContent = new JMenu("Content Provider");
        if (configuration.trustedContentProvider) {
            add(menuContent);
        }
        JMenu menuHelp = new JMenu("Help");
        add(menuHelp);

        // The two separators split the bar into the menus, the three show-related buttons and the
        // More button.
        add(new JSeparator());

        infoButton.setForeground(new Color(190, 230, 0));
        infoButton.setToolTipText("Makers of this show have more to say..");
        // A non-focusable button leaves keyboard focus where it was when clicked. The same holds
        // for the other three buttons.
        infoButton.setFocusable(false);
        add(infoButton);


        similarButton.setForeground(new Color(190, 230, 0));
        similarButton.setToolTipText("If you liked this show, you will also like..");
        similarButton.setFocusable(false);
        add(similarButton);

        mailButton.setForeground(new Color(190, 230, 0));
        mailButton.setToolTipText("Tell a friend about this show");
        mailButton.setFocusable(false);
        add(mailButton);

        add(new JSeparator());

        webLoginButton.setForeground(new Color(190, 230, 0));
        webLoginButton.setToolTipText("Explore all the dimensions");
        webLoginButton.setFocusable(false);
        add(webLoginButton);

        // Info, Email and Similar start disabled, while More stays enabled.
        infoButton.setEnabled(false);
        mailButton.setEnabled(false);
        similarButton.setEnabled(false);

        //##########################File menu##########################
        menuFileOpen.setHorizontalAlignment(SwingConstants.LEFT);
        // Ctrl+F opens a file. The false argument binds the key press rather than its release, as
        // in every modifier accelerator here.
        menuFileOpen.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));

        menuFile.add(menuFileOpen);

        menuFilePreferences.setHorizontalAlignment(SwingConstants.LEFT);
        menuFilePreferences.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false));

        menuFile.add(menuFilePreferences);

        menuFileExit.setHorizontalAlignment(SwingConstants.LEFT);

        menuFileExit.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK, false));

        menuFile.add(menuFileExit);

        //##########################Media menu##########################
        menuMediaPlay.setHorizontalAlignment(SwingConstants.LEFT);

        // Media items use bare keys parsed from strings: P, S, F and M with no modifier, plus the
        // Delete key below. These are the same letters the mini-player's key listener handles.
        menuMediaPlay.setAccelerator(
                KeyStroke.getKeyStroke("P"));

        menuMedia.add(menuMediaPlay);

        menuMediaStop.setHorizontalAlignment(SwingConstants.LEFT);

        menuMediaStop.setAccelerator(
                KeyStroke.getKeyStroke("S"));

        menuMedia.add(menuMediaStop);

        menuMediaFullScreen.setHorizontalAlignment(SwingConstants.LEFT);

        menuMediaFullScreen.setAccelerator(
                KeyStroke.getKeyStroke("F"));

        menuMedia.add(menuMediaFullScreen);

        menuMediaMute.setHorizontalAlignment(SwingConstants.LEFT);

        menuMediaMute.setAccelerator(
                KeyStroke.getKeyStroke("M"));

        menuMedia.add(menuMediaMute);

        menuMediaDelete.setHorizontalAlignment(SwingConstants.LEFT);

        menuMediaDelete.setAccelerator(
                KeyStroke.getKeyStroke("DELETE"));

        menuMedia.add(menuMediaDelete);

        //##########################Content menu##########################
        menuAddContent.setHorizontalAlignment(SwingConstants.LEFT);
        // Content Provider items use Alt with a letter: A, P, U, M and V.
        menuAddContent.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK, false));

        menuContent.add(menuAddContent);

        menuPostContent.setHorizontalAlignment(SwingConstants.LEFT);
        menuPostContent.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK, false));

        menuContent.add(menuPostContent);

        menuUnpostContent.setHorizontalAlignment(SwingConstants.LEFT);
        menuUnpostContent.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK, false));

        menuContent.add(menuUnpostContent);

        menuModifyCpWebpage.setHorizontalAlignment(SwingConstants.LEFT);
        menuModifyCpWebpage.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK, false));

        menuContent.add(menuModifyCpWebpage);

        menuViewCpWebpage.setHorizontalAlignment(SwingConstants.LEFT);
        menuViewCpWebpage.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK, false));

        menuContent.add(menuViewCpWebpage);

        //##########################Help menu##########################

        menu100DimensionsOnTheWeb.setHorizontalAlignment(SwingConstants.LEFT);
        // Help items use Alt+W and Alt+H.
        menu100DimensionsOnTheWeb.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.ALT_MASK, false));

        menuHelp.add(menu100DimensionsOnTheWeb);

        menuHelpAbout.setHorizontalAlignment(SwingConstants.LEFT);
        menuHelpAbout.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK, false));

        menuHelp.add(menuHelpAbout);



        // Returns this same bar, already filled, so the caller can install it on a window.
        return this;
    }

    /**
     * This method serves to create an icon from the image file at the
     * <code>path</code> parameter, or from the class path if no such file
     * exists.<br>
     * <br>
     *
     * @param path the path to the image file
     * @return the icon, or null if the image could not be loaded
     */
    ImageIcon getImageIcon(String path) {
        // A file on disk takes precedence over a class path resource with the same path.
        File file = new File(path);

        if (file.exists()) {
            try {
                Image image = ImageIO.read(file);
                // ImageIO.read returns null when no installed reader understands the file. That
                // case gives the same null result as an I/O error.
                if (image == null) {
                    return null;
                }
                return new ImageIcon(image);
            } catch (IOException ex) {
                System.err.println(ex);
                return null;
            }
        } else {
            // The class loader resolves the path from the class path root with no leading slash,
            // so a path like images/play.png is looked up inside the jars and folders on the class
            // path.
            URL imageUrl = this.getClass().getClassLoader().getResource(path);
            if (imageUrl != null) {
                // This branch returns an icon whenever the resource exists. A resource that cannot
                // be decoded is not turned into null here.
                return new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageUrl));
            } else {
                System.err.println(path + " image is missing");
                return null;
            }
        }
    }
}
