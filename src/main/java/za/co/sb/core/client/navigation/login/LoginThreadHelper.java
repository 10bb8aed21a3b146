package za.co.sb.core.client.navigation.login;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Helper class to make life easier when using a SwingWorker
 * to run a task in the background.
 */
public abstract class LoginThreadHelper extends SwingWorker {

    private Logger logger = Logger.getLogger(LoginThreadHelper.class.getName());

    private ThreadedActionContext actionContext;
    private LoginController loginController;

    /**
     * Creates an instance of a GUI thread.
     */
    public LoginThreadHelper(LoginController loginController) {
        this.loginController = loginController;

        // setupForBackgroundTask is called from this constructor, so an override runs before the
        // subclass's own fields are initialised. The glasspane is turned on at construction, not
        // when execute is called.
        actionContext = new ThreadedActionContext();
        actionContext.setPerformBackgroundTask(setupForBackgroundTask(actionContext));
        // When setup returns false there is no glasspane. doInBackground then does nothing and
        // done only clears the glasspane.
        if (actionContext.isPerformBackgroundTask()) {
            activeGlasspane();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object doInBackground() throws Exception {
        if (actionContext.isPerformBackgroundTask()) {
            // Runs off the event thread, and the result reaches completedBackgroundTask through
            // the context.
            actionContext.setResultOfBackgroundTask(performBackgroundTask(actionContext));
        }
        // The worker's own result is always null, so callers read the context instead.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void done() {
        if (actionContext.isPerformBackgroundTask()) {
            try {
                // Make sure the thread doesn't throw an exception.
                get();

                // Remove glass pane
                deactiveGlasspane();

                // Complete the background task. Exceptions can still be thrown.
                completedBackgroundTask(actionContext);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Error", ex);
                // The glasspane may be cleared up to three times on one path, so
                // setGlasspaneActive(false) must allow repeated calls.
                deactiveGlasspane();
                // If the exception wraps a cause, the cause is the actual exception.
                if (ex.getCause() != null) {
                    loginController.handleException(ex.getCause());
                } else {
                    loginController.handleException(ex);
                }
            } finally {
                // Remove glass pane
                deactiveGlasspane();
            }
        } else {
            deactiveGlasspane();
        }
    }

    /**
     * Set glass pane.
     */
    public void activeGlasspane() {
        loginController.setGlasspaneActive(true);
    }

    /**
     * Remove glass pane.
     */
    public void deactiveGlasspane() {
        loginController.setGlasspaneActive(false);
    }

    /**
     * Return the login controller, used to handle exceptions.
     *
     * @return LoginController
     */
    public LoginController getLoginController() {
        return loginController;
    }

    /**
     * Override this method to execute pre-processing before the background thread is started.
     * Override the completedBackgroundTask method to execute post-processing code.
     * <p/>
     * If this method returns true, the performBackgroundTask & completedBackgroundTask methods are
     * called. If false, the whole thread is not executed.
     *
     * @param context ThreadedActionContext
     *
     * @return true to enable the background thread
     */
    public boolean setupForBackgroundTask(ThreadedActionContext context) {
        // By default the background task is performed
        return true;
    }

    /**
     * Override this method to execute the actual task in a background thread.
     *
     * @param context All data can be accessed from the input parameters
     *
     * @return Object result, can be used in completedBackgroundTask
     *
     * @throws Exception When exception occurs
     */
    public Object performBackgroundTask(ThreadedActionContext context) throws Exception {
        return null;
    }

    /**
     * Override this method to execute post-processing after the background thread is completed.
     *
     * @param context Context
     */
    public void completedBackgroundTask(ThreadedActionContext context) {
    }

    /**
     * Context used to communicate state/information within the thread loop.
     */
    public class ThreadedActionContext {

        private boolean performBackgroundTask;
        /**
         * This class never sets this field; only a subclass can fill it through the public setter.
         */
        private Object resultOfsetupForBackgroundTask;
        private Object resultOfBackgroundTask;

        /**
         * Indicate if there is to background task to perform.
         *
         * @return true if we need to perform a background task
         */
        boolean isPerformBackgroundTask() {
            // Package-private, so only the helper itself decides whether the task runs.
            return performBackgroundTask;
        }

        /**
         * Sets in the state of the background task.
         *
         * @param performBackgroundTask boolean
         */
        void setPerformBackgroundTask(boolean performBackgroundTask) {
            this.performBackgroundTask = performBackgroundTask;
        }

        /**
         * Results of the setup.
         *
         * @return Object
         */
        public Object getResultOfsetupForBackgroundTask() {
            return resultOfsetupForBackgroundTask;
        }

        /**
         * Set the results of the setup.
         *
         * @param resultOfsetupForBackgroundTask Object
         */
        public void setResultOfsetupForBackgroundTask(Object resultOfsetupForBackgroundTask) {
            this.resultOfsetupForBackgroundTask = resultOfsetupForBackgroundTask;
        }

        /**
         * Results of the thread.
         *
         * @return Object
         */
        public Object getResultOfBackgroundTask() {
            return resultOfBackgroundTask;
        }

        /**
         * Set the results of the thread.
         *
         * @param resultOfBackgroundTask Object
         */
        void setResultOfBackgroundTask(Object resultOfBackgroundTask) {
            this.resultOfBackgroundTask = resultOfBackgroundTask;
        }
    }
}
