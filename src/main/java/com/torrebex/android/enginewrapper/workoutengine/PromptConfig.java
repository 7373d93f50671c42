/*
 * Holds one configuration as a type code, an int bitmask of selected statistics and a double
 * offset. addPrompt adds one statistic flag to the mask, while the setters replace values
 * directly.
 */
package com.torrebex.android.enginewrapper.workoutengine;

public class PromptConfig {

	public static final int TYPE_NONE = 0;
	public static final int PROMPT_TYPE_PERIODIC = 1;
	public static final int PROMPT_TYPE_DISTANCE = 2;

	/**
	 * Each statistic is a distinct power of two, so several fit in one int through OR; for example
	 * TIME with HEART_RATE gives 1 | 4 = 5.
	 */
	public static final int STATS_NONE = 0;
	public static final int TIME = 1;
	public static final int DISTANCE = 2;
	public static final int HEART_RATE = 4;
	public static final int CURRENT_PACE = 8;
	public static final int CURRENT_ZONE = 16;
	public static final int TARGET_ZONE = 32;
	public static final int CALORIES = 64;
	public static final int LAST_DISTANCE_UNIT_PACE = 128;
	public static final int AVG_PACE = 256;
	public static final int AVG_SPEED = 512;
	public static final int CURRENT_SPEED = 1024;
	
	private int type = 0;
	private int selected = 0;
	private double offset = 0;
	
	public PromptConfig() {
		type = TYPE_NONE;
		selected = STATS_NONE;
	}
	
	public PromptConfig(int type, int selected, double offset) {
		this.type = type;
		this.selected = selected;
		this.offset = offset;
	}
	
	public void addPrompt(int stat) {
		// Only a single listed flag passes, so a combined value such as 3 is ignored; STATS_NONE
		// passes but OR with 0 changes nothing.
		if (stat == STATS_NONE || stat == TIME || stat == DISTANCE || stat == HEART_RATE || stat == CURRENT_PACE || stat == CURRENT_ZONE || stat == TARGET_ZONE || stat == CALORIES || stat == LAST_DISTANCE_UNIT_PACE || stat == AVG_PACE || stat == AVG_SPEED || stat == CURRENT_SPEED) {
			selected = selected | stat;
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Unlike addPrompt, any int is stored unchecked and replaces earlier selections.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}
	
}
