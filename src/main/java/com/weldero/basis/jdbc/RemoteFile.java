/*
 * Wraps a named file reached through an OpiConnection, so callers can write it as bytes or as
 * characters in a chosen encoding, read it back, and delete it. When no name is given, the
 * constructor makes a unique temporary name, prefixed by the connection's host.dir property if
 * that is set. Writing opens one output channel on first use and reuses it. The assertions in the
 * open helpers check that a file is written through the byte stream or the writer, not both, and
 * close releases whichever one is open. Reads ask the connection for a new stream on each call.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.SQLException;

import org.apache.log4j.Logger;

class RemoteFile {

   static final int READ_FLAG = Opi.OPEN_INTENT_READ;
   static final int WRITE_FLAG = Opi.OPEN_INTENT_WRITE;

   protected static final Logger gLog = Logger.getLogger(RemoteFile.class);

   protected String mFilename;
   private OpiConnection mOpiConnection;
   private OutputStream mOut;
   private Writer mWriter;
   private String mCharacterEncoding;

   private RemoteFile() {
      super();
   }

   RemoteFile(BasisConnection conn, String characterEncoding) throws SQLException {
      this(conn, null, characterEncoding);
   }

   RemoteFile(BasisConnection conn, String filename, String characterEncoding) throws SQLException {
      mOpiConnection = conn.mGetOpiConnection();
      mCharacterEncoding = characterEncoding;
      // With no filename, the name is "BasisJDBC" followed by a new UID, which gives each
      // temporary file its own name.
      if (filename == null) {
         mFilename = "BasisJDBC" + new UID();

         // Allow the user to specify a directory (maybe on a host-mounted
         // volume) into which we'll write temporary files
         String dir = conn.mGetConnectionProperty("host.dir");
         if (dir != null) {
            // The directory is prefixed exactly as given, with no separator added, so "/tmp" would
            // give "/tmpBasisJDBC..."; the warning below flags that case.
            mFilename = dir + mFilename;
            if (!(dir.endsWith("/") || dir.endsWith("\\") || dir.endsWith(":"))) {
               gLog.warn("host.dir property (" + dir + ") might not end with path separator");
            }
         }

         if (gLog.isTraceEnabled()) {
            gLog.trace("Using temp file " + mFilename);
         }
      } else {
         mFilename = filename;
      }
   }

   /**
    * Returns a new RemoteFile with the same connection and encoding and the extension appended to
    * the name; no open stream or writer is carried over. A null extension leaves the name
    * unchanged.
    */
   RemoteFile addFileExtension(String extension) {
      RemoteFile remoteFile = new RemoteFile();
      remoteFile.mOpiConnection = mOpiConnection;
      remoteFile.mFilename = mFilename + (extension != null ? extension : "");
      remoteFile.mCharacterEncoding = mCharacterEncoding;
      return remoteFile;
   }

   String getFilename() {
      return mFilename;
   }

   void close() throws IOException {
      if (mOut != null) {
         mOut.close();
      }
      if (mWriter != null) {
         mWriter.close();
      }
      // Clearing both fields lets a later write reopen the file and keeps the assertions in the
      // open helpers satisfied.
      mOut = null;
      mWriter = null;
   }

   // Write the UTF-8 byte order marker (BOM) - this makes the contents of
   // the file explicitly UTF-8 encoded.
   void writeUtf8MarkerToWriter() throws OpiException, IOException {
      Writer w = getWriter();
      w.write("\ufeff");
   }

   private void mGetOutputStream() throws OpiException, IOException {
      assert mWriter == null;

      if (mOut == null) {
         mOut = mOpiConnection.getRemoteFileOutputStream(mFilename, WRITE_FLAG);
      }
   }

   private void mGetWriter() throws OpiException, IOException {
      assert mOut == null;

      if (mWriter == null) {
         mWriter = mOpiConnection.getRemoteFileWriter(mFilename, WRITE_FLAG, mCharacterEncoding);
      }
   }

   void write(InputStream in) throws OpiException, IOException {
      mGetOutputStream();
      Streams.copy(in, mOut, mOpiConnection.getFileBufferSize());
   }

   void write(Reader in) throws OpiException, IOException {
      mGetWriter();
      Streams.copy(in, mWriter, mOpiConnection.getFileBufferSize());
   }

   void write(String in) throws OpiException, IOException {
      mGetWriter();
      mWriter.write(in);
   }

   Writer getWriter() throws OpiException, IOException {
      mGetWriter();
      return mWriter;
   }

   /**
    * Each call asks the connection for a new reader rather than caching one the way the writer is
    * cached.
    */
   Reader getReader() throws OpiException {
      return mOpiConnection.getRemoteFileReader(mFilename, READ_FLAG, mCharacterEncoding);
   }

   InputStream getInputStream() throws OpiException {
      gLog.trace("Returning input stream for file " + mFilename);
      return mOpiConnection.getRemoteFileInputStream(mFilename, READ_FLAG);
   }

   int getLength(InputStream in) {
      return mOpiConnection.getRemoteFileLength(in);
   }

   // Delete the remote file and close the associated local resources.
   // Errors are reported but not propagated; a missing file (status 4)
   // is not reported.
   void delete() {
      try {
         // Closing first releases any open output before deletion is attempted, and an IOException
         // from close skips the delete.
         close();
         mOpiConnection.deleteRemoteFile(mFilename);
      } catch (IOException e) {
         gLog.warn("Error closing remote stream", e);
      } catch (OpiException e) {
         int status = e.getStatus();
         if (status != 4) {
            gLog.warn("Error deleting remote file (" + mFilename + "): " + e, e);
         }
      }
   }

   @Override
   public String toString() {
      return mFilename;
   }

}
