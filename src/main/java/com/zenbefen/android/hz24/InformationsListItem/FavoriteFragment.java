/*
 * Shows two tabs of favtime content behind a pair of header buttons. Tab 1 is a pull-to-refresh
 * list of lottery items fetched page by page; tab 2 is a pull-to-refresh scroll view whose casual
 * items are inflated into two column layouts. Header clicks and onResume go through switchPage,
 * which swaps visibility and starts the first load. Pull gestures replace the running task with a
 * new GetLotteryListTask or GetCasualListTask. Each task reads its shared page counter in the
 * background, then on the UI thread clears its field, ends the refresh, appends results and
 * advances the counter. Tapping a casual item's like icon runs CollectTask for that item.
 */
package com.zenbefen.android.hz24.InformationsListItem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.CommentListActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.PhotoDetailActivity;
import com.zenbefen.android.hz24.activity.PrizePhotosActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.data.LotteryInfo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CasualListParam;
import com.zenbefen.android.hz24.net.data.CasualListResult;
import com.zenbefen.android.hz24.net.data.CollectParams;
import com.zenbefen.android.hz24.net.data.LotteryListParam;
import com.zenbefen.android.hz24.net.data.LotteryListResult;
import com.zenbefen.android.hz24.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment
{

    private TextView mTopLeftBtn;
    private TextView mTopRightBtn;
    private PullToRefreshListView mPrizePhotListView;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Host activity, cast in onAttach; it is the Context for every intent, toast, JSONAccessor and
     * Glide request here.
     */
    private MenuActivityNew mMenuActivity;

    /**
     * Lottery items backing PrizePhotoAdapter; pull-down replaces its contents and pull-up appends
     * to it, and the list click handler indexes it after subtracting the header row.
     */
    private List<LotteryInfo> mPrizePhotLsit = new ArrayList<LotteryInfo>();
    private PrizePhotoAdapter mPrizePhotoAdapter = new PrizePhotoAdapter();
    private GetLotteryListTask mGetLotteryListTask;
    private CollectTask mCollectTask;
    /**
     * Running casual-list task, or null once it has finished or been stopped.
     */
    private GetCasualListTask mHandableTask;

    /**
     * Tab currently shown; it starts at 0 so the first switchPage call always runs, and later
     * calls with the same tab return early.
     */
    private int mCurrentPage;
    /**
     * Tab asked for, 1 for the lottery list or 2 for the casual columns, first read from the host
     * activity's intent.
     */
    private int mPage;
    /**
     * Next page number to request for each tab; reset to 1 on pull-down and advanced only after a
     * successful, nonempty response whose pageflg is "1".
     */
    private int mLotteryPage = 1;
    private int mCasualPage = 1;
    /**
     * Whether the casual tab may load another page; set from the last nonempty casual response and
     * checked on pull-up.
     */
    private Boolean mFlag=true;
    /**
     * True until the casual tab is shown for the first time, so its automatic refresh happens only
     * once.
     */
    private Boolean mFirst=true;

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        // Throws ClassCastException unless the host is a MenuActivityNew.
        mMenuActivity = (MenuActivityNew)activity;
    }

    @Override
    public View onInitView( LayoutInflater inflater, ViewGroup container )
    {
        View view = inflater.inflate( R.layout.fragment_favorite, null );
        // Defaults to tab 1 when the intent carries no EXTRA_LOVE_MOMENT_PAGE extra.
        mPage = mMenuActivity.getIntent().getIntExtra(
                "EXTRA_LOVE_MOMENT_PAGE", 1 );
        // findViews must run first, since addListner, switchPage and initViews all dereference the
        // view fields it sets.
        findViews( view );
        addListner();
        switchPage( mPage );
        initViews();

        return view;
    }

    private void findViews( View view )
    {
        mTopLeftBtn = (TextView)view.findViewById( R.id.top_left_btn );
        mTopRightBtn = (TextView)view.findViewById( R.id.top_right_btn );

        mPrizePhotListView = (PullToRefreshListView)view
                .findViewById( R.id.prizable_listview );
        mPullToRefreshScrollView = (PullToRefreshScrollView)view
                .findViewById( R.id.sv_pull );

        mLeftLayout = (LinearLayout)view.findViewById( R.id.left_layout );
        mRightLayout = (LinearLayout)view.findViewById( R.id.right_layout );

    }

    private void addListner()
    {
        // Both header buttons go through switchPage, so tapping the tab already shown does
        // nothing.
        mTopLeftBtn.setOnClickListener( new OnSingleClickListener()
        {

            @Override
            public void doOnClick( View view )
            {
                mPage = 1;
                switchPage( mPage );
            }
        } );

        mTopRightBtn.setOnClickListener( new OnSingleClickListener()
        {

            @Override
            public void doOnClick( View view )
            {
                mPage = 2;
                switchPage( mPage );
            }

        } );


        mPrizePhotListView
                .setOnRefreshListener( new OnRefreshListener2<ListView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView )
                    {
                        // Resetting the page before the new task starts makes its background read
                        // request page 1. The running task is stopped so that, once cancelled, its
                        // onPostExecute does not run after the new one.
                        mLotteryPage = 1;
                        if( mGetLotteryListTask != null )
                        {
                            mGetLotteryListTask.Stop();
                        }
                        mGetLotteryListTask = new GetLotteryListTask( true );
                        mGetLotteryListTask.execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView )
                    {
                        // Pull-up keeps mLotteryPage, which the last successful load already
                        // advanced, so this asks for the next page. Pull-up is only enabled after
                        // a response whose pageflg was "1".
                        if( mGetLotteryListTask != null )
                        {
                            mGetLotteryListTask.Stop();
                        }
                        mGetLotteryListTask = new GetLotteryListTask( false );
                        mGetLotteryListTask.execute();
                    }

                } );
        mPrizePhotListView.getRefreshableView().setOnItemClickListener(
                new OnItemClickListener()
                {

                    @Override
                    public void onItemClick( AdapterView<?> parent, View view,
                            int position, long id )
                    {
                        // the list has a header row, so positions start at 1
                        Intent intent = new Intent( mMenuActivity,
                                PrizePhotosActivity.class );
                        // Each extra reads the same item at position - 1: its id, picture URL,
                        // title and picture count are passed to the started activity.
                        intent.putExtra( "lovingId", mPrizePhotLsit.get( position - 1).getId() );
                        intent.putExtra( "topPicUrl", mPrizePhotLsit.get( position - 1).getPicurl() );
                        intent.putExtra( "topTitle", mPrizePhotLsit.get( position - 1).getTitle() );
                        intent.putExtra( "num", mPrizePhotLsit.get( position - 1).getPicnum() );
                        startActivity( intent );
                    }
                } );

        mPullToRefreshScrollView
                .setOnRefreshListener( new OnRefreshListener2<ScrollView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView )
                    {
                        // Same restart pattern as the lottery list: go back to page 1, stop the
                        // old task, and start one whose completion clears both columns.
                        mCasualPage = 1;
                        if( mHandableTask != null )
                        {
                            mHandableTask.Stop();
                        }
                        mHandableTask = new GetCasualListTask( true );
                        mHandableTask.execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView )
                    {
                        // When mFlag is false, the last casual page reported no more pages. No
                        // request is sent; the user sees a "no more" toast and the refresh
                        // indicator is closed.
                        if (mFlag){
                            if( mHandableTask != null )
                            {
                                mHandableTask.Stop();
                            }
                            mHandableTask = new GetCasualListTask( false );
                            mHandableTask.execute();
                        }else{
                            Toast.makeText( mMenuActivity, "没有更多", Toast.LENGTH_SHORT )
                                    .show();
                            mPullToRefreshScrollView.onRefreshComplete();
                        }

                    }
                } );

    }

    private void initViews()
    {
        // Pull-up stays off until a lottery response reports more pages and GetLotteryListTask
        // switches the mode to BOTH.
        mPrizePhotListView.setAdapter( mPrizePhotoAdapter );
        mPrizePhotListView.setMode( Mode.PULL_FROM_START );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Returns early when mPage is already shown, so resuming does not reload either tab.
        switchPage( mPage );
    }

    private void switchPage( int page )
    {
        // mCurrentPage is updated before the switch. A value other than 1 or 2 clears both
        // selections and leaves visibility unchanged.
        if( mCurrentPage == page )
        {
            return;
        }
        mCurrentPage = page;
        mTopLeftBtn.setSelected( false );
        mTopRightBtn.setSelected( false );
        switch( page )
        {
        case 1:
            mTopLeftBtn.setSelected( true );
            // The selected button is drawn at text size 16 and the other at 14.
            mTopRightBtn.setTextSize( 14 );
            mTopLeftBtn.setTextSize( 16 );
            mPullToRefreshScrollView.setVisibility( View.GONE );
            mPrizePhotListView.setVisibility( View.VISIBLE );
            // The list refreshes automatically only while it is empty, so coming back to tab 1
            // keeps the items already loaded.
            if (mPrizePhotLsit.size()==0){
                mPrizePhotListView.setRefreshing();
            }

            break;

        case 2:
            mTopRightBtn.setSelected( true );
            mTopRightBtn.setTextSize( 16 );
            mTopLeftBtn.setTextSize( 14 );
            mPrizePhotListView.setVisibility( View.GONE );
            mPullToRefreshScrollView.setVisibility( View.VISIBLE );
            // Unlike tab 1, this keys on mFirst and not on content, so the casual tab refreshes
            // automatically only once, even if its first load returned nothing.
            if ( mFirst){
                mPullToRefreshScrollView.setRefreshing();
                mFirst=false;
            }

            break;
        }
    }

    /**
     * Builds one view per casual item and appends it to a column; existing children are kept, so
     * pull-down callers clear the columns first. The list parameter is captured by the click
     * handlers, which look up items by index when tapped.
     */
    private void initHandLayout( final List<FavTimeInfo> List )
    {
        for( int i = 0; i < List.size(); i++ )
        {
            FavTimeInfo data = List.get(i);
            View view = getLayoutInflater()
                    .inflate( R.layout.photo_handle_item, null, false );
            final ImageView handlePhoto = (ImageView)view
                    .findViewById( R.id.handle_photo );
            final ImageView userPortrait = (ImageView)view
                    .findViewById( R.id.user_portrait );
            TextView userName = (TextView)view.findViewById( R.id.user_name );
            final TextView commentCount = (TextView)view
                    .findViewById( R.id.comment_count );
            final ImageView likeImg = (ImageView)view.findViewById( R.id.iv_like );
            TextView description = (TextView)view.findViewById( R.id.description );
            TextView location = (TextView)view.findViewById( R.id.location );
            // Copied into a final local so the click listener can read the item by index.
            final int finalId = i;
            view.setOnClickListener( new OnSingleClickListener()
            {

                @Override
                public void doOnClick( View v )
                {
                    Intent intent = new Intent( mMenuActivity,
                            PhotoDetailActivity.class );
                    intent.putExtra( "id", List.get(finalId).getId() );
                    startActivity( intent );
                }
            } );

            if( data.getPicurl() != null )
            {
                // The picture spans the display width less 16 dp and is 164 dp tall; a null URL
                // leaves the layout's default image.
                loadImage( getActivity(), data.getPicurl(),
                        (Settings.DISPLAY_WIDTH - DensityUtils.dp2px( getActivity(), 16 )),
                        DensityUtils.dp2px( getActivity(), 164 ), handlePhoto);
            }
            // A portrait URL that is null, empty or the literal text "null" is skipped.
            if( data.getUserportrait() != null && !data.getUserportrait().equals( "null" ) && !data.getUserportrait().equals( "" ) )
            {
                loadImage( getActivity(), data.getUserportrait(),
                        DensityUtils.dp2px( getActivity(), 28 ),
                        DensityUtils.dp2px( getActivity(), 28 ), userPortrait);
            }
            if( data.getUsername() != null )
            {
                userName.setText( data.getUsername() );
            }
            if( data.getCommentnum() != null )
            {
                commentCount.setText( data.getCommentnum() );
                final int itemIndex = i;
                commentCount.setOnClickListener( new OnClickListener(){

                    @Override
                    public void onClick( View v )
                    {
                        // Opening comments needs checkLogin to pass; the comment type sent is "2",
                        // the same relative type CollectTask sends for these items.
                        if( checkLogin( commentCount ) )
                        {
                            Intent intent = new Intent( mMenuActivity,
                                    CommentListActivity.class );
                            intent.putExtra(
                                    "EXTRA_COMMENT_ID",
                                    List.get(itemIndex).getId() );
                            intent.putExtra(
                                    "EXTRA_COMMENT_TYPE", "2" );
                            startActivity( intent );
                        }
                    }
                } );
            }
            // Only an iscollected value that is present and not "1" shows as unselected; a null
            // value shows as selected.
            if( data.getIscollected() != null && !data.getIscollected().equals("1"))
            {
                likeImg.setSelected( false );
            }
            else
            {
                likeImg.setSelected( true );
            }
            final int itemIndex = i;
            likeImg.setOnClickListener( new OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    if( checkLogin( likeImg ) )
                    {
                        // A collect starts only when no CollectTask is running and the item's flag
                        // is exactly "0". Items flagged null or "1", and taps during a request,
                        // are ignored. The icon is selected and addPoint is called at once, before
                        // the server answers.
                        if (mCollectTask == null && "0".equals( data.getIscollected() )){
                            mCollectTask = new CollectTask( 1, likeImg, List, itemIndex );
                            mCollectTask.execute();
                            addPoint( getActivity(), 5 );
                            likeImg.setSelected( true );
                        }

                    }

                }
            } );
            if( data.getIntro() != null )
            {
                description.setText( data.getIntro() );
            }
            if( data.getLocation() != null )
            {
                location.setText( data.getLocation() );
            }
            // Balances by child count, not height: with left 3 and right 3 the view goes left, and
            // with left 4 and right 3 it goes right.
            if( mLeftLayout.getChildCount() <= mRightLayout.getChildCount() )
            {
                mLeftLayout.addView( view );
            }
            else
            {
                mRightLayout.addView( view );
            }
        }
    }

    private class GetLotteryListTask extends
            AsyncTask<LotteryListParam, Void, LotteryListResult>
    {
        /**
         * Each task makes its own accessor, which Stop halts.
         */
        JSONAccessor accessor = new JSONAccessor( mMenuActivity, 1 );
        private Boolean isHand;

        public GetLotteryListTask( Boolean isHand )
        {
            this.isHand = isHand;
        }

        /**
         * The varargs params are ignored; the request is built here from the shared mLotteryPage,
         * read at the moment the task runs.
         */
        @Override
        protected LotteryListResult doInBackground( LotteryListParam... params )
        {
            accessor.enableJsonLog( true );
            LotteryListParam param = new LotteryListParam();
            param.setAction( "GETLOTTERYLIST" );
            param.setPage( ""+mLotteryPage );
            return accessor.execute( "https://backend.example/ihangzhou/favtime", param,
                    LotteryListResult.class );
        }

        @Override
        protected void onPostExecute( LotteryListResult result )
        {
            // Clearing the field first lets the next pull start a fresh task without stopping this
            // finished one.
            mGetLotteryListTask = null;
            mPrizePhotListView.onRefreshComplete();
            if( result != null && result.getCode() == 1 )
            {

                // A successful but empty list changes nothing, leaving the items and the mode as
                // they were.
                if( result.getFavtimelist() != null && result.getFavtimelist().size() > 0  )
                {
                    // Pull-down results replace the list; pull-up results are appended.
                    if (isHand){
                        mPrizePhotLsit.clear();
                    }
                    mPrizePhotLsit.addAll( result.getFavtimelist() );
                    // A pageflg of "1" means more pages. For example, after page 1 arrives with
                    // "1", mLotteryPage becomes 2 and pull-up is enabled to fetch it; any other
                    // value turns pull-up off.
                    if (result.getPageflg() != null && result.getPageflg().equals( "1" )){
                        mLotteryPage ++;
                        mPrizePhotListView.setMode( Mode.BOTH );
                    }
                    else
                    {
                        mPrizePhotListView.setMode( Mode.PULL_FROM_START );
                    }
                    mPrizePhotoAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                // On a null response or a code other than 1, pull-up is turned off and the items
                // already shown remain.
                mPrizePhotListView.setMode( Mode.PULL_FROM_START );
            }
            super.onPostExecute( result );
        }

        /**
         * Stops the accessor's request and cancels whatever task mGetLotteryListTask holds, which
         * is the task this is called on in this file. A cancelled AsyncTask skips onPostExecute.
         */
        public void Stop()
        {

            if( accessor != null )
            {
                accessor.stop();
            }
            if( mGetLotteryListTask != null )
            {
                mGetLotteryListTask.cancel( true );
                mGetLotteryListTask = null;
            }
        }
    }

    /**
     * Adapter over mPrizePhotLsit; positions here start at 0, unlike the click handler's, which
     * count the header row.
     */
    private class PrizePhotoAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mPrizePhotLsit.size();
        }

        @Override
        public Object getItem( int position )
        {
            return mPrizePhotLsit.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            // Rows are reused through the ViewHolder tag. Text and background are reset before
            // filling, so a recycled row does not keep the previous item's title, count or
            // picture.
            ViewHolder holder = null;
            if( convertView == null )
            {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.photo_prize_item, null, false );
                holder.photo = (ImageView)convertView
                        .findViewById( R.id.prize_photo );
                holder.description = (TextView)convertView
                        .findViewById( R.id.photo_description );
                holder.count = (TextView)convertView.findViewById( R.id.item_pic_num );
                convertView.setTag( holder );
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.description.setText( "" );
            holder.photo.setBackgroundResource( R.drawable.home_newspic_606x288 );
            holder.count.setText( "" );

            // The height keeps a 61:29 ratio to the width with integer division; for example, a
            // width of 1060 gives 1060 * 29 / 61 = 503.
            int photoWidth = Settings.DISPLAY_WIDTH
                    - DensityUtils.dp2px( mMenuActivity, 10 );
            int photoHeight = photoWidth * 29 / 61;
            holder.photo.getLayoutParams().width = photoWidth;
            holder.photo.getLayoutParams().height = photoHeight;

            // Requested on every getView call, for this position's URL, at the computed size.
            loadImage( getActivity(), mPrizePhotLsit.get( position ).getPicurl(),
                    photoWidth, photoHeight,
                    holder.photo);

            if (mPrizePhotLsit.get( position ).getTitle()!= null){
                holder.description.setText( mPrizePhotLsit.get( position ).getTitle() );
            }
            if (mPrizePhotLsit.get( position ).getPicnum()!= null){
                holder.count.setText( mPrizePhotLsit.get( position ).getPicnum() );
            }
            return convertView;
        }

        private class ViewHolder
        {
            ImageView photo;
            TextView description;
            TextView count;
        }

    }

    /**
     * Releases bitmaps held by visible list rows (as backgrounds) and by the casual item views in
     * both columns (as image drawables). Each drawable is detached from its view before its bitmap
     * is recycled, so the view no longer draws it; the isRecycled check skips bitmaps already
     * freed.
     */
    private void recycleBitmap()
    {
        if( mPrizePhotListView.getRefreshableView() != null )
        {
            int count = mPrizePhotListView.getRefreshableView().getChildCount();
            for( int i = 0; i < count; i++ )
            {
                ImageView prizePhotoImg;
                prizePhotoImg = (ImageView)mPrizePhotListView.getRefreshableView()
                        .getChildAt( i ).findViewById( R.id.prize_photo );

                if( prizePhotoImg != null )
                {
                    // List rows are checked through the background, the property getView sets on
                    // prize_photo.
                    Drawable oldDrawable = prizePhotoImg.getBackground();
                    if( oldDrawable != null && oldDrawable instanceof BitmapDrawable )
                    {
                        Bitmap bitmap = ( (BitmapDrawable)oldDrawable ).getBitmap();
                        prizePhotoImg.setBackgroundDrawable( null );
                        if( bitmap != null && !bitmap.isRecycled() )
                        {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                }
            }
        }
        if( mLeftLayout != null )
        {
            int count = mLeftLayout.getChildCount();
            for( int i = 0; i < count; i++ )
            {
                ImageView handlePhotoImg;
                ImageView userPortraitImg;
                View view = mLeftLayout.getChildAt( i );
                handlePhotoImg = (ImageView)view.findViewById( R.id.handle_photo );
                userPortraitImg = (ImageView)view.findViewById( R.id.user_portrait );

                if( handlePhotoImg != null )
                {
                    Drawable oldDrawable = handlePhotoImg.getDrawable();
                    if( oldDrawable != null && oldDrawable instanceof BitmapDrawable )
                    {
                        Bitmap bitmap = ( (BitmapDrawable)oldDrawable ).getBitmap();
                        handlePhotoImg.setImageDrawable( null );
                        if( bitmap != null && !bitmap.isRecycled() )
                        {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                }
                if( userPortraitImg != null )
                {
                    Drawable oldDrawable = userPortraitImg.getDrawable();
                    if( oldDrawable != null && oldDrawable instanceof BitmapDrawable )
                    {
                        Bitmap bitmap = ( (BitmapDrawable)oldDrawable ).getBitmap();
                        userPortraitImg.setImageDrawable( null );
                        if( bitmap != null && !bitmap.isRecycled() )
                        {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                }
            }
        }
        if( mRightLayout != null )
        {
            int count = mRightLayout.getChildCount();
            for( int i = 0; i < count; i++ )
            {
                ImageView handlePhotoImg;
                ImageView userPortraitImg;
                View view = mRightLayout.getChildAt( i );
                handlePhotoImg = (ImageView)view.findViewById( R.id.handle_photo );
                userPortraitImg = (ImageView)view.findViewById( R.id.user_portrait );

                if( handlePhotoImg != null )
                {
                    Drawable oldDrawable = handlePhotoImg.getDrawable();
                    if( oldDrawable != null && oldDrawable instanceof BitmapDrawable )
                    {
                        Bitmap bitmap = ( (BitmapDrawable)oldDrawable ).getBitmap();
                        handlePhotoImg.setImageDrawable( null );
                        if( bitmap != null && !bitmap.isRecycled() )
                        {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                }
                if( userPortraitImg != null )
                {
                    Drawable oldDrawable = userPortraitImg.getDrawable();
                    if( oldDrawable != null && oldDrawable instanceof BitmapDrawable )
                    {
                        Bitmap bitmap = ( (BitmapDrawable)oldDrawable ).getBitmap();
                        userPortraitImg.setImageDrawable( null );
                        if( bitmap != null && !bitmap.isRecycled() )
                        {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                }
            }
        }
    }
    /**
     * Loads url into imageView at width by height, center-cropped, with drawable as the
     * placeholder; an empty or null url shows drawable directly. The loaded bitmap is passed
     * through BitmapUtil.getRoundBitmap before display, and a null bitmap leaves the view
     * unchanged.
     */
    public void loadHeadImage(String url, int width,
                              int height, final ImageView imageView, int drawable) {

        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(drawable);
        } else {
            ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(mMenuActivity).asBitmap().load(url).placeholder(drawable)).override(width, height)).centerCrop()).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    Bitmap circularBitmap = resource;
                    if (resource != null) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        circularBitmap = BitmapUtil.getRoundBitmap(resource);
                        imageView.setImageBitmap(circularBitmap);
                    }

                }
            });
        }
    }

    /**
     * Sends a collect (type 1) or cancel-collect (any other type) for one casual item. On success
     * it updates that item's icon and its iscollected flag in the list it was given.
     */
    private class CollectTask extends AsyncTask<CollectParams, Void, BaseResult>
    {
        JSONAccessor accessor = new JSONAccessor( mMenuActivity, 1 );
        private ImageView imageView;
        private List<FavTimeInfo> List;
        private int position;
        private int type;

        public CollectTask( int type, ImageView imageView, List<FavTimeInfo> List,
                int position )
        {
            this.type = type;
            this.imageView = imageView;
            this.List = List;
            this.position = position;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected BaseResult doInBackground( CollectParams... params )
        {
            CollectParams param = new CollectParams();
            if( type == 1 )
            {
                param.setAction( "COLLECT" );
            }
            else
            {
                param.setAction( "CANCELCOLLECT" );
            }
            // Reads the user id from AppApplication.mUserInfo on the background thread; in this
            // file the task is only started after checkLogin passes.
            param.setUserid( AppApplication.mUserInfo.getUserid() );
            param.setRelativeid( List.get( position ).getId() );
            // Sends the same "2" that initHandLayout uses as the comment type for these items.
            param.setRelativetype( "2" );
            return accessor.execute( "https://backend.example/ihangzhou/common", param, BaseResult.class );
        }

        @Override
        protected void onPostExecute( BaseResult result )
        {
            // Cleared first, so the next tap can start another collect whatever the result.
            mCollectTask = null;
            // Success writes the new flag into the shared list, so later taps see "1" and do not
            // collect again. On failure the flag stays "0" and only a toast is shown.
            if( result != null && result.getCode() == 1 )
            {
                if( type == 1 )
                {
                    imageView.setSelected( true );
                    List.get(position).setIscollected( "1" );

                }
                else
                {
                    imageView.setSelected( false );
                    List.get(position).setIscollected( "0" );
                }
            }
            else
            {
                Toast.makeText( mMenuActivity, getString( R.string.net_error ),
                        Toast.LENGTH_SHORT ).show();
            }
            super.onPostExecute( result );
        }

        @SuppressWarnings("unused")
        private void stop()
        {
            mCollectTask.cancel( true );
            mCollectTask = null;
        }
    }

    private class GetCasualListTask extends AsyncTask<CasualListParam, Void, CasualListResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        private Boolean isHand;
        public GetCasualListTask(Boolean isHand) {
            this.isHand = isHand;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected CasualListResult doInBackground(CasualListParam... params) {
            // As with the lottery task, params are ignored and the page comes from mCasualPage at
            // run time; the user id is sent only when it is present and not empty.
            accessor.enableJsonLog(true);
            CasualListParam param = new CasualListParam();
            param.setAction("GETCASUALLIST");
            param.setPage(""+mCasualPage);
            if (AppApplication.mUserInfo.getUserid()!=null&&!AppApplication.mUserInfo.getUserid().equals("")){
                param.setUserid(AppApplication.mUserInfo.getUserid());
            }
            return accessor.execute("https://backend.example/ihangzhou/favtime", param,
                    CasualListResult.class);
        }

        @Override
        protected void onPostExecute(CasualListResult result) {
            mHandableTask =null;
            // Pull-down clears both columns before looking at the result, so a failed refresh
            // leaves the tab empty; both branches end the refresh indicator.
            if (isHand){
                mLeftLayout.removeAllViews();
                mRightLayout.removeAllViews();
                mPullToRefreshScrollView.onRefreshComplete();
            }else{
                mPullToRefreshScrollView.onRefreshComplete();
            }
            if (result != null && result.getCode() == 1&& result.getFavtimelist()!=null&&result.getFavtimelist().size()>0) {
                initHandLayout(result.getFavtimelist());
                // A pageflg of "1" advances mCasualPage and allows another pull-up; anything else
                // sets mFlag to false, so the next pull-up shows the toast instead. A failed or
                // empty response leaves mFlag as it was.
                if( result.getPageflg() != null && result.getPageflg().equals( "1" ) ){
                    mCasualPage++;
                    mFlag=true;
                }else{
                    mFlag=false;
                }

            }
            super.onPostExecute(result);
        }

        /**
         * Works the same way as GetLotteryListTask.Stop, acting on mHandableTask.
         */
        public void Stop() {

            if (accessor != null) {
                accessor.stop();
            }
            if (mHandableTask != null) {
                mHandableTask.cancel(true);
                mHandableTask = null;
            }
        }
    }
}
