package org.jvnet.substance;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jvnet.substance.theme.SubstanceTheme;
import org.jvnet.substance.theme.ThemeChangeListener;

/**
 * Stand-in for the Substance look and feel (4.x API), which no registry serves: it hands on to
 * Metal, and keeps the current theme and the theme change listeners.
 */
public class SubstanceLookAndFeel extends MetalLookAndFeel {

    private static SubstanceTheme currentTheme;
    private static final List<ThemeChangeListener> listeners = new CopyOnWriteArrayList<ThemeChangeListener>();

    /**
     * Makes the theme Metal's current theme, applies it and calls every registered listener.
     */
    public static void setCurrentTheme(SubstanceTheme theme) {
        MetalLookAndFeel.setCurrentTheme(theme);
        currentTheme = theme;
        try {
            UIManager.setLookAndFeel(UIManager.getLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
        }
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
        for (ThemeChangeListener listener : listeners) {
            listener.themeChanged();
        }
    }

    public static String getCurrentThemeName() {
        return currentTheme.getName();
    }

    public static void registerThemeChangeListener(ThemeChangeListener listener) {
        listeners.add(listener);
    }
}
