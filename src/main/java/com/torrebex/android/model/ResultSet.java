/*
 * Model built from a response map. It reads the QR code fields, starts fetching the QR code file
 * into a given directory and wraps each result entry as a ScoreResult with its VideoItem list. The
 * fetch runs through PEARAPIManager callbacks, which update the downloading and downloaded flags.
 * getFileUrl exposes the file only once it exists on disk, and deleteFile removes it.
 */
package com.torrebex.android.model;

import androidx.databinding.BaseObservable;

import com.android.volley.VolleyError;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.StreamUtils;
import com.torrebex.android.pear.util.UnitFormatter2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ResultSet extends BaseModel {

	/**
	 * Inner, non-static class: each instance keeps a reference to its ResultSet.
	 */
	public class ScoreResult extends BaseObservable {
		/***
		 * Parse the result date and format it as a localized date
		 * 
		 * @return localized date as a String
		 */
		public String getDate() {
			Date date = DateUtil.parseDate(resultAt);
			// MEDIUM style in the device's default locale, so the text differs between devices.
			return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
		}

		private ArrayList<VideoItem> videos = new ArrayList<>();
		private String resultAt;
		private double compositeScore;
		private double mobilityScore;
		private double activationScore;
		private double postureScore;
		private double symmetryScore;

		ScoreResult(Map map) {
			resultAt = (String) map.get("result_at");
			// Unboxing casts: a missing score throws NullPointerException and a non-Double value
			// throws ClassCastException, which the ResultSet constructor catches.
			compositeScore = (Double) map.get("composite_score");
			mobilityScore = (Double) map.get("mobility_score");
			activationScore = (Double) map.get("activation_score");
			postureScore = (Double) map.get("posture_score");
			symmetryScore = (Double) map.get("symmetry_score");
			notifyPropertyChanged(134);
			List pear = (List) map.get("videos");
			if (pear != null) {
				// Entries that are not maps are skipped silently.
				for (Object lez : pear) {
					if (lez instanceof Map) {
						videos.add(new VideoItem((Map)lez));
					}
				}
			}
		}
		
		/**
		 * Any field whose key is absent stays null.
		 */
		public class VideoItem extends BaseObservable {
			private String url;
			private String thumbnailUrl;
			private String title;
			private String description;

			VideoItem(Map map) {
				url = (String) map.get("url");
				thumbnailUrl = (String) map.get("thumbnail_url");
				title = (String) map.get("title");
				description = (String) map.get("description");
			}

			public String getDescription() {
				return description;
			}

			public String getThumbnailUrl() {
				return thumbnailUrl;
			}

			public String getTitle() {
				return title;
			}

			public String getUrl() {
				return url;
			}
		}
		
		public List<VideoItem> getVideos() {
			return videos;
		}



		public double getActivationScore() {
			return activationScore;
		}

		public double getCompositeScore() {
			return compositeScore;
		}

		public double getMobilityScore() {
			return mobilityScore;
		}

		public double getPostureScore() {
			return postureScore;
		}

		public double getSymmetryScore() {
			return symmetryScore;
		}
	}

	private ArrayList<ScoreResult> results = new ArrayList<>();
	private String qrCode;
	private String qrCodeUrl;
    private String directory;
    private String fileName;
    private boolean downloading;
    private boolean downloaded;


	
	public ResultSet(Map data, String audioDirectory) {
		super(data);
		// Any failure while parsing is printed and swallowed, leaving the object partially filled,
		// for example with results only up to the bad entry.
		// The QR code is set up before the results, so a bad entry does not leave it unset.
		try {
			qrCode = (String) data.get("qr_code");
			qrCodeUrl = (String) data.get("qr_code_url");
            directory = audioDirectory;
            fileName = UnitFormatter2.getFileName(qrCodeUrl);
            ensureDownloaded();
			List resultList = (List) data.get("results");
			// If results is absent, the loop throws NullPointerException, which the catch below
			// swallows.
			for (Object result : resultList) {
				if (result instanceof  Map) {
					results.add(new ScoreResult((Map) result));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // Fetches the QR code file into the directory unless it is already there or being fetched
    private synchronized void ensureDownloaded(){
       // Skips when a fetch is already in flight or done, so overlapping calls start only one
       // download.
       if (downloaded || downloading) return;
        File file = new File(directory, fileName);
        if (!file.exists()) {
            try {
                downloading = true;
                // The callbacks run later, so the constructor returns before the file exists.
                PEARAPIManager.getInstance().downloadFile(qrCodeUrl, new PEARAPIManager.StreamCallback() {
                    @Override
                    public void onStream(InputStream stream, String type) {
                        // Cleared before copying; if the copy throws, downloaded stays false.
                        downloading = false;
                        try {
                            StreamUtils.copy(stream, new FileOutputStream(file));
                            downloaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        downloading = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An existing file counts as downloaded even if it is empty.
            downloaded = true;
        }
    }

    public String getFileUrl() {
        File file = new File(directory, fileName);
        // Returns null for a missing or zero-length file, so callers must handle no file yet.
        if (!file.exists() || file.length() <= 0) return null;
        return "file://" + file.getAbsolutePath();
    }



	public ArrayList<ScoreResult> getResults() {
		return results;
	}

    public synchronized void deleteFile() {
        File file = new File(directory, fileName);
        // The result of delete() is ignored; downloaded is cleared either way.
        file.delete();
        downloaded = false;
    }
}
