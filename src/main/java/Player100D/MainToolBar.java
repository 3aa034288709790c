package Player100D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JToolBar;

/**
 * The toolbar with the basic media controls, used by the main window and by the MiniPlayer.
 * Nothing in it takes the focus, so key presses reach the window's own keys.
 */
public class MainToolBar extends JToolBar {

    public JButton buttonPlay = new JButton("Play");
    public JButton buttonStop = new JButton("Stop");
    public JButton buttonFullScreen = new JButton("FullScreen");
    public JButton buttonMute = new JButton("Mute");
    /** Position in the show, 0 to 100. */
    public JSlider videoSlider = new JSlider(0, 100, 0);
    public JSlider volumeSlider = new JSlider(0, 100, 50);

    /**
     * Lays the controls out in this bar; call it once.
     *
     * @return this bar
     */
    public JToolBar createToolBar() {
        setFloatable(false);
        for (JComponent control : new JComponent[] {buttonPlay, buttonStop, videoSlider, buttonFullScreen,
            buttonMute, volumeSlider}) {
            control.setFocusable(false);
            add(control);
        }
        return this;
    }
}
