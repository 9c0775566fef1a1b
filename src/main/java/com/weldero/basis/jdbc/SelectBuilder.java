package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiFieldList;
import com.weldero.basis.opi.OpiFindResults;
import com.weldero.basis.opi.OpiViewInfo;
import com.vizdom.util.UnreachableCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Build a SELECT result set from a SQL statement. N.B. This class is not
 * thread-safe.
 */
final class SelectBuilder extends SQLResultSetBuilder
{
   // Privileges that allow an updatable result set intent
   private static final int
      gRESULT_SET_UPDATE_PRIVILEGE = 12288;

   private final SQLSelectStatement mNode;
   private ResultSetProxy mResultSetProxy = null;

   private SQLQuerySpecification mQuery;
   /**
    * Set only for result set expression FROM clauses; read-only if any member result set is
    * read-only.
    */
   private boolean mIsResultSetExpression, mIsResultSetExpressionReadOnly;
   private SQLResultSetType mResultSetType;
   /**
    * Set only where doStartTransaction leaves the intent at zero; otherwise keeps its initial
    * zero.
    */
   private int mUserPrivileges;

   /**
    * Construct a SelectBuilder
    * 
    * @param aInterpreter The SQLInterpreter to use
    * @param aQuery       The SQLSelectStatement to use
    * @param aEnvironment The SQLEnvironment to use
    */
   SelectBuilder( SQLInterpreter aInterpreter,
                  SQLSelectStatement aQuery,
                  SQLEnvironment aEnvironment )
   {
      super( aInterpreter, aEnvironment );

      mNode = aQuery;
      // Assumes the statement's query is a query specification; anything else fails with a
      // ClassCastException.
      mQuery = (SQLQuerySpecification) mNode.getQuery();
   }

   /**
    * Implementation of mGetTables() for SELECT.
    */
   @Override protected void doGetTables() throws SQLException
   {
      // The flags are reset on every call so a repeated call carries nothing over from an earlier
      // FROM clause.
      SQLFromClause aClause = mQuery.getFrom();

      mIsResultSetExpression = false;
      mIsResultSetExpressionReadOnly = false;
      mIsValuesResultSetExpression = false;

      mProxyFieldInfo = null;

      // Table reference list
      if ( aClause instanceof SQLTableReferenceList ) {
         SQLTableReferenceList aTableReferences =
            (SQLTableReferenceList) aClause;

         List aVector = aTableReferences.getList();
         boolean aDoModifyQuery = aTableReferences.hasExplicitJoins();

         if ( gLog.isDebugEnabled() ) {
            gLog.debug( "Table reference list has " + aVector.size()
               + " elements" );
         }

         // Explicit joins are flattened. Every table goes into aNewVector in left-to-right order,
         // and each ON/USING condition is ANDed into aWhereExpr. The original WHERE clause is
         // passed separately and kept. mQuery is replaced, so later select list and find
         // generation see the flattened query.
         if ( aDoModifyQuery ) {
            SQLBooleanExpression aWhereExpr = null, aExpr;
            List aNewVector = new ArrayList( aVector.size() );

            // Process each table reference, looking for joins; for each join
            // that we find, add the table names to aNewVector and the join
            // condition to aWhereExpr.
            int aListSize = aVector.size();

            for ( int i = 0; i < aListSize; ++i ) {
               SQLTableReference aRef = (SQLTableReference) aVector.get( i );

               aExpr = mProcessTableRef( aRef, aNewVector );
               // mAnd skips nulls, so tables without a join condition add nothing, and the result
               // is null when no join gave one.
               aWhereExpr = mAnd( aWhereExpr, aExpr );
            }

            // Build a new SQLFromClause by flattening all table references
            // into aNewVector.
            mTableExpression = new SQLTableExpression( aNewVector );
            SQLTableReferenceList aList =
               new SQLTableReferenceList( aNewVector, false );
            mQuery =
               new SQLQuerySpecification( mQuery.isDistinct(),
                  mQuery.getSelectList(), mQuery.isHistorical(), aList,
                  aWhereExpr, mQuery.getWhereClause(), mQuery.getGroupBy(),
                  mQuery.getHaving() );

         }
         else {
            mTableExpression = new SQLTableExpression( aVector );
         }
      }

      // Check out
      else if ( aClause instanceof SQLCheckoutTableReference ) {
         SQLCheckoutTableReference aCheckout =
            (SQLCheckoutTableReference) aClause;

         SQLTableName aTable = aCheckout.getTable();

         mTableExpression = new SQLTableExpression( aTable );
      }

      // Result set expressions
      else if ( aClause instanceof SQLResultSetExpression ) {
         mIsResultSetExpression = true;

         List /* <Integer> */ aResultSetList =
            mEvaluateResultSetExpression( (SQLResultSetExpression) aClause );
         History aHistory =
            mInterpreter.getConnection().mGetHistory();

         // The expression always yields at least one number, since every leaf is a result set
         // number, so index 0 exists.
         ResultSetProxy aFirstProxy =
            aHistory.get( (Integer) aResultSetList.get( 0 ) );

         // Sanity check: If the first result set is read only then the
         // result set expression is read only.
         if ( aFirstProxy.isResultSetReadOnly() ) {
            mIsResultSetExpressionReadOnly = true;
         }

         // Sanity check: All result sets must be compatible with the first.
         // Also check for read only result sets.
         int aListSize = aResultSetList.size();

         // Starts at 1 because the first proxy is the reference. One read-only member makes the
         // whole expression read-only.
         for ( int i = 1; i < aListSize; ++i ) {
            ResultSetProxy aNextProxy =
               aHistory.get( (Integer) aResultSetList.get( i ) );

            if ( !aFirstProxy.isCompatible( aNextProxy ) ) {
               throw new BasisSQLException( 54369 );
            }

            if ( aNextProxy.isResultSetReadOnly() ) {
               mIsResultSetExpressionReadOnly = true;
            }
         }

         // All okay - use the first result set to set the expected values.
         mIsValuesResultSetExpression = aFirstProxy.isValuesResultSet();
         // The table expression and field info of the first result set stand for the whole
         // expression.
         mTableExpression = aFirstProxy.getTableExpression();
         mProxyFieldInfo = aFirstProxy.getFieldInfo();
      }

      // Restore result set
      else if ( aClause instanceof SQLRestoreResultSet ) {
         SQLRestoreResultSet aRestore = (SQLRestoreResultSet) aClause;

         List aVector = aRestore.getTables().getList();

         if ( gLog.isDebugEnabled() ) {
            gLog.debug( "Table reference list has " + aVector.size()
               + " elements" );
         }

         mTableExpression = new SQLTableExpression( aVector );
      }

      // Cluster reference
      else if ( aClause instanceof SQLClusterReference ) {
         SQLClusterReference aRef = (SQLClusterReference) aClause;

         mTableExpression =
            mInterpreter.getConnection().mGetHistory().get( aRef.getResultSet() ).
               getTableExpression();
      }

      // Unreachable
      else {
         throw new UnreachableCodeException( aClause.getClass() );
      }

      // Every branch that does not throw sets mTableExpression before it is published here.
      mEnvironment.setTableExpression( mTableExpression );
   }

   /**
    * Implementation of isWildcardSelection() for SELECT.
    */
   @Override protected boolean isWildcardSelection()
   {
      return mQuery.getSelectList() instanceof SQLSelectWildcard;
   }

   /**
    * Implementation of getSelectVector() for SELECT.
    */
   @SuppressWarnings("unchecked")
   @Override
   protected List<? extends SQLNode> getSelectVector()
   {
      return ((SQLSelectList)(mQuery.getSelectList())).getList();
   }

   /**
    * Implementation of isValuesQuery() for SELECT.
    */
   @Override protected boolean isValuesQuery()
   {
      return mQuery.isDistinct() || mQuery.hasGroupBy() || mQuery.hasHaving();
   }

   /**
    * Implementation of doStartTransaction() for SELECT.
    */
   @Override
   protected void doStartTransaction() throws SQLException
   {
      // Get the table names for the transaction
      final String[] aNames = mTableExpression.getUniqueViewNames();

      // NOT_READ_ONLY means the intent comes from the user's schema privileges, which are read only
      // in the branches that leave it so.
      int readOnlyReason = SQLResultSetType.NOT_READ_ONLY;

      if ( mIsResultSetExpression ) {
         // DISTINCT, GROUP BY or HAVING over a result set expression is rejected before any find
         // runs.
         if ( mIsValuesQuery ) {
            throw new BasisSQLException( 54368 );
         }

         if ( mIsResultSetExpressionReadOnly ) {
            readOnlyReason = SQLResultSetType.READ_ONLY_RESULT_SET_COMBINATION;
         }
         else {
            SQLTableAvatar aTable = mTableExpression.getTable();
            BasisDatabaseMetaData aMETA =
               (BasisDatabaseMetaData)(mInterpreter.getConnection().getMetaData());

            mUserPrivileges = aMETA.mGetSchemaPrivileges( aTable.getSchemaName() );
         }
      }

      else if ( mIsValuesQuery ) {
         readOnlyReason = SQLResultSetType.READ_ONLY_VALUES_QUERY;
      }
      else if ( mTableExpression.isJoinExpression() ) {
         readOnlyReason = SQLResultSetType.READ_ONLY_JOIN;
      }
      else { // determine the presence of privileges
         SQLTableAvatar aTable = mTableExpression.getTable();
         BasisConnection aConn = mInterpreter.getConnection();
         BasisDatabaseMetaData aMETA =
            (BasisDatabaseMetaData)(aConn.getMetaData());
         OpiViewInfo aViewInfo =
            aMETA.mGetViewInfo( aTable.getSchemaName(), aTable.getTableName() );
         boolean aHasPrivilege =
            aViewInfo.isAddPriv() || aViewInfo.isModifyPriv() || aViewInfo.isDeletePriv();

         if ( !aHasPrivilege ) {
            readOnlyReason = SQLResultSetType.READ_ONLY_VIEW;
         }
         else {
            // Check if the target schema is read only

            String aSchemaName = aTable.getSchemaName();

            if ( aConn.mIsSchemaReadOnly( aSchemaName ) ) {
               readOnlyReason = SQLResultSetType.READ_ONLY_SCHEMA;
            }
            else {
               mUserPrivileges = aMETA.mGetSchemaPrivileges( aSchemaName );
            }
         }
      }

      // Every path either fixes an intent or has fetched privileges; neither means an unhandled
      // branch.
      assert readOnlyReason != SQLResultSetType.NOT_READ_ONLY || mUserPrivileges != 0;

      mResultSetType = new SQLResultSetType( mInterpreter.getConnection(),
         mInterpreter.getStatement(), readOnlyReason );

      // Null means there is no FOR UPDATE clause, so the read-only setting derived from the intent
      // stands. TRUE or FALSE overrides it.
      Boolean aForUpdate = mNode.isForUpdate();

      // If there is an explicit for update clause then our read only setting
      // must follow suit
      if ( aForUpdate != null ) {
         mResultSetType.setCursorReadOnly( !aForUpdate.booleanValue() );
      }

      if ( gLog.isDebugEnabled() ) {
         gLog.debug( "Read only? = " + mResultSetType.isReadOnly() );
      }

      // Stealth runs skip the XA pre-execution notice.
      if ( !mEnvironment.isStealth() ) {
         XAStatementMetaData aXAStatementMetaData = new XAStatementMetaData(
            mResultSetType.isReadOnly(), aNames );
         mInterpreter.getStatement().mPreExecution( aXAStatementMetaData );
      }
   }

   @Override protected void doGetBasisResultSet() throws SQLException
   {
      // Reuses the find results of an existing numbered result set instead of running a new find.
      // This is only done when nothing would change the rows or need a new history entry: no ORDER
      // BY, no WHERE, not historical, and history off or a stealth run. Any of these forces a
      // fresh native result set.
      if ( mIsResultSetExpression && (mQuery.getFrom() instanceof SQLResultSetNumber) &&
           !mNode.hasOrderBy() && !mQuery.isHistorical() &&
           (!mInterpreter.getStatement().isHistoryEnabled() ||
            mEnvironment.isStealth()) && !mQuery.hasWhereClause() )
      {
         assert !mIsValuesQuery;
         gLog.debug( "Invoking the magic..." );

         int aResultSetNum = ((SQLResultSetNumber) mQuery.getFrom()).getResultSet();
         mResultSetProxy = mGetProxy( aResultSetNum );
         mFindResults = mResultSetProxy.getFindResults();
      }
      else {
         String aCommand;
         History aHistory = mInterpreter.getConnection().mGetHistory();

         // Creating the native set, advancing the history and building the proxy happen together
         // under the history lock, so other users of the same History never see the counter moved
         // without the matching proxy work.
         synchronized ( aHistory ) {
            aCommand = mCreateNativeResultSet();
            aHistory.increment();

            mResultSetProxy = new ResultSetProxy( mInterpreter.getConnection(),
               mNode.getSQLStatement(), aCommand,
               mTableExpression, mFindResults, mColumnInfo,
               mResultSetType.isQueryReadOnly(), mIsValuesQuery );
         }

         // The proxy is stored in the history only for historical queries or when history is
         // enabled; otherwise only this builder holds it.
         if ( mQuery.isHistorical() ||
              mInterpreter.getStatement().isHistoryEnabled() ) {
            aHistory.put( mResultSetProxy );
         }
      }
   }

   private ResultSetProxy mGetProxy( int aResultSetNumber ) throws SQLException
   {
      ResultSetProxy aProxy;
      History aHistory = mInterpreter.getConnection().mGetHistory();

      // Lookup and reference count increase happen under one lock, so no other holder of the lock
      // sees the proxy between the two steps.
      synchronized ( aHistory ) {
         aProxy = aHistory.get( aResultSetNumber );
         aProxy.addReference();
      }

      return aProxy;
   }

   /**
    * Create or restore a native result set.
    * 
    * @return the native find command or null for a restored result set
    */
   private String mCreateNativeResultSet() throws SQLException
   {
      // The environment flags are set before the restore or the find command is built.
      mEnvironment.setValuesQuery( mIsValuesQuery );
      mEnvironment.setValuesResultSetExpression( mIsValuesResultSetExpression );

      SQLFromClause aFrom = mQuery.getFrom();

      // restore
      if ( aFrom instanceof SQLRestoreResultSet ) {
         mExecuteRestore( (SQLRestoreResultSet) aFrom );
         // A restore has no native command, so the proxy is built with a null command.
         return null;
      }
      // restrict to SQL cluster
      else if ( mQuery.getFrom() instanceof SQLClusterReference ) {

         // ORDER BY cannot be combined with a cluster restriction.
         if ( mNode.getOrderBy() != null ) {
            throw new BasisSQLException( 54349 );
         }

         ClusterFindFactory.FindInfo aInfo =
            mCreateClusterFind( (SQLClusterReference) aFrom );

         mExecuteFind( aInfo.findCommand );

         // Delete the acquired result set(s) as they have no further use.
         try {
            mInterpreter.getConnection().mGetOpiConnection().discardSets( aInfo.intermediateSets );
         }
         catch ( Throwable exc ) {
            gLog.warn( "Exception discarding the result set", exc );
         }

         return aInfo.findCommand;
      }
      else {
         String aCommand = mCreateFind();
         mExecuteFind( aCommand );
         return aCommand;
      }
   }

   /**
    * Execute a restore result set.
    */
   private void mExecuteRestore( final SQLRestoreResultSet aRestore )
      throws SQLException
   {
      if ( mNode.getOrderBy() != null ) {
         throw new BasisSQLException( 54349 );
      }

      final SQLPrimary aPath = aRestore.getFile();

      InputStream aStream = null;
      RemoteFile aFile = null;

      // A parameter may carry the stored set itself as a stream, copied to a temporary remote
      // file, or a server path as a String. Any other value gives 54274.
      if ( aPath instanceof SQLDynamicParameter ) {
         Object aValue = mEnvironment.getParameter( aPath ).getValue();

         if ( aValue instanceof InputStream ) {
            aStream = (InputStream) aValue;

            // Create a remote file
            aFile = new StoredSetRemoteFile( mInterpreter.getConnection() );
         }

         else if ( aValue instanceof String ) {
            aFile = new RemoteFile( mInterpreter.getConnection(), (String) aValue, StandardCharsets.UTF_8.name() );
         }

         else {
            throw new BasisSQLException( 54274 );
         }
      }

      // A path to a file on the server
      else if ( aPath instanceof SQLLiteral ) {
         String aName = (String) new SQLStringConstant( aPath ).
            accept( mInterpreter, mEnvironment );
         aFile = new RemoteFile( mInterpreter.getConnection(), aName, StandardCharsets.UTF_8.name() );
      }
      // Pseudo literals are not supported
      else if ( aPath instanceof SQLPseudoLiteral ) {
         throw new BasisSQLException( 54274 );
      }

      OpiConnection aConn = mInterpreter.getConnection().mGetOpiConnection();

      try {
         // Get a stored set from an input stream
         if ( aStream != null ) {
            if ( gLog.isTraceEnabled() ) {
               gLog.trace( "Writing stored set to temp file "
                  + aFile.getFilename() );
            }

            // The temporary file is written and closed before the restore reads it by name.
            aFile.write( aStream );
            aFile.close();
         }

         // Restore the stored set
         if ( gLog.isDebugEnabled() ) {
            gLog.debug( "Restoring from " + aFile.getFilename() );
         }

         mFindResults = aConn.restoreResultSet( aFile.getFilename(),
            mGetIntent(), mInterpreter.getConnection().getWait(),
            mTableExpression.getTaggedViewNames() );
      }
      catch ( OpiException exc ) {
         throw new BasisSQLException( exc );
      }
      catch ( IOException exc ) {
         throw new BasisSQLException( 54254, exc );
      }
      finally {
         // Only delete files we have created as part of this operation
         if ( aStream != null ) {
            aFile.delete();
         }
      }
   }

   /**
    * Create the find that restricts to a cluster.
    * 
    * @param aExpr the SQL Cluster Reference information
    * @return the find information
    */
   private ClusterFindFactory.FindInfo mCreateClusterFind( final SQLClusterReference aExpr ) throws SQLException
   {
      final SQLTableAvatar aTable = mTableExpression.getTable();
      final String aView = aTable.getTaggedViewName();
      final FieldInfo aPrimary = mGetPrimaryKeyInfo( aTable );
      final String aName = aPrimary.getColumnName();
      final int aPrecision = ClusterFindFactory.getColumnPrecision( aPrimary );

      Object[] aInformation = mGetClusterMembers( aExpr );

      final int aClusters[] = (int[]) aInformation[0];
      final float aWeights[] = (float[]) aInformation[1];

      final ClusterFindFactory.FindInfo aInfo = ClusterFindFactory.
         getFind( aView, aName, aPrecision,
            ClusterFindFactory.getKeys( aClusters, mGetClusterValues( aTable, aName, aExpr.getResultSet() ) ),
            aWeights, 4000, new ClusterFindFunctor() );

      if ( gLog.isDebugEnabled() ) {
         final String aRaw = aInfo.findCommand;
         final int aMaxLength = 100;
         // Long commands are cut for the log. A 150-character command is logged as its first 97
         // characters plus "...", 100 characters in all.
         final String aValue = (aRaw.length() <= aMaxLength) ? aRaw :
            (aRaw.substring( 0, aMaxLength - 3 ) + "...");

         gLog.debug( "SQL command: " + mNode.getSQLStatement() );
         gLog.debug( "Native command: " + aValue );
      }

      return aInfo;
   }

   /**
    * Get the primary key information for the target.
    * 
    * @param aTable The SQL Table Avatar
    * @return the primary key information
    */
   private FieldInfo mGetPrimaryKeyInfo( final SQLTableAvatar aTable ) throws SQLException
   {
      final BasisDatabaseMetaData aMETA =
         (BasisDatabaseMetaData)(mInterpreter.getConnection().getMetaData());

      final ResultSet aPrimaryKeys =
         aMETA.getPrimaryKeys( null, aTable.getSchemaName(), aTable.getTableName() );

      try {
         // Only the first primary key row is used. No key, or a first key column of type OTHER,
         // ends in 54347.
         if ( aPrimaryKeys.next() ) {
            final String aName = aPrimaryKeys.getString( "COLUMN_NAME" );
            final FieldInfo[] aInfo = aMETA.mGetColumnInfo( "",
               aTable.getSchemaName(), aTable.getTableName(), aName );

            assert aInfo.length == 1 : aName;

            // A primary key of type OTHER cannot be used
            if ( aInfo[0].getColumnType() != Types.OTHER ) {
               return aInfo[0];
            }
         }
      }
      finally {
         // The metadata result set is closed on every path, including the throw that follows.
         aPrimaryKeys.close();
      }

      throw new BasisSQLException( 54347, aTable.getName() );
   }

   /**
    * Get cluster member information.
    * 
    * @param aExpr the SQL Cluster Reference information
    * @return an array of size two with: 0 = member numbers, 1 = member scores.
    */
   private Object[] /* IntArrays */ mGetClusterMembers( final SQLClusterReference aExpr )
      throws SQLException
   {
      ResultSetProxy aProxy = mGetProxy( aExpr.getResultSet() );

      final BasisClusterSet aClusterSet = aProxy.getClusterSetProxy( aExpr.getClusterSet() ).
         getClusterSet( mInterpreter.getConnection(), mInterpreter.getStatement() );

      // The cluster number positions the cluster set. A missing cluster gives 54345, and a missing
      // member list gives 54344.
      if ( aClusterSet.absolute( aExpr.getCluster() ) ) {
         final Array aArray = aClusterSet.getArray( "MEMBER_NUMBER" );

         if ( aArray == null ) {
            throw new BasisSQLException( 54344, aExpr.getResultSet() + "." + aExpr.getClusterSet() );
         }

         final int aClusters[] = (int[]) aArray.getArray();
         final float aWeights[] = (float[]) aClusterSet.getArray( "MEMBER_SCORE" ).getArray();

         // Index 0 holds member numbers and index 1 their scores, paired by position.
         return new Object[]{ aClusters, aWeights };
      }

      throw new BasisSQLException( 54345, new Object[]{ String.valueOf( aExpr.getCluster() ),
         aExpr.getResultSet() + "." + aExpr.getClusterSet() } );
   }

   /**
    * Get a set of key values for the matching table.
    *
    * @param aTable The SQL Table Avatar
    * @param aName the column name
    * @param aNumber the result set number
    * @return A set of key values
    */
   private BasisResultSet mGetClusterValues( final SQLTableAvatar aTable,
                                             final String aName,
                                             final int aNumber ) throws SQLException
   {
      final List aColumn = Collections.singletonList(
         new SQLColumnName( aTable.getSchemaName(), aTable.getTableName(), aName ) );

      // A nested SELECT of the key column from the numbered result set, without WHERE or ORDER BY
      // and with FOR UPDATE false.
      final SQLSelectStatement aStatement = new SQLSelectStatement(
         new SQLQuerySpecification( false, new SQLSelectList( aColumn ), false,
            new SQLResultSetNumber( aNumber ), null, null, null ),
         null, Boolean.FALSE );

      final SQLEnvironment aEnvironment = new SQLEnvironment(
         Collections.emptyList(), true ); // no parameters

      final BasisResultSet aResultSet = new SelectBuilder( mInterpreter,
         aStatement, aEnvironment ).construct();

      // All values are needed so set the fetch size
      aResultSet.setFetchSize( aResultSet.size() );

      return aResultSet;
   }

   /**
    * Determine the native find command.
    * 
    * @return the native find command
    */
   private String mCreateFind() throws SQLException
   {
      final String aBase = (String)(mQuery.accept( mInterpreter, mEnvironment ));
      // The capacity fits the base command; an ORDER BY grows the builder.
      StringBuilder aCommand = new StringBuilder( aBase.length() );
      aCommand.append( aBase );

      if ( mNode.hasOrderBy() ) {
         aCommand.append( " ORDER BY " );
         aCommand.append( mNode.getOrderBy().accept( mInterpreter, mEnvironment ) );
      }

      final String aValue = aCommand.toString();

      if ( gLog.isDebugEnabled() ) {
         gLog.debug( "SQL command: " + mNode.getSQLStatement() );
         gLog.debug( "Native command: " + aValue );
      }

      return aValue;
   }

   /**
    * Execute the native find to create a result set.
    * 
    * @param aCommand the find command
    */
   private void mExecuteFind( final String aCommand ) throws SQLException
   {
      // Always notify if enabled
      final int aThesaurusNotify =
         mInterpreter.getStatement().isThesaurusEnabled() &&
            mInterpreter.getStatement().isThesaurusNotifyEnabled() ? 32767 :
               0;

      OpiConnection aConn =
         mInterpreter.getConnection().mGetOpiConnection();
      BasisStatement aStatement = mInterpreter.getStatement();

      try {
         mFindResults =
            aConn.find( aCommand, aStatement.getThesaurusLanguage(),
               aStatement.isThesaurusEnabled(), aStatement.isKeepReferences(),
               aStatement.getThesaurusMaxLevels(), aStatement.getSearchOption(),
               aStatement.getQueryTimeout(), aThesaurusNotify,
               mInterpreter.getConnection().getWait(), mGetIntent() );

         // Warnings from the connection are attached only after a successful find.
         aStatement.mAddWarning( aConn );
      }
      catch ( OpiException exc ) {
         throw new BasisSQLException( exc );
      }
   }

   /**
    * Determine the intent for this result set.
    * 
    * @return the result set intent
    */
   private int mGetIntent()
   {
      final int aResult;

      // Use a read only intent unless the result set is updatable and the
      // user holds an update privilege
      if ( mResultSetType.isReadOnly() ||
           ((mUserPrivileges & gRESULT_SET_UPDATE_PRIVILEGE) == 0) )
      {
         aResult = 0;
      }
      else {
         aResult = 2;
      }

      if ( gLog.isDebugEnabled() ) {
         gLog.debug( "isReadOnly = " + mResultSetType.isReadOnly() );
         gLog.debug( "result set intent = " + aResult );
      }

      return aResult;
   }

   /**
    * Implementation of doCreateResultSet() for SELECT
    */
   @Override protected BasisResultSet doCreateResultSet( OpiFieldList aFieldList ) throws SQLException
   {
      return new RecordResultSet( mInterpreter.getConnection(),
         mInterpreter.getStatement(), mInterpreter.getProperties(),
         aFieldList, mColumnInfo, mResultSetType, mEnvironment.isStealth(),
         mUserPrivileges, mResultSetProxy );
   }

   /**
    * Combine two SQLBooleanExpressionS with an AND node, simplifying where
    * possible.
    * 
    * @param aLeft First SQLBooleanExpression
    * @param aRight Second SQLBooleanExpression
    * @return Combined SQLBooleanExpression or null if both arguments were null.
    */
   private SQLBooleanExpression mAnd( SQLBooleanExpression aLeft,
                                      SQLBooleanExpression aRight )
   {
      SQLBooleanExpression aResult;

      // Null on both sides returns null; a single non-null side is returned unchanged, with no AND
      // node.
      if ( aLeft == null ) {
         aResult = aRight;
      }
      else if ( aRight == null ) {
         aResult = aLeft;
      }
      else {
         List aArgs = new ArrayList( 2 );
         aArgs.add( aLeft );
         aArgs.add( aRight );

         aResult = new SQLBooleanAnd( aArgs );
      }

      return aResult;
   }

   /**
    * Process a SQLJoinedTable node.
    * 
    * @param aJoin The SQLJoinedTable to process
    * @param aNewVector A List of the TableNames referenced in
    * the JoinedTable
    * @return null, or a SQLBooleanExpression to add to the where clause
    */
   private SQLBooleanExpression mProcessJoin( SQLJoinedTable aJoin, List aNewVector )
      throws SQLException
   {
      SQLBooleanExpression aLeft =
         mProcessTableRef( aJoin.getLeft(), aNewVector );
      SQLBooleanExpression aRight =
         mProcessTableRef( aJoin.getRight(), aNewVector );

      return mAnd( aLeft, aRight );
   }

   /**
    * Qualify a column name by table.
    * 
    * @param aTable The table to use
    * @param aColumn The column name to qualify
    * @return the qualified column name
    */
   private SQLColumnName mQualifyName( SQLTablePrimary aTable,
                                       SQLUnqualifiedColumnName aColumn )
   {
      return aTable.getQualifiedColumnName( aColumn );
   }

   /**
    * Process a SQLTableReference node, which can be a SQLTableName or a
    * SQLJoinedTable.
    * 
    * @param aRef The SQLTableReference to process.
    * @param aNewVector A List of the TableNames referenced in the
    * SQLTableReference.
    * @return null, or a SQLBooleanExpression to add to the where clause
    */
   private SQLBooleanExpression mProcessTableRef( SQLTableReference aRef,
      List aNewVector ) throws SQLException
   {
      SQLBooleanExpression aResult = null;

      // Table name or table alias -- just capture it
      if ( (aRef instanceof SQLTableName) || (aRef instanceof SQLTablePrimary) ) {
         gLog.debug( "Processing a TableName" );
         aNewVector.add( aRef );
      }

      // Joined table with an ON clause
      else if ( aRef instanceof SQLJoinedTableOn ) {

         SQLJoinedTableOn aJoin = (SQLJoinedTableOn)aRef;

         gLog.debug( "Processing a JoinedTable with an ON clause" );

         // See if the on clause is a simple comparison of two columns. If so,
         // return it as a WHERE clause expression.
         SQLBooleanExpression aExpr = aJoin.getOnClause();

         SQLBooleanExpression aSimplifiedExpr = null;

         if ( aExpr instanceof SQLComparisonPredicate ) {
            SQLComparisonPredicate aComp = (SQLComparisonPredicate)aExpr;

            SQLExpression aLeft = aComp.getLeft();
            SQLExpression aRight = aComp.getRight();

            if ( (aLeft instanceof SQLColumnName) &&
                 (aRight instanceof SQLColumnName) )
            {
               int aOp = aComp.getOperator();
               // Only a two-column comparison with this operator can be rewritten. The join's own
               // operator replaces it in the new predicate. Any other ON clause is rejected with
               // 54372.
               if ( aOp == SQLParserConstants.EQ )
               {
                  int aJoinOp = aJoin.getOperator();

                  assert aJoinOp == SQLParserConstants.INNER ||
                         aJoinOp == SQLParserConstants.LEFT ||
                         aJoinOp == SQLParserConstants.RIGHT : aJoinOp;

                  aSimplifiedExpr = new SQLComparisonPredicate( aLeft,
                     aJoinOp, aRight );
               }
            }
         }

         if ( aSimplifiedExpr == null ) {
            throw new BasisSQLException( 54372 );
         }

         // mProcessJoin records the tables first; the join condition is ANDed after the conditions
         // of any nested joins.
         aResult = mAnd( mProcessJoin( aJoin, aNewVector ),
            aSimplifiedExpr );
      }

      // Joined table with a USING clause
      else if ( aRef instanceof SQLJoinedTableUsing ) {

         SQLJoinedTableUsing aJoin = (SQLJoinedTableUsing)aRef;

         gLog.debug( "Processing a JoinedTable with a USING clause" );

         // See if the using clause list is of size 1. We will process as
         // [Table1].[Column] = [Table2].[Column].
         SQLBooleanExpression aSimplifiedExpr = null;
         SQLUnqualifiedColumnNameList aList = aJoin.getUsingColumnList();
         List aListVector = aList.getList();

         // Only a single USING column between two table primaries is accepted, giving left.col op
         // right.col. More columns or a nested join are rejected with 54371.
         if ( aListVector.size() == 1 ) {
            SQLTableReference aLeftRef =
               aJoin.getLeft();
            SQLTableReference aRightRef =
               aJoin.getRight();

            if ( (aLeftRef instanceof SQLTablePrimary) &&
                 (aRightRef instanceof SQLTablePrimary) )
            {
               // Only table primaries qualify for a USING expression.
               SQLTablePrimary aLeftTable = (SQLTablePrimary)aLeftRef;
               SQLTablePrimary aRightTable = (SQLTablePrimary)aRightRef;

               SQLUnqualifiedColumnName aColumn =
                  (SQLUnqualifiedColumnName)aListVector.get( 0 );

               int aJoinOp = aJoin.getOperator();

               assert aJoinOp == SQLParserConstants.INNER ||
                      aJoinOp == SQLParserConstants.LEFT ||
                      aJoinOp == SQLParserConstants.RIGHT : aJoinOp;

               aSimplifiedExpr = new SQLComparisonPredicate(
                  mQualifyName( aLeftTable, aColumn ), aJoinOp,
                  mQualifyName( aRightTable, aColumn ) );
            }
         }

         if ( aSimplifiedExpr == null ) {
            throw new BasisSQLException( 54371 );
         }

         aResult = mAnd( mProcessJoin( aJoin, aNewVector ),
            aSimplifiedExpr );
      }

      // Unreachable
      else {
         throw new UnreachableCodeException( aRef.getClass() );
      }

      return aResult;
   }

   /**
    * Evaluate a SQLResultSetNumber.
    * 
    * @param aNumber SQLResultSetNumber to evaluate
    * @return the result set number
    */
   private Integer mEvaluateResultSetNumber( SQLResultSetNumber aNumber )
   {
      return new Integer( aNumber.getResultSet() );
   }

   /**
    * Evaluate a SQLResultSetExpression, returning a List
    * of result set numbers.
    * 
    * @param aExpr SQLResultSetExpression to evaluated.
    * @return List of result set numbers
    */
   private List/*<Integer>*/ mEvaluateResultSetExpression( SQLResultSetExpression aExpr )
   {
      List aList = new ArrayList();

      List aExprVector = new ArrayList();
      aExprVector.add( aExpr );

      // Resolve tree to a list
      for ( int i = 0 ; i < aExprVector.size() ; ++i ) {
         Object aCurExpr = aExprVector.get( i );

         // Result set number: add its number.
         if ( aCurExpr instanceof SQLResultSetNumber ) {

            aList.add( mEvaluateResultSetNumber(
               (SQLResultSetNumber)aCurExpr ) );
         }

         // Result set binary expression: Append the two children to the
         // work list
         else if ( aCurExpr instanceof SQLBinaryResultSetExpression ) {
            SQLBinaryResultSetExpression aBinExpr =
               (SQLBinaryResultSetExpression)aCurExpr;

            aExprVector.add( aBinExpr.getLeft() );
            aExprVector.add( aBinExpr.getRight() );
         }

         // Unreachable
         else {
            throw new UnreachableCodeException();
         }
      }

      if ( gLog.isDebugEnabled() ) {
         gLog.debug( "Result sets: " + aList );
      }

      return aList;
   }

   /**
    * Functor for procuring the find.
    */
   private class ClusterFindFunctor implements ClusterFindFactory.FindFunctor
   {
      ClusterFindFunctor()
      {
         super();
      }

      @Override
      public OpiFindResults find( final String aCommand ) throws SQLException
      {
         final BasisConnection aConn = mInterpreter.getConnection();
         final BasisStatement aStatement = mInterpreter.getStatement();
         final OpiConnection aIMPL = aConn.mGetOpiConnection();

         try {
            // Do nothing with a notification from the server
            return aIMPL.find( aCommand, "" /*language*/,
               false /*thesaurus*/, false /*keep refs*/, 0 /*max levels*/,
               aStatement.getSearchOption(),
               aStatement.getQueryTimeout(), 0,
               aConn.getWait(), 0 /*intent*/ );
         }
         catch ( OpiException exc ) {
            throw new BasisSQLException( exc );
         }
      }
   }
}
