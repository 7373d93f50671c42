/*
 * Wraps one block step's key-value map in the generic attribute model.
 */
package com.torrebex.android.model;

import java.util.Map;

public class BlockStep extends BaseModel {

	public BlockStep(Map values) {
		super(values);
	}
}
