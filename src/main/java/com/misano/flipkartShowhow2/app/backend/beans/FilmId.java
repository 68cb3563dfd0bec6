package com.misano.flipkartShowhow2.app.backend.beans;

/**
 * Holds the film being played, copied from whichever bean the video screen was opened with, so
 * the recommended screens that follow can read it.
 */
public class FilmId 
{
	/**
	 * No parsing here: each field is whatever its setter was last given, null or 0 until then.
	 */
	private int id;
	/**
	 * Parsed as a URI and played by RecommendedVideoPlay.
	 */
	private String videoPath;
	private String shareVideoPath;
	private String title;
	private String imagePath;
	/**
	 * Loaded into a WebView as HTML by the recommended steps screens.
	 */
	private String transcript;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getShareVideoPath() {
		return shareVideoPath;
	}

	public void setShareVideoPath(String shareVideoPath) {
		this.shareVideoPath = shareVideoPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTranscript() {
		return transcript;
	}

	public void setTranscript(String transcript) {
		this.transcript = transcript;
	}
}
