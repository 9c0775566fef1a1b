package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Provides a utility main method that acts as the password encoder.
 * The password is read from standard input; the encoded password is
 * written to the console.
 */
public class OpiPasswordEncoder
{
   public static String encode(String plain)
      throws OpiException
   {
      byte[] encoded = plain.getBytes();
      RotorEncrypter encr = RotorEncrypter.getPasswordEncrypter(encoded.length);
      encr.encrypt(encoded, 0, encoded.length);
      return Toolbox.bytesToBase64(encoded);
   }

   // prevent instantiation
   private OpiPasswordEncoder()
   {
      throw new UnreachableCodeException();
   }

   /**
    * Main method. Encrypts and encodes a password read from standard
    * input.
    * 
    * @param args
    *    Command line arguments (unused).
    *    
    * @throws IOException Error communicating with user.
    * @throws OpiException The password could not be encoded.
    */
   public static void main(String[] args)
      throws IOException, OpiException
   {
      BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

      System.out.print("Enter the password> ");
      System.out.flush();

      String plain = stdin.readLine();
      if (plain == null || plain.length() == 0)
      {
         // do nothing
         return;
      }

      System.out.println("Encoded password: " + encode(plain));
   }
}
