/*
 * Lists the device's photo albums, with a button that opens CameraActivity. Each onStart rereads
 * the media store through loadBuckets and refills the list with "name(count)" rows. Tapping a row
 * sends the matching Bucket, with all its Images, to BucketDetailActivity. The label shown when
 * there are no albums appears only when no bucket is found.
 */
package net.kk.bangkok.uploadphoto.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.uploadphoto.model.Bucket;
import net.kk.bangkok.uploadphoto.model.Images;

/**
 * Where the photos of a case come from: the camera (CameraActivity) or one of the device's albums
 * (BucketDetailActivity), read from the media store with their thumbnails.
 */
public class CameraFromSettingActivity extends BaseActivity {
	/**
	 * Kept in step with the adapter's rows: row i is always buckets.get(i), which is what
	 * onItemClick relies on.
	 */
	private List<Bucket> buckets = new ArrayList<Bucket>();
	private ArrayAdapter<String> adapter;
	private TextView tvNoAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_from_setting);
		bindBackButton();
		tvNoAlbum = (TextView) findViewById(R.id.tv_no_album);
		Button btnCamera = (Button) findViewById(R.id.btn_take_photo);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CameraFromSettingActivity.this, CameraActivity.class));
			}
		});
		ListView listView = (ListView) findViewById(R.id.bucket_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Bucket and Images are Serializable, so the whole album, thumbnails included,
				// goes in the Bundle under "bucket", which is put in the Intent as "bundle".
				bundle.putSerializable("bucket", buckets.get(position));
				Intent intent = new Intent(CameraFromSettingActivity.this, BucketDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every onStart, so pictures taken meanwhile with the camera show up when the
		// user returns.
		loadBuckets();
		adapter.clear();
		for (Bucket bucket : buckets) {
			// For example, an album named Camera holding 12 pictures is listed as "Camera(12)".
			adapter.add(bucket.getName() + "(" + bucket.getImages().size() + ")");
		}
		tvNoAlbum.setVisibility(buckets.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Groups the pictures of the media store by album, newest first, each with its thumbnail.
	 */
	private void loadBuckets() {
		// Cleared first so that repeated onStart calls do not add the same albums twice.
		buckets.clear();
		// Thumbnails are keyed by the IMAGE_ID string. If one image has several thumbnails, the
		// last one the cursor returns wins.
		Map<String, Images> thumbnails = new HashMap<String, Images>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Images thumbnail = new Images();
				thumbnail.set_data(cursor.getString(1));
				thumbnails.put(cursor.getString(0), thumbnail);
			}
			cursor.close();
		}
		// A LinkedHashMap keeps albums in first-seen order. Since the pictures come newest first,
		// the albums are ordered by their newest picture, and within each album the pictures stay
		// newest first.
		Map<String, Bucket> byName = new LinkedHashMap<String, Bucket>();
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Pictures with the same bucket display name go into one Bucket. A null name is
				// also a valid key, so such pictures share a single bucket.
				String name = cursor.getString(2);
				Bucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new Bucket();
					bucket.setName(name);
					byName.put(name, bucket);
				}
				Images image = new Images();
				image.set_data(cursor.getString(1));
				// Stays null when the store has no thumbnail for this image id; GridViewAdapter
				// then shows the full picture instead.
				image.setThumbnails(thumbnails.get(cursor.getString(0)));
				bucket.getImages().add(image);
			}
			cursor.close();
		}
		buckets.addAll(byName.values());
	}
}
