/*
 * Binds the home page's hot-activity items to RecyclerView rows and turns a tap on a row into
 * navigation. Each row shows the item's title and picture, plus a video mark when the type is 2.
 * The click handler switches on the same type to pick the screen to open, passing the item's
 * newsid under the key that screen reads. Type 5 treats newsid as a web address: it goes to the
 * login screen when the item needs login and CommonUtils.checkLogin is false, and otherwise
 * appends the user id and opens the web screen. Types outside 1 to 6 do nothing on tap.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.data.HomeHotActivityVo;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.RoundImageView;

import java.util.List;

/**
 * 首页  热点活动版块 recylearView Adapter
 */

public class HotActioinAdapter extends RecyclerView.Adapter<HotActioinAdapter.MyViewHodler>{
    private Context context;
    /**
     * Held by reference, so items the caller adds or removes appear once the adapter is notified;
     * getItemCount reads its size on every call.
     */
    private List<HomeHotActivityVo> data;

    public HotActioinAdapter(Context context, List<HomeHotActivityVo> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate( R.layout.item_homt_hot,null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHodler hodler, final int position) {
        // Title and picture come from the item at this position; Glide loads the picture URL into
        // the round image view.
        hodler.textView.setText(data.get(position).getTitle());
        Log.d("ceshi","url:"+data.get(position).getPicurl());

        // Glide binds the load to the context and replaces any earlier request on this recycled
        // image view, so a fast scroll does not leave an old picture behind.
        Glide.with(context).load(data.get(position).getPicurl()).into(hodler.imageView);


        // Holders are recycled, so the video mark must be hidden explicitly for non-video items or
        // it would stay visible from a type 2 row shown earlier.
        if(2==data.get(position).getType()){
            hodler.imageViewVideo.setVisibility(View.VISIBLE);
        }else{
            hodler.imageViewVideo.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the one left by the item this holder
        // showed before; it reads the item from the list again when tapped.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeHotActivityVo ac=data.get(position);

                Log.d("ceshi","type:"+ac.getType());
                // Cases 1 to 5 first check newsid and, when it is null, show a short toast and
                // stop, because each target screen is handed newsid as its id or address.
                switch (ac.getType()){
                    case 1:
                        if (ac.getNewsid()==null){
                            Toast.makeText(context,"新闻地址为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        context.startActivity(new Intent(context,InformationDetailActivity.class)
                                .putExtra("EXTRA_COMMENT_ID",ac.getNewsid()));
                        break;
                    case 2:
                        if (ac.getNewsid()==null){
                            Toast.makeText(context,"视频地址为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Video and live screens get showNum 0 and FLAG_ACTIVITY_SINGLE_TOP, so an
                        // instance already on top of the stack receives the intent instead of a
                        // new copy being started.
                        context.startActivity(new Intent(context,VidioActivity.class).putExtra("showNum",0)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("EXTRA_COMMENT_ID",ac.getNewsid()));
                        break;
                    case 3:
                        if (ac.getNewsid()==null){
                            Toast.makeText(context,"直播地址为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // newsid is a string here; CommonUtils.parseLong turns it into the long
                        // liveId extra.
                        context.startActivity(new Intent(context, LiveHZActivity.class).putExtra("showNum",0)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("liveId", CommonUtils.parseLong(ac.getNewsid())));
                        break;
                    case 4:
                        if (ac.getNewsid()==null){
                            Toast.makeText(context,"专题地址为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        context.startActivity(new Intent(context, NewsSubjectActivity.class)
                                .putExtra("SUBJECT_NEWS_ID",ac.getNewsid()));
                        break;
                    case 5:
                        if (ac.getNewsid()==null){
                            Toast.makeText(context,"外链地址为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String url = ac.getNewsid();
                        // is_login equal to 1 marks a page that needs a logged-in user; any other
                        // value skips the login check.
                        boolean isLogin = ac.getIs_login()==1;
                        if (isLogin){
                            if (!CommonUtils.checkLogin(context)) {//isLogin为true表示需要登录  等于1就表示需要登录
                                // The login screen receives toWeb true together with the url and
                                // the same share extras the web screen gets below, with null share
                                // texts sent as empty strings; the tap ends here and no userid is
                                // appended.
                                context.startActivity(new Intent(context, LoginActivity.class).putExtra("toWeb", true)//is_share 0不需要分享
                                        .putExtra("is_share",ac.getIs_share()).putExtra("url", url)
                                        .putExtra("titleString", ac.getShare_title()==null?"":ac.getShare_title())
                                        .putExtra("subTitleString", ac.getShare_intro()==null?"":ac.getShare_intro())
                                        .putExtra("picUrl", ac.getShare_picurl()==null?"":ac.getShare_picurl())
                                        .putExtra("shareUrl", ac.getShare_url())
                                        .putExtra("needShare", ac.getIs_share()==0?false:true));
                                return;
                            }
                        }
                        // The separator depends on whether the address already has a query:
                        // "page.html" becomes "page.html?userid=…" and "page.html?a=1" becomes
                        // "page.html?a=1&userid=…", the value being the user id passed through
                        // AES128.encrypt.
                        if (url.contains("?")) {
                            url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        } else {
                            url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        }
                        // The address goes under "url" when is_share is 0 and under
                        // "vedio_url_myhelp" otherwise; needShare is false only for is_share 0.
                        context.startActivity(new Intent(context, BannerWebView.class).putExtra(ac.getIs_share()==0?"url":"vedio_url_myhelp", url)
                                .putExtra("titleString", ac.getShare_title()==null?"":ac.getShare_title())
                                .putExtra("subTitleString", ac.getShare_intro()==null?"":ac.getShare_intro())
                                .putExtra("picUrl", ac.getShare_picurl()==null?"":ac.getShare_picurl())
                                .putExtra("shareUrl", ac.getShare_url())
                                .putExtra("needShare", ac.getIs_share()==0?false:true));
                        break;
                    case 6:

                        // Case 6 has no null check and opens the same detail screen as case 1,
                        // with flag set to true.
                        Intent intent = new Intent();
                        intent.setClass(context, InformationDetailActivity.class);
                        intent.putExtra("flag",true);
                        intent.putExtra("EXTRA_COMMENT_ID", ac.getNewsid());
                        context.startActivity(intent);

                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per item; the list must be non-null before the RecyclerView asks for a count.
        return data.size();
    }

    /**
     * Looks up the picture, title and video mark once per inflated row so that binding does no
     * view searches.
     */
    static class MyViewHodler extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView textView;
        ImageView imageViewVideo;
        public MyViewHodler( @NonNull View view) {
            super(view);
            imageView=(RoundImageView)view.findViewById(R.id.item_home_hot_img);
            textView = (TextView) view.findViewById(R.id.item_home_hot_title);
            imageViewVideo=(ImageView)view.findViewById(R.id.item_home_hot_video_type);
        }
    }
}
