/*
 * Opens the ShareSDK one-key share panel with a title, text, link and image, filling gaps with
 * defaults first. showInfo stores the arguments and initialises the SDK. It then falls back to the
 * app name for an empty title, to the image URL for an empty link, and to a launcher-icon PNG
 * cached on disk for an empty image URL. Finally, share passes every field to OnekeyShare.
 */
package pts.LianShang.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;

import pts.LianShang.qsyyw3322.R;

/**
 * 分享帮助类
 */
public class ShareUtils {
	private Activity context;
	private String title;
	private String imgPath;
	private String appName;
	private String imgUrl;
	private String content;
	private String url;
	private static final String FILE_NAME = "/ic_launcher.png"; //APP图标文件名


	/**
	 * When imgUrl is not empty, imgPath is not reassigned and keeps whatever it already held on
	 * this instance.
	 */
	public void showInfo(Activity context, String title, String imgUrl,String content, String url) {
		this.context = context;
		this.title = title;
		this.imgUrl = imgUrl;
		this.content = content;
		this.url=url;
		ShareSDK.initSDK(context);
		appName = context.getResources().getString(R.string.app_name);
		if (StringUtils.isEmpty(title))
			this.title = appName;
		if(StringUtils.isEmpty(url))
			this.url=imgUrl;
		if (StringUtils.isEmpty(imgUrl))
			initImagePath();
		share();
	}
	
	//=========================================分享==========================================
	
	//分享消息
	public void share() {
		OnekeyShare oks = new OnekeyShare();
		// 1、关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 2、标题
		oks.setTitle(title);
		// 标题的超链接
		oks.setTitleUrl(url);
		// 3、文本
		oks.setText(content);
		// 4、分享图片(本地图片)
		oks.setImagePath(imgPath);
		// 链接
		oks.setUrl(url);
		// 5、分享网络图片
		oks.setImageUrl(imgUrl);

		// 本人的评论使用
		oks.setComment(content);
		// 分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * 获取默认的icon路径
	 */
	private void initImagePath() {
		try {
			// The icon is written only when the cached file is missing, so later calls reuse it;
			// any failure sets imgPath to null so no local image is shared.
			String cachePath = com.mob.tools.utils.R.getCachePath(context,null);
			imgPath = cachePath + FILE_NAME;
			File file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// 让调用方法知道，获取Logo图标失败了
			imgPath = null;
		}
	}
	
	
}
