/*
 * Parses a club map, turning each entry of the "trainers" section's "data" list into a
 * TrainerEntry. Each entry can hold a Trainer, which can hold a profile model, and each level
 * keeps its own raw attributes.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClubModel extends BaseModel {
	public class TrainerEntry extends BaseModel {
		public class Trainer extends BaseModel {
			private BaseModel profile;

			Trainer(Map values) {
				super(values);

				// If the key is present with a null value, the BaseModel constructor catches the
				// failed copy, so the profile becomes an empty model rather than null.
				if (values.containsKey("gym_trainer_profile")) {
					profile = new BaseModel((Map) values.get("gym_trainer_profile"));
				}
			}

			public BaseModel getProfile() {
				return profile;
			}
		}

		private Trainer trainer;

		TrainerEntry(Map values) {
			super(values);

			if (values.get("trainer") != null) {
				trainer = new Trainer((Map) values.get("trainer"));
			}
		}

		public Trainer getTrainer() {
			return trainer;
		}
	}

	private List<TrainerEntry> trainers;

	public ClubModel(Map values) {
		super(values);

		trainers = new ArrayList<>();

		// A missing "trainers" section leaves an empty list, but a section without a "data" list
		// makes the loop throw.
		Map trnDict = (Map) values.get("trainers");
		if (trnDict != null) {
			List trainersList = (List) trnDict.get("data");

			for (Object trainerObj : trainersList) {
				trainers.add(new TrainerEntry((Map) trainerObj));
			}
		}
	}

	public List<TrainerEntry> getTrainers() {
		return trainers;
	}
}
