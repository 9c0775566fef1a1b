/*
 * Turns a numeric diagnostic index into message text and a SQLSTATE code, read from a resource
 * bundle with keys built as "dmstat." + index + ".message" or ".sqlstate". getInstance creates the
 * single shared object on first call: FileMessages when the bundle loads, NullMessages when it is
 * missing. NullMessages answers every message call with the built-in "not found" text for the
 * index and every SQLSTATE call with "IA000". FileMessages returns null from getMessage for an
 * unknown key, while the "OrDefault" methods substitute the default text or SQLSTATE.
 */
package com.weldero.basis.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public abstract class BasisMessages
{

    private static final Logger gLog =
        Logger.getLogger(BasisMessages.class);

    private static final String gBundleName = "com.weldero.basis.resources.BasisMessages";

    private static final String gMESSAGE_KEY_PREFIX = "dmstat.";
    private static final String gMESSAGE_KEY_MESSAGE_SUFFIX = ".message";
    private static final String gMESSAGE_KEY_SQLSTATE_SUFFIX = ".sqlstate";
    /**
     * Capacity hint that assumes a five-digit index, e.g. "dmstat.54201.message" is 7 + 5 + 8 = 20
     * characters; longer or negative indexes only make the builder grow.
     */
    private static final int gMESSAGE_KEY_MESSAGE_LENGTH = 
        gMESSAGE_KEY_PREFIX.length() + 5 + gMESSAGE_KEY_MESSAGE_SUFFIX.length();
    private static final int gMESSAGE_KEY_SQLSTATE_LENGTH = 
        gMESSAGE_KEY_PREFIX.length() + 5 + gMESSAGE_KEY_SQLSTATE_SUFFIX.length();
    private static final String gDEFAULT_MESSAGE_KEY = "dmstat.default";
    private static final String gDefaultMessage = "Message number {0} not found in local vocabulary file.";
    private static final String gDefaultSQLState = "IA000";
    
    /**
     * Written and read only inside the synchronized getInstance, so every caller sees the same
     * object once it is set.
     */
    private static BasisMessages gInstance;

    public static synchronized BasisMessages getInstance()
    {
        if (gInstance == null)
        {
            try
            {
                // Runs at most once; whichever subclass is chosen here stays cached, so a missing
                // bundle is not looked for again.
                gInstance =
                    new FileMessages(ResourceBundle
                        .getBundle(gBundleName));
            }
            catch (MissingResourceException e)
            {
                gLog.debug("Messages file not found.", e);
                gInstance = new NullMessages();
            }
        }

        return gInstance;
    }

    /**
     * Private, so the only subclasses are the two nested classes below.
     */
    private BasisMessages()
    {
    }

    public abstract String getDefaultMessage(int diagIndex);
    
    public abstract String getMessage(int diagIndex, Object[] params);
    
    public abstract String getMessage(int diagIndex);
    
    public abstract String getMessageOrDefault(int diagIndex);

    public abstract String getMessageOrDefault(int diagIndex, Object[] params);
    
    public abstract String getSQLStateOrDefault(int diagIndex);

    private static class FileMessages extends BasisMessages
    {

        private ResourceBundle mBundle;

        private FileMessages(ResourceBundle bundle)
        {
            super();
            mBundle = bundle;
        }
        
        /**
         * Turns a missing key into null instead of an exception, so each caller can choose its own
         * fallback.
         */
        private String mGetResourceString(String key)
        {
            String result = null;
            try
            {
                result = mBundle.getString(key);
            }
            catch (MissingResourceException e)
            {
                // NO OP
            }
            return result;
        }

        @Override
        public String getDefaultMessage(int diagIndex)
        {
            // The bundle may override the default template under "dmstat.default"; the index is
            // passed as a string so MessageFormat shows 54201 without locale grouping such as
            // "54,201".
            String result = mGetResourceString(gDEFAULT_MESSAGE_KEY);
            if (result == null)
            {
                result = gDefaultMessage;
            }
            // the error number is the first format argument.
            return MessageFormat.format(result, Integer.toString(diagIndex));
        }

        @Override
        public String getMessage(int diagIndex, Object[] params)
        {
            StringBuilder messageKeyBuilder = new StringBuilder(
                                                                gMESSAGE_KEY_MESSAGE_LENGTH);
            messageKeyBuilder.append(gMESSAGE_KEY_PREFIX);
            messageKeyBuilder.append(Integer.toString(diagIndex));
            messageKeyBuilder.append(gMESSAGE_KEY_MESSAGE_SUFFIX);
            String result =
                mGetResourceString(messageKeyBuilder.toString());

            // With null params the pattern is returned unformatted, so any braces or quotes in the
            // bundle text appear exactly as written.
            if (result != null)
            {
                if (params != null)
                {
                    // the params are assumed to match the defined string.
                    result = MessageFormat.format(result, params);
                }
            }
            return result;
        }
        
        @Override
        public String getMessage(int diagIndex)
        {
            return getMessage(diagIndex, null);
        }
        
        @Override
        public String getMessageOrDefault(int diagIndex)
        {
            return getMessageOrDefault(diagIndex, null);
        }

        @Override
        public String getMessageOrDefault(int diagIndex, Object[] params)
        {
            // The default is used only when no message key exists for the index; a found message
            // is never replaced.
            String result = getMessage(diagIndex, params);
            if (result == null)
            {
                result = getDefaultMessage(diagIndex);
            }
            return result;
        }

        @Override
        public String getSQLStateOrDefault(int diagIndex)
        {
            StringBuilder messageKeyBuilder =
                new StringBuilder(gMESSAGE_KEY_SQLSTATE_LENGTH);
            messageKeyBuilder.append(gMESSAGE_KEY_PREFIX);
            messageKeyBuilder.append(Integer.toString(diagIndex));
            messageKeyBuilder.append(gMESSAGE_KEY_SQLSTATE_SUFFIX);

            // For example, index 54364 looks up "dmstat.54364.sqlstate" and yields "IA000" when
            // that key is absent.
            String result = mGetResourceString(messageKeyBuilder.toString());

            if (result == null)
            {
                result = gDefaultSQLState;
            }
            return result;
        }

    }

    private static class NullMessages extends BasisMessages
    {
        private NullMessages()
        {
            super();
        }
        
        /**
         * Every message method below comes here, so params are ignored and all message variants
         * give the same text for an index.
         */
        private String mGetMessage(int diagIndex)
        {
            return MessageFormat.format(gDefaultMessage,
                                        Integer.toString(diagIndex));
        }

        @Override
        public String getDefaultMessage(int diagIndex)
        {
            return mGetMessage(diagIndex);
        }

        @Override
        public String getMessage(int diagIndex, Object[] params)
        {
            return mGetMessage(diagIndex);
        }

        @Override
        public String getMessage(int diagIndex)
        {
            return mGetMessage(diagIndex);
        }
        
        @Override
        public String getMessageOrDefault(int diagIndex)
        {
            return mGetMessage(diagIndex);
        }

        @Override
        public String getMessageOrDefault(int diagIndex, Object[] params)
        {
            return mGetMessage(diagIndex);
        }

        @Override
        public String getSQLStateOrDefault(int diagIndex)
        {
            return gDefaultSQLState;
        }
    }

}
