package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSet;

// Maps a requested result set type (0 meaning the default) to the type
// actually supported by a connection.
abstract class ResultSetTypePolicy {

   // Policy for a connection that claims to support forward-only cursors only.
   public static final ResultSetTypePolicy FORWARD_ONLY = new ForwardOnlyPolicy();

   // Policy for a connection that claims to support insensitive scrollable cursors.
   public static final ResultSetTypePolicy SCROLL_INSENSITIVE = new InsensitivePolicy();

   // Policy for a connection that claims to support sensitive scrollable cursors.
   public static final ResultSetTypePolicy SCROLL_SENSITIVE = new SensitivePolicy();

   private ResultSetTypePolicy() {
   }

   /**
    * Returns the type to use for requestedType, where 0 means the default. Any value other than
    * the three ResultSet types or 0 throws UnreachableCodeException.
    */
   public abstract int getType(int requestedType);

   private static class ForwardOnlyPolicy extends ResultSetTypePolicy {

      private ForwardOnlyPolicy() {
      }

      /**
       * Every request, scrollable or default, yields forward-only.
       */
      public int getType(int requestedType) {
         switch (requestedType) {
            case ResultSet.TYPE_FORWARD_ONLY:
               return requestedType;
            case ResultSet.TYPE_SCROLL_INSENSITIVE:
            case ResultSet.TYPE_SCROLL_SENSITIVE:
            case BasisStatement.gTYPE_DEFAULT:
               return ResultSet.TYPE_FORWARD_ONLY;
            default:
               throw new UnreachableCodeException(requestedType);
         }
      }

   }

   private static class InsensitivePolicy extends ResultSetTypePolicy {

      private InsensitivePolicy() {
      }

      public int getType(int requestedType) {
         switch (requestedType) {
            // A sensitive request is lowered to insensitive. Forward-only is kept, and the default
            // becomes insensitive.
            case ResultSet.TYPE_SCROLL_SENSITIVE:
               return ResultSet.TYPE_SCROLL_INSENSITIVE;
            case ResultSet.TYPE_FORWARD_ONLY:
            case ResultSet.TYPE_SCROLL_INSENSITIVE:
               return requestedType;
            case BasisStatement.gTYPE_DEFAULT:
               return ResultSet.TYPE_SCROLL_INSENSITIVE;
            default:
               throw new UnreachableCodeException(requestedType);
         }
      }

   }

   private static class SensitivePolicy extends ResultSetTypePolicy {

      private SensitivePolicy() {
      }

      public int getType(int requestedType) {
         switch (requestedType) {
            // An insensitive request is raised to sensitive, and the default is sensitive.
            // Forward-only is kept.
            case ResultSet.TYPE_SCROLL_INSENSITIVE:
            case BasisStatement.gTYPE_DEFAULT:
               return ResultSet.TYPE_SCROLL_SENSITIVE;
            case ResultSet.TYPE_FORWARD_ONLY:
            case ResultSet.TYPE_SCROLL_SENSITIVE:
               return requestedType;
            default:
               throw new UnreachableCodeException(requestedType);
         }
      }

   }

}
