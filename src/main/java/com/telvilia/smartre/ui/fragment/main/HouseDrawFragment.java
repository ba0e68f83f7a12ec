/*
 * Shows a house's drawings in a zoomable PhotoView and lets the user switch drawing type, refresh,
 * save or share the drawing on screen. getHouseDraw fetches the drawing list for a house id. Its
 * callback stores the list in mDrawBean and sets mDrawUrl and mAuthHouseDraw from the chosen
 * entry; the save, long-press and share actions then read those two fields. The isShow flag
 * decides which entry is chosen: while it is true the first entry is shown and the flag is
 * cleared, and after that a reload keeps the entry whose type matches the label text. Sharing
 * takes two steps: the share request stores a URL and a code, then a Handler message opens the
 * share dialog.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseDrawBean;
import com.telvilia.smartre.bean.ShareBean;
import com.telvilia.smartre.event.UpdateHouseEvent;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.interfaces.ImageDownLoadCallBack;
import com.telvilia.smartre.service.DownLoadImageService;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.dialog.DownloadPictureDialog;
import com.telvilia.smartre.ui.dialog.ShareDialog;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.PictureMenu;
import com.telvilia.smartre.views.PopMenu;
import com.bm.library.PhotoView;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseDrawFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "HouseDrawFragment";
	private ImageView mDrawShare;
	private ImageView mDrawDownload;
	private ImageView mDrawRefresh;
	private TextView mTxtDrawType;
	private PhotoView mDrawShow;
	private RelativeLayout mRlDrawType;
	private ImageView mImgError;
	private TextView mTxtShowError;
	/**
	 * Last non-empty drawing list. getPictureType builds its menu from it. An empty or failed
	 * reply leaves it unchanged.
	 */
	private HouseDrawBean mDrawBean;
	/**
	 * URL of the drawing on screen. It is null before the first load and after an empty result,
	 * and downloadPicture and the long-press dialog read it.
	 */
	private String mDrawUrl;
	/**
	 * Id sent by getDrawUrl when sharing. It is set alongside mDrawUrl and cleared to null when
	 * the list comes back empty.
	 */
	private Long mAuthHouseDraw;
	private Context mContext;
	private long mAuthHouse;
	/**
	 * Starts true so the first successful load shows entry 0. It is cleared after that, and
	 * requestHouse sets it again on an UpdateHouseEvent.
	 */
	private boolean isShow = true;
	private Button mBtnError;
	private LoadStateLayout mState;
	/**
	 * Raw reply from the latest drawing request, kept even when its list is empty. initDatas reads
	 * it in the offline branch.
	 */
	private HouseDrawBean data;
	private String mShareUrl;
	private String mShareCode;

	@Override
	public View getView(LayoutInflater layoutInflater) {
		// Set before anything else because the error view below and initDatas both use mContext.
		mContext = mActivity;
		View view = layoutInflater.inflate(R.layout.fragment_house_draw, null);
		mDrawShare = (ImageView) view.findViewById(R.id.house_share_draw);
		mDrawDownload = (ImageView) view.findViewById(R.id.house_download_draw);
		mDrawRefresh = (ImageView) view.findViewById(R.id.house_refresh_draw);
		mTxtDrawType = (TextView) view.findViewById(R.id.house_draw_type);
		mDrawShow = (PhotoView) view.findViewById(R.id.house_show_draw);
		mRlDrawType = (RelativeLayout) view.findViewById(R.id.rl_house_type);
		mImgError = (ImageView) view.findViewById(R.id.house_show_error);
		mTxtShowError = (TextView) view.findViewById(R.id.house_txt_data);
		mState = (LoadStateLayout) view.findViewById(R.id.state_layout);
		mState.setEmptyView(R.layout.pager_empty);
		mState.setLoadingView(R.layout.pager_loading);
		// The error layout is inflated here rather than by the state layout so that its retry
		// button can be given this fragment as its click listener.
		View errorView = View.inflate(mContext, R.layout.pager_error, null);
		mBtnError = (Button) errorView.findViewById(R.id.error_btn_retry);
		mBtnError.setOnClickListener(this);
		mState.setErrorView(errorView);
		mDrawShare.setOnClickListener(this);
		mDrawDownload.setOnClickListener(this);
		mDrawRefresh.setOnClickListener(this);
		mTxtDrawType.setOnClickListener(this);
		// Long-click must be enabled for the listener in initListener to fire. enable() turns on
		// PhotoView's gesture zoom, limited to 8x.
		mDrawShow.setLongClickable(true);
		mDrawShow.enable();
		mDrawShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mDrawShow.setMaxScale(8.0f);
		return view;
	}

	@Override
	public void initDatas() {
		super.initDatas();
		mDrawBean = new HouseDrawBean();
		// Falls back to 0L when no house id has been stored. The cast unboxes the stored Long.
		mAuthHouse = (long) ShareperencesUtils.get(mContext, "house_id", 0L);
		Log.i(TAG, "房屋ID 108 " + mAuthHouse);
		getHouseDraw(mAuthHouse);
		// The registration lets requestHouse receive UpdateHouseEvent. onDestroy undoes it.
		EventBus.getDefault().register(this);
		// When offline, the activity's back button is wired to onBackPressed, and the layout state
		// depends on whether a reply with entries is already held in data.
		if (!NetUtils.isNetworkConnected(mContext)) {
			ToastUtils.showShortToast(R.string.request_fail);
			getActivity().getWindow().getDecorView().findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
			if (data != null && data.getData() != null && data.getData().size() > 0) {
				mState.setState(2);
			} else {
				mState.setState(1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.error_btn_retry:
				// Resets the layout state to 0 and then asks for the same house again.
				mState.setState(0);
				getHouseDraw(mAuthHouse);
				break;
			case R.id.house_draw_type:
				getPictureType();
				break;
			case R.id.house_share_draw:
				getDrawUrl();
				break;
			case R.id.house_download_draw:
				// With a null URL, meaning nothing is loaded or the list came back empty,
				// downloadPicture only shows a toast.
				downloadPicture(mDrawUrl);
				break;
			case R.id.house_refresh_draw:
				getHouseDraw(mAuthHouse);
				break;
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		mDrawShow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("download_picture", mDrawUrl);
				DownloadPictureDialog.show(getFragmentManager(), bundle);
				// Returning false leaves the long-press event unconsumed.
				return false;
			}
		});
		// Selecting another house in the activity updates mAuthHouse and reloads. isShow is not
		// reset here.
		HouseSurveyActivity.setSelectHoseListener(new HouseSurveyActivity.SelectHouseListener() {
			@Override
			public void selectHouse(Long houseId) {
				mAuthHouse = houseId;
				getHouseDraw(houseId);
			}
		});
	}

	/**
	 * Saves the drawing at drawUrl on a background thread. Its callbacks post toasts to the
	 * application's main-thread handler, because they run off the UI thread.
	 */
	private void downloadPicture(final String drawUrl) {
		//保存成功或失败的弹框
		if (!TextUtils.isEmpty(drawUrl)) {
			DownLoadImageService service = new DownLoadImageService(mActivity, drawUrl,
					new ImageDownLoadCallBack() {
						@Override
						public void onDownLoadSuccess(File file) {

						}

						@Override
						public void onDownLoadSuccess(Bitmap bitmap) {
							MyApplication.getContext().getMainThreadHandler().post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShortToast(R.string.image_save_success);
								}
							});
						}

						@Override
						public void onDownLoadFailed() {
							MyApplication.getContext().getMainThreadHandler().post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShortToast(R.string.image_save_fail);
								}
							});
						}
					});
			// Each tap starts a new thread running the service.
			new Thread(service).start();
		} else {
			// 提示用户
			ToastUtils.showShortToast(getString(R.string.house_draw_no_exits));
		}
	}

	/**
	 * Builds a drop-down with one item per entry that has a non-empty type, using the entry index
	 * as the item id. Choosing an item loads the entry whose type equals the item text, so with
	 * entries [A, B], picking B loads B's URL into the view and into mDrawUrl. The selection
	 * handler acts only when the list has more than one entry.
	 */
	private void getPictureType() {
		final PictureMenu mPictureMenu = new PictureMenu(getContext());
		if (mDrawBean.getData() != null && mDrawBean.getData().size() > 0) {
			for (int i = 0; i < mDrawBean.getData().size(); i++) {
				if (!TextUtils.isEmpty(mDrawBean.getData().get(i).getPictureType())) {
					mPictureMenu.addItem(mDrawBean.getData().get(i).getPictureType(), i);
					mPictureMenu.showAsDropDown(mTxtDrawType, -1, 18);
					mPictureMenu.setOnItemSelectedListener(new PopMenu.OnItemSelectedListener() {
						@Override
						public void selected(View view, PopMenu.Item item, int position) {
							mTxtDrawType.setText(item.text);
							if (mDrawBean.getData() != null && mDrawBean.getData().size() > 1) {
								for (int i = 0; i < mDrawBean.getData().size(); i++) {
									if (TextUtils.equals(item.text, mDrawBean.getData().get(i).getPictureType())) {
										PicLoadUtils.loadHousePicture(MyApplication.getContext(),
												mDrawBean.getData().get(i).getPictureUrl(), mDrawShow);
										mDrawUrl = mDrawBean.getData().get(i).getPictureUrl();
										Log.i(TAG, "获得图纸路径 ------" + mDrawUrl);
										mAuthHouseDraw = mDrawBean.getData().get(position).getHpId();
									}
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Re-arms isShow so that the next getHouseDraw reply shows the first entry again instead of
	 * matching the current label.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void requestHouse(UpdateHouseEvent event) {
		if (event != null) {
			isShow = true;
		}
	}

	/**
	 * Requests the drawing list for authHouse and records it as the current house, so that retry
	 * and refresh ask for the same one.
	 */
	public void getHouseDraw(Long authHouse) {
		mAuthHouse = authHouse;
		HttpHouseRequest.houseDrawType(authHouse, new OnRequestListener() {
			@Override
			public void onSuccess(CommonBean commonBean) {
				data = (HouseDrawBean) commonBean;
				// Any code other than "00000" is reported through CodeUtils, and the layout gets
				// state 3, the same state onFailed sets.
				if (!TextUtils.equals(data.getCode(), "00000")) {
					CodeUtils.show(HouseSurveyActivity.activity, data.getCode());
					mState.setState(3);
				} else {
					mState.setState(2);
					if (data.getData() != null && data.getData().size() > 0) {
						mDrawBean = data;
						mDrawShow.setVisibility(View.VISIBLE);
						mImgError.setVisibility(View.GONE);
						mTxtShowError.setVisibility(View.GONE);
						mTxtDrawType.setClickable(true);
						// First load: entry 0 supplies the picture, the label, the URL and the
						// share id.
						if (isShow) {
							PicLoadUtils.loadHousePicture(MyApplication.getContext(),
									data.getData().get(0).getPictureUrl(), mDrawShow);
							mAuthHouseDraw = mDrawBean.getData().get(0).getHpId();
							mTxtDrawType.setText(mDrawBean.getData().get(0).getPictureType());
							mDrawUrl = data.getData().get(0).getPictureUrl();
							isShow = false;
							Log.i(TAG, "返回参数 ========" + mDrawBean.getData().get(0).getPictureType());
						} else {
							// On a refresh the entry whose type matches the shown text is
							// reloaded. The progress dialog is dismissed once the search ends.
							UIUtils.showDialog(mActivity, "正在刷新图片，请稍后");
							Log.i(TAG, "刷新按钮 =============");
							// Refresh: the label text picks the entry. If no type matches, nothing
							// is reloaded and no toast appears. If several match, the last one
							// wins. The progress dialog is dismissed either way.
							for (int i = 0; i < data.getData().size(); i++) {
								if (TextUtils.equals(mTxtDrawType.getText(), data.getData().get(i).getPictureType())) {
									PicLoadUtils.loadHousePicture(MyApplication.getContext(),
											data.getData().get(i).getPictureUrl(), mDrawShow);
									mDrawUrl = data.getData().get(i).getPictureUrl();
									mAuthHouseDraw = data.getData().get(i).getHpId();
									ToastUtils.showShortToast("刷新成功");
									Log.i(TAG, "========= 功能区域 =========" + data.getData().get(i).getPictureType() + mTxtDrawType.getText());
								}
							}
							UIUtils.dismissDialog();
						}
					} else {
						mTxtDrawType.setText("暂无数据");
						mTxtDrawType.setClickable(false);
						mDrawUrl = null;
						mAuthHouseDraw = null;
						mDrawShow.setVisibility(View.GONE);
						mImgError.setVisibility(View.VISIBLE);
						mTxtShowError.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailed() {
				// Dismisses any progress dialog before the layout is switched to state 3.
				UIUtils.dismissDialog();
				mState.setState(3);
			}
		});
	}

	/**
	 * Asks for a share link for the drawing id in mAuthHouseDraw, which is null until a drawing
	 * has been loaded. A failure is ignored.
	 */
	private void getDrawUrl() {
		HttpHouseRequest.sharePictureUrl(mAuthHouseDraw, new OnRequestListener() {
			@Override
			public void onSuccess(CommonBean commonBean) {
				ShareBean shareBean = (ShareBean) commonBean;
				if (!TextUtils.equals(shareBean.getCode(), "00000")) {
					CodeUtils.show(HouseSurveyActivity.activity, shareBean.getCode());
				} else if (shareBean != null) {
					mShareUrl = shareBean.getData().getUrl();
					mShareCode = shareBean.getData().getRandomPassWord();
					// Showing the dialog is passed to the handler as message 1002, the only value
					// handleMessage acts on.
					Message message = new Message();
					message.what = 1002;
					Log.i(TAG, "我要执行 ---------- 55555555555");
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1002:
					Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					bundle.putString("share_url", mShareUrl);
					bundle.putString("share_code", mShareCode);
					ShareDialog.show(getFragmentManager(), bundle);
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels OkHttp requests carrying these two tags, so replies do not arrive after
		// destruction.
		OkHttpUtils.getInstance().cancelTag("https://api.example/app/house/v1/findHousePicture");
		OkHttpUtils.getInstance().cancelTag("https://api.example/app/house/v1/sharePicture");
		EventBus.getDefault().unregister(this);
	}
}
