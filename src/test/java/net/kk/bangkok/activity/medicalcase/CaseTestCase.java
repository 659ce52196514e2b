/*
 * Shared helpers for the case tests, built on AppTestCase's start, type, click and waitUntil.
 * Screens are followed rather than launched fresh: opened waits for the next activity a screen
 * started for a result and checks its class. follow builds that activity from the same intent, and
 * handBack gives the child's result to the parent, so screens chain in the order the app would run
 * them. ask runs the whole compose, choose-department and submit path on top of these.
 * DeviceGallery and takePhotos give the app a media content provider whose rows point at real
 * files on external storage.
 */
package net.kk.bangkok.activity.medicalcase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.kk.bangkok.AppTestCase;
import net.kk.bangkok.R;
import net.kk.bangkok.http.BangkokRestClient;

/**
 * What the case and family tests do as the user and the host: start a screen, type, click, follow
 * the screen it opens and hand a result back.
 */
public abstract class CaseTestCase extends AppTestCase {

	/** The screen that from opened (it must be of class c), waiting for it. */
	protected static IntentForResult opened(Activity from, Class<?> c) {
		final IntentForResult[] found = new IntentForResult[1];
		// Each poll takes the next entry off the shadow's queue. Only a non-null poll ends the
		// wait, so that entry is kept in the array; another call would return the following one.
		waitUntil(c.getSimpleName() + " opened", () -> (found[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		// Fails at once if the screen opened some other class first.
		assertEquals(c.getName(), found[0].intent.getComponent().getClassName());
		return found[0];
	}

	/** Starts the screen that from opened (of class c). */
	protected static <T extends Activity> T follow(Activity from, Class<T> c) {
		// The child receives the exact intent the parent sent, extras included.
		return start(c, opened(from, c).intent);
	}

	/** Hands the result that child finished with back to from, which opened it with request. */
	protected static void handBack(Activity from, IntentForResult request, Activity child) {
		// The shadow finds the parent's request code from the original intent, so the parent's
		// onActivityResult sees the code it asked with, plus whatever result the child set.
		shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Writes the text, picks the second department and submits; the case screen opens. */
	protected static MedicalcaseDetailActivity ask(ComposeActivity compose, String text, Class<? extends MedicalcaseDetailActivity> screen) {
		type(compose, R.id.edt_askdoctor, text);
		click(compose, R.id.layout_select_department);
		IntentForResult request = opened(compose, ChooseDepartmentActivity.class);
		ChooseDepartmentActivity departments = start(ChooseDepartmentActivity.class, request.intent);
		ListView list = (ListView) departments.findViewById(R.id.listView);
		// Departments load asynchronously. Waiting for more than one item makes sure position 1,
		// the second department, exists before the click.
		waitUntil("departments", () -> list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, 1);
		click(departments, R.id.btnDone);
		// The composer needs the department result before submitting; without one, submit only
		// shows a toast, as the composer test shows.
		handBack(compose, request, departments);
		click(compose, R.id.btnSubmit);
		MedicalcaseDetailActivity detail = follow(compose, screen);
		// The case screen loads its entity asynchronously, so callers get it populated.
		waitUntil("the case", () -> detail.getMedicalcaseEntity() != null);
		return detail;
	}

	/** Waits until every request the app sent has been answered. */
	protected static void answered() {
		// Reads BangkokRestClient's private requestList by reflection, so renaming that field
		// breaks every test that waits here.
		waitUntil("answers", () -> ((List<?>) ReflectionHelpers.getField(BangkokRestClient.getInstance(), "requestList")).isEmpty());
	}

	/**
	 * The device's photo gallery (the media store, authority "media"): the pictures written by
	 * takePhotos, all in the album "Camera", without thumbnails.
	 */
	public static class DeviceGallery extends ContentProvider {
		/**
		 * Static so takePhotos and the provider instance share it; list index i is served as id
		 * i+1.
		 */
		static final List<String> photos = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has exactly the columns asked for. Thumbnail URIs get no rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; !uri.getPath().contains("thumbnails") && i < photos.size(); i++) {
				// A URI ending in "media" lists every photo, and one ending in a number lists only
				// that photo. For example, .../media/2 gives the row for photos.get(1): _id "2",
				// _data its path, and every other column "Camera".
				if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals("" + (i + 1))) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						row[c] = projection[c].equals("_id") ? "" + (i + 1) : projection[c].equals("_data") ? photos.get(i) : "Camera";
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	/** The device has taken n photos; they are in its gallery as content://media/external/images/media/1.. */
	protected static void takePhotos(int n) throws IOException {
		// Cleared first so ids restart at 1 on each call. The files hold a short text, not image
		// data.
		DeviceGallery.photos.clear();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		for (int i = 1; i <= n; i++) {
			File photo = new File(dir, "photo" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			out.write(("photo " + i).getBytes());
			out.close();
			DeviceGallery.photos.add(photo.getPath());
		}
		Robolectric.buildContentProvider(DeviceGallery.class).create("media");
	}
}
