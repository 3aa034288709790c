/*
 * Checks that loading with no settings file keeps Configuration's defaults. It then checks that an
 * int, a String and a boolean change survive a save and a load into a fresh
 * Configuration_management. The file is configuration.properties in the working directory, deleted
 * before and after.
 */
package Common100D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ConfigurationManagementTest {

    @Test
    public void defaultsWithoutFileAndSavedSettingsComeBack() {
        new File("configuration.properties").delete();
        Configuration_management cm = new Configuration_management();
        cm.loadConfiguration();
        assertEquals(System.getProperty("user.home") + File.separator + "100D", cm.configuration.defaultFilePath);
        assertEquals(5000, cm.configuration.IPportGUI);
        assertTrue(cm.configuration.closeDMuponClosingPlayer);

        cm.configuration.IPportGUI = 6000;
        cm.configuration.theme = "Sky";
        cm.configuration.closeDMuponClosingPlayer = false;
        cm.saveConfiguration();
        // A new instance starts at the defaults, so the asserted values can only come from the
        // file.
        Configuration_management loaded = new Configuration_management();
        loaded.loadConfiguration();
        assertEquals(6000, loaded.configuration.IPportGUI);
        assertEquals("Sky", loaded.configuration.theme);
        assertFalse(loaded.configuration.closeDMuponClosingPlayer);
        new File("configuration.properties").delete();
    }
}
