/*
 * Holds what the driver keeps for one server-side result set: the SQL and find command that made
 * it, its tables, field info, find results, notify terms and cluster sets. Several JDBC result
 * sets can share one proxy. addReference and deleteReference count them, and when the count
 * reaches zero the set is discarded on the server through the creating connection's history. At
 * construction the notify terms from the find become a three-column metadata result set.
 * isCompatible decides whether another proxy can be served through the same ResultSet instance.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiBrowseTerm;
import com.weldero.basis.opi.OpiFindResults;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedList;

import org.apache.log4j.Logger;

// Data we hold against a result set number
final class ResultSetProxy {

   private static final Logger gLog = Logger.getLogger(ResultSetProxy.class);

   /**
    * Column names and types of the notify-terms result set, paired by position: TERM is
    * LONGVARCHAR, RELATION is VARCHAR and LEVEL is SMALLINT.
    */
   private static final String[] gNotifyTermsColumnNameList = {"TERM", "RELATION", "LEVEL"};
   private static final int[] gNotifyTermsColumnTypeList = {Types.LONGVARCHAR, Types.VARCHAR, Types.SMALLINT};

   // creator's connection, used to discard the result set on the server
   final private BasisConnection mConnection;

   private final String mSQLStatement;
   private final String mFindCommand;
   final private SQLTableExpression mTableExpression;
   final private OpiFindResults mFindResults;
   final private FieldInfo[] mFieldInfo;
   private final boolean mIsResultSetReadOnly;
   private final boolean mIsValuesResultSet;

   /**
    * Starts at one for the creator; isClosed reports true once deleteReference brings it to zero.
    */
   private int mReferenceCount = 1;
   private int mNotifyTermCount = 0;
   private MetaDataResultSet mNotifyTerms;

   private LinkedList<ClusterSetProxy> mClusterSets = new LinkedList<ClusterSetProxy>();

   ResultSetProxy(BasisConnection conn, String sql, String findCommand,
                  SQLTableExpression tables, OpiFindResults results,
                  FieldInfo[] fields,
                  boolean isResultSetReadOnly, boolean isValuesResultSet) {
      if (gLog.isDebugEnabled()) {
         gLog.debug("Creating a ResultSetProxy: #" + results.getResultSet());
         gLog.debug("   table vector = " + tables);
         gLog.debug("   field info = " + fields);
         for (int i = 0; i < fields.length; i++) {
            gLog.debug("      " + fields[i].getOpiFieldName());
         }
         gLog.debug("   read-only = " + isResultSetReadOnly);
         gLog.debug("   value result set = " + isValuesResultSet);
      }

      mConnection = conn;
      mSQLStatement = sql;
      mFindCommand = findCommand;
      mTableExpression = tables;
      mFindResults = results;
      mFieldInfo = fields;
      mIsResultSetReadOnly = isResultSetReadOnly;
      mIsValuesResultSet = isValuesResultSet;

      mNotifyTermCount = results.getNotifyTermCount();

      // Terms are built only when the find reported some; otherwise mNotifyTerms stays null and
      // getNotifyTerms returns null.
      if (mNotifyTermCount > 0) {
         OpiBrowseTerm[] nterms = results.getNotifyTerms();
         Object[][] termData = new Object[nterms.length][3];

         for (int i = 0; i < nterms.length; i++) {
            termData[i][0] = nterms[i].getBrowseTerm();
            termData[i][1] = nterms[i].getRelationName();

            // After the first term, if it has an empty relation
            // name, use the previous one
            if (i > 0) {
               // Blank relations carry forward in a chain. For example, if term A has "BT", term B
               // has "" and term C has null, then B copies "BT" from A's row, and C copies B's
               // already-filled "BT".
               if (termData[i][1] == null || ((String) termData[i][1]).trim().length() == 0) {
                  termData[i][1] = termData[i - 1][1];
               }
            }

            termData[i][2] = new Integer(nterms[i].getLevelNumber());
         }

         mNotifyTerms = new MetaDataResultSet(gNotifyTermsColumnNameList,
               gNotifyTermsColumnTypeList, termData);
      }
   }

   // Increment reference count
   public synchronized void addReference() {
      ++mReferenceCount;
   }

   // Decrement reference count - if it's zero, delete the result set from
   // the server
   public synchronized void deleteReference() {
      if (gLog.isDebugEnabled()) {
         gLog.debug("Releasing a ResultSetProxy (" + getResultSet() + "), count = " + mReferenceCount);
      }

      // The assertion catches a release with no reference left, which would otherwise drive the
      // count negative.
      assert mReferenceCount > 0;
      --mReferenceCount;

      if (mReferenceCount == 0) {
         if (gLog.isDebugEnabled()) {
            gLog.debug("Discarding result set " + getResultSet());
         }
         try {
            History history = mConnection.mGetHistory();
            // Holding the history's lock keeps the decrement and the discard that depends on its
            // result together.
            synchronized (history) {
               int count = history.decrement();
               // A decrement to zero means "discard *all* my result sets".
               int[] resultSets = (count == 0) ? null : new int[]{getResultSet()};

               mConnection.mGetOpiConnection().discardSets(resultSets);
            }
         } catch (Throwable e) {
            // Ensure nothing escapes from here
            gLog.error("Exception discarding the result set", e);
         }
      }
   }

   public synchronized boolean isClosed() {
      return mReferenceCount == 0;
   }

   public SQLTableExpression getTableExpression() {
      return mTableExpression;
   }

   public FieldInfo[] getFieldInfo() {
      return mFieldInfo;
   }

   public boolean isResultSetReadOnly() {
      return mIsResultSetReadOnly;
   }

   public boolean isValuesResultSet() {
      return mIsValuesResultSet;
   }

   public OpiFindResults getFindResults() {
      return mFindResults;
   }

   public int getResultSet() {
      return mFindResults.getResultSet();
   }

   public int getMemberCount() {
      return mFindResults.getMemberCount();
   }

   /**
    * Returns the reference count held by the find results, not this proxy's own mReferenceCount.
    */
   public int getReferenceCount() {
      return mFindResults.getReferenceCount();
   }

   public String getSQLStatement() {
      return mSQLStatement;
   }

   public String getFindCommand() {
      return mFindCommand;
   }

   public String getTables() {
      return mTableExpression.getTableNames();
   }

   public String getResultSetTitle() {
      return mFindResults.getResultSetTitle();
   }

   public int getNotifyTermCount() {
      return mNotifyTermCount;
   }

   public ResultSet getNotifyTerms() {
      if (mNotifyTerms != null) {
         try {
            // Ensure we always start from the beginning
            mNotifyTerms.beforeFirst();
         } catch (SQLException e) {
            // ignored
         }
      }

      return mNotifyTerms;
   }

   // Returns true if the other result set proxy can be used in the
   // same instance of ResultSet as this result set proxy.
   public boolean isCompatible(ResultSetProxy other) {
      if (this == other) {
         return true;
      }
      
      if (other.isValuesResultSet() != mIsValuesResultSet) {
         return false;
      }

      // Values result sets are compared field by field, and other result sets by their table
      // expressions. Two proxies of different kinds never match.
      if (mIsValuesResultSet) {
         // Table names don't have to match, but all other data does
         int size = mFieldInfo.length;
         FieldInfo[] otherInfo = other.getFieldInfo();

         if (otherInfo.length != size) {
            return false;
         }

         for (int i = 0; i < size; i++) {
            // Field classes must match position by position. Database fields must also have the
            // same OPI field name.
            if (mFieldInfo[i].getClass() != otherInfo[i].getClass()) {
               return false;
            }

            // Only DATABASE fields compare OPI names; fields of other kinds match on class alone.
            if (mFieldInfo[i].getInternalDataType() == FieldInfo.DATABASE) {
               if (!(mFieldInfo[i].getOpiFieldName()
                  .equals(otherInfo[i].getOpiFieldName()))) {
                  return false;
               }
            }
         }
      } else {
         // Table names have to match
         if (!mTableExpression.equals(other.mTableExpression)) {
            return false;
         }
      }

      return true;
   }

   public void addClusterSetProxy(ClusterSetProxy clusterSetProxy) {
      // The cluster set must belong to this result set; the assertion message shows both numbers
      // when they differ.
      assert clusterSetProxy.getResultSetNr() == getResultSet() :
            clusterSetProxy.getResultSetNr() + " != " + getResultSet();
      gLog.debug("Adding cluster set: "
            + clusterSetProxy.getResultSetNr() + "."
            + clusterSetProxy.getClusterSetNr());
      mClusterSets.add(clusterSetProxy);
   }

   public ClusterSetProxy getClusterSetProxy(int clusterSetNr) throws SQLException {
      gLog.debug("Retrieving cluster set: " + getResultSet() + "." + clusterSetNr);
      // The search is linear by cluster-set number. An unknown number raises error 54346 with
      // "resultSet.clusterSet" as its argument, for example "12.3".
      for (ClusterSetProxy clusterSetProxy : mClusterSets) {
         if (clusterSetProxy.getClusterSetNr() == clusterSetNr) {
            return clusterSetProxy;
         }
      }
      throw new BasisSQLException(54346, getResultSet() + "." + clusterSetNr);
   }
   
}
