package com.weldero.basis.jdbc;

// thrown when the sql text cannot be parsed
public class ParseException extends Exception {

   private static final long serialVersionUID = 1L;

   // Builds the error message from the token that could not be consumed
   // and the token sequences that were expected at that point.
   private static String initialise(Token currentToken, int[][] expectedTokenSequences,
         String[] tokenImage) {
      // Line breaks use the platform separator, so the message text differs between platforms.
      String eol = System.getProperty("line.separator", "\n");
      StringBuffer expected = new StringBuffer();
      int maxSize = 0;
      // Each expected sequence becomes one indented line. maxSize records the longest one, so the
      // message quotes that many of the input tokens that follow.
      for (int i = 0; i < expectedTokenSequences.length; i++) {
         if (maxSize < expectedTokenSequences[i].length) {
            maxSize = expectedTokenSequences[i].length;
         }
         for (int j = 0; j < expectedTokenSequences[i].length; j++) {
            expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
         }
         // A sequence that does not end with token kind 0 is only a prefix of what could follow,
         // so it is marked with "...".
         if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
            expected.append("...");
         }
         expected.append(eol).append("    ");
      }
      String retval = "Encountered \"";
      // The quoted input starts at the token after the last one consumed, which is the first token
      // that could not be consumed.
      Token tok = currentToken.next;
      for (int i = 0; i < maxSize; i++) {
         if (i != 0)
            retval += " ";
         // Kind 0 ends the token chain. Its image is printed and the loop stops, so tok.next is
         // never followed past it.
         if (tok.kind == 0) {
            retval += tokenImage[0];
            break;
         }
         retval += " " + tokenImage[tok.kind];
         retval += " \"";
         retval += add_escapes(tok.image);
         retval += " \"";
         tok = tok.next;
      }
      // The position reported is where the first unconsumed token begins, even when several tokens
      // are quoted.
      retval += "\" at line " + currentToken.next.beginLine + ", column "
            + currentToken.next.beginColumn;
      retval += "." + eol;
      if (expectedTokenSequences.length == 1) {
         retval += "Was expecting:" + eol + "    ";
      } else {
         retval += "Was expecting one of:" + eol + "    ";
      }
      retval += expected.toString();
      return retval;
   }

   // This is the last token that has been consumed successfully.  If
   // this object has been created due to a parse error, the token
   // following this token will (therefore) be the first error token.
   public Token currentToken;

   // Each entry in this array is an array of integers.  Each array
   // of integers represents a sequence of tokens (by their ordinal
   // values) that is expected at this point of the parse.
   public int[][] expectedTokenSequences;

   // This is a reference to the "tokenImage" array of the generated
   // parser within which the parse error occurred.
   public String[] tokenImage;

   public ParseException() {
      super();
   }

   // Constructor with message.
   public ParseException(String message) {
      super(message);
   }

   public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
      super(initialise(currentToken, expectedTokenSequences, tokenImage));
      this.currentToken = currentToken;
      this.expectedTokenSequences = expectedTokenSequences;
      this.tokenImage = tokenImage;
   }

   protected String eol = System.getProperty("line.separator", "\n");

   // Used to convert raw characters to their escaped version
   // when these raw version cannot be used as part of an ASCII
   // string literal.
   static String add_escapes(String str) {
      StringBuffer retval = new StringBuffer();
      char ch;
      for (int i = 0; i < str.length(); i++) {
         switch (str.charAt(i)) {
            // NUL characters are dropped and not escaped.
            case 0:
               continue;
            case '\b':
               retval.append("\\b");
               continue;
            case '\t':
               retval.append("\\t");
               continue;
            case '\n':
               retval.append("\\n");
               continue;
            case '\f':
               retval.append("\\f");
               continue;
            case '\r':
               retval.append("\\r");
               continue;
            case '\"':
               retval.append("\\\"");
               continue;
            case '\'':
               retval.append("\\\'");
               continue;
            case '\\':
               retval.append("\\\\");
               continue;
            default:
               if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                  String s = "0000" + Integer.toString(ch, 16);
                  retval.append("\\u" + s.substring(s.length() - 4, s.length()));
               } else {
                  retval.append(ch);
               }
               continue;
         }
      }
      return retval.toString();
   }

}
