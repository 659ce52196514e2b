/*
 * Groups doctor and team operations: getDoctorDetail and getTeamDetail send requests through the
 * REST client with a handler, and those handlers call back into parseDoctorFromJsonObject or
 * parseTeamFromJsonObject once data arrives. Doctors are tied to the local database, since parsing
 * first looks up or inserts a row by doctor id. Teams are built as fresh objects with no database
 * access. The join status constants define codes 1 to 7 for a team join state.
 */
package net.kk.bangkok.biz.doctor;

import android.content.Context;

import java.util.List;

import net.kk.bangkok.biz.BaseModule;
import net.kk.bangkok.dao.DoctorEntity;
import net.kk.bangkok.dao.DoctorEntityDao;
import net.kk.bangkok.dao.TeamEntity;
import net.kk.bangkok.http.BangkokRestClient;

import org.json.JSONObject;

public class DoctorModule extends BaseModule {

    protected static final String tag = "RankModule";

    public static final int TEAM_JOIN_STATUS_JOINED_THIS = 1;
    public static final int TEAM_JOIN_STATUS_JOINED_OTHER = 2;
    public static final int TEAM_JOIN_STATUS_APPLYED_THIS = 3;
    public static final int TEAM_JOIN_STATUS_APPLYED_OTHER = 4;
    public static final int TEAM_JOIN_STATUS_APPLYED_THIS_FAILED = 5;
    public static final int TEAM_JOIN_STATUS_APPLYED_TOHER_FAILED = 6;
    public static final int TEAM_JOIN_STATUS_NONE = 7;

    @Override
    public void becomeActive() {

    }

    public void getDoctorDetail(String doctorId,
                               Context sender,
                               DoctorDetailHandler handler) {
        BangkokRestClient.getInstance().getDoctorDetail(handler, sender,doctorId);
    }

    /**
     * Keys missing from the JSON fall back to the org.json defaults of empty string, 0 or false,
     * so an absent field overwrites any value the entity held. Fields are only set on the entity
     * here; this method makes no update call.
     */
    public DoctorEntity parseDoctorFromJsonObject(JSONObject doctorModel){

        // A missing id becomes an empty string, which is then looked up and inserted like any
        // other id.
        DoctorEntity doctorEntity = createOrUpdateDoctor(doctorModel.optString("id"));
        doctorEntity.setName(doctorModel.optString("name"));
        doctorEntity.setImg(doctorModel.optString("img"));
        doctorEntity.setIsLeader(doctorModel.optBoolean("isleader"));
        doctorEntity.setRank(doctorModel.optInt("rank"));
        doctorEntity.setCareer(doctorModel.optString("career"));
        doctorEntity.setHospitalName(doctorModel.optString("hospitalname"));
        doctorEntity.setDepartmentName(doctorModel.optString("departmentname"));
        doctorEntity.setTitle(doctorModel.optString("title"));
        doctorEntity.setSpecial(doctorModel.optString("special"));
        doctorEntity.setUsefulNum(doctorModel.optInt("usefulnum"));
        doctorEntity.setSolvedNum(doctorModel.optInt("solvednum"));
        doctorEntity.setTeamName(doctorModel.optString("teamname"));
        doctorEntity.setRate(doctorModel.optString("rate"));
        doctorEntity.setIdCode(doctorModel.optString("idcode"));
        doctorEntity.setQrCode(doctorModel.optString("qrcode"));

        return doctorEntity;
    }

    /**
     * Returns the first stored doctor whose DoctorId matches, or else inserts a new row holding
     * only that id. For example, an unknown id creates a row with every other field unset, which
     * the caller then fills.
     */
    public DoctorEntity createOrUpdateDoctor(String doctorId){
        List<DoctorEntity> doctors = daoSession().getDoctorEntityDao().queryBuilder().where(DoctorEntityDao.Properties.DoctorId.eq(doctorId)).list();
        DoctorEntity doctor = null;
        if(doctors.size()>0){
            doctor = doctors.get(0);
        }
        else {

            doctor = new DoctorEntity();
            doctor.setDoctorId(doctorId);
            daoSession().getDoctorEntityDao().insert(doctor);
        }

        return doctor;
    }


    public void getTeamDetail(String teamId,
            Context sender,
            TeamDetailHandler handler) {
        BangkokRestClient.getInstance().getTeamDetail(handler, sender,teamId);
    }

    /**
     * Builds a new TeamEntity on each call without looking up or storing a row, so two parses of
     * the same team give separate objects.
     */
    public TeamEntity parseTeamFromJsonObject(JSONObject teamModel){
        TeamEntity teamEntity = new TeamEntity();
        teamEntity.setTeamId(teamModel.optString("id"));
        teamEntity.setName(teamModel.optString("name"));
        teamEntity.setMemberNum(teamModel.optInt("membernum"));
        teamEntity.setSolvedCount(teamModel.optInt("solvedcount"));
        teamEntity.setDepartmentName(teamModel.optString("departmentname"));
        teamEntity.setRank(teamModel.optInt("rank"));
        teamEntity.setIsJoin(teamModel.optBoolean("isjoin"));
        teamEntity.setImg(teamModel.optString("img"));
        teamEntity.setFavoriteCount(teamModel.optInt("favoritecount"));
        teamEntity.setSpeciality(teamModel.optString("speciality"));
        return teamEntity;
    }

}
