/*
 * Loads all health plans once and shows them as rows with title, naming text, booking and comment
 * counts, a star image, a subscribe label and two images. Tapping a row opens the detail screen
 * for that plan, passing its id. A failed load sends the user to login and closes this screen. The
 * activity and its adapter share one list, so filling that list and notifying the adapter is all a
 * refresh takes.
 */
package net.kk.bangkok.activity.healthplan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.healthplan.HealthPlanListHandler;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.utils.KKHelper;

public class HealthPlanListActivity extends BaseActivity {


    private ListView listView;
    /**
     * The same list object is passed to MyAdapter, so rows added here become the adapter's rows.
     */
    List<HealthPlanEntity> list = new ArrayList<HealthPlanEntity>();
    private MyAdapter adapater;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthplan_list);
        bindBackButton();

        listView = (ListView) findViewById(R.id.list_all_plan);
        adapater = new MyAdapter(this, list);
        listView.setAdapter(adapater);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes the shared list, and the plan id is passed under
                // "healthPlanId", the key the detail screen reads.
                Intent it = new Intent(HealthPlanListActivity.this,
                        HealthPlanDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("healthPlanId", list.get(position)
                        .getHealthPlanId());
                it.putExtras(bundle);
                startActivity(it);
            }
        });


        loadData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the rows whenever the screen becomes visible again, for example after coming
        // back from the detail screen, using the list as it stands without fetching again.
        adapater.notifyDataSetChanged();
    }

    /**
     * Called once from onCreate, so the list is empty when the result arrives.
     */
    private void loadData() {
        progressDialog = KKHelper.showProgreeDialog(this);
        BizLayer.getInstance().getHealthPlanModule().getList(this, new HealthPlanListHandler() {
            @Override
            public void onGotDataFailed(YaltaError error) {
                // Any failure opens the login screen and closes this one, so pressing back from
                // login does not return to an empty list.
                progressDialog.dismiss();
                Intent it = new Intent(HealthPlanListActivity.this, LoginActivity.class);
                startActivity(it);
                finish();
            }

            @Override
            public void onGotHealthPlanList(List<HealthPlanEntity> data, boolean isFromCache) {
                progressDialog.dismiss();
                // Appends rather than replaces; the single call in onCreate is what keeps rows
                // from repeating.
                list.addAll(data);
                adapater.notifyDataSetChanged();
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        public MyAdapter(Context context, List<HealthPlanEntity> list) {
            this.list = list;
        }

        private List<HealthPlanEntity> list;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HealthPlanItemView itemView;
            // A new row view is inflated only when none is recycled; its child views are cached in
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(HealthPlanListActivity.this)
                        .inflate(R.layout.item_healthplan, null);

                itemView = new HealthPlanItemView();

                itemView.tvTitle = (TextView) convertView
                        .findViewById(R.id.textView5);
                itemView.tvNamingtext = (TextView) convertView
                        .findViewById(R.id.tv_Namingtext);
                itemView.tvBookingnum = (TextView) convertView
                        .findViewById(R.id.textView3);
                itemView.tvCommentnum = (TextView) convertView
                        .findViewById(R.id.textView4);
                itemView.ivImg = (ImageView) convertView
                        .findViewById(R.id.img_doctor_head);
                itemView.tvTake = (TextView) convertView
                        .findViewById(R.id.text_take);
                itemView.cover_list_allplan_head = (ImageView) convertView
                        .findViewById(R.id.cover_list_allplan_head);
                itemView.ivStar = (ImageView) convertView
                        .findViewById(R.id.room_ratingbar);
                convertView.setTag(itemView);
            } else {
                itemView = (HealthPlanItemView) convertView.getTag();
            }
            itemView.tvTitle.setText(list.get(position).getTitle());
            itemView.tvNamingtext.setText(list.get(position).getNamingtext());
            itemView.tvBookingnum.setText(list.get(position).getBookingnum()
                    + "");
            itemView.tvCommentnum.setText(list.get(position).getCommentnum()
                    + "");
            // Only subscribed plans show the label; for the rest it is hidden, so the second text
            // is set but not seen.
            if (list.get(position).getIssubscript() != null
                    && list.get(position).getIssubscript()) {
                itemView.tvTake.setText("已订阅");
                itemView.tvTake.setVisibility(View.VISIBLE);
            } else {
                itemView.tvTake.setText("未订阅");
                itemView.tvTake.setVisibility(View.GONE);
            }

            // Star levels 0 to 5 pick the matching drawable; for example, 3 gives plan_star_3,
            // while 7 or -1 fall to plan_star_0.
            switch (list.get(position).getStarlevel()) {
                case 0:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_0);
                    break;
                case 1:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_1);
                    break;
                case 2:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_2);
                    break;
                case 3:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_3);
                    break;
                case 4:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_4);
                    break;
                case 5:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_5);
                    break;
                default:
                    itemView.ivStar.setImageResource(R.drawable.plan_star_0);
                    break;

            }

            // Images are set on every bind so a recycled row shows this plan's pictures.
            ImageLoader.getInstance().displayImage(list.get(position).getImg(), itemView.ivImg);
            ImageLoader.getInstance().displayImage(list.get(position).getNamingimg(), itemView.cover_list_allplan_head);
            return convertView;
        }


        /**
         * Holds one row's child views, stored as the row's tag.
         */
        private class HealthPlanItemView {
            TextView tvTitle;
            TextView tvNamingtext;
            TextView tvBookingnum;
            TextView tvCommentnum;
            TextView tvTake;
            ImageView ivImg;
            ImageView cover_list_allplan_head;
            ImageView ivStar;

        }

    }

}
