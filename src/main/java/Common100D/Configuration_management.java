/*
 * Keeps one Configuration and copies its public fields to and from configuration.properties, a
 * path resolved against the working directory. loadConfiguration sets each field whose name is a
 * key in the file, so it must run before the settings are read. saveConfiguration writes every
 * field back.
 */
package Common100D;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Loads and saves the configuration in configuration.properties in the working directory, one key
 * per public field of Configuration. A missing file or key keeps the default.
 */
public class Configuration_management {

    private static final String FILE = "configuration.properties";
    public Configuration configuration = new Configuration();

    public void loadConfiguration() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(FILE)) {
            properties.load(in);
            // getFields lists public fields only, so keys in the file that name no such field are
            // ignored.
            for (Field field : Configuration.class.getFields()) {
                String value = properties.getProperty(field.getName());
                if (value == null) {
                    continue;
                }
                if (field.getType() == int.class) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text, which the
                    // catch below does not take, so it ends the load with the earlier fields
                    // already set.
                    field.setInt(configuration, Integer.parseInt(value.trim()));
                } else if (field.getType() == boolean.class) {
                    // Any text other than true, in any letter case, sets false.
                    field.setBoolean(configuration, Boolean.parseBoolean(value.trim()));
                } else {
                    field.set(configuration, value);
                }
            }
        } catch (IOException | IllegalAccessException e) {
            // no settings file: the defaults stand
        }
    }

    public void saveConfiguration() {
        Properties properties = new Properties();
        try (FileOutputStream out = new FileOutputStream(FILE)) {
            for (Field field : Configuration.class.getFields()) {
                properties.setProperty(field.getName(), String.valueOf(field.get(configuration)));
            }
            properties.store(out, "100Dimensions settings");
        } catch (IOException | IllegalAccessException e) {
            System.err.println("saveConfiguration " + e);
        }
    }
}
