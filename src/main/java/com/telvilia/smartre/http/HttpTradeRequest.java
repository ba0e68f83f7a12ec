/*
 * Wraps each goods-trading server call in one static method that builds an OkHttpUtils GET or
 * POST, puts the stored user id and token into the userId and token headers, and runs it
 * asynchronously. Each StringCallback parses the reply string with Gson into a CommonResult of the
 * expected type. Only the code "00000" reaches OnRequestCallback.onSuccess; other codes go to
 * onFailed, most of them after CodeUtils.show, and an exception while parsing goes to
 * onFailed(null). onError ends in onFailed("NET_ERROR"), except in the two list requests for my
 * goods and my replies. Those first replay the reply string last stored under "mytrade" or
 * "myreply".
 */
package com.telvilia.smartre.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.AppGoods;
import com.telvilia.smartre.bean.result.GoodsPicture;
import com.telvilia.smartre.bean.result.GoodsReply;
import com.telvilia.smartre.bean.result.GoodsReplyInfo;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.bean.result.MyGoodsReplyInfo;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTradeRequest {

	/**
	 * Values for the type argument of requestMyGoodsOper, sent as JSON strings in its body.
	 */
	public static final String GOODSOPER_CANCEL="1";
	public static final String GOODSOPER_FINISH="2";

	/**
	 * 上传商品图片
	 * @param pictureFile
	 * @param requestCallback
     */
	public static void upLoadTradePics( File pictureFile, @NonNull final OnRequestCallback<String> requestCallback){
		final String url = "https://smartre.example/app/transaction/v1/uploadImage";
		// The one file is wrapped in a one-item list because addFileParams is given a list here;
		// it is sent under the part name "pictureFile".
		List<File> pictureFiles = new ArrayList();
		pictureFiles.add(pictureFile);
		// Each request is tagged with its own URL string. The three 15000 ms timeouts cover
		// connect, write and read, which matter for a slow file upload.
		OkHttpUtils.post(url).tag(url)
				.connTimeOut(15000).writeTimeOut(15000).readTimeOut(15000)
				.addFileParams("pictureFile", pictureFiles)
				.headers("Content-Type","application/json")
				.headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
				.headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// The raw reply is logged before parsing, so a reply that fails to parse
						// still shows in the log.
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// The TypeToken keeps the String type argument so Gson fills data as a
							// String. A body that is not JSON of this shape throws into the catch
							// below. An empty body gives null from Gson, and the following getCode
							// then throws, which is also caught.
							CommonResult<String> pictureResult = gson.fromJson(s, new TypeToken<CommonResult<String>>(){}.getType());
							// TextUtils.equals accepts null, so a reply without a code simply
							// falls into the else branch and onFailed receives null.
							if (TextUtils.equals(pictureResult.getCode(), "00000")) {
								requestCallback.onSuccess(pictureResult);
							}else {
								// For every non-success code this method both shows the code
								// through CodeUtils and passes it to the caller.
								CodeUtils.show(MyApplication.getContext(), pictureResult.getCode());
								requestCallback.onFailed(pictureResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// An exception thrown inside the caller's own onSuccess is caught here
							// as well, so that caller can then also receive onFailed(null).
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// This upload path shows no toast, unlike requestGoodsInfo; the caller
						// only gets "NET_ERROR" and must tell the user itself.
						requestCallback.onFailed("NET_ERROR");
					}
				});


	}
	/**
	 * 发布商品
	 * @param goodsTitle
	 * @param goodsPrice
	 * @param goodsContact
	 * @param contactPhone
	 * @param goodsDesc
	 * @param goodsPicIds
	 * @param requestCallback
     */
	public static void requestAddTrade(String goodsTitle,String goodsPrice,String goodsContact,String contactPhone,String goodsDesc,
									   String goodsPicIds,@NonNull final OnRequestCallback requestCallback){
		final String url = "https://smartre.example/app/transaction/v1/addGoods";
		// org.json removes a key when put is given a null value, so any null argument leaves that
		// field out of the body instead of sending null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("goodsTitle", goodsTitle);
			jsonObject.put("goodsPrice", goodsPrice);
			jsonObject.put("goodsContact", goodsContact);
			jsonObject.put("contactPhone", contactPhone);
			jsonObject.put("goodsDesc", goodsDesc);
			jsonObject.put("goodsPicIds",goodsPicIds);
		} catch (JSONException e) {
			e.printStackTrace();
			requestCallback.onFailed(null);
			return;
		}
		// Only the result code matters to callers of this method, so the reply is parsed as a raw
		// CommonResult without a type argument.
		OkHttpUtils.post(url).tag(url)
				.upJson(jsonObject.toString())
				.headers("Content-Type","application/json")
				.headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
				.headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// With no type argument Gson fills data with its default mapping, for
							// example a map for a JSON object, not a typed bean.
							CommonResult commonResult = gson.fromJson(s, new TypeToken<CommonResult>(){}.getType());
							if (TextUtils.equals(commonResult.getCode(), "00000")) {
								requestCallback.onSuccess( commonResult);
							}else {
								CodeUtils.show(MyApplication.getContext(), commonResult.getCode());
								requestCallback.onFailed(commonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						requestCallback.onFailed("NET_ERROR");
					}
				});
	}

	/**
	 * 获取商品详细信息
	 * @param goodsId
	 * @param requestCallback
     */
	public static void requestGoodsInfo(long goodsId,@NonNull final OnRequestCallback<AppGoods> requestCallback){
		final String url = "https://smartre.example/app/transaction/v1/findGoods";
		// REQUEST_FAILED_READ_CACHE has the library try the network first and use its own cached
		// response if the request fails. That cache is separate from the "mytrade" and "myreply"
		// strings kept in preferences.
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("goodsId",goodsId)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult<AppGoods> MyGoods = gson.fromJson(s, new TypeToken<CommonResult<AppGoods>>(){}.getType());
							if (TextUtils.equals(MyGoods.getCode(), "00000")) {
								requestCallback.onSuccess(MyGoods);
							}else {
                                // G0100 and G0101 skip CodeUtils.show but still reach onFailed
                                // with their code, so any message for those two is up to the
                                // caller.
                                if (!"G0101".equals(MyGoods.getCode())&&
                                        !"G0100".equals(MyGoods.getCode())) {
                                    CodeUtils.show(MyApplication.getContext(), MyGoods.getCode());
                                }
								requestCallback.onFailed(MyGoods.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// This failure path shows the request_fail toast itself, so a caller that
						// also shows a message on "NET_ERROR" will show two.
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}
				});

	}

	/**
	 * 获取所有商品评论
	 * @param goodsId
	 * @param curPage
	 * @param pageSize
	 * @param requestCallback
     */
	public static void requestGoodsReply(long goodsId,int curPage,int pageSize,@NonNull final OnRequestCallback<PageData<GoodsReply>> requestCallback){
		final String url = "https://smartre.example/app/transaction/v1/findGoodsReply";
		// curPage and pageSize are sent as query parameters without any check; zero or negative
		// values go out as they are.
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("goodsId",goodsId)
				.params("curPage",curPage)
				.params("pageSize",pageSize)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// The nested TypeToken is needed so Gson builds GoodsReply items
							// inside PageData rather than generic maps.
							CommonResult<PageData<GoodsReply>> pageDataCommonResult = gson.fromJson(s, new TypeToken<CommonResult< PageData<GoodsReply>>>(){}.getType());
							if (TextUtils.equals(pageDataCommonResult.getCode(), "00000")) {
								requestCallback.onSuccess(pageDataCommonResult);
							}else {
								// Every non-success code is shown here, with none exempted, unlike
								// requestGoodsInfo and requestSendReply.
								CodeUtils.show(MyApplication.getContext(), pageDataCommonResult.getCode());
								requestCallback.onFailed(pageDataCommonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					// This error path shows a toast and reports the failure to the caller as
					// "NET_ERROR".
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}
				});
	}

	/**
	 *  发布商品留言
	 * @param goodsId
	 * @param replyContent
	 * @param requestCallback
     */
	public static void requestSendReply(long goodsId,String replyContent,@NonNull final OnRequestCallback requestCallback){
		final String url = "https://smartre.example/app/transaction/v1/addGoodsReply";
		JSONObject jsonObject = new JSONObject();
		try {
			// goodsId is a long, so it goes into the body as a JSON number, not a string.
			jsonObject.put("goodsId", goodsId);
			jsonObject.put("replyContent", replyContent);
		} catch (JSONException e) {
			e.printStackTrace();
			requestCallback.onFailed(null);
			return;
		}
		// Here the headers are read through getUserId and getUserToken, not through get with a
		// default of "" as in the upload and add methods.
		OkHttpUtils.post(url).tag(url)
				.headers("userId",  ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.upJson(jsonObject.toString())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult commonResult = gson.fromJson(s, new TypeToken<CommonResult>(){}.getType());
							if (TextUtils.equals(commonResult.getCode(), "00000")) {
								requestCallback.onSuccess( commonResult);
							}else {
                                // The same two codes as in requestGoodsInfo are kept silent here
                                // and still passed to onFailed.
                                if (!"G0101".equals(commonResult.getCode())&&
                                        !"G0100".equals(commonResult.getCode())) {
                                    CodeUtils.show(MyApplication.getContext(), commonResult.getCode());
								}
								requestCallback.onFailed(commonResult.getCode());

							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					// As with the reply list, a network error shows a toast and reaches onFailed
					// as "NET_ERROR".
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}

				});

	}

	/**
	 *  获取我的商品信息
	 * @param curPage
	 * @param pageSize
	 * @param requestCallback
     */
	public static void requestMyTradeGoods(int curPage,int pageSize,@NonNull final OnRequestCallback<PageData<MyGoodsInfo>> requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/findAllMyGoods";
		// This list uses both the library cache mode and its own stored copy under "mytrade",
		// which onError reads below.
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("curPage",curPage)
				.params("pageSize",pageSize)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult<PageData<MyGoodsInfo>> pageDataCommonResult = gson.fromJson(s, new TypeToken<CommonResult< PageData<MyGoodsInfo>>>(){}.getType());
							if (TextUtils.equals(pageDataCommonResult.getCode(), "00000")) {
								// onSuccess runs before the copy is saved, so an exception thrown
								// by the caller skips the save and also leads to onFailed(null).
								requestCallback.onSuccess(pageDataCommonResult);
								PageData<MyGoodsInfo> data = pageDataCommonResult.getData();
								// The reply is stored only when total is above zero: total 0 keeps
								// the earlier string, total 3 overwrites it. Any page is stored,
								// not just the first, so the fallback replays whichever page
								// arrived last.
								if (data!=null&&data.getTotal()>0){
									ShareperencesUtils.put(MyApplication.getContext(), "mytrade", s);
								}

							}else {
								CodeUtils.show(MyApplication.getContext(), pageDataCommonResult.getCode());
								requestCallback.onFailed(pageDataCommonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// The toast is shown whether or not a stored copy exists.
						ToastUtils.showShortToast(R.string.request_fail);
						// The stored string is the full raw reply, so it is parsed the same way as
						// a live one and handed to onSuccess as if fresh, whatever curPage was
						// asked for.
						String tradeinfo = (String) ShareperencesUtils.get(MyApplication.getContext(), "mytrade", "");
						if (!TextUtils.isEmpty(tradeinfo)) {
							Gson gson = new Gson();
							CommonResult<PageData<MyGoodsInfo>> pageDataCommonResult = gson.fromJson(tradeinfo, new TypeToken<CommonResult< PageData<MyGoodsInfo>>>(){}.getType());
							requestCallback.onSuccess(pageDataCommonResult);
						}else {
							// Only when nothing is stored under "mytrade" does the caller see
							// "NET_ERROR".
							requestCallback.onFailed("NET_ERROR");
						}
					}
				});
	}

	/**
	 * 获取我评论和我回复的，所有所有商品信息
	 * @param curPage
	 * @param pageSize
	 * @param requestCallback
     */
	public static void requestMyTradeReply(int curPage,int pageSize,@NonNull final OnRequestCallback<PageData<MyGoodsReplyInfo>> requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/findAllMyGoodsReply";
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("curPage",curPage)
				.params("pageSize",pageSize)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult<PageData<MyGoodsReplyInfo>> pageDataCommonResult = gson.fromJson(s, new TypeToken<CommonResult< PageData<MyGoodsReplyInfo>>>(){}.getType());
							if (TextUtils.equals(pageDataCommonResult.getCode(), "00000")) {
								// Unlike the goods list, the reply is saved before onSuccess and
								// on every success, even with zero items, so an empty result
								// replaces an earlier copy.
								ShareperencesUtils.put(MyApplication.getContext(), "myreply", s);

								requestCallback.onSuccess(pageDataCommonResult);
							}else {
								CodeUtils.show(MyApplication.getContext(), pageDataCommonResult.getCode());
								requestCallback.onFailed(pageDataCommonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						ToastUtils.showShortToast(R.string.request_fail);
						// The fallback reads "myreply" and replays it through onSuccess in the
						// same way as the goods list, whatever page was requested.
						String tradeinfo = (String) ShareperencesUtils.get(MyApplication.getContext(), "myreply", "");
						if (!TextUtils.isEmpty(tradeinfo)) {
							Gson gson = new Gson();
							CommonResult<PageData<MyGoodsReplyInfo>> pageDataCommonResult = gson.fromJson(tradeinfo, new TypeToken<CommonResult< PageData<MyGoodsReplyInfo>>>(){}.getType());
							requestCallback.onSuccess(pageDataCommonResult);
						}else {
							// "NET_ERROR" is reported only when no reply list has been stored yet.
							requestCallback.onFailed("NET_ERROR");
						}
					}
				});
	}

	/**
	 * 根据goodsid 获取我的商品信息
	 * @param goodsId
	 * @param requestCallback
     */
	public static void requestMyGoodsInfo(long goodsId,@NonNull final OnRequestCallback<MyGoodsInfo> requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/findGoodsInfo";
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("goodsId",goodsId)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// The reply is parsed into MyGoodsInfo, the owner's view of a goods
							// item, not into AppGoods as in requestGoodsInfo.
							CommonResult<MyGoodsInfo> MyGoods = gson.fromJson(s, new TypeToken<CommonResult<MyGoodsInfo>>(){}.getType());
							if (TextUtils.equals(MyGoods.getCode(), "00000")) {
								requestCallback.onSuccess(MyGoods);
							}else {
                                // Three codes are kept silent here, G0100, G0101 and 22222, and
                                // all three still reach onFailed with their code.
                                if (!"G0100".equals(MyGoods.getCode()) && !"G0101".equals(MyGoods.getCode()) && !"22222".equals(MyGoods.getCode())) {
                                    CodeUtils.show(MyApplication.getContext(), MyGoods.getCode());
                                }
								requestCallback.onFailed(MyGoods.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}
				});

	}

	/**
	 * 获取我发布商品的所有评论
	 * @param goodsId
	 * @param curPage
	 * @param pageSize
	 * @param requestCallback
     */
	public static void requestMyGoodsReply(long goodsId,int curPage,int pageSize,@NonNull final OnRequestCallback<PageData<GoodsReplyInfo>> requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/findGoodsReplys";
		// Same paging query as requestGoodsReply, but on the interaction path and parsed into
		// GoodsReplyInfo items.
		OkHttpUtils.get(url).tag(url)
				.headers("userId", ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.params("goodsId",goodsId)
				.params("curPage",curPage)
				.params("pageSize",pageSize)
				.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult<PageData<GoodsReplyInfo>> pageDataCommonResult = gson.fromJson(s, new TypeToken<CommonResult< PageData<GoodsReplyInfo>>>(){}.getType());
							if (TextUtils.equals(pageDataCommonResult.getCode(), "00000")) {
								requestCallback.onSuccess(pageDataCommonResult);
							}else {
								// All non-success codes are shown here, with none exempted.
								CodeUtils.show(MyApplication.getContext(), pageDataCommonResult.getCode());
								requestCallback.onFailed(pageDataCommonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					// A network error here shows the toast and reaches onFailed as "NET_ERROR".
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}
				});

	}

	/**
	 * 取消或完成我发布的商品
	 * @param goodsId
	 * @param type GOODSOPER_CANCEL 或 GOODSOPER_FINISH
	 * @param requestCallback
     */
	public static void requestMyGoodsOper(long goodsId,String type,@NonNull final OnRequestCallback requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/operationGoods";
		JSONObject jsonObject = new JSONObject();
		try {
			// type is not checked against GOODSOPER_CANCEL or GOODSOPER_FINISH, so any other
			// string is sent as it is.
			jsonObject.put("goodsId",goodsId);
			jsonObject.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
			requestCallback.onFailed(null);
			return;
		}
		OkHttpUtils.post(url).tag(url)
				.headers("userId",  ShareperencesUtils.getUserId())
				.headers("token", ShareperencesUtils.getUserToken())
				.upJson(jsonObject.toString())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// As in the other POST methods, only the code of the raw CommonResult
							// decides the outcome.
							CommonResult commonResult = gson.fromJson(s, new TypeToken<CommonResult>(){}.getType());
							if (TextUtils.equals(commonResult.getCode(), "00000")) {
								requestCallback.onSuccess( commonResult);
							}else {
                                // G0100 and G0101 are kept silent here as in requestGoodsInfo, and
                                // still reach onFailed.
                                if (!"G0100".equals(commonResult.getCode()) && !"G0101".equals(commonResult.getCode())) {
                                    CodeUtils.show(MyApplication.getContext(), commonResult.getCode());
                                }
								requestCallback.onFailed(commonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtils.showShortToast(R.string.request_fail);
						requestCallback.onFailed("NET_ERROR");
					}
				});
	}

	/**
	 * 上传我商品图片
	 * @param pictureFile
	 * @param requestCallback
     */
	public static void upLoadMyTradePics( File pictureFile, @NonNull final OnRequestCallback<GoodsPicture> requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/uploadGoodsPicture";
		List<File> pictureFiles = new ArrayList();
		// Same single-file upload flow as upLoadTradePics, but the part name is "multipartFile"
		// and the result is parsed as GoodsPicture.
		pictureFiles.add(pictureFile);
		OkHttpUtils.post(url).tag(url)
				.connTimeOut(15000).writeTimeOut(15000).readTimeOut(15000)
				.addFileParams("multipartFile", pictureFiles)
				.headers("Content-Type","application/json")
				.headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
				.headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							// The typed GoodsPicture result goes to the caller, where
							// upLoadTradePics passes a plain String in data.
							CommonResult<GoodsPicture> pictureResult = gson.fromJson(s, new TypeToken<CommonResult<GoodsPicture>>(){}.getType());
							if (TextUtils.equals(pictureResult.getCode(), "00000")) {
								requestCallback.onSuccess(pictureResult);
							}else {
								CodeUtils.show(MyApplication.getContext(), pictureResult.getCode());
								requestCallback.onFailed(pictureResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// As in upLoadTradePics, no toast is shown here; the caller gets only
						// "NET_ERROR".
						requestCallback.onFailed("NET_ERROR");
					}
				});


	}

	/**
	 * 修改自己的商品
	 * @param goodsId
	 * @param goodsTitle
	 * @param goodsPrice
	 * @param goodsContact
	 * @param contactPhone
	 * @param goodsDesc
	 * @param pictureIds
	 * @param requestCallback
     */
	public static void requestMyAddTrade(long goodsId,String goodsTitle,String goodsPrice,String goodsContact,String contactPhone,String goodsDesc,
										 String pictureIds,@NonNull final OnRequestCallback requestCallback){
		final String url = "https://smartre.example/app/interaction/v1/updateGoods";
		JSONObject jsonObject = new JSONObject();
		try {
			// goodsId goes in as a JSON number and picks which goods item to change. The picture
			// list is sent under pictureIds, where requestAddTrade uses goodsPicIds, so each
			// endpoint gets its own key name.
			jsonObject.put("goodsId", goodsId);
			jsonObject.put("goodsTitle", goodsTitle);
			jsonObject.put("goodsDesc", goodsDesc);
			jsonObject.put("goodsPrice", goodsPrice);
			jsonObject.put("goodsContact", goodsContact);
			jsonObject.put("contactPhone", contactPhone);
			jsonObject.put("pictureIds",pictureIds);
		} catch (JSONException e) {
			e.printStackTrace();
			requestCallback.onFailed(null);
			return;
		}
		// Headers are read with get and a default of "" as in requestAddTrade, so a missing stored
		// id or token is sent as an empty header value.
		OkHttpUtils.post(url).tag(url)
				.upJson(jsonObject.toString())
				.headers("Content-Type","application/json")
				.headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
				.headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("ttttttttttttttttt", url + " ==> " + s);
						try {
							Gson gson = new Gson();
							CommonResult commonResult = gson.fromJson(s, new TypeToken<CommonResult>(){}.getType());
							if (TextUtils.equals(commonResult.getCode(), "00000")) {
								requestCallback.onSuccess( commonResult);
							}else {
								// Every non-success code is shown here and passed on, with none
								// exempted.
								CodeUtils.show(MyApplication.getContext(), commonResult.getCode());
								requestCallback.onFailed(commonResult.getCode());
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.onFailed(null);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// No toast on this path either; the caller gets only "NET_ERROR".
						requestCallback.onFailed("NET_ERROR");
					}
				});
	}
}
