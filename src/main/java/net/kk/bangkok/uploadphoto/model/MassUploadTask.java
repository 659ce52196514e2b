/*
 * Uploads the files one at a time: the next upload starts only from the previous one's success
 * callback, so the server paths come back in the same order as fileList. The size of uploadedPaths
 * is both the progress count and the index of the next file. The listener hears
 * onMassUploadTaskDone once, after the last file, or onMassUploadTaskFailure at the first failure,
 * which stops the chain. start should be called once per task, because uploadedPaths is never
 * reset.
 */
package net.kk.bangkok.uploadphoto.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.BangkokRequest;
import net.kk.bangkok.http.BangkokRestClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads local picture files one after another (ask.uploaddescimage) and hands the server paths,
 * comma separated in the files' order, to the listener. The first failure ends the task.
 */
public class MassUploadTask {
	private List<String> fileList;
	private Context sender;
	private OnMassUploadTaskDoneListener listener;
	/**
	 * Server paths in upload order; its size is always the index of the next file in fileList.
	 */
	private List<String> uploadedPaths = new ArrayList<String>();

	public MassUploadTask(List<String> fileList, Context sender, OnMassUploadTaskDoneListener listener) {
		this.fileList = fileList;
		this.sender = sender;
		this.listener = listener;
	}

	public void start() {
		uploadNext();
	}

	private void uploadNext() {
		// Also true at once for an empty fileList, which reports done with "".
		if (uploadedPaths.size() == fileList.size()) {
			listener.onMassUploadTaskDone(TextUtils.join(",", uploadedPaths));
			return;
		}
		BangkokRequest request = null;
		try {
			request = BangkokRestClient.getInstance().uploadFileToServer(sender, new BaseHttpResponseHandler() {
				@Override
				public void onGotData(JSONObject data) throws JSONException {
					// Missing data or an empty "path" counts as a failure, so a successful reply
					// that lacks the path ends the chain.
					String path = data == null ? "" : data.optString("path");
					if (path.length() > 0) {
						uploadedPaths.add(path);
						// The next upload is started only from this callback, which keeps the
						// uploads sequential and in order.
						uploadNext();
					} else {
						listener.onMassUploadTaskFailure();
					}
				}

				@Override
				public void onGotDataFailed(YaltaError error) {
					listener.onMassUploadTaskFailure();
				}
			}, fileList.get(uploadedPaths.size()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// a file that can't be read is never sent
		if (request == null) {
			listener.onMassUploadTaskFailure();
		}
	}
}
