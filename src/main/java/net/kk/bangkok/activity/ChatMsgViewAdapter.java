/*
 * List adapter over a caller's ChatMsgEntity list that chooses one of three row layouts from the
 * row position alone. When no recycled view is given, getView inflates the layout and tags it with
 * an empty holder; otherwise it reads the holder back. It returns the row without writing entity
 * data into it.
 */
package net.kk.bangkok.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.kk.bangkok.R;

public class ChatMsgViewAdapter extends BaseAdapter {
	
	 /**
	  * TYPE_1 to TYPE_7 run from 0 to 6, and VIEW_TYPE, 7, is the type count reported to the list.
	  */
	 public interface IMsgViewType
	 
	    {
	        int IMVT_COM_MSG = 0;

	        int IMVT_TO_MSG = 1;

	        //表情和图片
	        /*1*/int TYPE_1 = 0;

	        /*2*/int TYPE_2=1;

	        /*3*/int TYPE_3=2;

	        //用户头像
	        /** 传入和发送 */
	        /*4*/int TYPE_4=3;

	        /*5*/int TYPE_5=4;

	        //自己的头像和表情和图片
	        /** 传入和发送 */
	        /*6*/int TYPE_6=5;

	        /*7*/int TYPE_7=6;
	        int VIEW_TYPE = 7;
	        
	       
	    }
	 
	    private static final String TAG =ChatMsgViewAdapter.class.getSimpleName();
	    LayoutInflater inflater; 
	    private List<ChatMsgEntity> coll;//消息对象数组
	    private Context ctx;
	 
	    private LayoutInflater mInflater;
	 
	    /**
	     * Keeps the caller's list itself rather than a copy, so getCount and getItem see later
	     * changes to it.
	     */
	    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
	         this.ctx = context;
	        this.coll = coll;
	        mInflater = LayoutInflater.from(context);
	    }
	 
	    public int getCount() {
	        return coll.size();
	    }
	 
	    public Object getItem(int position) {
	        return coll.get(position);
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    /**
	     * Position 0 gives TYPE_2 (listview_item2), position 1 gives TYPE_3 (listview_item3), and
	     * every later row gives TYPE_1 (item_case_report). The fetched entity plays no part in the
	     * choice.
	     */
	    public int getItemViewType(int position) {
	    	final ChatMsgEntity entity = coll.get(position);
	        if (position == 0) {
	        	return IMsgViewType.TYPE_2;
	        }else if (position == 1) {
	        	return IMsgViewType.TYPE_3;
			}else {
				return IMsgViewType.TYPE_1;
			}
	       
	    }
	 
	    /**
	     * Must stay greater than every value getItemViewType returns, because the list keeps one
	     * recycle pool per type.
	     */
	    public int getViewTypeCount() {
	        return IMsgViewType.VIEW_TYPE;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ChatMsgEntity entity = coll.get(position);
	 
	        int itemViewType = getItemViewType(position);
	 
	        // Inflating with a null parent means the layout root's own layout parameters are not
	        // applied.
	        if (convertView == null) {
	            switch (itemViewType) {
	            case IMsgViewType.TYPE_1:
	            	convertView = mInflater.inflate(R.layout.item_case_report, null);
	            	viewHolder1 holder1 = new viewHolder1();
	            	convertView.setTag(holder1);
				break;
			 case IMsgViewType.TYPE_2:
				 convertView = mInflater.inflate(R.layout.listview_item2, null);
				 viewHolder2 holder2 = new viewHolder2();
				 convertView.setTag(holder2);
			break;
			case IMsgViewType.TYPE_3:
				convertView = mInflater.inflate(R.layout.listview_item3, null);
				viewHolder3 holder3 = new viewHolder3();
				convertView.setTag(holder3);
			break;

			
			default:
				break;
			}
	           
	        }else {
	            // The list only hands back a view of the same type, so the cast matches the holder
	            // set when it was inflated.
	            System.out.println("contentView!=null");
	            switch (itemViewType) {
	            case IMsgViewType.TYPE_1:
	            	 viewHolder1 holder1 = (viewHolder1) convertView.getTag();
				break;
			case IMsgViewType.TYPE_2:
				viewHolder2 holder2 = (viewHolder2) convertView.getTag();
				break;
			case IMsgViewType.TYPE_3:
				viewHolder3 holder3 = (viewHolder3) convertView.getTag();
				break;
			default:
				break;
			}
	        }
	        // No type binds anything here, so each row shows its layout as inflated.
	        switch (itemViewType) {
			case IMsgViewType.TYPE_1:
				break;
			case IMsgViewType.TYPE_2:
				
				break;
			case IMsgViewType.TYPE_3:
				
				break;
			default:
				break;
			}
	        return convertView;
	    }
	    /**
	     * The holder classes have no fields.
	     */
	    class viewHolder1{
	    	
	    	
	    };
	    class viewHolder2{

	        };
	        class viewHolder3{

	        };


}
