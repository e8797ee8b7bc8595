/*
 * Serves files from the app's private files folder to other apps through content URIs, read-only,
 * and reports the apk MIME type for every URI. UpdataHelper builds these URIs from a downloaded
 * file's name and grants read access with the install intent. The query, insert, delete and update
 * methods do nothing.
 */
package com.cymeTix.browser.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Hands a downloaded apk in the app's files folder to the installer as content://com.cymeTix.browser.apk/<file name>
public class ApkProvider extends ContentProvider {
	public static final String AUTHORITY = "com.cymeTix.browser.apk";
	public static final String MIME_TYPE = "application/vnd.android.package-archive";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the name part of the last path segment is kept, so the file is always looked up
		// directly in the files folder. The requested mode is ignored, and the file is always
		// opened read-only.
		File apk = new File(getContext().getFilesDir(), new File(uri.getLastPathSegment()).getName());
		return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return MIME_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
