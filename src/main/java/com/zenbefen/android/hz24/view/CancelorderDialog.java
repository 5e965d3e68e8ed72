/*
 * A confirmation dialog for cancelling a route order that, once confirmed, deletes the order on
 * the server and then opens a route screen with fresh route details. setWindowParams must be
 * called first, since it sets the layout and wires both buttons. The sure button starts
 * DeleteOrderTask; on a success code that task starts OrderRoadTask, which fetches route details
 * and launches the activity picked by mRoadType. Both tasks show their own loading dialog and
 * share the outer fields type, mRoadType and the task references.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.bus.activity.CollectRoadMapActivity;
import com.zenbefen.android.hz24.bus.activity.OrderRoadDetailActivity;
import com.zenbefen.android.hz24.bus.activity.OrderRoadMapActivity;
import com.zenbefen.android.hz24.bus.net.data.DeleteOrderParam;
import com.zenbefen.android.hz24.bus.net.data.GetMyRoutesResult;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailParam;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.ResultCodeHandle;

public class CancelorderDialog extends CommonDialog {
	/**
	 * Kept so the loading dialog's cancel listener can stop the running delete; cleared after
	 * cancelling.
	 */
	private DeleteOrderTask mDeleteOrderTask;
	private Context mContext;
	/**
	 * Set to 1 by the sure button and 0 by the cancel button; read when the delete result arrives.
	 */
	private int type;
	private OrderRoadTask mOrderRoadTask;

	// 路线详情请求返回结果
	private GetRouteDetailResult mGetRouteDetailResult;

	// 0:站点详情
	// 1：预定路线的路线图
	// 2：已发布结束路线详情
	private int mRoadType = -1;

	public CancelorderDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CancelorderDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

	}

	public CancelorderDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public void setWindowParams(final String orderId, final int routeId) {

		// The buttons below are looked up after this call, which must have put cancel_order_layout
		// in place.
		super.setWindowParams(R.layout.cancel_order_layout,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER, true, true);
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				type = 1;
				// orderId is parsed here, so a non-numeric id throws before any request is made.
				mDeleteOrderTask = new DeleteOrderTask(
						Integer.parseInt(orderId), routeId);
				mDeleteOrderTask.execute(new DeleteOrderParam[0]);
				// Dismissed right away; the task's loading dialog and toasts use mContext, not
				// this dialog.
				dismiss();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				type = 0;
				dismiss();
			}
		});
	}

	/**
	 * Sends the delete request off the main thread behind a loading dialog that back can cancel.
	 */
	private class DeleteOrderTask extends
			AsyncTask<DeleteOrderParam, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(mContext, 1);
		MyLoadingDialog mProgressDialog;
		private int orderId;
		private int routeId;

		public DeleteOrderTask(int orderId, int routeId) {
			super();
			this.orderId = orderId;
			this.routeId = routeId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new MyLoadingDialog(mContext);
			mProgressDialog.setMessage("提交中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelable so a back press fires the listener below, which stops the request.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if (mDeleteOrderTask != null) {
						mDeleteOrderTask.stop();
						mDeleteOrderTask = null;
					}
				}
			});
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		/**
		 * Builds its own deleteOrder request from orderId and ignores the passed params; returning
		 * GetMyRoutesResult compiles only because it is a BaseResult.
		 */
		@Override
		protected GetMyRoutesResult doInBackground(DeleteOrderParam... params) {
			accessor.enableJsonLog(true);
			DeleteOrderParam param = new DeleteOrderParam();
			param.setAction("deleteOrder");
			param.setOrder_id(orderId);
			GetMyRoutesResult result = this.accessor
					.execute(
							"http://transit.example/smartPublicTransportation/MyRoute",
							param, GetMyRoutesResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				// Code 1 counts as success; any other code shows the server's message.
				if (result.getCode() == 1) {
					if (type == 0) {

					} else if (type == 1) {
						// Marks the next route screen as the ordered-route map before fetching
						// details.
						mRoadType = 1;
						mOrderRoadTask = new OrderRoadTask(routeId);
						mOrderRoadTask.execute(new Void[0]);
					}
					// Shown after OrderRoadTask has been started, so the toast appears while
					// details load.
					Toast.makeText(mContext, "取消订单成功！", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(mContext, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Stops the network call and cancels through the outer field, which holds this task when
		 * it came from the sure button.
		 */
		private void stop() {
			accessor.stop();
			if (mDeleteOrderTask != null) {
				mDeleteOrderTask.cancel(true);
			}
		}
	}

	/**
	 * Fetches route details for routeId and opens the matching route screen when the result is
	 * accepted.
	 */
	private class OrderRoadTask extends
			AsyncTask<Void, Void, GetRouteDetailResult> {
		JSONAccessor accessor = new JSONAccessor(mContext, 1);
		MyLoadingDialog progressDialog;
		private int routeId;

		public OrderRoadTask(int routeId) {
			super();
			this.routeId = routeId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyLoadingDialog(mContext);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("提交中...");
			progressDialog.show();
		}

		@Override
		protected GetRouteDetailResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			GetRouteDetailParam param = new GetRouteDetailParam();
			param.setAction("getRouteDetail");
			// user_id is sent only when the stored id is non-blank; a non-numeric id would make
			// parseInt throw.
			if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid().trim())) {
				param.setUser_id(Integer.parseInt(AppApplication.mUserInfo
						.getUserid().trim()));
			}
			param.setRoute_id(routeId);
			GetRouteDetailResult result = accessor
					.execute(
							"http://transit.example/smartPublicTransportation/Route",
							param, GetRouteDetailResult.class);

			return result;
		}

		@Override
		protected void onPostExecute(GetRouteDetailResult result) {
			super.onPostExecute(result);
			// Releases the accessor and clears mOrderRoadTask before the result is handled.
			stop();
			progressDialog.dismiss();
			// The intent is built only inside resultCodeOk, so other result codes open nothing
			// here.
			new ResultCodeHandle(mContext, result,
					new ResultCodeHandle.ResultCodeListener() {

						@Override
						public void resultCodeOk(BaseResult result) {

							mGetRouteDetailResult = (GetRouteDetailResult) result;

							if (mGetRouteDetailResult != null) {
								Intent intent = null;
								// Within this class mRoadType is always 1 at this point, so
								// OrderRoadMapActivity is the target reached.
								if (mRoadType == 0) {
									intent = new Intent(mContext,
											CollectRoadMapActivity.class);

								} else if (mRoadType == 1) {

									intent = new Intent(mContext,
											OrderRoadMapActivity.class);
								} else if (mRoadType == 2) {
									intent = new Intent(mContext,
											OrderRoadDetailActivity.class);
								}

								// These three extras come from the top level of the result and are
								// added before routeInfo is checked.
								intent.putExtra("INTENT_EXTRA_SYSTEMDATE",
										mGetRouteDetailResult.getSys_date());
								intent.putExtra(
										"INTENT_EXTRA_CANNOTSELECTEDDATE",
										mGetRouteDetailResult.getInvalid_date());
								intent.putExtra("INTENT_EXTRA_CAN_ORDER",
										mGetRouteDetailResult.getCan_ordered());

								// Without routeInfo no activity is started at all.
								if (mGetRouteDetailResult.getRouteInfo() != null) {
									intent.putExtra("INTENT_EXTRA_ROUTID",
											mGetRouteDetailResult.getRouteInfo()
													.getRoute_id());
									// The route name joins start and end, e.g. start "A" and end
									// "B" give "A→B".
									intent.putExtra(
											"INTENT_EXTRA_ROADNAME",
											mGetRouteDetailResult.getRouteInfo()
													.getStart()
													+ "→"
													+ mGetRouteDetailResult
															.getRouteInfo()
															.getEnd());
									intent.putExtra("INTENT_EXTRA_OPERATEDATE",
											mGetRouteDetailResult.getRouteInfo()
													.getDate());
									intent.putExtra("INTENT_EXTRA_STARTTIME",
											mGetRouteDetailResult.getRouteInfo()
													.getTime());
									intent.putExtra("INTENT_EXTRA_ALLTIME",
											mGetRouteDetailResult.getRouteInfo()
													.getEstimatedtime());
									intent.putExtra(
											"INTENT_EXTRA_STARTSTATION",
											mGetRouteDetailResult.getRouteInfo()
													.getStart());
									intent.putExtra("INTENT_EXTRA_ENDSTATION",
											mGetRouteDetailResult.getRouteInfo()
													.getEnd());
									intent.putExtra("INTENT_EXTRA_PRICE",
											mGetRouteDetailResult.getRouteInfo()
													.getPrice());
									intent.putExtra("INTENT_EXTRA_SEATS",
											mGetRouteDetailResult.getRouteInfo()
													.getSeats());

									intent.putExtra(
											"INTENT_EXTRA_ENMPTY_SEATS",
											mGetRouteDetailResult.getRouteInfo()
													.getEmpty_seats());
									intent.putExtra("station_list",
											mGetRouteDetailResult.getRouteInfo()
													.getStationList());
									mContext.startActivity(intent);

								}
							}
						}
					});

		}

		/**
		 * Nulls both references, so a second call does nothing.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}

			if (mOrderRoadTask != null) {
				mOrderRoadTask.cancel(true);
				mOrderRoadTask = null;
			}
		}
	}

}
