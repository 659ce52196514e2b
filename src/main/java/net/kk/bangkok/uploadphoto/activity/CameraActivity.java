/*
 * A full-screen camera screen. A CameraView inside the preview layout opens the camera when its
 * surface is created, starts the preview when the surface changes, and releases the camera when
 * the surface is destroyed. The shutter button takes a JPEG; the callback saves it to external
 * storage, rebuilds the preview and appends a "file:/" path to listPath. That list feeds the
 * preview strip and its ImagePagerActivity intent, and a pager delete returns with request code
 * 18. OK adds the paths to UpLoadPhotoPaths and opens ComposeActivity when the total is five or
 * fewer, while the folder button just closes the screen.
 */
package net.kk.bangkok.uploadphoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.medicalcase.ComposeActivity;
import net.kk.bangkok.uploadphoto.model.FinePhotoLinearLayout;
import net.kk.bangkok.utils.KKHelper;
import net.kk.bangkok.zoom_imageview.image.ImagePagerActivity;

/**                                                                
 *                                 
 * 类介绍：照相页面
 * 类名称：CameraActivity                                                  
 */
public class CameraActivity extends Activity{
	
	/**
	 * Shared by the surface callbacks, which open and release it, and by the shutter button; it is
	 * null while no surface holds it or after opening failed.
	 */
	private Camera camera;
	/**
	 * Path of the most recently saved photo, without the "file:/" prefix.
	 */
	private String cameraPath;
	private CameraView cv = null;
	private FinePhotoLinearLayout addLayout;
	private Button cameraFolder,cameraPhoto,cameraOk;
	/**
	 * Paths of photos taken on this screen in shot order; pager index i is list index i.
	 */
	private ArrayList<String> listPath = new ArrayList<String>();
	private LinearLayout linearLayoutCamera;
	// 隐藏 title bar(标题栏)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		addLayout = (FinePhotoLinearLayout)findViewById(R.id.finephoto);
		
		linearLayoutCamera = (LinearLayout) findViewById(R.id.preciew);
		cameraFolder = (Button) findViewById(R.id.camera_folder);
		cameraPhoto = (Button) findViewById(R.id.camera_photo);
		cameraOk = (Button) findViewById(R.id.camera_ok);
		cameraOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The same five-photo rule as the album screen: for example, 2 stored plus 4 taken
				// gives 6, which is refused.
				if (UpLoadPhotoPaths.getInstance().getPaths().size()+listPath.size()<=5){
					Intent intent = new Intent();
					intent.setClass(CameraActivity.this, ComposeActivity.class);
					intent.putExtra("MEDICIALCASE_TYPE", 2);
					for (int i = 0 ; i < listPath.size() ; i ++) {
						UpLoadPhotoPaths.getInstance().getPaths().add(listPath.get(i));
					}
					startActivity(intent);
					finish();
				} else {
					KKHelper.showToast("请选择图片不要超过5张");
				}
			}
		});
		
		//创建按钮  如果点击照相按钮的话，系统自带的照相按钮 只是拍一张
		//只要点击了拍照按钮，那么底部就会多出现照片
		cameraPhoto.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				//这个监听用于对拍摄后的图片的处理
				try {
					// The two nulls skip the shutter and raw callbacks, so the JPEG bytes arrive
					// only in picture; any failure, such as a null camera, is caught and printed.
					camera.takePicture(null,  null,
							picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		//点击该按钮直接退回上个界面中
		cameraFolder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		openCamera();
	}
	
	
	//创建一个专门的方法用于拍照处理用
	int i = 0;
	boolean onclicks = false;
	private Camera.PictureCallback picture = new Camera.PictureCallback(){
		

		//拍照结束后就会自动调用这个方法
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			//这个文件对象，用拍照的系统时间进行命名。好处：可以区分照的照片
			File picture = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
			
			try {
				// The name is the current time in milliseconds, for example "1234567890123.jpg",
				// in the root of external storage.
				cameraPath = picture.getPath();//图片本身的地址目录
				
				FileOutputStream fos = new FileOutputStream(cameraPath);
				try {
					//写入这个文件中
					fos.write(data);
				} finally {
					// Closing in finally releases the stream even if write throws; that exception
					// then reaches the outer catch.
					fos.close();
				}
				// The preview stops after a capture, so the CameraView is replaced, and the new
				// view's surface callbacks open the camera and start the preview again.
				openCamera();
				listPath.add("file:/"+cameraPath);
				addLayout.addBitmap(listPath, 18);
				initIntent();
			} catch (Exception error) {
				KKHelper.showToast("照片保存失败");
				// The preview stopped with the capture: it starts again for the next photo.
				openCamera();
			}

		}
	};
	
	/**
	 * Clears the preview container and fills it with a new CameraView; that view's surface
	 * callbacks, not this method, open the camera.
	 */
	private  void  openCamera(){
		linearLayoutCamera.removeAllViews();
		cv = new CameraView(this);
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutCamera.addView(cv, flp);


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
										            Intent data) {
									super.onActivityResult(requestCode, resultCode, data);
									if (requestCode==18&&resultCode==ImagePagerActivity.RESULT_CODE_DELETE){
													int index = data.getIntExtra("delete_index", -1);
													// The -1 default for a missing extra is rejected;
													// after removal the strip and pager intent are
													// rebuilt so their indices stay aligned with
													// listPath.
													if (index >=0&&index<5){
														listPath.remove(index);
														addLayout.addBitmap(listPath, 18);
														initIntent();

													}
										}
							}
	/**
	 * Copies listPath in order into the "image_urls" array, so a delete index from the pager maps
	 * straight back to listPath.
	 */
	private void initIntent(){
		Intent intent = new Intent(CameraActivity.this,ImagePagerActivity.class);
		String[] paths = new String[listPath.size()];
		for (int j = 0;j<paths.length;j++){
			paths[j] = listPath.get(j);
		}
		intent.putExtra("image_urls",paths);
		addLayout.setIntent(intent);
	}
	
	//创建内部类用来完成照相.相当于自定义视图的一个类
		class CameraView extends SurfaceView {
			private SurfaceHolder holder = null;

			public CameraView(Context context) {
				super(context);
				// getHolder()-可以获得SurfaceView的SurfaceHolder对象
				// SurfaceHold-拥有Surface对象，并可以操作Surface对象
				holder = getHolder();
				// 将SURFACE进行修改
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				// 让Callback 成为了此类的回调接口
				holder.addCallback(new SurfaceHolder.Callback() {

					@Override
					public void surfaceChanged(SurfaceHolder holder, int format,
							int width, int height) {
						// Runs after surfaceCreated, which leaves camera null when it could not
						// take the surface; the parameters are written back unchanged.
						if (camera == null) {
							return;
						}
						Camera.Parameters params = camera.getParameters();
						camera.setParameters(params);
						camera.startPreview();// 在SurfaceView创建完毕后，开始所见

					}

					// SurfaceView创建时会调用此方法
					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						// Camera.open() opens the first back-facing camera and holds it until
						// surfaceDestroyed releases it.
						camera = Camera.open();
						try {
							// 预览画面旋转90度
							camera.setDisplayOrientation(90);
							// 必须要有这行代码，不然SurfaceView无法显示景象
							camera.setPreviewDisplay(holder);
						} catch (IOException e) {
							// On failure the camera is released and set to null, so the null
							// checks in surfaceChanged and surfaceDestroyed skip it.
							camera.release();// 释放相关资源
							camera = null;
							e.printStackTrace();
						}
					}

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						if (camera == null) {
							return;
						}
						// The preview is stopped before release; afterwards camera is null, so a
						// shutter press fails inside the caught try block.
						camera.stopPreview();// 停止Preivew视图
						camera.release();
						camera = null;
					}
				});
			}

		}

}
