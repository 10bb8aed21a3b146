/* Stand-in for the maker's validation library class of the same name. */
package za.co.sb.core.client.validation.framework;

import java.net.URL;
import java.util.logging.Logger;

import za.co.sb.core.client.logging.factory.LoggerFactory;

/**
 * Points the validation framework at the screen being shown and at its rules: the screen's
 * validation XML on the classpath. No XML, or one that is not on the classpath, means no rules.
 * This stand-in checks no fields itself (screens validate in validateScreen); it logs which
 * rules apply.
 */
public final class ValidationHandler {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ValidationHandler.class.getName());
    private static final ValidationHandler INSTANCE = new ValidationHandler();

    private ValidationHandler() {
    }

    public static ValidationHandler getInstance() {
        return INSTANCE;
    }

    /** Sets up validation for the screen class; ("", null) clears it. */
    public void setPropertiesForValidationFramework(String screenClass, String validationXml) {
        URL rules = validationXml == null ? null : Thread.currentThread().getContextClassLoader().getResource(validationXml);
        LOG.fine("Validation for [" + screenClass + "]: " + (rules == null ? "no rules" : rules));
    }
}
