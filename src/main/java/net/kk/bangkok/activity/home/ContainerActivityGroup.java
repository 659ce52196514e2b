/*
 * Hosts the home pager as an embedded activity inside a content area that slides right and shrinks
 * to reveal a left menu of account and navigation buttons. onCreate registers the group with
 * UILayer, sizes the menu from the screen, wires the menu and starts the pager. onStart closes the
 * menu and refreshes the nickname and avatar. A rightward fling on the content area opens the
 * menu; while it is open, a mask over the content takes touches and a press on it closes the menu.
 * HomeFragmentActivity reads the menu flag through UILayer to decide what Back does.
 */
package net.kk.bangkok.activity.home;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PreHoneycombCompat;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.document.FavoriteDocumentListActivity;
import net.kk.bangkok.activity.family.FamilyActivity;
import net.kk.bangkok.activity.history.HistoryListActivity;
import net.kk.bangkok.activity.setting.SettingActivity;
import net.kk.bangkok.activity.user.FullfillInfoActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.song.utils.CircularImage;
import net.kk.bangkok.ui.UILayer;
import net.kk.utils.UpdateUtils;

public class ContainerActivityGroup extends ActivityGroup {
	
	/**
	 * A boolean intent extra; when it is true, the first onStart asks the home pager to show
	 * today's health plan.
	 */
	public static final String INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION = "isFromHealthPlanNotification";
	
	private RelativeLayout avatarArea;
	private ViewGroup contentViewWithMaskArea;
	private static final String tag = "ContainerActivityGroup";
	/**
	 * A boxed flag, set false in onCreate before any caller can unbox it; it stays true from
	 * showLeftMenu until hideLeftMenu.
	 */
	private Boolean isLeftMenuVisible; // 左边栏是否可见
	// 左边栏的宽度
	public int leftWidth;
	
	/**
	 * The left edge given to the content area after the open animation ends: two thirds of the
	 * screen width, for example 720 on a 1080-pixel screen. It is separate from leftWidth, which
	 * is the slide distance.
	 */
	public int leftRealWidth;
	// 内容区域的上边距
	public int topRealMargin;
	
	private ViewGroup contentView;
	private GestureDetector showDetector;
	private Button btnAsk;
	private Button btnHistory;
	private Button btnNickName;
	private Button btnFamily;
	private Button btnHelp;
	private Button btnSetting;

	private MaskView viewMask;

	/**
	 * Zero, so any fling with nonzero horizontal speed passes the speed test and only the distance
	 * decides.
	 */
	private static final int FLING_MIN_VELOCITY = 0;
	private ImageView head_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_container);
		// Registered first, because the next line reads the window manager back through UILayer,
		// and other screens reach hideLeftMenu and the menu flag the same way.
		UILayer.getInstance().setContainerActivityGroup(this);
		DisplayMetrics dm = new DisplayMetrics();
		UILayer.getInstance().getContainerActivityGroup().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The slide distance for opening the menu is width × 542 × 0.8 / 640: a 1080-pixel screen
		// gives 731 (731.7 truncated), and a 640-pixel screen gives 433.
		leftWidth = (int) (screenW * 542.0 * 0.8f/640.0);
		leftRealWidth = dm.widthPixels * 2 / 3;
		
		// The top inset and bottom trim applied while the menu is open are a tenth of the screen
		// height, for example 192 on a 1920-pixel screen.
		topRealMargin = dm.heightPixels * 1 / 10;

		contentView = (ViewGroup) findViewById(R.id.contentView);
		contentViewWithMaskArea = (ViewGroup) findViewById(R.id.contentViewWithMaskArea);
		
		
		btnAsk = (Button) findViewById(R.id.btnAsk);
		// Unlike the menu entries wired in initLeftView, this opens FamilyActivity with no login
		// check and leaves the menu as it is.
		btnAsk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContainerActivityGroup.this,FamilyActivity.class);
				intent.putExtra("STATE_TYPE", 2);
				startActivity(intent);
			}
		});

		showDetector = new GestureDetector(this, myOnGestureListener);
		viewMask = (MaskView) findViewById(R.id.viewMask);
		contentViewWithMaskArea.setVisibility(View.VISIBLE);
		// Touches that reach the content area itself go to the gesture detector so a fling can
		// open the menu; returning true keeps the rest of the gesture coming.
		contentViewWithMaskArea.setOnTouchListener(showTouchListener);

		isLeftMenuVisible = false;

		// This must run before onStart, whose configUI uses the btnNickName and head_view found
		// here.
		initLeftView();

		showDefaultTab();
		
		UpdateUtils.checkNewVersion(this, false);

		// 百度推送
		startBaiduPushService();
	}
	
	private void startBaiduPushService() { // 百度推送
		// Starts push work with login type 0 and the key that Utils.getMetaValue returns for the
		// name api_key.
		PushManager.startWork(this,
	    		  0, 
	    		  Utils.getMetaValue(this, "api_key"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every start closes the menu and refreshes the account display, so the screen shows
		// current data again after login, profile or another screen.
		hideLeftMenu();
		configUI();
		Intent intent = getIntent();
		if (intent != null) {
			// getIntent keeps returning the launching intent, so the extra is removed once read:
			// only the first onStart switches to today's health plan. Nothing happens if no
			// HomePagerActivity is registered.
			if (intent.getBooleanExtra(INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION, false)) {
				intent.removeExtra(INTENT_EXTRA_IS_FROM_HEALTH_PLAN_NOTIFICATION);
				if (UILayer.getInstance().getHomePagerActivity() != null) { // 切换到健康页面
					UILayer.getInstance().getHomePagerActivity().showHealthPlanViewOfToday();
				}
			}
		}
	}

	private void configUI() {
		
		UserAccountEntity userAccountEntity = BizLayer.getInstance()
				.getUserModule().getCurrentAccount();
		// With no account or no user, the not-logged-in label and the placeholder are shown; an
		// account without an avatar URL also gets the placeholder.
		if(userAccountEntity!=null&&userAccountEntity.getUser()!=null){
			btnNickName.setText(userAccountEntity.getUser().getNickName());
			if (userAccountEntity.getUser().getAvatar() != null) {
				ImageLoader.getInstance().displayImage(userAccountEntity.getUser().getAvatar(), head_view);
			} else {
				head_view.setImageResource(R.drawable.place_holder_avatar);
			}
		} else {
			btnNickName.setText("未登录");
			head_view.setImageResource(R.drawable.place_holder_avatar);
		}
		
		
	}

	public void showDefaultTab() {
		Intent intent = new Intent(this, HomePagerActivity.class);
		// The pager runs under the fixed id of this class's name, and its window's decor view
		// replaces whatever contentView held before.
		Window window = this.getLocalActivityManager().startActivity(
				ContainerActivityGroup.class.getName(), intent);
		View view = window.getDecorView();
		contentView.removeAllViews();
		contentView.addView(view);
	}

	public void showLeftMenu() {
		// Opening slides the content right by leftWidth and scales it to 80% at the same time;
		// only the scale animator is given a duration of 300 ms.
		ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(contentViewWithMaskArea,PreHoneycombCompat.TRANSLATION_X,leftWidth);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(PreHoneycombCompat.SCALE_X, 0.80f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(PreHoneycombCompat.SCALE_Y, 0.80f);
		ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(contentViewWithMaskArea, pvhX,pvhY);
		scaleAnimation.setDuration(300);
		AnimatorSet animationSet = new AnimatorSet();

		animationSet.play(translateAnimation).with(scaleAnimation);
		animationSet.play(scaleAnimation);
		animationSet.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}

			@Override
			@SuppressLint("NewApi")
			public void onAnimationEnd(Animator animation) {
				
				Log.d(tag, "onAnimationEnd" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
				Log.d(tag, "leftWidth = "+ leftWidth);
				
				contentViewWithMaskArea.clearAnimation();
				// After the animation the view's real bounds are set: left at leftRealWidth, top
				// at topRealMargin, and bottom raised by the same margin. For example, on a
				// 1080×1920 screen the left becomes 720, the top 192, and a bottom of 1920 becomes
				// 1728.
				contentViewWithMaskArea.layout(leftRealWidth, topRealMargin, contentViewWithMaskArea.getRight(), contentViewWithMaskArea.getBottom()-topRealMargin);
				Log.d(tag, "onAnimationEnd changed" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
			
		});
		
		animationSet.start();

		// The mask shown over the content takes touches while the menu is open; its listener
		// closes the menu.
		viewMask.setVisibility(View.VISIBLE);
		viewMask.setOnTouchListener(hideTouchListener);

		isLeftMenuVisible = true;
	}

	public void hideLeftMenu() {
		Log.d(tag, "hideLeftMenu" + contentViewWithMaskArea.getLeft() + " " + contentViewWithMaskArea.getTop() + " " + contentViewWithMaskArea.getRight() + " " + contentViewWithMaskArea.getBottom());
		// Closing animates back to no translation and full scale; the mask is then hidden and its
		// listener removed, so touches reach the content area again.
		ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(contentViewWithMaskArea,PreHoneycombCompat.TRANSLATION_X,0f);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(PreHoneycombCompat.SCALE_X, 1.00f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(PreHoneycombCompat.SCALE_Y, 1.00f);
		ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(contentViewWithMaskArea, pvhX,pvhY);
		scaleAnimation.setDuration(300);
		AnimatorSet animationSet = new AnimatorSet();
		animationSet.play(translateAnimation).with(scaleAnimation);		
		animationSet.start();
		
		viewMask.setVisibility(View.GONE);
		viewMask.setOnTouchListener(null);
		isLeftMenuVisible = false;
		// Resets the bounds the open animation's end set (left edge, top margin and shortened
		// bottom) at once rather than waiting for the animation to finish.
		contentViewWithMaskArea.layout(0, 0, contentViewWithMaskArea.getRight(), contentViewWithMaskArea.getBottom() + contentViewWithMaskArea.getTop());
	}

	private void initLeftView() {
		head_view = (CircularImage) findViewById(R.id.cover_user_photo);
		head_view.setImageResource(R.drawable.place_holder_avatar);
		TextView tv = (TextView) findViewById(R.id.my_question_textview);

		btnNickName = (Button) findViewById(R.id.btnNickName);

		btnHistory = (Button) findViewById(R.id.btnHistory);
		btnHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the login check fails, the method returns before anything opens and the menu
				// stays open.
				if (!UILayer.getInstance().shouldPassLoginCheck(ContainerActivityGroup.this)) {
					return;
				}
				
				Intent intent = new Intent(ContainerActivityGroup.this,HistoryListActivity.class);
				startActivity(intent);

				// Closes the menu behind the newly opened screen.
				hideLeftMenu();
			}
		});

		btnFamily = (Button) findViewById(R.id.btnFamily);
		btnFamily.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UILayer.getInstance().shouldPassLoginCheck(ContainerActivityGroup.this)) {
					return;
				}
				
				Intent intent = new Intent(ContainerActivityGroup.this,FamilyActivity.class);
				// This opens FamilyActivity with STATE_TYPE 2, as btnAsk does.
				intent.putExtra("STATE_TYPE", 2);
				startActivity(intent);
				
				hideLeftMenu();
			}
		});

		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UILayer.getInstance().shouldPassLoginCheck(ContainerActivityGroup.this)) {
					return;
				}

				Intent intent = new Intent(ContainerActivityGroup.this,FavoriteDocumentListActivity.class);
				startActivity(intent);

				hideLeftMenu();
			}
		});

		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Settings opens with no login check and without closing the menu.
				Intent intent = new Intent(ContainerActivityGroup.this,SettingActivity.class);
				startActivity(intent);
			}
		});
		btnNickName.setOnClickListener(avatarOnClickListener);
		head_view.setOnClickListener(avatarOnClickListener);

		avatarArea = (RelativeLayout) findViewById(R.id.avatarArea);
		avatarArea.setOnClickListener(avatarOnClickListener);
	}

	View.OnTouchListener showTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			showDetector.onTouchEvent(event);
			// Returning true keeps delivering the gesture's later events to the detector, which
			// needs both the down and later events to recognise a fling.
			return true;
		}
	};

	View.OnTouchListener hideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A single press closes the menu at its down event; move and up events are consumed as
			// well.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {

				return true;
			}
			hideLeftMenu();
			return true;
		}

	};

	GestureDetector.SimpleOnGestureListener myOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Opens the menu for a rightward drag longer than a third of leftWidth in whole
			// pixels, for example more than 243 when leftWidth is 731; leftward or short flings do
			// nothing.
			if (e2.getX() - e1.getX() > leftWidth / 3
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				showLeftMenu();
			}
			return false;
		}
	};
	
	View.OnClickListener avatarOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Signed-in users go to the profile screen and the menu closes; otherwise the login
			// screen opens and the menu stays open.
			if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
				Intent intent = new Intent(ContainerActivityGroup.this,
						FullfillInfoActivity.class);
				startActivity(intent);
				hideLeftMenu();
			} else {
				Intent intent = new Intent(ContainerActivityGroup.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Back that no view of the hosted page took is handed to the home pager, whose rule it is
	 * (page 1 to page 0, then close the menu, then press twice to exit).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the boxed flag; callers that unbox it rely on onCreate having set it.
	 */
	public Boolean getIsLeftMenuVisible() {
		return isLeftMenuVisible;
	}
}
