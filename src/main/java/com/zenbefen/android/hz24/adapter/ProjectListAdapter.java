/*
 * Shows ProjectResult.Project2 entries as rows with a picture, formatted time and name, and opens
 * ProjectDetail1 when a row is tapped. getView reuses rows through a ViewHolder tag. The tapped
 * project's name, intro, channel id and picture URL go to the detail screen as intent extras named
 * title, body, channel_id and url.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.ProjectDetail1;
import com.zenbefen.android.hz24.data.ProjectResult;

import java.util.List;

public class ProjectListAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectResult.Project2> project_data;
    public ProjectListAdapter(List<ProjectResult.Project2> project_data, Context context){
        this.project_data = project_data;
        this.context = context;
    }
    @Override
    public int getCount() {
        // Calls size() directly, so the constructor must receive a non-null list.
        return project_data.size();
    }

    @Override
    public Object getItem(int i) {
        return project_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The first bind inflates project_layout and caches its three child views in the tag.
        // Later binds reuse them.
        if (view == null){
            view = View.inflate(context, R.layout.project_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) view.findViewById(R.id.item_pic);
            viewHolder.time = view.findViewById(R.id.item_time);
            viewHolder.title = view.findViewById(R.id.item_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.time.setText(project_data.get(i).getTime_format());
        viewHolder.title.setText(project_data.get(i).getName());
        // Any exception thrown while starting the Glide request is swallowed so the row still
        // shows its text. A failed load shows the error drawable instead.
        try {
            Glide.with(context).load(project_data.get(i).getPicurl()).error(R.drawable.newslist_audioclass_136x136).into(viewHolder.pic);
        }catch (Exception e){

        }

        // The click reads project_data at click time with the captured index, so it uses whatever
        // the list holds at that index then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectDetail1.class);
                intent.putExtra("title",project_data.get(i).getName());
                intent.putExtra("body",project_data.get(i).getIntro());
                intent.putExtra("channel_id",project_data.get(i).getChannel_id());
                intent.putExtra("url",project_data.get(i).getPicurl());
                context.startActivity(intent);
            }
        });
        return view;
    }



    private class ViewHolder{
        ImageView pic;
        TextView time;
        TextView title;

    }
}
