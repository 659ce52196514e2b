/*
 * Shows the images of one album, passed as a serialized Bucket in a "bundle" extra, in a grid
 * where each tap toggles an image's selection. Selected images are kept in imageChose in tap
 * order. After each change the FinePhotoLinearLayout preview strip is redrawn and given an intent
 * that opens ImagePagerActivity on the full-size paths. A delete in the pager returns with request
 * code 17 and drops that image. The "starts" button appends the chosen paths to the shared
 * UpLoadPhotoPaths list and opens ComposeActivity, provided the total stays at five or fewer.
 */
package net.kk.bangkok.uploadphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.Constant;
import net.kk.bangkok.activity.medicalcase.ComposeActivity;
import net.kk.bangkok.uploadphoto.adapter.GridViewAdapter;
import net.kk.bangkok.uploadphoto.model.Bucket;
import net.kk.bangkok.uploadphoto.model.FinePhotoLinearLayout;
import net.kk.bangkok.uploadphoto.model.Images;
import net.kk.bangkok.utils.KKHelper;
import net.kk.bangkok.zoom_imageview.image.ImagePagerActivity;

/**                                                                
 * 项目名称：BangKok   
 *                                                          
 * 类介绍：显示一个相册中的所有图片，供选择
 *                                           
 * 类名称：BucketDetailActivity                                                  
 */
public class BucketDetailActivity extends Activity{

	/**
	 * Set only when the "bundle" extra is present, yet setupView reads bucket.getImages()
	 * unconditionally, so callers must supply that extra.
	 */
	private Bucket bucket;
	// 全部图片
	private GridViewAdapter gridViewAdapter;
	private GridView gridview;
	// 选中后要添加到发布状态页面的图片容器
	private FinePhotoLinearLayout addLayout;
	/**
	 * Kept in selection order; position i here matches position i in the pager intent, which
	 * onActivityResult relies on.
	 */
	private List<Images> imageChose = new ArrayList<Images>();
	private TextView starts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucketdetail);
		Intent intent = getIntent();
		if (intent.hasExtra("bundle")){
			Bundle bundle = intent.getBundleExtra("bundle");
			bucket = (Bucket)bundle.getSerializable("bucket");
		}
		setupView();
		initListener();
	}
	
	public void setupView() {
		starts = (TextView)findViewById(R.id.starts);
		gridview = (GridView) findViewById(R.id.chose_picture_grid);
		gridViewAdapter = new GridViewAdapter(this, bucket.getImages());
		gridview.setAdapter(gridViewAdapter);
		initFinePhotoLayout();
	}
	private void initFinePhotoLayout(){
		addLayout = (FinePhotoLinearLayout)findViewById(R.id.finephoto);
	}
	public void initListener(){
		starts.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BucketDetailActivity.this, ComposeActivity.class);
				intent.putExtra("MEDICIALCASE_TYPE", 2);
				// 检查选中的图片与已放入容器的图片总数是否超过5
				if(imageChose.size() + UpLoadPhotoPaths.getInstance().getPaths().size() <= 5) {
					for(int i = 0 ; i < imageChose.size() ; i ++) {
						String dataPath =  imageChose.get(i).get_data();
						// The path is rebuilt from the two pieces around the first "//". For
						// example, "/sdcard//DCIM/a.jpg" becomes "/sdcard" + "/" + "DCIM/a.jpg".
						// A second "//" stays in the second piece.
						if (dataPath.contains("//")) {
							String[] paths = dataPath.split("//", 2);
							dataPath = paths[0] + File.separator + paths[1];
						}
						String path = "file:/" + dataPath;
						UpLoadPhotoPaths.getInstance().getPaths().add(path);
					}

					startActivity(intent);
					// Finishing removes this screen, so going back from ComposeActivity does not
					// return to the album grid.
					finish();
				} else {
					KKHelper.showToast("最多只能选5张图片！");
					
				}
			}
			
		});
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
													int pos, long id) {
									// pos indexes bucket.getImages() directly, the same list the
									// adapter was built from, so grid order and list order must
									// agree.
									Images image = bucket.getImages().get(pos);
									if (image.isSelected()){
										// Removal is by equality; the strip is then rebuilt from
										// the remaining selections.
										imageChose.remove(image);
										image.setSelected(false);
										resetAddLayout();
										gridViewAdapter.notifyDataSetChanged();
									} else {
										// Constant.max caps selections on this screen only; the
										// starts button separately checks the total against 5,
										// counting paths already stored.
										if(imageChose.size() < Constant.max){
											image.setSelected(true);
											imageChose.add(image);//用imageCHose存放选中的图片
											List<String> listPaths = new ArrayList<String>();
											for (int i = 0; i < imageChose.size();i++){
												Images im = imageChose.get(i);
												// The strip uses the thumbnail's path when there is
												// one and otherwise the full image path; an image
												// with neither is left out of the strip.
												if (im.getThumbnails()!=null)
													listPaths.add("file:/"+imageChose.get(i).getThumbnails().get_data());
												else if (im.getThumbnails()==null&&im.get_data()!=null)
													listPaths.add("file:/"+imageChose.get(i).get_data());
											}
											initIntent();
											// 17 matches the request code tested in
											// onActivityResult.
											addLayout.addBitmap(listPaths, 17);
											gridViewAdapter.notifyDataSetChanged();
										}else{
											KKHelper.showToast("最多只能选择5张");
										}
									}
								}
			});
	}
	
	/**
	 * Builds the pager intent from full-size paths (never thumbnails), in selection order, and
	 * hands it to the preview strip.
	 */
	protected void initIntent(){
		Intent intent = new Intent(BucketDetailActivity.this,ImagePagerActivity.class);
		String[] paths = new String[imageChose.size()];
		for (int i = 0;i<paths.length;i++){
			paths[i] = "file:/"+imageChose.get(i).get_data();
		}
		intent.putExtra("image_urls",paths);
		addLayout.setIntent(intent);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
										            Intent data) {
									super.onActivityResult(requestCode, resultCode, data);
									if (requestCode==17&&resultCode==ImagePagerActivity.RESULT_CODE_DELETE){
										// A missing extra yields -1, which the bounds check
										// rejects; for example, index 2 with three chosen removes
										// the third image and clears its selected flag.
										int index = data.getIntExtra("delete_index", -1);
										if (index >=0&&index<5&&imageChose.size()>index){
											Images image = imageChose.remove(index);
											image.setSelected(false);
											resetAddLayout();
											gridViewAdapter.notifyDataSetChanged();

										}
							}
					}
	
	/**
	 * Rebuilds the strip from imageChose, or clears it when nothing is selected.
	 */
	private void resetAddLayout(){
		List<String> listPaths = new ArrayList<String>();
		if (imageChose.size()>0){
			for (int i = 0;i < imageChose.size();i++) {
				Images im = imageChose.get(i);
				if (im.getThumbnails()!=null)
					listPaths.add("file:/"+im.getThumbnails().get_data());
				else if (im.get_data()!=null)
					listPaths.add("file:/"+im.get_data());
			}
			initIntent();
			addLayout.addBitmap(listPaths, 17);
		}else if (imageChose.size()==0){
			addLayout.clearBitmap();
		}
	}

}
