/*
 * Builds OpiException instances for a status code, formatting the message through
 * gMessages.getMessageOrDefault with optional parameters. The forms that take a cause attach it
 * and log the exception at debug level.
 */
package com.weldero.basis.opi;

import org.apache.log4j.Logger;

public class OpiLocalException extends OpiException
{
   private static final Logger gLog = Logger.getLogger(OpiLocalException.class);

   /**
    * The cause's localized message becomes the single message parameter; when it is null or empty,
    * the cause's toString() is used instead, so the parameter is never blank.
    */
   private static String gGetExceptionMessage(int statusCode, Exception cause)
   {
      String causeMessage = cause.getLocalizedMessage();

      if ((causeMessage == null) || causeMessage.equals(""))
      {
         return gMessages.getMessageOrDefault(statusCode, new String[]{cause.toString()});
      }
      else
      {
         return gMessages.getMessageOrDefault(statusCode, new String[]{causeMessage});
      }
   }

   OpiLocalException(int statusCode)
   {
      // Delegates with a null parameter array, then logs the status code at debug level.
      this(statusCode, (String[]) null);
      if (gLog.isDebugEnabled())
      {
         gLog.debug("Constructing a local exception for status " + statusCode);
      }
   }

   OpiLocalException(int statusCode, String[] params)
   {
      super(
         statusCode,
         gMessages.getMessageOrDefault(statusCode, params)
      );
   }

   OpiLocalException(int statusCode, Exception cause)
   {
      super(statusCode, gGetExceptionMessage(statusCode, cause));
      // initCause attaches the cause after super has set the message, and it can succeed only once
      // per throwable.
      initCause(cause);
      gLog.debug(this, this);
   }

   OpiLocalException(int statusCode, String parameter)
   {
      this(statusCode, new String[] { parameter });
   }

   OpiLocalException(int statusCode, String parameter, Exception cause)
   {
      super(statusCode, gMessages.getMessageOrDefault(statusCode, new String[] { parameter }));
      initCause(cause);
      gLog.debug(this, this);
   }
}
