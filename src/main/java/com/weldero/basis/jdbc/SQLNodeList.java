/*
 * Base for nodes that hold an ordered list of child nodes of one type.
 */
package com.weldero.basis.jdbc;

import java.util.Collections;
import java.util.List;

abstract class SQLNodeList<T extends SQLNode> implements SQLNode {

	private final List<T> mVector;

	SQLNodeList(List<T> vector) {
		mVector = vector;
	}

	public List<T> getList() {
		// Returns a read-only view, so callers cannot change the stored list through it.
		return Collections.unmodifiableList(mVector);
	}

}
