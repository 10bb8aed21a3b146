/*
 * Shares one StandInServer across every test in the JVM and drives the Swing client by component
 * name. server() must run first: it starts the server, sets the client's connection properties and
 * installs a security manager that records the client's System.exit statuses instead of exiting.
 * The find methods walk showing windows depth first. The wait methods poll on the event thread
 * every 50 ms for up to 20 seconds. click and press queue the press with invokeLater, so a modal
 * dialog it opens never blocks the test thread.
 */
package za.co.sb.core.client.navigation;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.gui.MainFrame;
import za.co.sb.core.client.navigation.main.Launcher;
import za.co.sb.standin.server.StandInServer;

/**
 * Starts the server stand-in once for all tests, points the client at it, records System.exit
 * instead of ending the JVM, and finds and drives Swing components by name.
 */
public final class StandInSupport {

    /**
     * Statuses passed to exit by client code, in call order. Access is guarded by the list's own
     * lock, since exits may come from any thread.
     */
    public static final List<Integer> EXITS = new ArrayList<Integer>();
    private static StandInServer server;

    private StandInSupport() {
    }

    /**
     * synchronized so that concurrent first calls start only one server. Every later call returns
     * the same instance, and nothing in this class stops it.
     */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
            // These properties are set before any launch in this class, because launch calls
            // server() first. The port is read from the server after it has started.
            System.setProperty(JNLPValues.SERVER_LOCATION.toString(), "localhost");
            System.setProperty(JNLPValues.SERVER_PORT.toString(), String.valueOf(server.getPort()));
            System.setProperty(JNLPValues.SERVER_FILE.toString(), StandInServer.SERVER_FILE);
            System.setProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString(), "text/jboss");
            System.setProperty(JNLPValues.LOGIN_TYPE.toString(), "Customer");
            // The returned instance is discarded; the call is made here for its effect with the
            // English locale, before any client window is built.
            Internationalizer.getInstance(Locale.ENGLISH);
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    // The test runner ends its own JVM this way; only the client's exits are caught.
                    for (StackTraceElement caller : new Throwable().getStackTrace()) {
                        // Only the first frame outside java.lang and this anonymous class decides,
                        // because that frame is the real caller of System.exit or Runtime.exit. A
                        // Surefire class deeper in the stack therefore does not let a client exit
                        // through.
                        if (!caller.getClassName().startsWith("java.lang.") && !caller.getClassName().equals(getClass().getName())) {
                            if (caller.getClassName().startsWith("org.apache.maven.surefire")) {
                                return;
                            }
                            break;
                        }
                    }
                    // The status is recorded before the throw, so lastExit sees it even though the
                    // exception unwinds the client's code.
                    synchronized (EXITS) {
                        EXITS.add(status);
                    }
                    // Throwing is what stops the JVM from exiting; the client's exit call fails
                    // with this exception instead.
                    throw new SecurityException("System.exit(" + status + ")");
                }
            });
        }
        return server;
    }

    /**
     * Starts the Swing client as its main method does and logs in through its login dialog with a
     * password (choosing the first profile where several are offered); returns the main window
     * once it shows.
     */
    public static MainFrame launch(String username, String password) throws Exception {
        return launch(() -> new Launcher().launchFromJNLP(), username, password, MainFrame.class);
    }

    /** The same for the start that runs, ending in the main window of the given type. */
    public static <T extends Window> T launch(Runnable start, String username, String password, Class<T> frameType)
            throws Exception {
        server();
        // Hides every window left by earlier launches, so that find cannot match a component in an
        // old window; hidden windows fail isShowing.
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.setVisible(false);
            }
            return null;
        });
        // Runs on the calling thread. Each login step below then waits until its field or button
        // shows.
        start.run();
        type("username", username);
        click("btnContinue");
        type("password", password);
        click("btnLogin");
        await("the main window or the profile choice", () -> find("mainFrame") != null || find("UserSelectionDialog") != null);
        // Checked again on the event thread. If the main window came first this is null, and
        // profile selection is skipped.
        if (onEdt(() -> find("UserSelectionDialog")) != null) {
            JTable profiles = waitFor((Window) find("UserSelectionDialog"), JTable.class);
            onEdt(() -> {
                profiles.setRowSelectionInterval(0, 0);
                return null;
            });
            click("btnSelectUser");
        }
        // find filters by isInstance, so a mainFrame of another type is never returned and the
        // wait times out.
        return waitFor("mainFrame", frameType);
    }

    /** Runs the call on the event thread and hands back its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // invokeAndWait can neither return a value nor throw the callable's checked exception, so
        // both travel out through these holders; a RuntimeException is rethrown as is.
        // invokeAndWait throws an Error if called on the event thread, so callers must be off it.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Shows a (modal) window without waiting for it to close. */
    public static void showLater(Window window) {
        // invokeLater returns at once. On a modal dialog setVisible only returns once the dialog
        // closes, so a direct call would block the test thread.
        SwingUtilities.invokeLater(() -> window.setVisible(true));
    }

    /**
     * The condition is checked before the deadline, so one that already holds returns without
     * sleeping. Otherwise it is rechecked every 50 ms, and the test fails about 20 seconds in.
     */
    public static void await(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The showing component of that name and type in any window, or null. */
    public static <T extends Component> T find(String name, Class<T> type) {
        // Windows are tried in getWindows order and the first match wins, so when two showing
        // components share a name, the earlier window's component is returned.
        for (Window window : Window.getWindows()) {
            Component found = window.isShowing()
                    ? first(window, c -> name.equals(c.getName()) && type.isInstance(c) && c.isShowing()) : null;
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    public static Component find(String name) {
        return find(name, Component.class);
    }

    /** Waits for the named component of that type to show and returns it. */
    public static <T extends Component> T waitFor(String name, Class<T> type) throws Exception {
        // The component is looked up again on the event thread after the wait, since the polling
        // does not keep it.
        await(name, () -> find(name, type) != null);
        return onEdt(() -> find(name, type));
    }

    public static Component waitFor(String name) throws Exception {
        return waitFor(name, Component.class);
    }

    public static void type(String name, String text) throws Exception {
        JTextComponent field = waitFor(name, JTextComponent.class);
        onEdt(() -> {
            // setText replaces the text without any key events, so key listeners on the field are
            // not fired.
            field.setText(text);
            return null;
        });
    }

    public static void click(String name) throws Exception {
        AbstractButton button = waitFor(name, AbstractButton.class);
        // Queued rather than run through onEdt, so a modal dialog opened by the click does not
        // block the test thread. The click has not happened yet when this returns.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits for a showing dialog whose text includes the given text, and returns it. */
    public static JDialog dialogWith(String text) throws Exception {
        return (JDialog) windowWith(text, JDialog.class);
    }

    /** Waits for a showing window of that type whose text includes the given text, and returns it. */
    public static Window windowWith(String text, Class<? extends Window> type) throws Exception {
        AtomicReference<Window> found = new AtomicReference<Window>();
        await("a window saying " + text, () -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && texts(window).contains(text)) {
                    found.set(window);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Waits for a showing component of that type in the window, and returns it. */
    public static <T extends Component> T waitFor(Window window, Class<T> type) throws Exception {
        // The window itself can match, since first tests the root before its children.
        Predicate<Component> showing = c -> type.isInstance(c) && c.isShowing();
        await("a " + type.getSimpleName(), () -> first(window, showing) != null);
        return onEdt(() -> type.cast(first(window, showing)));
    }

    /** Waits for a showing button with that caption in the window, and presses it. */
    public static void press(Window window, String caption) throws Exception {
        // The caption must equal the button's text exactly; containing it is not enough.
        Predicate<Component> showingButton = c -> c instanceof AbstractButton && c.isShowing()
                && caption.equals(((AbstractButton) c).getText());
        await("a button " + caption, () -> first(window, showingButton) != null);
        AbstractButton button = onEdt(() -> (AbstractButton) first(window, showingButton));
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Depth first: a parent is tested before its children, and children in container order.
     * Returns the first component that passes, or null.
     */
    private static Component first(Component component, Predicate<Component> test) {
        if (test.test(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = first(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text the component and its children show. */
    public static String texts(Component component) {
        StringBuilder texts = new StringBuilder();
        // Uses first only as a walker: the test always answers false, so every component is
        // visited.
        first(component, c -> {
            // Labels, buttons and text components each add their text and a line break in tree
            // order. A null text adds the word null, and other component types add nothing.
            if (c instanceof javax.swing.JLabel) {
                texts.append(((javax.swing.JLabel) c).getText()).append('\n');
            } else if (c instanceof AbstractButton) {
                texts.append(((AbstractButton) c).getText()).append('\n');
            } else if (c instanceof JTextComponent) {
                texts.append(((JTextComponent) c).getText()).append('\n');
            }
            return false;
        });
        return texts.toString();
    }

    public static int lastExit() {
        synchronized (EXITS) {
            // Integer.MIN_VALUE means no exit has been recorded.
            return EXITS.isEmpty() ? Integer.MIN_VALUE : EXITS.get(EXITS.size() - 1);
        }
    }
}
