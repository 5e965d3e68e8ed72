package com.zenbefen.android.hz24.net.data;

/**
 * Declares no fields, so none of the listed parameters are actually sent by this class.
 */
public class GetInforCommentParams extends BaseParam {


//    newsid	是	int	资讯ID
//    isnewcomment	是	string	是否获取最新评论，1是，0否
//    channelid	是	string	频道ID
//    comid	是	int	评论ID
//    desnum	是	int	递减的记录数，此参数与comid配合使用。例如comid=20，desnum=10。则返回的是比20小的10条记录。不需要此参数可传递0。（功能未用）
//    num	是	int	一次请求需要的记录数，一次性获取comid前n条记录，不需要此参数可传递0。（功能未用）
//	 orderby	是	int	0	按赞数排序 1	按评论数排序 2	按默认排序 3	按发布时间排序


}
