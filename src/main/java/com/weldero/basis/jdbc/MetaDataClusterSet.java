package com.weldero.basis.jdbc;

import java.sql.SQLException;

// More MetaDataResultSet, for cluster information.
public class MetaDataClusterSet
    extends DatabaseMetaDataResultSet
    implements BasisClusterSet
{
    /**
     * This must equal the length of each of the three arrays below. The static block checks this.
     */
    static final int gCOLUMN_COUNT = 11;

    private static final String[] gClusterColumnNames =
        {
            "CLUSTER_NR",       // 0
            "CLUSTER_SCORE",    // 1
            "NR_MEMBERS",       // 2
            "BEST_MEMBER",      // 3
            "NR_CONCEPTS",      // 4
            "BEST_CONCEPT_WEIGHT",// 5
            "BEST_CONCEPT_VALUE", // 6
            "CONCEPT_WEIGHT",   // 7
            "CONCEPT_VALUE",    // 8
            "MEMBER_SCORE",     // 9
            "MEMBER_NUMBER",    // 10
        };

    private static final int[] gClusterColumnTypes =
        {
            java.sql.Types.INTEGER, //  "CLUSTER_NR"
            java.sql.Types.REAL,    //  "CLUSTER_SCORE"
            java.sql.Types.INTEGER, //  "NR_MEMBERS"
            java.sql.Types.INTEGER, //  "BEST_MEMBER"
            java.sql.Types.INTEGER, //  "NR_CONCEPTS"
            java.sql.Types.REAL,    //  "BEST_CONCEPT_WEIGHT"
            java.sql.Types.VARCHAR, //  "BEST_CONCEPT_VALUE"
            java.sql.Types.ARRAY,   //  "CONCEPT_WEIGHT"
            java.sql.Types.ARRAY,   //  "CONCEPT_VALUE"
            java.sql.Types.ARRAY,   //  "MEMBER_SCORE"
            java.sql.Types.ARRAY,   //  "MEMBER_NUMBER"
        };

    /**
     * Scalar columns use NULL as the base type. Array columns give their element type here, never
     * ARRAY, as MetaDataResultSet requires.
     */
    private static final int[] gClusterBaseColumnTypes =
        {
            java.sql.Types.NULL, //  "CLUSTER_NR"
            java.sql.Types.NULL, //  "CLUSTER_SCORE"
            java.sql.Types.NULL, //  "NR_MEMBERS"
            java.sql.Types.NULL, //  "BEST_MEMBER"
            java.sql.Types.NULL, //  "NR_CONCEPTS"
            java.sql.Types.NULL, //  "BEST_CONCEPT_WEIGHT"
            java.sql.Types.NULL, //  "BEST_CONCEPT_VALUE"

            // element types of the array columns
            java.sql.Types.REAL,    // "CONCEPT_WEIGHT"
            java.sql.Types.VARCHAR, // "CONCEPT_VALUE"
            java.sql.Types.REAL,    // "MEMBER_SCORE"
            java.sql.Types.INTEGER, // "MEMBER_NUMBER"

        };

    /**
     * These asserts run only when assertions are enabled.
     */
    static
    {
        assert (gCOLUMN_COUNT == gClusterColumnNames.length);
        assert (gClusterColumnNames.length == gClusterColumnTypes.length);
        assert (gClusterColumnTypes.length ==  gClusterBaseColumnTypes.length);
    }
    
    private final int mResultSetNr;
    private final int mClusterSetNr;

    /**
     * Construct a <code>MetaDataClusterSet</code>.
     * @param aBasisClusterNr    result set number this ResultSet
     *                    object corresponds to
     * @param aBasisClusterSetNr cluster set number within the result set
     *                    this ResultSet object represents
     * @param aDataSet    cluster data
     */
    MetaDataClusterSet(BasisConnection aBasisConnection,
                       BasisStatement aStatement,
                       Object[][] aDataSet,
                       int aBasisClusterNr,
                       int aBasisClusterSetNr)
        throws SQLException
    {
        // Each row of aDataSet must hold 11 values in the order of gClusterColumnNames, with a
        // value array for each ARRAY column.
        super(aBasisConnection,
              aStatement,
              gClusterColumnNames,
              gClusterColumnTypes,
              gClusterBaseColumnTypes,
              aDataSet);

        mResultSetNr = aBasisClusterNr;
        mClusterSetNr = aBasisClusterSetNr;
    }

    /**
     * Return Basis result set number within that a particular
     * <code>BasisClusterSet</code> has been found
     */
    @Override
    public int getResultSetNr()
    {
        return mResultSetNr;
    }

    @Override
    public int getClusterSetNr()
    {
        return mClusterSetNr;
    }
}
