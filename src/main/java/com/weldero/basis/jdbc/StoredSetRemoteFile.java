package com.weldero.basis.jdbc;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * A temporary server file that holds a stored result set. It gets a generated unique name, in the
 * host.dir directory when that property is set. The file is written and read as bytes.
 */
class StoredSetRemoteFile extends RemoteFile {

   /**
    * Creates a temporary file name for a stored result set.
    * @param conn the connection whose server holds the file
    * @throws SQLException if the connection cannot be used
    */
   StoredSetRemoteFile(BasisConnection conn) throws SQLException {
      // The encoding matters only for character access, which stored sets do not use.
      super(conn, StandardCharsets.UTF_8.name());
   }

}
