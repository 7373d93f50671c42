/*
 * Coach model whose image URLs are read by size.
 */
package com.torrebex.android.model;

import java.util.Map;

public class CoachModel extends ImageSizes {
	public CoachModel(Map values) {
		super(values);
	}
}
