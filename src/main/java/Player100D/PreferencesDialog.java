/*
 * Shows a modal dialog with two check boxes that mirror the closeDMuponClosingPlayer and
 * autoStartDM settings of the shared configuration. The constructor only stores the configuration
 * holder, and createAndShowPreferences builds the content. Only Save writes the boxes back, and it
 * also calls RegistryUpdate to set automatic or manual start. Closing the window therefore leaves
 * the settings unchanged.
 */
package Player100D;

import Common100D.Configuration_management;
import Common100D.RegistryUpdate;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class implement the main preferences' player window and operations.<br>
 *
 */
public class PreferencesDialog extends JDialog {

    /**
     * Configuration management object holding the preferences
     */
    private Configuration_management cm;
    private JCheckBox closeDMCheckBox;
    private JCheckBox autoStartDMCheckBox;
    private JButton saveButton;
    /**
     * Lets the anonymous Save listener reach the dialog, since inside the listener this refers to
     * the listener.
     */
    private JDialog preferencesDialog = this;
    private RegistryUpdate registryUpdate = new RegistryUpdate();

    /**
     * Constructor used to initialize a new preferences dialog.<br>
     *
     * @param cm configuration object
     */
    public PreferencesDialog(Configuration_management cm) {
        this.cm = cm;
    }

    /**
     * Method used to actually create and set visible the dialog and its content.<br>
     */
    public void createAndShowPreferences() {

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        closeDMCheckBox = new JCheckBox("Stop data transfer when 100Dimensions is closed");
        if (cm.configuration.closeDMuponClosingPlayer) {
            closeDMCheckBox.setSelected(true);
        }
        autoStartDMCheckBox = new JCheckBox("Start data transfer automatically when computer starts");
        if (cm.configuration.autoStartDM) {
            autoStartDMCheckBox.setSelected(true);
        }
        panel.add(closeDMCheckBox);
        panel.add(autoStartDMCheckBox);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        panel.add(buttonPanel);

        saveButton = new JButton("Save");
        buttonPanel.add(saveButton);

        // attach listener for the Save button
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                if (closeDMCheckBox.isSelected()) {
                    cm.configuration.closeDMuponClosingPlayer = true;
                } else {
                    cm.configuration.closeDMuponClosingPlayer = false;
                }
                if (autoStartDMCheckBox.isSelected()) {
                    cm.configuration.autoStartDM = true;
                    // The registry is updated on every Save, even if the box did not change.
                    registryUpdate.setAutoStart();
                } else {
                    cm.configuration.autoStartDM = false;
                    registryUpdate.setManualStart();
                }

                preferencesDialog.setVisible(false);
            }
        });

        this.add(panel);

        pack();
        // Because the dialog is modal, setVisible(true) below returns only after Save or the close
        // button hides it.
        this.setModal(true);
        this.setTitle("100Dimensions Preferences");
        // Centers the dialog on the screen: a 400 by 120 dialog on a 1920 by 1080 screen is placed
        // at (760, 480).
        this.setLocation((MainFrame.SCREENSIZE.width - this.getSize().width) / 2,
                (MainFrame.SCREENSIZE.height - this.getSize().height) / 2);
        this.setVisible(true);
    }
}
