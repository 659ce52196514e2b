/*
 * Binds a list of search-result entities to a list view and picks one of two row layouts for each
 * entry. getItemViewType maps the entity's type field to a layout, and getView sends each position
 * to the matching row builder. Each builder reuses the holder kept in a recycled view's tag, or
 * inflates a new row and stores one. It then fills the title and summary as HTML, a "受用" count and
 * an image loaded through the ImageLoader singleton. The normal layout also shows a name, which
 * the medical-case layout lacks.
 */
package net.kk.bangkok.adapter.medicalcase;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.dao.SearchMySelfEntity;

public class SearMySelfAdapter extends BaseAdapter {
    private List<SearchMySelfEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public static final int TYPE_MEDICALCASE = 0;
    public static final int TYPE_NORMAL = 1;


    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null list
     * is kept by reference, so callers that change it must refresh the adapter.
     */
    public SearMySelfAdapter(Context context, List<SearchMySelfEntity> list) {
        this.context = context;
        if (list == null) {
            this.list = new ArrayList<SearchMySelfEntity>();
        } else {
            this.list = list;
        }

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public SearchMySelfEntity getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return this.list.get(i).getId();
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // The layout chosen here must agree with getItemViewType, because the framework only hands
        // back a recycled view of the same type, and that is what makes the holder cast in each
        // builder valid.
        return  (getItemViewType(position) == TYPE_MEDICALCASE ? getMedicalcaseView(position, converView, parent) : getNormalView(position, converView, parent));
    }
    
    private View getNormalView(int position, View converView, ViewGroup parent){
    	NormalCaseHolder normalCaseHolder = null;
        // A null convertView means the framework has nothing to recycle, so the row is inflated
        // without a parent and its child views are looked up once and cached in the holder.
        if (converView == null) {
            converView = inflater.inflate(R.layout.case_seachmyself_normal, null);
            normalCaseHolder = new NormalCaseHolder();
            normalCaseHolder.iv_doctor = (ImageView) converView.findViewById(R.id.iv_myself_team);
            normalCaseHolder.tv_title = (TextView) converView.findViewById(R.id.tv_myself_title);
            normalCaseHolder.tv_userfulcount = (TextView) converView.findViewById(R.id.tv_myself_usefulcount);
            normalCaseHolder.tv_result = (TextView) converView.findViewById(R.id.tv_myself_result);
            normalCaseHolder.tv_name = (TextView) converView.findViewById(R.id.tv_myself_name);
            converView.setTag(normalCaseHolder);
        }else {
        	normalCaseHolder = (NormalCaseHolder) converView.getTag();
        }

        // The fields are rebound on every call, for new and recycled rows alike, so a reused row
        // never keeps the previous entry's text or image.
        SearchMySelfEntity entity = list.get(position);
        //医案题目
        normalCaseHolder.tv_title.setText(Html.fromHtml(entity.getTitle()));
        //医案介绍
        normalCaseHolder.tv_result.setText(Html.fromHtml(entity.getSummary()));
        //多少人受用
        normalCaseHolder.tv_userfulcount.setText(entity.getUcount() + "人受用");
        //图片
        ImageLoader.getInstance().displayImage(entity.getImg(), normalCaseHolder.iv_doctor);
        //名字
        normalCaseHolder.tv_name.setText(entity.getName());
    	return converView;
    }

    /**
     * Builds the row for type-1 entries in the same way as getNormalView, but its holder has no
     * name field.
     */
    private View getMedicalcaseView(int position, View converView, ViewGroup parent) {
        MedicalCaseViewHolder medicalCaseViewHolder = null;
        if (converView == null) {
            converView = inflater.inflate(R.layout.case_seachmyself_medicalcase, null);
            medicalCaseViewHolder = new MedicalCaseViewHolder();
            medicalCaseViewHolder.iv_doctors = (ImageView) converView.findViewById(R.id.iv_myself_team);
            medicalCaseViewHolder.tv_title = (TextView) converView.findViewById(R.id.tv_myself_title);
            medicalCaseViewHolder.tv_userfulcount = (TextView) converView.findViewById(R.id.tv_myself_usefulcount);
            medicalCaseViewHolder.tv_result = (TextView) converView.findViewById(R.id.tv_myself_result);
            converView.setTag(medicalCaseViewHolder);
        } else {
            medicalCaseViewHolder = (MedicalCaseViewHolder) converView.getTag();
        }
        SearchMySelfEntity entity = list.get(position);
        //医案题目
        medicalCaseViewHolder.tv_title.setText(Html.fromHtml(entity.getTitle()));
        //医案介绍
        medicalCaseViewHolder.tv_result.setText(Html.fromHtml(entity.getSummary()));
        //多少人受用
        medicalCaseViewHolder.tv_userfulcount.setText(entity.getUcount() + "人受用");
        //图片
        ImageLoader.getInstance().displayImage(entity.getImg(), medicalCaseViewHolder.iv_doctors);
        return converView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 gives TYPE_MEDICALCASE (0) and type 2 gives TYPE_NORMAL (1). A null entry or any
        // other type falls through to TYPE_NORMAL, and the assert only fires when assertions are
        // enabled.
        SearchMySelfEntity entity = list.get(position);
        if (entity != null && entity.getType() == 1) return TYPE_MEDICALCASE;
        else if (entity != null && entity.getType() == 2) return TYPE_NORMAL;
        assert false;
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // The result must cover both values getItemViewType can return (0 and 1), since the
        // framework sizes its recycle pools from it.
        super.getViewTypeCount();
        return 2;
    }

    /**
     * Caches the four child views of the medical-case row layout so that they are found only once
     * per inflated row.
     */
    private class MedicalCaseViewHolder {
        private ImageView iv_doctors;
        private TextView tv_title;
        private TextView tv_userfulcount;
        private TextView tv_result;
    }


    /**
     * Caches the child views of the normal row layout, including the name view that the
     * medical-case holder does not have.
     */
    private class NormalCaseHolder {
        private ImageView iv_doctor;
        private TextView tv_title;
        private TextView tv_userfulcount;
        private TextView tv_result;
        private TextView tv_name;
    }

}
