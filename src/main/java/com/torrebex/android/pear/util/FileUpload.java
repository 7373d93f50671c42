package com.torrebex.android.pear.util;

import java.util.Map;

/**
 * A file to upload: its name (the storage key), content type, bytes, and the form fields that
 * go with it.
 */
public class FileUpload {

	private final String fileName;
	private final String contentType;
	private final byte[] data;
	private final Map<String, String> headers;

	/**
	 * The array and map are kept as given, so later changes by the caller show through the
	 * getters.
	 */
	public FileUpload(String fileName, String contentType, byte[] data, Map<String, String> headers) {
		this.fileName = fileName;
		this.contentType = contentType;
		this.data = data;
		this.headers = headers;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
