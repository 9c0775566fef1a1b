package com.weldero.basis.jdbc;

/**
 * Generates a column name for the weight pseudo column
 */
class SQLWeightSelectItem extends SQLColumnName {

	/**
	 * The first two constructor arguments are null; only the fixed name DM_WEIGHT is given.
	 */
	SQLWeightSelectItem() {
		super(null, null, "DM_WEIGHT");
	}
	
}
