/*
 * Parses a team detail response with the doctor module's shared team parser, then adds detail-only
 * fields such as patient count, join status and rate before calling onGotTeamDetail. The team is
 * not stored.
 */
package net.kk.bangkok.biz.doctor;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.TeamEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TeamDetailHandler extends BaseHttpResponseHandler {
    @Override
    public void onGotData(JSONObject data) throws JSONException {

        TeamEntity teamEntity = BizLayer.getInstance().getDoctorModule().parseTeamFromJsonObject(data);
        // Replaces the speciality read from the "speciality" key with the value of the "specialty"
        // key, so the result is an empty string if only the former is sent.
        teamEntity.setSpeciality(data.optString("specialty"));
        teamEntity.setPatientsNum(data.optInt("patientsnum"));
        teamEntity.setMemberNum(data.optInt("membernum"));
        teamEntity.setSolvedNum(data.optInt("solvednum"));
        teamEntity.setUsefulNum(data.optInt("usefulnum"));
        teamEntity.setIsJoin(data.optBoolean("isjoin"));
        teamEntity.setJoinStatus(data.optInt("joinstatus"));
        teamEntity.setRate(data.optString("rate"));
        onGotTeamDetail(teamEntity);
    }

    public abstract void onGotTeamDetail(TeamEntity teamEntity);

}
