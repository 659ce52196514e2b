/*
 * Shows the first home page, with entries for searching documents and for starting a medical case,
 * and a banner that counts doctor replies. On creation it asks the user module for the reply count
 * through a DoctorHandler callback. A nonzero count shows the banner, and tapping the banner opens
 * the history list and hides it again. Starting a case needs a current account; without one the
 * login screen opens instead.
 */
package net.kk.bangkok.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.document.SearchDocumentActivity;
import net.kk.bangkok.activity.history.HistoryListActivity;
import net.kk.bangkok.activity.medicalcase.PreComposeMedicalCaseActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.DoctorHandler;
import net.kk.bangkok.dao.UserAccountEntity;

public class LeftActivity extends Activity implements View.OnClickListener {
    String  TAG = "LeftActivity";
    String doctor_number="";
    String userid;
    private ImageButton ibAsk;
    private RelativeLayout rl_vis;
    private Button edt_text_vist;
    private LinearLayout lv_doctor_message;
    private ViewGroup relativeLayout1;
    private TextView tv_doctor_message_reply;
    private RelativeLayout rl_gone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_page);
        ibAsk = (ImageButton) findViewById(R.id.ibAsk);
        rl_vis = (RelativeLayout) findViewById(R.id.rl_vis);	
        edt_text_vist= (Button) findViewById(R.id.edt_text_vist);
        relativeLayout1 = (ViewGroup) findViewById(R.id.relativeLayout1);
        lv_doctor_message = (LinearLayout) findViewById(R.id.lv_doctor_message);
        tv_doctor_message_reply = (TextView) findViewById(R.id.tv_doctor_message_reply);
        edt_text_vist.clearFocus();
        
        ibAsk.setOnClickListener(this);
        edt_text_vist.setOnClickListener(this);
        doctorNumber() ;
      
    }
    
    /**
     * Runs only from onCreate, so the banner reflects the count at the time this page was created
     * and is not refreshed when the page is shown again.
     */
    private void doctorNumber() {
    	UserAccountEntity account = BizLayer.getInstance().getUserModule().getCurrentAccount();
    	// The signed-in user's count; signed out, no userid is sent.
    	userid = account != null && account.getUser() != null ? account.getUser().getUserId() : null;
    	BizLayer.getInstance().getUserModule().docnumber(userid, this,  new DoctorHandler(){

			@Override
			public void onSuccess(
					Integer docunm,
					Integer messagenum,
					Integer id, 
					String name,
					String notifycolor, 
					String color 
					) {
				// A zero count hides the banner. Any other count shows it with the number in
				// front, so a count of 3 reads "3位医生回复了你".
				if(messagenum==0){
					lv_doctor_message.setVisibility(View.GONE);
				    
				}else {
				
					lv_doctor_message.setVisibility(View.VISIBLE);//底下有一个描述消息几个以以存在，
					  tv_doctor_message_reply.setText(messagenum+"位医生回复了你");
					  // The tap handler is installed each time a nonzero count arrives.
					  lv_doctor_message.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent it =new Intent(LeftActivity.this,HistoryListActivity.class);
							startActivity(it);
							// The banner is hidden locally after the history screen opens. It
							// comes back only if a later doctorNumber call reports a nonzero
							// count.
							lv_doctor_message.setVisibility(View.GONE);
						}
					});
				}
			}

			@Override
			public void onFailure(YaltaError error) {
			}
        });	
    	
    }
    
  
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {  		
		case R.id.edt_text_vist: {
		    Intent it =new Intent(this,SearchDocumentActivity.class);
			
			startActivity(it);

			break;
		}
		case R.id.ibAsk:{
			// The account is checked at the moment of the tap, so signing in later is honoured
			// without recreating the page.
			if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null) {
	           Intent it = new Intent();
	           it.setClass(this, PreComposeMedicalCaseActivity.class);
	           startActivity(it);
		    }else{
	            Intent it = new Intent(); 
	            it.setClass(this, LoginActivity.class);
	           startActivity(it);
			
	        }	
			
			break;
		}
		
	}

    
  
	}
}
