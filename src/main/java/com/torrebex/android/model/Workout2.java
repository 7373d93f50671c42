/*
 * A workout catalog item. Its constructor first resolves the workout type, then the result type,
 * then scans the blocks. That order is needed because the result type depends on whether the
 * workout is free format. The block scan records video blocks and sets flags for work blocks, pace
 * cues and distance blocks. Timeline groups are built lazily on first request and cached.
 */
package com.torrebex.android.model;

import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.pear.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Workout2 extends CatalogItem {
	private String resultType;
	private WorkoutType workoutType;
	private List<VideoBlock> videoBlocks;
	/**
	 * volatile because these flags are also set later from getters, so writes are visible to other
	 * threads.
	 */
	private volatile boolean hasWorkBlock;
	private volatile boolean hasPaceCue;
	private volatile boolean hasDistanceCue;
	private List<ExerciseGroup> timelineGroups;

	public enum WorkoutType {
		FREEFORMAT, CALIBRATION, FITNESS_SCORE, MANUAL_ENTRY, A_LA_CARTE, PLAN_WORKOUT, EXERCISE
	}

	public Workout2(Map values) {
		super(values);

		// This default is replaced by resolveResultType, which starts by assigning the
		// "result_type" value.
		resultType = "run";
		workoutType = WorkoutType.PLAN_WORKOUT;
		videoBlocks = new ArrayList<>();
		hasWorkBlock = false;
		hasPaceCue = false;
		hasDistanceCue = false;
		timelineGroups = null;

		resolveWorkoutType();
		resolveResultType();
		parseBlocks();
	}

	private void parseBlocks() {
		Object blocks = getObject("blocks");

		if (blocks instanceof List) {
			List blocksList = (List) blocks;
			int index = 0;

			for (Object blockObj : blocksList) {
				// Each block must be a Map, or the cast throws.
				Map block = (Map) blockObj;
				String videoUrl = (String) block.get("video_url");
				String videoTitle = (String) block.get("video_title");
				String videoThumb = (String) block.get("video_thumbnail_url");

				if (videoUrl != null && !videoUrl.isEmpty()) {
					// index counts every block, not just video ones, so a video in the third block
					// gets index 2.
					videoBlocks.add(new VideoBlock(index, videoUrl, videoTitle, videoThumb, block));
				}

				Object activityObj = block.get("activity");

				if (activityObj instanceof String && ((String) activityObj).equalsIgnoreCase("work")) {
					hasWorkBlock = true;
				}

				Object commentObj = block.get("comment");

				if (commentObj instanceof String && ((String) commentObj).contains("[pace=")) {
					hasPaceCue = true;
				}

				Object blockTypeObj = block.get("type");

				if (blockTypeObj instanceof String && ((String) blockTypeObj).equalsIgnoreCase("dist")) {
					hasDistanceCue = true;
				}

				index++;
			}
		}
	}

	private String resolveResultType() {
		// Assigning here replaces the "run" default; if no later branch sets a value, the result
		// type stays null.
		resultType = getString("result_type");
		if (resultType != null) {
			return resultType;
		}

		if (isFreeformat()) {
			resultType = "run";

			LocalSettingsManager lManager = LocalSettingsManager.getInstance();

			String workoutType = lManager.getString("freeFormatWorkoutSelectedActivity");
			if (workoutType != null) {
				// valueOf throws IllegalArgumentException if the stored text is not a constant
				// name. Constants other than the three handled here keep "run".
				LocalSettingsManager.WorkoutType wort = LocalSettingsManager.WorkoutType.valueOf(workoutType);
				if (LocalSettingsManager.WorkoutType.CYCLING == wort) {
					resultType = "bike";
				} else if (LocalSettingsManager.WorkoutType.RUNNING == wort) {
					resultType = "run";
				} else if (LocalSettingsManager.WorkoutType.INDOOR == wort) {
					resultType = "indoor";
				}
			}

			return resultType;
		}

		PlanManager pManager = PlanManager.getInstance();
		Program program =  pManager.getPlan(getString("sku"));
		if (program != null) {
			resultType = program.getResultType();
			return resultType;
		}

		return null;
	}

	private void resolveWorkoutType() {
		// MANUAL_ENTRY can still be replaced below: a timeline makes the workout EXERCISE, and a
		// plan found for the sku picks one of the other types.
		if (Program.isManualType(getString("sku"))) {
			workoutType = WorkoutType.MANUAL_ENTRY;
		}

		if (hasAttribute("timeline")) {
			workoutType = WorkoutType.EXERCISE;
			return;
		}

		PlanManager pManager = PlanManager.getInstance();
		Program program =  pManager.getPlan(getString("sku"));
		if (program == null) {
			return;
		}

		// Checks run in this order, so a plan that is both a bundle and custom becomes FREEFORMAT.
		if (program.isBundle()) {
			workoutType = WorkoutType.FREEFORMAT;
		} else if (program.isWorkoutProduct()) {
			workoutType = WorkoutType.CALIBRATION;
		} else if (program.isCustom()) {
			workoutType = WorkoutType.FITNESS_SCORE;
		} else if (program.isAlaCarte()) {
			workoutType = WorkoutType.A_LA_CARTE;
		} else {
			workoutType = WorkoutType.PLAN_WORKOUT;
		}
	}

	public boolean requiresHeartRateMonitor() {
		if (isCalibration()) {
			return true;
		}

		Object requiredSensors = getObject("required_sensors");

		// Only an ArrayList is read; any other list type is ignored. Null entries are skipped, and
		// "hrm" matches in any case.
		if (requiredSensors != null && requiredSensors instanceof ArrayList) {
			ArrayList<String> sensors = (ArrayList<String>) requiredSensors;

			for (String sensor : sensors) {
				if (sensor != null && sensor.equalsIgnoreCase("hrm")) {
					return true;
				}
			}
		}

		return false;
	}

	public List<String> getAudioUrls() {
		// The HashSet removes repeated URLs, so the returned list has no duplicates and no fixed
		// order.
		Set<String> audioUrls = new HashSet<>();
		List blocks = (List) getObject("blocks");
		if (blocks == null) {
			return new ArrayList<>(audioUrls);
		}

		for (Object block : blocks) {
			List prompts = (List) ((Map) block).get("prompts");
			if (prompts == null) {
				continue;
			}

			for (Object promptObj : prompts) {
				Map prompt = (Map) promptObj;
				List audios = (List) prompt.get("audios");
				if (audios == null) {
					continue;
				}

				for (Object audio : audios) {
					String audioUrl = (String) ((Map) audio).get("url");
					if (audioUrl != null) {
						audioUrls.add(audioUrl);
					}
				}
			}
		}

		return new ArrayList<>(audioUrls);
	}

	public List<VideoBlock> getVideoBlocks() {
		return videoBlocks;
	}

	public List<ExerciseGroup> getTimelineGroups() {
		if (timelineGroups == null) {
			// Set on every call while the groups are still unbuilt. A timeline without a groups
			// list leaves timelineGroups null, so it is rebuilt on each call.
			hasWorkBlock = true;

			Object timeline = getObject("timeline");
			if (timeline instanceof Map) {
				Object groups = ((Map) timeline).get("groups");

				if (groups instanceof List) {
					timelineGroups = new ArrayList<>();

					int index = 0;
					for (Object group : (List) groups) {
						if (group instanceof Map) {
							// Ids count only map groups, so they run "0", "1" and so on without
							// gaps.
							ExerciseGroup eg = new ExerciseGroup((Map) group, "" + index);
							timelineGroups.add(eg);
							index++;
						}
					}
				}
			}
		}

		return timelineGroups;
	}

	public Date getScheduledAt() {
		String value = getString("scheduled_at");
		if (value != null) {
			return DateUtil.parseDate(value);
		}

		return null;
	}

	public String getResultType() {
		return resultType;
	}

	public WorkoutType getWorkoutType() {
		return workoutType;
	}

	public boolean hasVideoBlocks() {
		return videoBlocks != null && videoBlocks.size() > 0;
	}

	public boolean hasVideoTimeline() {
		// Once zipped videos with no zipped audio are seen, the work-block flag stays true.
		if (hasZippedVideosOnly()) {
			hasWorkBlock = true;
		}

		return hasWorkBlock;
	}

	public boolean hasPaceCues() {
		return hasPaceCue;
	}

	public boolean isDistanceBased() {
		return hasDistanceCue;
	}

	public boolean isLocationRequired() {
		if (isFreeformat()) {
			// A free-format workout whose result type is "indoor" always needs location.
			if ("indoor".equalsIgnoreCase(getResultType())) {
				return true;
			}
		}

		if (getObject("allow_location_services") == null) {
			return false;
		}
		// Returns the opposite of the stored flag: true gives false, and 0 gives true, since
		// getBoolean treats zero as false.
		return !getBoolean("allow_location_services");
	}

	public boolean isCalibration() {
		return getWorkoutType() == WorkoutType.CALIBRATION;
	}

	public void setId(String sId) {
		if (sId != null) {
			setAttribute("id", sId);
		} else {
			// Removal is needed because setAttribute ignores a null value and would leave the old
			// id.
			removeAttributeIfPresent("id");
		}
	}

	public boolean isCompleted() {
		final String STATS_STATUS_COMPLETED = "COMPLETED";

		String status = getString("status");
		// Compared ignoring case, so "completed" also counts.
		return status != null? status.equalsIgnoreCase(STATS_STATUS_COMPLETED) : false;
	}

	public boolean isExercise() {
		return getWorkoutType() == WorkoutType.EXERCISE;
	}

	public boolean isFreeformat() {
		return getWorkoutType() == WorkoutType.FREEFORMAT;
	}

	public boolean hasZippedVideosOnly() {
		return getString("zipped_exercise_videos_url") != null &&
				getString("zipped_audios_url") == null;
	}

	public boolean isManualEntry() {
		return getWorkoutType() == WorkoutType.MANUAL_ENTRY;
	}

	public class VideoBlock {
		public int index;
		public String url;
		public String title;
		public String thumbnailUrl;
		public int id;
		public String subtitle;
		public String description;

        VideoBlock(int index, String url, String title, String thumbnail, Map block) {
            this.index = index;
            this.url = url;
            this.title = title;
            this.thumbnailUrl = thumbnail;

            // the block's own id, title and description
            BaseModel data = new BaseModel(block);
            // getInt rounds numbers and parses strings, and a missing id gives 0.
            this.id = data.getInt("id");
            this.subtitle = data.getString("title");
            this.description = data.getString("description");
        }
	}
}
