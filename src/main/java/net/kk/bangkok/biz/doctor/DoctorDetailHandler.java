/*
 * Turns a doctor detail response into a DoctorEntity through the doctor module's parser, which
 * finds or inserts the doctor's row by id, then hands that entity to the subclass's
 * onGotDoctorDetail.
 */
package net.kk.bangkok.biz.doctor;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.DoctorEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DoctorDetailHandler extends BaseHttpResponseHandler {
    @Override
    public void onGotData(JSONObject data) throws JSONException {
        DoctorEntity doctorEntity = BizLayer.getInstance().getDoctorModule().parseDoctorFromJsonObject(data);
        onGotDoctorDetail(doctorEntity);
    }

    public abstract void onGotDoctorDetail(DoctorEntity doctorEntity);
}
