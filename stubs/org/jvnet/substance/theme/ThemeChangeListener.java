package org.jvnet.substance.theme;

/**
 * Stand-in for Substance's listener, called after the current theme changes.
 */
public interface ThemeChangeListener {

    void themeChanged();
}
