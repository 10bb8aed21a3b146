/*
 * Starts the client through Launcher and drives its Swing screens by component name to check three
 * things: the full login path from user name through disclaimer and profile choice to the main
 * window, the metrics post sent when the three JNLP endpoint properties point at the test server,
 * and bringing the running main window to the front on a new activation. server() gives the port
 * and the list of metrics requests received, and launch(user, password) returns the main frame.
 * Work on Swing components goes through onEdt, and waits go through await or waitFor.
 */
package za.co.sb.core.client.navigation.main;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JWindow;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.navigation.gui.MainFrame;

/**
 * main/Launcher as its main method starts it, against the server stand-in.
 */
public class LauncherStartsTest {

    @Test
    public void logsInAcceptsTheDisclaimerChoosesAProfileAndOpensTheMainWindow() throws Exception {
        server();
        new Launcher().launchFromJNLP();
        type("username", "paul");
        click("btnContinue");
        type("password", "secret20");
        click("btnLogin");
        click("btnAcceptDisclaier");
        // The dialog window is waited for first, because it only appears once the disclaimer is
        // accepted; the profile table is then looked up inside it.
        JTable profiles = waitFor((Window) waitFor("UserSelectionDialog"), JTable.class);
        onEdt(() -> {
            // Selects the second row (index 1) on the event thread; its profile should give the
            // Acme Trading menu text asserted below.
            profiles.setRowSelectionInterval(1, 1);
            return null;
        });
        click("btnSelectUser");
        MainFrame frame = waitFor("mainFrame", MainFrame.class);
        assertTrue(texts(frame.getJMenuBar()).contains("Acme Trading"));
    }

    @Test
    public void postsTheConnectionMetricsWhenItsEndpointsAreSet() throws Exception {
        // Each endpoint gets its own suffix under /metrics/, so the recorded path shows which
        // endpoint received the post.
        String base = "http://localhost:" + server().getPort() + "/metrics/";
        System.setProperty(JNLPValues.IPFY_ENDPOINT.toString(), base + "ip");
        System.setProperty(JNLPValues.TWENTY_MEGABYTE_SPEED_TEST_FILE_URL.toString(), base + "speedtest");
        System.setProperty(JNLPValues.AWS_LATENCY_METRICS_ENDPOINT.toString(), base + "latency");
        try {
            // Counted before the launch, so the first post from this run sits at index posted.
            int posted = server().getMetrics().size();
            launch("anna", "secret1");
            await("the metrics post", () -> metricsCount() > posted);
            String post = server().getMetrics().get(posted);
            // A recorded entry starts with its path, so the JSON is cut from the first brace: for
            // "/metrics/latency {...}", parsing starts at "{".
            JSONObject metrics = new JSONObject(post.substring(post.indexOf('{')));
            // The last argument, post, is the failure message.
            assertTrue(post.startsWith("/metrics/latency") && "127.0.0.1".equals(metrics.getString("ipAddress"))
                    && metrics.getLong("connectionSpeed") > 0, post);
        } finally {
            // Cleared in finally, so a failure does not leave the endpoints set for later tests in
            // the same JVM.
            System.clearProperty(JNLPValues.IPFY_ENDPOINT.toString());
            System.clearProperty(JNLPValues.TWENTY_MEGABYTE_SPEED_TEST_FILE_URL.toString());
            System.clearProperty(JNLPValues.AWS_LATENCY_METRICS_ENDPOINT.toString());
        }
    }

    @Test
    public void runsAsASingleInstanceOutsideWebStartWithoutTheService() throws Exception {
        MainFrame frame = launch("anna", "secret1");
        // A magenta window laid exactly over the main frame lets the frame's centre pixel show
        // which window is in front.
        Color cover = Color.MAGENTA;
        JWindow other = onEdt(() -> {
            JWindow window = new JWindow();
            window.getContentPane().setBackground(cover);
            window.setBounds(frame.getBounds());
            window.setVisible(true);
            return window;
        });
        Point centre = onEdt(() -> new Point((int) frame.getBounds().getCenterX(), (int) frame.getBounds().getCenterY()));
        Robot screen = new Robot();
        // Waits until the cover really shows on screen, or the check after the activation could
        // pass before anything changed.
        await("the other window over the main window", () -> cover.equals(screen.getPixelColor(centre.x, centre.y)));
        // A second start of the program reaches the running one as a new activation.
        InstanceController.getInstance().newActivation(new String[0]);
        // The centre pixel leaving magenta means the activation raised the main frame above the
        // cover.
        await("the main window in front", () -> !cover.equals(screen.getPixelColor(centre.x, centre.y)));
        onEdt(() -> {
            other.dispose();
            return null;
        });
    }

    /**
     * Turns any exception from server() into an unchecked one, so the count can be read inside the
     * await condition.
     */
    private static int metricsCount() {
        try {
            return server().getMetrics().size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
