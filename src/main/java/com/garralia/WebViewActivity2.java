/*
 * Hosts a web page in a WebView, with the address and display options read from the launching
 * intent. onCreate configures the WebView and then attaches four helpers. PageClient handles
 * navigation and load errors, ChromeClient handles alerts, progress, titles and file picking,
 * DownloadHandler asks before queueing downloads, and JsBridge lets page script set the activity
 * result or close the activity. The loading view, the error layout and errorState are shared
 * between onCreate's retry handler and PageClient. File picking spans two calls: onShowFileChooser
 * stores the page's callback, and onActivityResult hands it the chosen URI and then clears it.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.app.mig.R;

import app.assets.loader.DebugLog;
import app.download.worker.DownloadManager2;
import app.download.worker.DownloadManager2.DownloadTask;
import app.share.ShareData;

import java.math.BigDecimal;

/**
 * Returns results to its caller: result code 2 from the reward paths and 3 from jumpTo. Closing
 * through the back key or the close button finishes without setting a result itself.
 */
@SuppressWarnings("deprecation")
public class WebViewActivity2 extends Activity
{
	public WebView webView;
	
	/**
	 * Latest load progress, from 0 to 100, written by ChromeClient.onProgressChanged.
	 */
	public int progress;
	//文件选择器回调
	public ValueCallback<Uri[]> filePathCallback;
	
	public TextView titleView;
	public RelativeLayout errorLayout;
	public View loadingView=null;//默认没有加载动画
	/**
	 * Becomes 1 once a main-frame load error is reported and goes back to 0 on a retry from the
	 * title view. onPageFinished shows errorLayout only when it is 1.
	 */
	public int errorState=0;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		getPackageName();
		setContentView(R.layout.ped);
		
		loadingView=findViewById(R.id.zrp);

		errorLayout=(RelativeLayout)findViewById(R.id.uzy);
		titleView=(TextView)findViewById(R.id.bsp);
		errorLayout.setVisibility(View.GONE);

		{
			int id= R.id.cm1;
			TextView textView=(TextView)findViewById(id);
			if(textView!=null)
			{
				String language=getResources().getConfiguration().locale.getLanguage();
				// The label keeps its layout text when the device language matches the compared
				// code and is replaced otherwise. The same kind of language switch picks the texts
				// for the toast, the alert and the download dialog below.
				if(language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},127))==false)
				{
					textView.setText(Base64DecryptUtils.decrypt(new byte[]{},73));
				}
			}
		}
		
		webView=(WebView)findViewById(R.id.f6w);
		
		//开启webView支持javascript
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		//开启客户端本地储存支持
		settings.setDomStorageEnabled(true);
		//支持ContentProvider访问
		settings.setAllowContentAccess(true);
		//支持file域访问
		settings.setAllowFileAccess(true);
		//允许访问file域内部js访问其他file域
		settings.setAllowFileAccessFromFileURLs(true);

		settings.setUseWideViewPort(true);//使用WebView加载全屏网页时,会根据布局设定缩放比例。
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//支持使用js打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//缩放至屏幕宽度
		settings.setLoadWithOverviewMode(true);
		//设置缩放控件不显示
		settings.setDisplayZoomControls(false);

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
			//混合模式
			//	让https页面中可以显示http的图像（不加载http脚本）
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//安卓系统5.0以上适用
		}

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
		{
			//启用安全浏览功能
			settings.setSafeBrowsingEnabled(true);
		}

		//界面url参数处理
		Intent intent=getIntent();
		// url drives loading. zoom only needs to be present. called both selects the zoom
		// behaviour and becomes the title text.
		String url=intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{},225));

		String zoom=intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{},16));
		String called=intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{},235));
		// Pinch zoom is enabled only when called equals one of the two compared values. The empty
		// check keeps the equals calls from running on null.
		if(!TextUtils.isEmpty(called)&&(called.equals(Base64DecryptUtils.decrypt(new byte[]{},231))||called.equals(Base64DecryptUtils.decrypt(new byte[]{},160))))
		{
			//界面支持缩放手势
			settings.setBuiltInZoomControls(true);
		}
		else
		{
			//设置缩放控件不显示
			settings.setBuiltInZoomControls(false);
		}

		// Text zoom is adjusted only in portrait, and only for a third called value; landscape and
		// undefined orientations keep the default.
		int orientation=getResources().getConfiguration().orientation;
		if(orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			//横屏不调整文字缩放
		}
		else if(orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			if(!TextUtils.isEmpty(called)&&called.equals(HexDecryptUtils.decrypt(new byte[]{},246)))
			{
				// dpi holds the screen width in pixels. The zoom is width/860, rounded half up to
				// two decimals, times 250. For example, a 1080-pixel width gives 1.2558, which
				// rounds to 1.26, for a text zoom of 315 percent.
				int dpi=getResources().getDisplayMetrics().widthPixels;
				BigDecimal pow=new BigDecimal(dpi/860.0f);
				pow=pow.setScale(2, BigDecimal.ROUND_HALF_UP);
				settings.setTextZoom((int) (pow.doubleValue()*500/2));
			}
		}

		// Without an address the activity shows a toast and finishes. finish does not end
		// onCreate, so the listeners below are still set up.
		if(url!=null)
			//加载需要显示的网页
			webView.loadUrl(url);
		else
		{
			Resources res=getResources();
			Configuration con=res.getConfiguration();
			String lan=con.locale.getLanguage();
			Toast.makeText(this,lan.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},202))?HexDecryptUtils.decrypt(new byte[]{},149):HexDecryptUtils.decrypt(new byte[]{},16), Toast.LENGTH_SHORT).show();
			finish();
		}
		DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{},74), Base64DecryptUtils.decrypt(new byte[]{},101)+url);

		// Tapping the title view retries the load. It fades the view in over 300 ms, hides the
		// error layout, shows the loading view, clears errorState and reloads the original url.
		// The reload is skipped when url is null or empty.
		titleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				ObjectAnimator.ofFloat(v,View.ALPHA,0.0f,1.0f).setDuration(300).start();

				if(webView!=null)
				{
					errorLayout.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(url))
					{
						if(loadingView != null)
						{
							loadingView.setVisibility(View.VISIBLE);
						}
						errorState=0;
						webView.loadUrl(url);
					}
				}
			}
		});
		
		//设置WebView 辅助类
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());
		webView.setDownloadListener(new DownloadHandler());
		
		//支持javascript
		webView.addJavascriptInterface(new JsBridge(),HexDecryptUtils.decrypt(new byte[]{},135));

		//标题
		if(called!=null)
		{
			// The title text is the called extra itself; onReceivedTitle may later replace it with
			// the page title.
			TextView tv=(TextView)findViewById(R.id.i2a);
			tv.setText(called);
		}

		//浏览器界面关闭按钮
		if(zoom!=null)//不显示按钮，并删除按钮占的空间
		{
			// When zoom is present, even as an empty string, the close button is removed from its
			// parent. The WebView then gets match-parent params with zero margins below R.id.g6t,
			// so it takes the freed space.
			ImageButton button=(ImageButton)findViewById(R.id.v1x);
			if(button!=null)
			{
				ViewGroup vg=(ViewGroup)button.getParent();
				if(vg!=null)
					vg.removeView(button);

				ViewGroup.LayoutParams p=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				((ViewGroup.MarginLayoutParams)p).setMargins(0,0,0,0);
				((RelativeLayout.LayoutParams)p).addRule(RelativeLayout.BELOW,R.id.g6t);

				webView.setLayoutParams(p);
			}
		}
	}


	/**
	 * Closes the same way as the back key.
	 */
	public void onCloseButtonClick(View v){
		onBackPressed();
	}

	/**
	 * Result code 2 is also what JsBridge.giveReward sets, but here no data intent is attached.
	 */
	public void onFreegetButtonClick(View v){
		//领取完成
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back never steps through web history; it always closes the activity through
		// onBackPressed.
		if((keyCode==KeyEvent.KEYCODE_BACK))
		{
			onBackPressed();
			return true;
		};

		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	//--------------------------------------------------------------------------

	public final void openFileChooser()
	{
		// Builds a chooser from an action, a category and a MIME type. 36865 is the request code
		// onActivityResult checks before it uses filePathCallback.
		Intent i=new Intent(Base64DecryptUtils.decrypt(new byte[]{},169));
		i.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 31));
		i.setType(HexDecryptUtils.decrypt(new byte[]{},157));
		startActivityForResult(Intent.createChooser(i,HexDecryptUtils.decrypt(new byte[]{},45)),36865);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		String str=Base64DecryptUtils.decrypt(new byte[]{}, 73)+requestCode+Base64DecryptUtils.decrypt(new byte[]{}, 234);
		Log.d(HexDecryptUtils.decrypt(new byte[]{},249),str);

		// On success the page gets a one-element array whose element is null when no data came
		// back; on cancel it gets null. Another request code, or any other result code, returns
		// early and keeps the callback.
		if(resultCode==Activity.RESULT_OK)
		{
			if(requestCode!=36865||filePathCallback==null)
				return;
			
			Uri uri=(data==null?null:data.getData());
			Uri results[]=new Uri[]{uri};
		
			//回调 web页面
			filePathCallback.onReceiveValue(results);
		}
		else if(resultCode==Activity.RESULT_CANCELED)
		{
			//不选择文件
			if(filePathCallback==null)
				return;

			filePathCallback.onReceiveValue(null);
		}
		else
			return;

		//不能重用，重新设置
		filePathCallback=null;
	}
		
	/**
	 * Keeps URLs that start with either of two prefixes inside the WebView and tries to hand every
	 * other URL to another app through an intent.
	 */
	public class PageClient extends WebViewClient
	{

		//在新的浏览器中打开url
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url)
		{
			Log.d(HexDecryptUtils.decrypt(new byte[]{},45),HexDecryptUtils.decrypt(new byte[]{},91));
			errorLayout.setVisibility(View.GONE);
			
			if(!url.startsWith(HexDecryptUtils.decrypt(new byte[]{},103))&&!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{},129)))
			{
				// If starting the activity throws, for example when no app handles the scheme, the
				// exception is swallowed and false lets the WebView try the URL itself.
				try
				{
					Uri uri=Uri.parse(url);
					Intent intent=new Intent(HexDecryptUtils.decrypt(new byte[]{},254),uri);
					startActivity(intent);
					
					return true;
				}
				catch(Exception e)//其他Scheme
				{
					;
				}
			}
		
			return false;
		}
			
		@Override
		public void onPageStarted(WebView view,String url,Bitmap favicon)
		{
			super.onPageStarted(view,url,favicon);
		
			Log.d(HexDecryptUtils.decrypt(new byte[]{},97),HexDecryptUtils.decrypt(new byte[]{},192));
			// Hides any stale error layout at each new load. errorState is not reset here, so only
			// the title retry clears it.
			errorLayout.setVisibility(View.GONE);
			if(loadingView!=null)
				loadingView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view,String url)
	    {
	        Log.d(Base64DecryptUtils.decrypt(new byte[]{},82),Base64DecryptUtils.decrypt(new byte[]{}, 11));
			if(loadingView!=null)
				loadingView.setVisibility(View.GONE);
	        // A finished load, including the replacement load started from onReceivedError, shows
	        // the error layout again when errorState is 1, because onPageStarted hid it.
	        if(errorState==1&&errorLayout!=null)
				errorLayout.setVisibility(View.VISIBLE);
	    }

		//API<23 的错误回调
		@SuppressWarnings("deprecation")
		@Override
	    public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
	    {
			String str=HexDecryptUtils.decrypt(new byte[]{},180)+description;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{},56),str);
			
			errorState=1;
			
			if(loadingView!=null)
				loadingView.setVisibility(View.GONE);
		
			// view is the WebView this client is attached to, which in this activity is webView,
			// so both loads go to the same view in turn.
			if(view!=null)
			{
				view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},164));
				webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},195)+HexDecryptUtils.decrypt(new byte[]{},122));
			}

			if(errorLayout!=null)
				errorLayout.setVisibility(View.VISIBLE);
	    }

		/**
		 * Runs on API 23 and above in place of the four-argument version.
		 */
		@Override
		@TargetApi(value=Build.VERSION_CODES.M)
	    public void onReceivedError(WebView view,WebResourceRequest request,WebResourceError error)
	    {
			// an image or script that fails leaves the page; only the page itself shows the error
			if(!request.isForMainFrame())
				return;
			String str=HexDecryptUtils.decrypt(new byte[]{},134)+error;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{},39),str);
			
			errorState=1;
			
			if(loadingView!=null)
				loadingView.setVisibility(View.GONE);

			if(view!=null)
			{
				view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},145));
				webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},82)+Base64DecryptUtils.decrypt(new byte[]{},199));
			}

			if(errorLayout!=null)
				errorLayout.setVisibility(View.VISIBLE);
	    }
	}
	
	public class ChromeClient extends WebChromeClient
	{
		public ChromeClient()
		{
		}
	
		@Override
		public boolean onJsAlert(WebView view,String url,final String message,final JsResult result)
		{
			String log=Base64DecryptUtils.decrypt(new byte[]{},115)+message;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{},72),log);
			AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
		
			//Alert对话框语言设置
			String v1=HexDecryptUtils.decrypt(new byte[]{},152);
			// v1 is the dialog title and v2 the button text; both switch to a second pair when the
			// language differs from the compared code.
			String v2=HexDecryptUtils.decrypt(new byte[]{},15);
			{
				String language=getResources().getConfiguration().locale.getLanguage();
				if(language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},11))==false)
				{
					v1=HexDecryptUtils.decrypt(new byte[]{},220);
					v2=Base64DecryptUtils.decrypt(new byte[]{},156);
				}
			}
			builder.setTitle(v1).setMessage(message).setPositiveButton(v2,null);
			
			//拦截对话框的所有按键
			builder.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event)
					{
						String log=Base64DecryptUtils.decrypt(new byte[]{},122)+keyCode+Base64DecryptUtils.decrypt(new byte[]{},4)+event;
						Log.v(Base64DecryptUtils.decrypt(new byte[]{},129),log);
						// Returning true consumes every key, including back, so only the positive
						// button closes this non-cancelable dialog.
						return true;
					}
				});

			builder.setCancelable(false);
			builder.create().show();
			
			//让js继续执行
			result.confirm();
			
			// Returning true tells WebView the alert is handled, so its own dialog is not shown.
			// The page's script has already resumed before the user dismisses this one.
			return true;
		}

		@Override
	    public void onProgressChanged(WebView view,int newProgress)
	    {
	        super.onProgressChanged(view,newProgress);
			
			String log=HexDecryptUtils.decrypt(new byte[]{},195)+newProgress;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{},194),log);
			progress=newProgress;
	    }
	    
	    @Override
	    public void onReceivedTitle(WebView view,String title)
	   {
	       super.onReceivedTitle(view,title);
	       
			String log=HexDecryptUtils.decrypt(new byte[]{},190)+title;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{},201),log);

			Intent intent=getIntent();
			// The page title is shown only when this extra is missing or empty; otherwise the
			// title set in onCreate stays.
			String titl=intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{},133));
			if(titl==null||titl.length()==0)
			{
				TextView tv=(TextView)findViewById(R.id.i2a);
				tv.setText(title);
			}
	    }
	       
		// web页面采用文件选择器的 回调方法
        @Override  
        public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams)
        {  
			Log.d(HexDecryptUtils.decrypt(new byte[]{},240),HexDecryptUtils.decrypt(new byte[]{},107));
			// Stores the page's callback for onActivityResult; returning true tells WebView the
			// callback will be invoked. A second request before a result arrives replaces the
			// stored callback.
			WebViewActivity2.this.filePathCallback=filePathCallback;
			WebViewActivity2.this.openFileChooser();
            return true;
        }

	}

	//--------------------------------------------------------------------------
	public class DownloadHandler implements DownloadListener
	{
		/**
		 * The URL the positive button will download. Each new download start overwrites it, even
		 * while the dialog is showing.
		 */
		public String pendingUrl;
		/**
		 * Non-null while a confirmation dialog is showing. Both buttons and the cancel path set it
		 * back to null, so the next download builds a fresh dialog.
		 */
		public Dialog dialog;
		
		@Override
		public void onDownloadStart(String v1,String v2,String v3,String v4,long v5)
		{
			// Only the URL is used; the user agent, content disposition, MIME type and length
			// arguments are ignored.
			showDownloadDialog(v1);
		}
		
		public final void showDownloadDialog(String url)
		{
			pendingUrl=url;
			
			// While a dialog is showing no second one opens, so confirming it downloads whichever
			// URL arrived last.
			if(dialog==null)
			{
				String title=HexDecryptUtils.decrypt(new byte[]{},157);
				String message=Base64DecryptUtils.decrypt(new byte[]{},44);
				String v3=Base64DecryptUtils.decrypt(new byte[]{},54);
				String v4=Base64DecryptUtils.decrypt(new byte[]{},163);
				{
					Resources res=getResources();
					Configuration conf=res.getConfiguration();
					String lan=conf.locale.getLanguage();
					if(lan.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},31))==false)
					{
						title=HexDecryptUtils.decrypt(new byte[]{},217);
						message=HexDecryptUtils.decrypt(new byte[]{},47);
						v3=Base64DecryptUtils.decrypt(new byte[]{},158);
						v4=HexDecryptUtils.decrypt(new byte[]{},217);						
					}
				}
				dialog=new AlertDialog.Builder(WebViewActivity2.this).
					setTitle(title).
					setMessage(message).
					setPositiveButton(v3,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							startDownload(pendingUrl);
							DownloadHandler.this.dialog = null;
						}
					}).
					setNegativeButton(v4,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							DownloadHandler.this.dialog=null;
						}
					}).
					setOnCancelListener(new DialogInterface.OnCancelListener(){
						public void onCancel(DialogInterface dialog) {
							DownloadHandler.this.dialog=null;
						}
					}).
					show();
				// Touches outside do not dismiss the dialog, but the back key still cancels it
				// through onCancel.
				dialog.setCanceledOnTouchOutside(false);
			}
		}

		public final void startDownload(String url)
		{
			String name;
			
			// Only url and tag from this ShareData reach the download task.
			ShareData s=new ShareData();
			s.level=0;
			s.flag=0;
			s.index=1;
			//提示文字
			{				
				//取得默认语言
				Resources res=getResources();
				Configuration conf=res.getConfiguration();
				String lan=conf.locale.getLanguage();
				
				name=lan.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},121))?HexDecryptUtils.decrypt(new byte[]{},133):HexDecryptUtils.decrypt(new byte[]{},241);
				s.tag=name;
			}

			s.url=url;
			s.style=0;
			
			String file=Base64DecryptUtils.decrypt(new byte[]{},253);
			
			//提交下载任务
			DownloadManager2 dm=DownloadManager2.getInstance(WebViewActivity2.this);
			DownloadTask task=new DownloadTask(s.url);
			task.setTag(s.tag);
			// The extra data is a prefix plus the current time in milliseconds, so tasks submitted
			// in different milliseconds get different values.
			task.setExtraData(file+System.currentTimeMillis());
			dm.submitTask(task);
		}
	}
	
	//----------------------------------------------------------------------
	public final class JsBridge
	{
		//JS bridge方法
		@JavascriptInterface
		public void giveReward(String data)
		{
			// Sets result 2 with the page's data but does not finish; the caller receives it once
			// the activity closes.
			Intent intent=new Intent();
			intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},243),data);
			setResult(2,intent);
		}
		
		@JavascriptInterface
		public void goback()
		{
			// Closes through onBackPressed and keeps any result set earlier by giveReward or
			// jumpTo.
			onBackPressed();
		}
		
		@JavascriptInterface
		public void jumpTo(String id)
		{
			Intent intent=new Intent();
			intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},115),id);
			// Sets result 3 with the id, replacing any earlier result, and leaves the activity
			// open.
			setResult(3,intent);
		}
	}
}
