/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.embed.swing.SwingNode;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javax.swing.JComponent;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.components.navigation.SBComponent;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The JavaFX container of one screen: the title trail ("screenTitle"), context bar
 * ("contextBar") and messages ("messages") on top, the screen in the centre (a JavaFX view
 * loaded from FXML with the screen as controller, or the Swing screen in a SwingNode) and the
 * mandatory-field note below. Changes made off the JavaFX thread are passed to it.
 */
public class JavaFXSBComponentPanel extends BorderPane implements SBComponent {

    private final HBox titleBox = new HBox(4);
    private final HBox contextBar = new HBox(8);
    private final Label contextLabel = new Label();
    private final VBox messageBox = new VBox(2);
    private final List<SBMessage> messages = new ArrayList<>();
    private String fxmlFile;
    private ScreenComponent screen;
    private boolean popupDialog;

    /** The frame is not needed: message lists open in JavaFX alerts. */
    public JavaFXSBComponentPanel(NavigationalFrame frame) {
        titleBox.setId("screenTitle");
        contextBar.setId("contextBar");
        contextLabel.setId("contextInformation");
        messageBox.setId("messages");
        contextBar.getChildren().add(contextLabel);
        setTop(new VBox(titleBox, contextBar, messageBox));
    }

    /** Loads the FXML view with the given object as its controller (the file must name none). */
    static Parent loadView(String fxmlFile, Object controller) throws IOException {
        FXMLLoader loader = new FXMLLoader(controller.getClass().getResource(fxmlFile));
        loader.setController(controller);
        return loader.load();
    }

    public void setName(String name) {
        setId(name);
    }

    public void setFxmlFile(String fxmlFile) {
        this.fxmlFile = fxmlFile;
    }

    public void setScreen(JComponent screen, boolean contextLookup) {
        SwingNode node = new SwingNode();
        node.setContent(screen);
        show((ScreenComponent) screen, node, contextLookup);
    }

    public void setJavaFXScreen(SBDashboardPanelContainer screen, boolean contextLookup) throws IOException {
        show(screen, loadView(fxmlFile, screen), contextLookup);
    }

    public void setPopupDialog(boolean popupDialog) {
        this.popupDialog = popupDialog;
    }

    public boolean isPopupDialog() {
        return popupDialog;
    }

    @Override
    public ScreenComponent getScreenComponent() {
        return screen;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension((int) prefWidth(-1), (int) prefHeight(-1));
    }

    @Override
    public void addMessage(SBMessage message) {
        messages.add(message);
        addLine(message.getMessageType(), text(message));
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

    /** One message is shown as it is; several as the default message, a link listing them all. */
    @Override
    public void addMessages(List<SBMessage> newMessages, String defaultMsgKey, String[] defaultMsgParams,
            int indexOfEventParam) {
        if (newMessages.size() <= 1) {
            addMessages(newMessages);
            return;
        }
        messages.addAll(newMessages);
        List<SBMessage> all = new ArrayList<>(newMessages);
        int type = all.stream().anyMatch(m -> m.getMessageType() == 0) ? 0 : all.get(0).getMessageType();
        Hyperlink line = new Hyperlink(Internationalizer.getInstance().retrieveValue(defaultMsgKey, defaultMsgParams));
        line.setId("viewAllMessages");
        line.setOnAction(event -> {
            StringBuilder list = new StringBuilder();
            all.forEach(m -> list.append(text(m)).append('\n'));
            new Alert(type == 0 ? Alert.AlertType.ERROR : Alert.AlertType.INFORMATION, list.toString()).showAndWait();
        });
        addLine(type, line);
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
        List<SBMessage> remaining = new ArrayList<>(messages);
        onFx(() -> messageBox.getChildren().clear());
        messages.clear();
        addMessages(remaining);
    }

    @Override
    public List<SBMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public void resetMessages() {
        messages.clear();
        onFx(() -> messageBox.getChildren().clear());
    }

    @Override
    public void addScreenTitle(List<ScreenTitleHelper> screenTitles) {
        List<Labeled> crumbs = new ArrayList<>();
        for (ScreenTitleHelper crumb : screenTitles) {
            if (!crumbs.isEmpty()) {
                crumbs.add(new Label(">"));
            }
            if (crumb.getAction() == null) {
                crumbs.add(new Label(crumb.getText()));
            } else {
                Hyperlink link = new Hyperlink(crumb.getText());
                link.setOnAction(event -> FlowFactory.getInstance().getFlowController().fireAction(crumb.getAction()));
                crumbs.add(link);
            }
        }
        onFx(() -> titleBox.getChildren().setAll(crumbs));
    }

    @Override
    public void addMandatoryFieldNote() {
        Label note = new Label(Internationalizer.getInstance().retrieveValue("gINImandatoryFieldNote"));
        note.setId("mandatoryFieldNote");
        onFx(() -> setBottom(note));
    }

    @Override
    public void setContextInformation(String contextInformation) {
        onFx(() -> contextLabel.setText(contextInformation));
    }

    private void show(ScreenComponent screenComponent, javafx.scene.Node view, boolean contextLookup) {
        screen = screenComponent;
        setCenter(view);
        if (contextLookup) {
            Button lookup = new Button(Internationalizer.getInstance().retrieveValue("INIlookup"));
            lookup.setId("lookup");
            lookup.setOnAction(event -> FlowFactory.getInstance().getFlowController().fireAction("lookup"));
            contextBar.getChildren().add(lookup);
        }
    }

    private void addTitle(SBTitledMessages group, boolean showTitles) {
        if (showTitles) {
            addLine(1, Internationalizer.getInstance().retrieveValue(group.getTitleKey()));
        }
    }

    private void addLine(int type, String text) {
        addLine(type, new Label(text));
    }

    private void addLine(int type, Labeled line) {
        line.setTextFill(type == -1 ? Color.GREEN : type == 0 ? Color.FIREBRICK : type == 2 ? Color.DARKORANGE
                : Color.NAVY);
        line.setWrapText(true);
        onFx(() -> messageBox.getChildren().add(line));
    }

    private static String text(SBMessage message) {
        return Internationalizer.getInstance().retrieveValue(message.getMessageCode(), message.getParams());
    }

    private static void onFx(Runnable change) {
        if (Platform.isFxApplicationThread()) {
            change.run();
        } else {
            Platform.runLater(change);
        }
    }
}
