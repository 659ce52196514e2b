/*
 * Turns a department list response into DepartmentVO objects holding only id and name, in response
 * order, and passes them to onGotDepartmentList. The total and current values are read into fields
 * but are not handed to the callback, and nothing is stored in the database.
 */
package net.kk.bangkok.biz.healthplan;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.BaseHttpResponseHandler;
import net.kk.bangkok.biz.vo.DepartmentVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DepartmentListHandler extends BaseHttpResponseHandler {

    private List<DepartmentVO> list;
    private Integer total;
    private Integer current;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        total = data.optInt("total");
        current = data.optInt("current");

        JSONArray listModel = data.optJSONArray("list");

        list = new ArrayList<>();

        for (int i = 0; i < listModel.length(); i++) {

            JSONObject departmentModel = listModel.getJSONObject(i);

            String id = departmentModel.optString("id");

            DepartmentVO department = new DepartmentVO();

            // Missing id or name keys become empty strings through optString.
            department.setDeparmentId(id);
            department.setName(departmentModel.optString("name"));

            list.add(department);
        }
        onGotDepartmentList(list);

    }

    public abstract void onGotDepartmentList(List<DepartmentVO> departmentList);


}
