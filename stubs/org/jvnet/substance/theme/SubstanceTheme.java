package org.jvnet.substance.theme;

import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Stand-in for a Substance theme: a Metal theme that carries a name.
 */
public class SubstanceTheme extends DefaultMetalTheme {

    private final String name;

    private SubstanceTheme(String name) {
        this.name = name;
    }

    public static SubstanceTheme getTheme(String name) {
        return new SubstanceTheme(name);
    }

    @Override
    public String getName() {
        return name;
    }
}
