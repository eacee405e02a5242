/*
 * Shows a share screen. onCreate draws a QR code for the download page, creates the QQ and WeChat
 * clients, and fills a grid of share targets whose taps dispatch by position. Each share method
 * builds its own message for the same page. The WeChat and QQ paths send through the clients
 * created in onCreate, so they rely on onCreate having run first. QQ and Qzone results come back
 * through qqShareListener as short messages.
 */
package com.telnetro.bus.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.ShareAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.EncodingHandler;
import com.telnetro.bus.utils.ImageUtils;
import com.telnetro.bus.utils.Utils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

	@InjectView(R.id.tvTitleText)
	TextView mTvTitle;
	@InjectView(R.id.ivQrImage)
	ImageView mIvQrImage;
	@InjectView(R.id.llQrImage)
	LinearLayout mLlQrImage;
	@InjectView(R.id.shareGrid)
	GridView mGridView;

	/**
	 * Labels and icons are paired by index and passed together to ShareAdapter. Both arrays hold
	 * two entries, in the same order as cases 0 and 1 of the grid click switch.
	 */
	private String name[] = { "微信", "朋友圈"};

	private int iconarray[] = { R.mipmap.ic_share_wechat, R.mipmap.ic_share_moments };

	private Tencent mTencent;

	/**
	 * Static, so it is shared by all instances. Each onCreate replaces it with an API bound to the
	 * application context, so it keeps no closed activity alive.
	 */
	public static IWXAPI mWxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ButterKnife.inject(this);

		mTvTitle.setText(R.string.share);
		// Stays null when QR encoding throws. The container is then left as the layout defines it,
		// and no image is set.
		Bitmap qrCodeBitmap = null;
		try {
			qrCodeBitmap = EncodingHandler.createQRCode("http://downloads.example/app/bus.html", 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (qrCodeBitmap != null) {
			Utils.setVisible(mLlQrImage);
			mIvQrImage.setImageBitmap(qrCodeBitmap);
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
		ShareAdapter shareAdapter = new ShareAdapter(this, name, iconarray);
		mGridView.setAdapter(shareAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatch goes by cell position, not by id, so reordering name and iconarray
				// changes which share each cell starts.
				switch (position) {
				case 0:
					shareToWeChat();
					break;
				case 1:
					shareToMoments();
					break;
				case 2:
					shareToQQ();
					break;
				case 3:
					shareToQzone();
					break;
				case 4:
					shareToWeibo();
					break;
				default:
					break;
				}
			}
		});
	}

	private void shareToWeChat() {
		// Registration runs on every share, before the request is built, so this path does not
		// depend on an earlier share having registered the app.
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://downloads.example/app/bus.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "雷锋号巴士";
		msg.description = "雷锋号巴士是一款“雷锋号”专用手机公交巴士查询软件，是示例交通集团为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。";
		// The thumbnail is the launcher icon, decoded from resources and converted to bytes again
		// on every share.
		msg.thumbData = ImageUtils.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request. For example, two shares started in
		// the same millisecond would carry the same tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The only difference from shareToMoments is the scene: session here, timeline there.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		mWxApi.sendReq(req);
	}

	private void shareToMoments() {
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://downloads.example/app/bus.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "雷锋号巴士";
		msg.description = "雷锋号巴士是一款“雷锋号”专用手机公交巴士查询软件，是示例交通集团为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		mWxApi.sendReq(req);
	}

	private void shareToQQ() {
		Bundle params = new Bundle();
		params.putString("title", "雷锋号巴士");
		params.putString("summary", "雷锋号巴士是一款“雷锋号”专用手机公交巴士查询软件，是示例交通集团为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。");
		params.putString("targetUrl", "http://downloads.example/app/bus.html");
		// The result reaches qqShareListener, which only shows a message for cancel, completion or
		// error.
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	private void shareToQzone() {
		Bundle params = new Bundle();
		// Adds a request type of 1 and a one-item list of image URLs to the same title, summary
		// and link that shareToQQ sends.
		params.putInt("req_type", 1);
		params.putString("title", "雷锋号巴士");
		params.putString("summary", "雷锋号巴士是一款“雷锋号”专用手机公交巴士查询软件，是示例交通集团为广大乘客提供出行服务的便捷APP工具，它支持路线信息查询、站点信息查询、站到站查询以及换乘查询。");
		params.putString("targetUrl", "http://downloads.example/app/bus.html");
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://www.beehood.com/uploads/allimg/150310/2-150310142133.jpg");
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(this, params, qqShareListener);
	}

	private void shareToWeibo() {
		// Wraps the launcher icon in a Weibo image message and builds a request tagged with the
		// current time, the same way the WeChat requests are tagged.
		WeiboMessage weiboMessage = new WeiboMessage();

		ImageObject imageObject = new ImageObject();
		Bitmap myImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		imageObject.setImageObject(myImage);
		weiboMessage.mediaObject = imageObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
	}

	/**
	 * Held as a field so QQ and Qzone shares report through the same listener. As an anonymous
	 * inner class, it refers back to this activity when showing its messages.
	 */
	IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			Utils.show(ShareActivity.this, "分享已取消");
		}

		@Override
		public void onComplete(Object response) {
			Utils.show(ShareActivity.this, "分享成功");
		}

		@Override
		public void onError(UiError e) {
			Utils.show(ShareActivity.this, "分享失败");
		}
	};

	@OnClick({ R.id.btnTitleBack })
	@Optional
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		default:
			break;
		}
	}
}
