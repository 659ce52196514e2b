/*
 * Builds the home screen as a two-page ViewPager whose pages are the window decor views of
 * LeftActivity and RightActivity, run inside a LocalActivityManager owned by this activity. The
 * radio group and the pager keep each other in step: checking a radio moves the pager, and
 * selecting a page checks the matching radio. The right header button is visible only on the
 * second page. The back key first returns from page 1 to page 0, then closes the container group's
 * left menu, and otherwise asks for a second press within two seconds before finishing.
 */
package net.kk.bangkok.activity.home;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.healthplan.HealthPlanListActivity;
import net.kk.bangkok.ui.UILayer;

public class HomePagerActivity extends Activity {
	
	private ViewPager viewPager;// 用来放置界面切换   
    private List<View> views;// Tab页面列表   
     
    private int offset = 0;// 动画图片偏移量   
    private int currIndex = 0;// 当前页卡编号   
    private int bmpW;// 动画图片宽度   
    
    private TextView textView1;   
    private TextView textView2;
    private TextView textView3;   
    
    private View view1;   
    private View view2;   
    private View view3;

    private ImageButton imageView;// 动画图片   
    
    
    LocalActivityManager manager = null;
    
    private RadioGroup  mRadioGroup1;
    private RadioButton mRadio1, mRadio2;
    
    private ImageButton showLeft;
    private ImageButton showRight;
	
	@Override   
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_home_pager);  
        // Lets ContainerActivityGroup switch to today's plan page when opened from a plan reminder.
        UILayer.getInstance().setHomePagerActivity(this);
        
        // The manager must get dispatchCreate before InitViewPager starts the embedded pages
        // through it, so this step has to stay ahead of the Init calls below.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
     
        showLeft = (ImageButton)findViewById(R.id.showLeft);
        showRight = (ImageButton)findViewById(R.id.showRight);
        
        mRadioGroup1 = (RadioGroup) findViewById(R.id.main_radio);
        mRadio1 = (RadioButton) findViewById(R.id.radio_button0);
        mRadio2 = (RadioButton) findViewById(R.id.radio_button1);
        mRadioGroup1.setOnCheckedChangeListener(radiogpchange); 
        
        
        InitImageView();   
        InitTextView();   
        InitViewPager();   
        
        showLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The container group is looked up on each click and may be null when this screen
				// is not hosted inside it, in which case the click does nothing.
				if(UILayer.getInstance().getContainerActivityGroup()!=null){
					UILayer.getInstance().getContainerActivityGroup().showLeftMenu();
				}
			}
		});
        
        
        showRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it =new Intent(HomePagerActivity.this,HealthPlanListActivity.class);
				startActivity(it);
			}
		});
        
        // Hidden at start because page 0 is shown first; onPageSelected toggles it from then on.
        showRight.setVisibility(View.GONE);
    }   
	
	 /**
	  * Maps radio_button0 to page 0 and radio_button1 to page 1; any other checked id leaves the
	  * pager where it is.
	  */
	 private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		
	        @Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	                if(checkedId==mRadio1.getId()){
	                        viewPager.setCurrentItem(0);
	                }
	                else if(checkedId==mRadio2.getId()){
	                        viewPager.setCurrentItem(1);
	                }
	               
	              
	        }
	};	
	
	/**
	 * Starts the activity under the given id in the local manager and uses the root view of its
	 * window as a pager page, so the page is the embedded activity's whole layout.
	 */
	private  View  getView(String id, Intent intent){
		return manager.startActivity(id, intent).getDecorView();
		
	}
	
	/**   
     * 初始化动画   
     */    
    private void InitImageView() {   
    } 
	
	
	/**   
     * 初始化Viewpager页   
     */

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vpHome);   
        views = new ArrayList<View>();   

        // The order of these adds fixes the page indexes: "A" (LeftActivity) is page 0 and "B"
        // (RightActivity) is page 1. The radio mapping, onPageSelected, the back key and
        // showHealthPlanViewOfToday all depend on these indexes.
        Intent leftIntent = new Intent(HomePagerActivity.this,LeftActivity.class);
        views.add(getView("A", leftIntent));
        
        Intent rightIntent = new Intent(HomePagerActivity.this,RightActivity.class);
        views.add(getView("B", rightIntent));
        
        
        viewPager.setAdapter(new MyViewPagerAdapter(views));   
        viewPager.setCurrentItem(0);   
        // The page listener is attached after setCurrentItem(0), so the initial page does not run
        // onPageSelected. The starting radio and button state therefore come from the layout and
        // from onCreate.
        viewPager.setOnPageChangeListener(onPageChangeListener);   
    }
	
	private void InitTextView() {		
	}	
    
	/**
	 * Serves prebuilt views: instantiateItem attaches the stored view and returns that same view
	 * as the page key, which is why isViewFromObject can compare by identity. destroyItem only
	 * detaches the view, so the embedded activity and its view survive being scrolled out of
	 * range.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
        private List<View> mListViews;
 
        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
           container.removeView(mListViews.get(position));//删除页卡
        }
 
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }
 
        @Override
        public int getCount() {
            return  mListViews.size();//返回页卡的数量
        }
 
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }

	/**
	 * Moves the pager to the fixed page index given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener {   
        private int index = 0;   
  
        public MyOnClickListener(int i) {   
            index = i;   
        }   
   
        @Override   
        public void onClick(View v) {   
        	viewPager.setCurrentItem(index);   
        }   
    }  	
	
	/**
     * 页卡切换监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {   
   
        public void onPageSelected(int arg0) {   
        	// The radio listener is detached while check() runs, so that radiogpchange does not
        	// call setCurrentItem again from inside a page change. It is restored right after the
        	// switch.
        	mRadioGroup1.setOnCheckedChangeListener(null);
            switch (arg0) {   
            case 0:
            	mRadioGroup1.check(R.id.radio_button0);
            	showRight.setVisibility(View.GONE);
                break;   
            // Every page other than 0 is treated as the second page and shows the right button.
            default:
                mRadioGroup1.check(R.id.radio_button1);
                showRight.setVisibility(View.VISIBLE);
               
                break; 
            	
            }
            mRadioGroup1.setOnCheckedChangeListener(radiogpchange);
        } 
   
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
   
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}   
    };
    
    
    /***
     * 显示健康计划
     */
    public void showHealthPlanViewOfToday(){
    	// RightActivity registers itself with UILayer in its own onCreate, which runs when
    	// InitViewPager starts page "B". Once this activity is created, the lookup therefore finds
    	// the page. showTodayView resets the date to now and redraws the day view with animation.
    	viewPager.setCurrentItem(1);
    	UILayer.getInstance().getRightActivity().showTodayView();
    }
    
    // The pages follow the pager's lifecycle, so they are resumed, paused, stopped and destroyed
    // with it and refresh (onStart) when the home shell comes back.
    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    /**
     * Time of the last "press again" toast. Starting at 0 means the first back press always shows
     * the prompt instead of finishing.
     */
    long exitTime = 0;
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

        	// Without a container group, the default back handling applies.
        	if(UILayer.getInstance()==null || UILayer.getInstance().getContainerActivityGroup()==null){
            	return super.onKeyDown(keyCode, event);
            }
            
        	if(viewPager.getCurrentItem()==1){
        		viewPager.setCurrentItem(0);
        	}else if(UILayer.getInstance().getContainerActivityGroup().getIsLeftMenuVisible()){
            	UILayer.getInstance().getContainerActivityGroup().hideLeftMenu();
            }else{
            	// Example: a press at t shows the toast and stores t. A press at t+1500 ms
            	// finishes the activity. A press at t+2500 ms shows the toast again and restarts
            	// the window.
            	if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                	finish();
                }
            }
        
            
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back press, so the default handling does not also finish the
        // activity.
        return true;
    }

}
