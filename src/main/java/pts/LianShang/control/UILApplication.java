/*
 * Sets up process-wide state when the app starts. It begins a location request, then reads the
 * bundled config.txt to set the theme color, server host, app key, title and footer buttons in
 * static fields of other classes. After that it configures the image loader's caches and starts
 * push messaging. Static helpers expose the instance and the application context and show toasts
 * from anywhere. Location results go to the static lot/lat fields and to city, and are written
 * into tv_city once a view has been assigned to it.
 */
package pts.LianShang.control;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.data.ButtonBean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.fragment.BaseFragment;
import pts.LianShang.qsyyw3322.BaseActivity;
import pts.LianShang.qsyyw3322.BaseFragmentActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;

public class UILApplication extends Application{
	/**
	 * Set at the start of onCreate and null before that, so getInstance and the static toast
	 * helpers work only after the application has been created.
	 */
	public static Context context;
	private static UILApplication instence = null;
	public static UILApplication getInstance() {
		return instence;
	}
	
	public  static WebView webView_1;
	
	public LocationClient mLocationClient;
	public BDLocationListener myListener;
	public String city;
	private DisplayImageOptions options;
	public File cacheDir;

	/**
	 * Longitude and latitude of the latest fix; both are 0 until a location arrives.
	 */
	public static double lot, lat;
	/**
	 * If some screen assigns this field, the city name is written into it when a fix arrives.
	 */
	public TextView tv_city;

	@Override
	public void onCreate() {
        super.onCreate();  
        instence = this;
		context = this;
		 // Location starts before the config is read, so a config parsing failure does not stop
		 // it.
		 location();
		 
		 InputStream in=null;
		 //修改底层颜色值
		 try {
			in=getAssets().open("config.txt");
			// The buffer is sized from available() and filled by a single read call, and the
			// result is parsed as one JSON object.
			byte[]b=new byte[in.available()];
			in.read(b);
			String content=new String(b, "utf-8");
			JSONObject object=new JSONObject(content);
			
			// app_color and appkey are required. If either is missing, getString throws
			// JSONException and every setting after that point, including the theme, is skipped.
			// For example, an app_color of "ff6600" becomes "#ff6600".
			String themeColor="#"+object.getString("app_color");
			String appkey=object.getString("appkey");
			
			if(object.has("app_name")){
				MainActivity.home_title=object.getString("app_name");
			}
			
			// app_url replaces the host. share_url is optional and keeps its current value when
			// absent. updata runs only after both have been set.
			if(object.has("app_url")){
				Interfaces.HOST = object.getString("app_url");
				Interfaces.URL_SHARE = object.optString("share_url", Interfaces.URL_SHARE);
				Interfaces.updata();
			}
			
			if(object.has("foot")){
				//底部button
				JSONArray array=object.getJSONArray("foot");
				ArrayList<ButtonBean> list_btns=new ArrayList<ButtonBean>();
				
				ButtonBean bean;
				JSONObject object2;
				
				// Each footer entry needs name and type. A missing one throws before the
				// assignment below, so MainActivity.list_btns is left unchanged.
				for(int i=0;i<array.length();i++){
					bean=new ButtonBean();
					object2=array.optJSONObject(i);
					bean.setName(object2.getString("name"));
					bean.setType(object2.getString("type"));
					list_btns.add(bean);
				}

				MainActivity.list_btns=list_btns;
			}
		
			in.close();
			// The same color is pushed to the three base classes so activities and fragments share
			// one theme.
			if(themeColor!=null&&themeColor.length()>0){
				BaseActivity.themeColor=themeColor;
				BaseFragmentActivity.themeColor=themeColor;
				BaseFragment.themeColor=themeColor;
			}if(!TextUtils.isEmpty(appkey)){
				Interfaces.appKey=appkey;
			}
		} catch (IOException e) {
			e.printStackTrace();
			
			if (in!=null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		 
		// cacheDir and options must be set before initImageLoader, because that method reads both
		// into the loader configuration.
		this.cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "LianShang/ImageCache");
		// A gray placeholder shows while loading, and empty_photo shows for an empty URI or a
		// failed load. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which
		// halves bitmap memory.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.color.gray_f0f0f0) 
		.showImageForEmptyUri(R.drawable.empty_photo) 
		.showImageOnFail(R.drawable.empty_photo)
		.cacheInMemory()
		.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.build();
		
		initImageLoader(getApplicationContext()); 
		
		 getService();
    }
	
	private void getService() {
		JPushInterface.setDebugMode(true); // 设置开启日志,
		 JPushInterface.init(this); // 初始化 JPush
	}
	
	public void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 1 = 4. The memory cache holds up to 10 * 1024 *
		// 1024 = 10485760 bytes and evicts the least frequently used images. The disc cache is
		// unlimited and names its files by hash code. LIFO loads the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context) 
			.threadPriority(Thread.NORM_PRIORITY - 1) 
			.denyCacheImageMultipleSizesInMemory() 
			.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024))// 10MB
			.discCache(new UnlimitedDiscCache(this.cacheDir)) 
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) 
			.tasksProcessingOrder(QueueProcessingType.LIFO) 
			.defaultDisplayImageOptions(this.options)
			.build();
		ImageLoader.getInstance().init(config); 
		
	}
	

	/**
	 * The listener is registered before start so the first result is delivered. Fixes are
	 * requested every 1000 ms with GPS enabled, but the listener stops the client after the first
	 * non-null result.
	 */
	public void location() {
		
		myListener = new MyLocationListener();
        mLocationClient = new LocationClient(getApplicationContext());  
        mLocationClient.registerLocationListener( myListener );    // 注册监听函数
        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");     // 设置坐标类型
        option.setPriority(1);
        option.setAddrType("all");
        
     	option.setProdName("BaiduLocation"); // 设置产品线名称
     	option.setScanSpan(1000); // 设置定时定位的时间间隔。单位毫秒
        mLocationClient.setLocOption(option);
        
        mLocationClient.start();
        mLocationClient.requestLocation();
	}
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Nothing shown here sets this to false, so the first non-null result updates the fields
		 * and stops the client.
		 */
		private boolean isLocation = true;
		@SuppressLint("NewApi")
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				StringBuffer sb = new StringBuffer(256);
				// Only a network result that carries an address sets city. A GPS result leaves
				// city at its previous value, which is null if none has arrived yet.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
				}else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
					// sb is still empty at this point for network results, so city becomes just
					// the city name.
					sb.append(location.getCity());
                      if (!TextUtils.isEmpty(location.getAddrStr())) {
                    	  city = sb.toString();
					}else{
						System.out.println("位置获取中...");
					}
                }

				if (isLocation) {
					// 得到定位的地址，显示在textview上
					
					if (tv_city!=null) {
						tv_city.setText(city);
					}
					

					lot = location.getLongitude();
					lat = location.getLatitude();
					
					Log.e("TAG", "定位的城市："+city);
					Log.e("TAG", "定位的城市weidu..："+lot);
					Log.e("TAG", "定位的城市jindu...："+lat);
					
					// 得到定位结果后，关闭定位
					mLocationClient.stop();
				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	/**
	 * Empty strings are skipped. The application context is used, so no Activity is needed to show
	 * the toast.
	 */
	public static void showToastS(String str){
		if(!StringUtils.isEmpty(str)){
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToastL(String str){
		if(!StringUtils.isEmpty(str)){
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}
	}
}
