package net.kk.bangkok.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import net.kk.bangkok.R;
import net.kk.bangkok.ui.component.ProgressHUD;

/**
 * Shows ProgressHUD dialogs. The success, error and hint variants close themselves after 2000 ms
 * through a Timer and the handler below.
 */
public class HUDHelper {
	protected static final String tag = "HUDHelper";
	private static HUDHelper singleton = null;

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static HUDHelper getInstance() {
		if (singleton == null) {
			synchronized (HUDHelper.class) {
				singleton = new HUDHelper();
			}
		}
		return singleton;
	}

	private HUDHelper() {
	}

	/**
	 * 显示"处理成功"的HUD.
	 * 
	 * @param context
	 *            the context.
	 * @param message
	 *            the message.
	 * @return ProgressHUD.
	 */
	public ProgressHUD showSuccessHUD(Context context, String message) {
		ProgressHUD progressHUD = ProgressHUD.show(context, message, true,
				true, null);
		ImageView iv = (ImageView) progressHUD
				.findViewById(R.id.spinnerImageView);
		iv.setImageResource(R.drawable.hud_checkmark);
		iv.setBackgroundResource(R.drawable.transparent_background);
		// Only the most recent task is kept in this field. Each dismiss message carries its own
		// task, so every HUD closes 2000 ms after it was shown.
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progressHUD);
		// Daemon timer, so it never keeps the process alive. It fires on its own thread, which is
		// why dismissal is posted through the handler.
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);
		return progressHUD;
	}

	/**
	 * 显示"处理失败"的HUD.
	 * 
	 * @param context
	 *            the context.
	 * @param message
	 *            the message.
	 * @return ProgressHUD.
	 */
	public ProgressHUD showErrorHUD(Context context, String message) {
		ProgressHUD progressHUD = ProgressHUD.show(context, message, true,
				true, null);
		ImageView iv = (ImageView) progressHUD
				.findViewById(R.id.spinnerImageView);
		iv.setImageResource(R.drawable.hud_warning);
		iv.setBackgroundResource(R.drawable.transparent_background);
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progressHUD);
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);
		return progressHUD;
	}

	/**
	 * 显示"正在处理..."的HUD.
	 * 
	 * @param context
	 *            the context.
	 * @return ProgressHUD.
	 */
	public ProgressHUD showLoadingHUD(Context context) {
		// The loading HUD is never dismissed here, so the caller must dismiss it.
		return ProgressHUD.show(context, "Loading", true,
				true, null);
	}

	/**
	 * 显示附有提示信息的HUD, 会自动消失的.
	 * 
	 * @param context
	 *            the context.
	 * @param message
	 *            the hint.
	 * @return ProgressHUD.
	 */
	public ProgressHUD showHintHUD(Context context, String message) {
		ProgressHUD progressHUD = ProgressHUD.show(context, message, true,
				true, null);
		ImageView iv = (ImageView) progressHUD
				.findViewById(R.id.spinnerImageView);
		// The hint variant shows the warning icon instead of the checkmark.
		iv.setImageResource(R.drawable.hud_warning);
		iv.setBackgroundResource(R.drawable.transparent_background);
		task = new TimerTaskDismissHud();
		task.setProgressHUD(progressHUD);
		Timer timer = new Timer(true);
		timer.schedule(task, 2000);
		return progressHUD;
	}

	// --------------- 定时关闭HUD窗口 ---------------- //
	TimerTaskDismissHud task;
	/**
	 * Handler() binds to the creating thread's Looper. The first getInstance call must therefore
	 * come from a looper thread such as the main thread, or this throws.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1 is the only code sent, by TimerTaskDismissHud.run, with the task as obj.
			if (msg.what == 1) {
				TimerTaskDismissHud done = (TimerTaskDismissHud) msg.obj;
				if (done.getProgressHUD() != null) {
					done.getProgressHUD().dismiss();
				}
			}
		}

	};

	class TimerTaskDismissHud extends TimerTask {
		private ProgressHUD progressHUD;

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			message.obj = this;
			handler.sendMessage(message);
		}

		public ProgressHUD getProgressHUD() {
			return progressHUD;
		}

		public void setProgressHUD(ProgressHUD progressHUD) {
			this.progressHUD = progressHUD;
		}
	}
}
