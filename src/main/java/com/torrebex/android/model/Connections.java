/*
 * Parses a connections response into four lists (gyms, trainers, campaigns and groups), each read
 * from its section's "data" list. Each element becomes a role object that can report whether its
 * connection is active, and findById searches the lists for a connection id. The inner classes are
 * non-static, so they are created only inside this parser.
 */
package com.torrebex.android.model;

import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Connections extends BaseModel {
	public class GymRole extends BaseModel {
		GymRole(Map values) {
			super(values);
		}

		public boolean isActive() {
			// Case-insensitive; a missing status gives false.
			return "active".equalsIgnoreCase(getString("connection_status"));
		}
	}

	public class Campaign extends GymRole {
		Campaign(Map values) {
			super(values);
		}
	}

	public class Group extends GymRole {
		Group(Map values) {
			super(values);
		}
	}

	public class Trainer extends GymRole {
		Trainer(Map values) {
			super(values);
		}

		public String getFullName() {
			String name = null;
			Map profile = (Map) getObject("profile");
			if (profile != null) {
				// A missing name part prints as the text "null", so a profile with only a first
				// name yields "<first> null".
				name = String.format(Locale.getDefault(), "%s %s", profile.get("first_name"), profile.get("last_name"));
			}

			return name;
		}
	}

	public class Gym extends GymRole {
		public class Club extends BaseModel {
			Club(Map values) {
				super(values);
			}
		}

		private Club club;

		Gym(Map values) {
			super(values);

			Map clubMap = (Map) getObject("club");
			// club stays null when the gym map has no "club" entry.
			if (clubMap != null) {
				club = new Club(clubMap);
			}
		}

		public Club getClub() {
			return club;
		}

		public boolean isAdmin() {
			return "admin".equalsIgnoreCase(getString("role"));
		}

		public String getAdminLogoUrl() {
			String imageUrl = null;
			Map images = (Map) getObject("images");
			if (images != null) {
				// Throws ClassCastException if "admin_logo" holds something other than a String;
				// gives null when there is no images map.
				imageUrl = (String) images.get("admin_logo");
			}

			return imageUrl;
		}
	}

	private final String gymsKey = "gyms";
	private final String trainersKey = "trainers";
	private final String campaignsKey = "campaigns";
	private final String groupsKey= "groups";
	private final String dataKey = "data";

	/**
	 * These lists are created before the constructor body runs, so a failed parse still leaves
	 * empty lists rather than null.
	 */
	private ArrayList<Gym> gyms = new ArrayList<>();
	private ArrayList<Trainer> trainers = new ArrayList<>();
	private ArrayList<Campaign> campaigns = new ArrayList<>();
	private ArrayList<Group> groups = new ArrayList<>();

	public Connections(Map values) {
		super(values);

		// Any bad cast or missing "data" list jumps to the catch and stops parsing, so sections
		// already read keep their items and later ones stay empty; for example, a broken trainers
		// section keeps the gyms but drops the campaigns and groups.
		try {
			Map gymMap = (Map) values.get(gymsKey);
			if (gymMap != null) {
				List gymData = (List) gymMap.get(dataKey);
				for (Object obj : gymData) {
					// Items that are not maps are skipped rather than failing the parse.
					if (obj instanceof Map) {
						gyms.add(new Gym((Map) obj));
					}
				}
			}

			Map trainerMap = (Map) values.get(trainersKey);
			if (trainerMap != null) {
				List trainerData = (List) trainerMap.get(dataKey);
				for (Object obj : trainerData) {
					if (obj instanceof Map) {
						trainers.add(new Trainer((Map) obj));
					}
				}
			}

			Map campaignMap = (Map) values.get(campaignsKey);
			if (campaignMap != null) {
				List campaignData = (List) campaignMap.get(dataKey);
				for (Object obj : campaignData) {
					if (obj instanceof Map) {
						campaigns.add(new Campaign((Map) obj));
					}
				}
			}

			Map groupMap = (Map) values.get(groupsKey);
			if (groupMap != null) {
				List groupData = (List) groupMap.get(dataKey);
				for (Object obj : groupData) {
					if (obj instanceof Map) {
						groups.add(new Group((Map) obj));
					}
				}
			}
		} catch (Exception e) {
			Logger.error("ConnectionModel", "Could not parse Connection response");
			e.printStackTrace();
		}
	}

	public List<Campaign> getCampaigns() {
		return campaigns;
	}

	public List<Gym> getGyms() {
		return gyms;
	}

	public List<Trainer> getTrainers() {
		return trainers;
	}

	/**
	 * Searches gyms, then campaigns, groups and trainers, and returns the first id that matches
	 * ignoring case. Numeric ids are compared as the text String.valueOf gives them. Null or no
	 * match gives null.
	 */
	public GymRole findById(String connectionId) {
		if (connectionId == null) {
			return null;
		}

		if (gyms != null) {
			for (Gym g : gyms) {
				if (connectionId.equalsIgnoreCase(g.getString("id"))) {
					return g;
				}
			}
		}

		if (campaigns != null) {
			for (Campaign c : campaigns) {
				if (connectionId.equalsIgnoreCase(c.getString("id"))) {
					return c;
				}
			}
		}

		if (groups != null) {
			for (Group g : groups) {
				if (connectionId.equalsIgnoreCase(g.getString("id"))) {
					return g;
				}
			}
		}

		if (trainers != null) {
			for (Trainer t : trainers) {
				if (connectionId.equalsIgnoreCase(t.getString("id"))) {
					return t;
				}
			}
		}

		return null;
	}
}
