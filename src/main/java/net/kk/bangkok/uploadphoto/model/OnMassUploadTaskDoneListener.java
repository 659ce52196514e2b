/*
 * Receives a MassUploadTask's result. The task calls onMassUploadTaskDone with the server paths
 * joined by commas in file order, or onMassUploadTaskFailure when an upload fails.
 */
package net.kk.bangkok.uploadphoto.model;

/**
 * Told when a MassUploadTask ends: every file uploaded (their server paths, comma separated) or
 * one upload failed.
 */
public interface OnMassUploadTaskDoneListener {
	public void onMassUploadTaskDone(String paths);

	public void onMassUploadTaskFailure();
}
