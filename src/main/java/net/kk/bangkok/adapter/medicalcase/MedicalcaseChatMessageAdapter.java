/*
 * Adapter over a mixed list of PickupinfoEntity, ReportEntity and MessageEntity objects.
 * getItemViewType sorts them into five row kinds, so ListView only recycles a row into a row of
 * the same kind. Hints and the pick-up marker are plain text rows. The report row wires its three
 * appointment buttons once per inflated row. Message rows share one holder and show text, picture
 * or voice by message type. The doctor's name and avatar come from the setters, and a single
 * MediaPlayer field is shared by all voice rows, so starting one voice stops the last.
 */
package net.kk.bangkok.adapter.medicalcase;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.medicalcase.AppointmentActivity;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.dao.MessageEntity;
import net.kk.bangkok.dao.PickupinfoEntity;
import net.kk.bangkok.dao.ReportEntity;
import net.kk.bangkok.dao.UserEntity;
import net.kk.bangkok.utils.DateUtil;
import net.kk.bangkok.utils.ImageUtil;
import net.kk.bangkok.zoom_imageview.image.ImagePagerActivity;

/**
 * The conversation of a case screen. Its rows are messages (text, picture or voice; the doctor's
 * on the left, the patient's on the right), system hints, the pick-up marker and the doctor's
 * report, whose buttons ask for an appointment or a further service.
 */
public class MedicalcaseChatMessageAdapter extends BaseAdapter {
	/**
	 * Row kinds; they must stay within 0 to getViewTypeCount() - 1, that is 0 to 4.
	 */
	private static final int VIEW_TYPE_HINT = 0;
	private static final int VIEW_TYPE_PICKUP = 1;
	private static final int VIEW_TYPE_REPORT = 2;
	private static final int VIEW_TYPE_INCOMING = 3;
	private static final int VIEW_TYPE_OUTGOING = 4;
	/** user type of a doctor's account; a patient's is 1 */
	private static final int USER_TYPE_DOCTOR = 2;

	private Context context;
	private LayoutInflater inflater;
	private List<Object> dataSource;
	/**
	 * The doctor's avatar and name, set by the screen and used for every incoming row, the pick-up
	 * text and the report title.
	 */
	private String incommingUserAvater;
	private String incommingUserName;
	/**
	 * Must be set before a report button is tapped, because its case id goes into the appointment
	 * intent.
	 */
	private MedicalcaseEntity medicalcaseEntity;
	/**
	 * The adapter's only player, replaced on each play.
	 */
	private MediaPlayer player;

	public MedicalcaseChatMessageAdapter(Context context, List<Object> dataSource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataSource = dataSource;
	}

	public void setIncommingUserAvater(String incommingUserAvater) {
		this.incommingUserAvater = incommingUserAvater;
	}

	public void setIncommingUserName(String incommingUserName) {
		this.incommingUserName = incommingUserName;
	}

	public void setMedicalcaseEntity(MedicalcaseEntity medicalcaseEntity) {
		this.medicalcaseEntity = medicalcaseEntity;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the five VIEW_TYPE values; a type value of 5 or more would break the list's
		// recycling.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not pick-up info or a report is cast to MessageEntity, so the list may
		// hold only these three classes.
		Object item = dataSource.get(position);
		if (item instanceof PickupinfoEntity) {
			return VIEW_TYPE_PICKUP;
		} else if (item instanceof ReportEntity) {
			return VIEW_TYPE_REPORT;
		}
		MessageEntity message = (MessageEntity) item;
		// Hints are checked before the sender, so a hint is shown as a hint whoever sent it.
		if (message.getIsSystemHint()) {
			return VIEW_TYPE_HINT;
		}
		UserEntity sender = message.getSender();
		// Only a sender whose user type is 2 shows on the left. A null sender, a null type or type
		// 1 shows on the right; for example, a message with no sender gives VIEW_TYPE_OUTGOING.
		if (sender != null && sender.getUserType() != null && sender.getUserType() == USER_TYPE_DOCTOR) {
			return VIEW_TYPE_INCOMING;
		}
		return VIEW_TYPE_OUTGOING;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case VIEW_TYPE_HINT:
			// Hint content is parsed as HTML, so its markup shows as styled text.
			convertView = textRow(convertView, R.layout.item_chat_hint);
			((TextView) convertView).setText(Html.fromHtml(((MessageEntity) dataSource.get(position)).getContent()));
			return convertView;
		case VIEW_TYPE_PICKUP:
			// The pick-up row reuses the hint layout and shows the doctor's name with fixed text,
			// not an entity's content.
			convertView = textRow(convertView, R.layout.item_chat_hint);
			((TextView) convertView).setText(incommingUserName + "已接诊，正在为您解答");
			return convertView;
		case VIEW_TYPE_REPORT:
			return getReportView((ReportEntity) dataSource.get(position), convertView);
		case VIEW_TYPE_INCOMING:
			return getMessageView((MessageEntity) dataSource.get(position), convertView, R.layout.item_chat_incoming, true);
		default:
			return getMessageView((MessageEntity) dataSource.get(position), convertView, R.layout.item_chat_outgoing, false);
		}
	}

	/**
	 * A recycled row can be reused as it is, because ListView only hands back rows of the same
	 * view type.
	 */
	private View textRow(View convertView, int layout) {
		return convertView != null ? convertView : inflater.inflate(layout, null);
	}

	private View getReportView(ReportEntity report, View convertView) {
		// Listeners are set only when a row is inflated. They read medicalcaseEntity at tap time,
		// so a later setMedicalcaseEntity still applies.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_report, null);
			int[] buttons = { R.id.btn_see_doctor, R.id.btn_operation, R.id.btn_other_service };
			for (int i = 0; i < buttons.length; i++) {
				// Copied into a final local, so each listener keeps its own button's index plus
				// one; i = 0 gives 1.
				final int type = i + 1;
				convertView.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 1 see a doctor, 2 an operation, 3 other service
						Intent intent = new Intent(context, AppointmentActivity.class);
						intent.putExtra("message", type);
						intent.putExtra("id", medicalcaseEntity.getMedicalcaseId());
						context.startActivity(intent);
					}
				});
			}
		}
		((TextView) convertView.findViewById(R.id.tv_report_doctor)).setText(incommingUserName + "的诊断报告");
		((TextView) convertView.findViewById(R.id.tv_report_content)).setText(report.getContent());
		return convertView;
	}

	private View getMessageView(final MessageEntity message, View convertView, int layout, boolean incoming) {
		MessageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			holder = new MessageHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.text = (TextView) convertView.findViewById(R.id.tv_content);
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.voice = (Button) convertView.findViewById(R.id.btn_voice);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}
		holder.date.setText(DateUtil.toDataString(message.getSendDate()));
		UserEntity sender = message.getSender();
		// Incoming rows use the doctor's avatar and name from the setters. Outgoing rows use the
		// sender's own, or none and an empty name when there is no sender.
		String avatar = incoming ? incommingUserAvater : sender == null ? null : sender.getAvatar();
		// The placeholder is set first, so a recycled row never keeps the last sender's picture
		// when this one has none or while the image loads.
		holder.avatar.setImageResource(R.drawable.place_holder_avatar);
		if (avatar != null && avatar.length() > 0) {
			ImageLoader.getInstance().displayImage(avatar, holder.avatar);
		}
		holder.name.setText(incoming ? incommingUserName : sender == null ? "" : sender.getNickName());

		// Exactly one of the three content views shows, chosen by message type. A type matching
		// none hides all three, though the default branch still sets the text.
		holder.text.setVisibility(message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_TEXT ? View.VISIBLE : View.GONE);
		holder.picture.setVisibility(message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_PICTURE ? View.VISIBLE : View.GONE);
		holder.voice.setVisibility(message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_RECORD ? View.VISIBLE : View.GONE);
		switch (message.getType()) {
		case MedicalcaseModule.MESSAGE_TYPE_CODE_PICTURE:
			final String path = message.getImageFileUrl();
			ImageLoader.getInstance().displayImage(isLocal(path) ? "file://" + path : ImageUtil.getSmallImageURL(path), holder.picture);
			holder.picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("STATE_TYPE", ImagePagerActivity.STATE_TYPE_VIEW_ONLY);
					intent.putExtra("image_urls", new String[] { isLocal(path) ? "file://" + path : ImageUtil.getBigImageURL(path) });
					context.startActivity(intent);
				}
			});
			break;
		case MedicalcaseModule.MESSAGE_TYPE_CODE_RECORD:
			// Shows the length in seconds followed by two apostrophes; for example, 5 gives 5''.
			holder.voice.setText(message.getVoiceSeconds() + "''");
			holder.voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(message.getRecordFileUrl());
				}
			});
			break;
		default:
			holder.text.setText(message.getContent());
			break;
		}
		return convertView;
	}

	/** A file kept on this device (a message not yet reloaded from the server) has an absolute path. */
	private static boolean isLocal(String path) {
		// A null path counts as remote.
		return path != null && path.startsWith("/");
	}

	/** Plays a voice message, stopping the one that plays. */
	private void play(String path) {
		if (player != null) {
			// Releasing the old player stops any voice that is playing and frees it before a new
			// player takes the field.
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(isLocal(path) ? path : ImageUtil.getBigImageURL(path));
			// prepare() blocks, so a remote voice loads on the calling thread before it starts.
			player.prepare();
			player.start();
		} catch (IOException e) {
			// A failed load is only logged; the new player stays in the field and is released on
			// the next play.
			e.printStackTrace();
		}
	}

	/**
	 * Views of a message row, kept in its tag; the incoming and outgoing layouts must both have
	 * all six ids.
	 */
	private class MessageHolder {
		ImageView avatar;
		TextView name;
		TextView date;
		TextView text;
		ImageView picture;
		Button voice;
	}
}
