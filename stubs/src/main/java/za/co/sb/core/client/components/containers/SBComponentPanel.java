/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.components.navigation.SBComponent;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;

/**
 * The Swing container of one screen. Above the screen: the title trail ("screenTitle"), the
 * context bar ("contextBar") and the messages ("messages"); below it the mandatory-field note.
 */
public class SBComponentPanel extends JPanel implements SBComponent {

    private final JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel contextBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JLabel contextLabel = new JLabel();
    private final SBMessagePanel messagePanel;
    private final List<SBMessage> messages = new ArrayList<>();
    private String fxmlFile;
    private ScreenComponent screen;

    /** @param frame the owner of the popup that lists all messages */
    public SBComponentPanel(NavigationalFrame frame) {
        super(new BorderLayout());
        messagePanel = new SBMessagePanel((Component) frame);
        titlePanel.setName("screenTitle");
        contextBar.setName("contextBar");
        contextLabel.setName("contextInformation");
        messagePanel.setName("messages");
        messagePanel.setVisible(false);
        contextBar.add(contextLabel);
        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        header.add(titlePanel);
        header.add(contextBar);
        header.add(messagePanel);
        add(header, BorderLayout.NORTH);
    }

    public void setFxmlFile(String fxmlFile) {
        this.fxmlFile = fxmlFile;
    }

    /**
     * Shows the screen. With an FXML file set, the screen is the controller of that JavaFX view,
     * which is shown in its place. contextLookup adds a button to the context bar that fires the
     * "lookup" action (choose a bank or customer).
     */
    public void setScreen(JComponent screen, boolean contextLookup) throws IOException {
        this.screen = (ScreenComponent) screen;
        if (fxmlFile == null || fxmlFile.isEmpty()) {
            add(screen, BorderLayout.CENTER);
        } else {
            JFXPanel view = new JFXPanel();
            Parent root = JavaFXSBComponentPanel.loadView(fxmlFile, screen);
            Platform.runLater(() -> view.setScene(new Scene(root)));
            add(view, BorderLayout.CENTER);
        }
        if (contextLookup) {
            SBI18NButton lookup = new SBI18NButton("INIlookup");
            lookup.setName("lookup");
            lookup.addActionListener(event -> FlowFactory.getInstance().getFlowController().fireAction("lookup"));
            contextBar.add(lookup);
        }
    }

    @Override
    public ScreenComponent getScreenComponent() {
        return screen;
    }

    @Override
    public void addMessage(SBMessage message) {
        messages.add(message);
        messagePanel.addMessage(message);
        messagePanel.setVisible(true);
    }

    @Override
    public void addMessages(List<SBMessage> newMessages) {
        newMessages.forEach(this::addMessage);
    }

    @Override
    public void addMessages(List<SBTitledMessages> titledMessages, boolean showTitles) {
        for (SBTitledMessages group : titledMessages) {
            addTitle(group, showTitles);
            addMessages(group.getMessages());
        }
    }

    @Override
    public void addMessages(List<SBMessage> newMessages, String defaultMsgKey, String[] defaultMsgParams,
            int indexOfEventParam) {
        if (!newMessages.isEmpty()) {
            messages.addAll(newMessages);
            messagePanel.addMessages(newMessages, defaultMsgKey, defaultMsgParams, indexOfEventParam);
            messagePanel.setVisible(true);
        }
    }

    @Override
    public void addMessages(List<SBTitledMessages> titledMessages, String defaultMsgKey, String[] defaultMsgParams,
            int indexOfEventParam, boolean showTitles) {
        for (SBTitledMessages group : titledMessages) {
            addTitle(group, showTitles);
            addMessages(group.getMessages(), defaultMsgKey, defaultMsgParams, indexOfEventParam);
        }
    }

    /** Removes the message; the others are shown again one per line. */
    @Override
    public void removeMessage(SBMessage message) {
        messages.remove(message);
        messagePanel.reset();
        messagePanel.addMessages(messages);
        messagePanel.setVisible(!messages.isEmpty());
    }

    @Override
    public List<SBMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public void resetMessages() {
        messages.clear();
        messagePanel.reset();
        messagePanel.setVisible(false);
    }

    @Override
    public void addScreenTitle(List<ScreenTitleHelper> screenTitles) {
        titlePanel.removeAll();
        for (ScreenTitleHelper crumb : screenTitles) {
            if (titlePanel.getComponentCount() > 0) {
                titlePanel.add(new JLabel(">"));
            }
            JLabel label = new JLabel(crumb.getText());
            label.setName(crumb.getTitle());
            if (crumb.getAction() != null) {
                label.setText("<html><u>" + crumb.getText() + "</u></html>");
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    if (crumb.getAction() != null) {
                        FlowFactory.getInstance().getFlowController().fireAction(crumb.getAction());
                    }
                }
            });
            titlePanel.add(label);
        }
        titlePanel.revalidate();
        titlePanel.repaint();
    }

    @Override
    public void addMandatoryFieldNote() {
        SBI18NLabel note = new SBI18NLabel("gINImandatoryFieldNote");
        note.setName("mandatoryFieldNote");
        add(note, BorderLayout.SOUTH);
        revalidate();
    }

    @Override
    public void setContextInformation(String contextInformation) {
        contextLabel.setText(contextInformation);
    }

    private void addTitle(SBTitledMessages group, boolean showTitles) {
        if (showTitles) {
            messagePanel.addMessage(new SBMessage(1, group.getTitleKey()));
            messagePanel.setVisible(true);
        }
    }
}
