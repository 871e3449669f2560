/*
 * Lets a signed-in user compose a news submission: pick a category, type a title and content,
 * attach up to nine photos, then send it all to the server. onAttach reads the category map from
 * the fragment arguments, and onCreateView turns its names into the category dialog and wires up
 * the photo grid, whose last item is the add placeholder. Camera or multi-image picker results
 * come back through onActivityResult, are shrunk to thumbnails and inserted at the front of
 * photo_list. Saving posts the text fields first and takes the returned news id. It then uploads
 * the photos one at a time: each upload's result arrives on the handler, which starts the next
 * upload.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.base.util.ActionSheet;
import com.belberix.shnews.base.util.CustomCancelDialog;
import com.belberix.shnews.base.util.ImageFactory;
import com.belberix.shnews.base.view.NoLineGridview;
import com.belberix.shnews.home.adapter.MyPhotoGridViewAdapter;
import com.belberix.shnews.home.bean.MyPhotoModel;
import com.belberix.shnews.home.bean.NewsContent;
import com.belberix.shnews.home.utils.JsonTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;

/**
 * Implements ActionSheet.OnActionSheetSelected, so the sheet shown from the grid reports the
 * chosen option through onClick(int).
 */
public class SubmissionFragment extends Fragment implements ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener{
	/**
	 * Category map from key to name, replaced in onAttach by the "catelist" argument; getcid maps
	 * a chosen name back to its key.
	 */
	HashMap<String, String> hs = new HashMap<String, String>();
	TextView back;//返回
	TextView tgsave;//投稿保存按钮
	EditText lanmu_title;//栏目标题编辑框
	EditText lanmu_content;//栏目内容编辑框
	RelativeLayout contact;
	ImageView tougao_photo;//投稿照片
	RelativeLayout lanmu_choose;//栏目选择父控件
	TextView lanmu_name;//栏目名称
	RelativeLayout tougman;
	String lanmu_name_value;
	String lanmu_content_value;
	String lanmu_title_value;
	SharedPreferences sp;
	ProgressDialog prd;
	/**
	 * Category names in the map's iteration order, which is also the order the selection dialog
	 * shows them in.
	 */
	ArrayList<String> catename = new ArrayList<String>();//分类名称组
	File file;
	private Activity mc;
	private NoLineGridview gridView1;// 网格显示缩略图
	private Bitmap bmp; // 导入用于显示的图片
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter simpleAdapter;// 适配器
	private String pathImage;// 选择图片路径
	List<String> pathimgList = new ArrayList<String>();//图片路径组
	private static final int FLAG_CAMERA_BTN=0;
	private static final int FLAG_GALLERY_BTN=1;
	String responseMsg = null;
	String nowTime = "";
	/**
	 * Key of the chosen category, sent as cid; stays null until a name is picked in the dialog.
	 */
	private String cid = null;
	// 拍照获取图片
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	// 从相册获取图片
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 来自相机图片的临时文件
	private File picTempFile;
	// 还可以添加的图片数量
	private int remainingPicCount = 9;
	/**
	 * Selected photos followed by one add placeholder as the last entry. New photos are inserted
	 * at index 0 so the placeholder stays last, and uploading stops before it.
	 */
	private List<MyPhotoModel> photo_list = new ArrayList<MyPhotoModel>();
	private MyPhotoGridViewAdapter myPhotoGridViewAdapter;
	/**
	 * Created in onCreateView on the main thread, so upload threads post results and toasts
	 * through it.
	 */
	Handler handler;
	/**
	 * One random boundary per fragment instance, used both in the Content-Type header and in every
	 * part delimiter written by postImage.
	 */
	String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
	String PREFIX = "--"; // 前缀
	String LINE_END = "\r\n"; // 换行字符串
	String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	String MULTIPART_FROM_DATA = "multipart/form-data";
	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private String userid;
	private String username;
	private ArrayList<String> mSelectPath;

	/**
	 * News id returned by postNew and appended to every image upload URL.
	 */
	String newid = "";
	List<Uri> urilist = new ArrayList<Uri>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cleared first so that a recreated view does not list the names twice.
		catename.clear();
		for (String str:hs.keySet()) {
			catename.add(hs.get(str));
		}
		View rootView = inflater.inflate(
				R.layout.create_tougao1, container, false);
		// 读取登录信息
		sp = getActivity().getSharedPreferences("passwordFile",
				getActivity().MODE_PRIVATE);
		// Without stored login data, the user id "0" and an empty author name are sent.
		userid = sp.getString("userID", "0");
		username = sp.getString("userName", "");
		gridView1 = (NoLineGridview) rootView.findViewById(R.id.gridView1);
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_img);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);
		

		// 添加图片的占位项只加一次，重建视图时保留已选的图片
		if (photo_list.isEmpty()) {
			MyPhotoModel myPhotoEntity = new MyPhotoModel();
			Bitmap bitmap = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.add_img);
			myPhotoEntity.setBitmap(bitmap);
			photo_list.add(myPhotoEntity);
		}

		myPhotoGridViewAdapter = new MyPhotoGridViewAdapter(getActivity(), photo_list,
				true);
		gridView1.setAdapter(myPhotoGridViewAdapter);
		lanmu_name = (TextView) rootView.findViewById(R.id.lanmu_name);//投稿主界面，显示所选分类
		// 点击弹出栏目选择
		lanmu_choose = (RelativeLayout) rootView.findViewById(R.id.lanmu_choose);
		lanmu_choose.setOnClickListener(new View.OnClickListener() {
			// Built once when the listener is created, so the dialog shows the names present at
			// that moment.
			final String [] items = getitems(catename);
			@Override
			public void onClick(View v) {
			    new AlertDialog.Builder(getActivity())
			        .setTitle("栏目选择")
					.setItems(items, new DialogInterface.OnClickListener() {

			            public void onClick(DialogInterface dialog, int which) {
		                    lanmu_name.setText(items[which]);
		                    // Sets cid from the chosen name; the log shows the result.
		                    getcid(hs,items[which]);
		                    Log.i("NEW",String.valueOf(cid));
			              } 
			        })
			        .show();
			}

			private String[] getitems(ArrayList<String> catename2) {
				String [] item = new String[catename2.size()];
				for (int i = 0;i<catename2.size();i++) {
					item[i] = catename2.get(i);
				}
				return item;
			}
		});
		// 点击照片事件
		Log.i("photolist", String.valueOf(photo_list.size())+"$$$$$");
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				Log.i("photolist", String.valueOf(photo_list.size()));
				// Only the last cell, the placeholder, opens the picker. photo_list counts the
				// placeholder: with 9 photos the size is 10 and the toast shows, while with 8
				// photos the size is 9 and adding is still allowed.
				if (position == photo_list.size() - 1) {
					if (photo_list.size() > 9) {
						Toast.makeText(getActivity(),
								"不能添加更多图片", Toast.LENGTH_SHORT)
								.show();
					} else {
						ActionSheet.showSheet(getActivity(),SubmissionFragment.this, SubmissionFragment.this);}
					Log.i("photolist", String.valueOf(photo_list.size())+"****s");
				}
			}
		});

		// 长按移除照片
		gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The placeholder cannot be removed, which keeps it as the last item.
				if (position != photo_list.size() - 1) {
					showCancelDialog(position);
				}
				return false;
			}
			
		});
		lanmu_title = (EditText) rootView.findViewById(R.id.lanmu_title);
		lanmu_content = (EditText) rootView.findViewById(R.id.lanmu_content);
		tgsave = (TextView) rootView.findViewById(R.id.tougao_save);
		tgsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// JudgeEmpty returns 0 only when the category, title and content are all filled
				// in.
				if (JudgeEmpty() ==0) {
					prd = ProgressDialog.show(getActivity(), "请稍等片刻","正在投稿...", true);
					postNew();//----------------------联网投稿--------------------------------
				}
			}

		});
		back = (TextView) rootView.findViewById(R.id.tougao_back);//提交页面返回按钮
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x123:
					//单张图片上传结果，成功则继续上传下一张
					String backcode = (String)msg.obj;
					// arg1 already holds the index of the next photo, because postImage sends i+1.
					final int i = msg.arg1;
		            Log.i("TAG",backcode);
					String backMessage = JsonTools.convert2Message("code",backcode);
					String backMessagems = JsonTools.convert2Message("msg",backcode);
		            Log.i("TAG",backMessage);
		            Log.i("TAG",backMessagems);
					// Only code "0" continues the chain; any other code stops it without a
					// message.
					if ("0".equals(backMessage)) {						
						// Uploads continue while the next index is below the placeholder's index.
						// Example with two photos (size 3): photo 0 returns arg1 1, and 1<2, so
						// photo 1 uploads. It returns 2, 2<2 fails, and the done toast shows.
						if (i<photo_list.size() -1 ) {
							postImage(newid,photo_list.get(i).getBitmap(),i);
						}else{
							prd.dismiss();
							Toast.makeText(mc, "投稿完成", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Sent by postNew when photo_list holds only the placeholder.
				case 0x124:
					//没有图片需要上传，投稿完成
					prd.dismiss();
					Toast.makeText(mc, "投稿完成", Toast.LENGTH_SHORT).show();
					break;
				}
				
			}

		};
		return rootView;
	}
	/**
	 * 显示移除照片的Dialog
	 * @param position
	 */
	private void showCancelDialog(final int position) {
		final CustomCancelDialog cd = new CustomCancelDialog(getActivity());
		// Neither a touch outside nor the back key closes the dialog, so one of its two buttons
		// must be pressed.
		cd.setCanceledOnTouchOutside(false);
		cd.setCancelable(false);
		cd.setCustomMessage("您确定要移除么?");
		cd.getNagativeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.getPostiveButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
				 // position comes from the grid, whose cells follow photo_list order; freeing the
				 // slot raises the picker limit again.
				 photo_list.remove(position);
				 remainingPicCount++;
				 myPhotoGridViewAdapter.notifyDataSetChanged();
			}
		});
		cd.show();
	}
	/**
	 * -----------------------发布新闻 逻辑-------------------------------
	 * 1.POST到新闻接口，获取到newid
	 * 2.将photo_list里面的图片依次上传给服务器
	 */
	private void postNew() {
		Log.i("NEW","*********");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("cid", cid);
		params.put("title", lanmu_title.getText().toString());
		params.put("userid", userid);
		params.put("author", username);
		params.put("content", lanmu_content.getText().toString());
		Log.i("NEW", params.toString());
		// The text fields go first as a form post, because image uploads need the news id this
		// call returns.
		client.post("http://news-submit.example/APP/api1_0/News/Submission", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mc, "发布失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				//解析出newsid
				String newsresult = new String(responseBody);
				Log.i("NEW",newsresult);
				// The news id is read from the "target" field of the JSON response.
				NewsContent newsc = JsonTools.convert2mynews("target",newsresult);
				newid = newsc.getNewsID();
				Log.i("NEW", "**************"+photo_list.size());
				// A size above 1 means at least one real photo besides the placeholder. The first
				// upload starts at index 0, and the handler chains the rest.
				if (photo_list.size()>1) {
					postImage(newid,photo_list.get(0).getBitmap(),0);
				} else {
					Message ms = new Message();
					ms.what = 0x124;
					handler.sendMessage(ms);
					}
				
			}
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the progress dialog is closed
				// as soon as the text post ends.
				super.onFinish();
				if (prd!=null) {
					prd.cancel();
				}
			}
		});
	}
	/**
	 * Uploads one bitmap as a multipart/form-data part named file on a new thread, since network
	 * I/O cannot run on the main thread. On HTTP 200 it sends message 0x123 to handler with the
	 * response text and arg1 = i+1; otherwise it shows a toast.
	 */
	private void postImage(final String newid, final Bitmap bitmap,final int i) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String RequestURL = "http://news-submit.example/APP/api1_0/News/SubmissionImg"+"?acccode=YOUR_ACCESS_CODE&newsid=" + newid;
				Log.i("NEW",RequestURL);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
		
				// Encodes the bitmap as a quality-100 JPEG, held fully in memory before the
				// connection opens.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				try {
					URL url = new URL(RequestURL);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					Log.i("NEW","到这");
					conn.setReadTimeout(TIME_OUT);
					conn.setConnectTimeout(TIME_OUT);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					// The boundary named here must match the delimiters written below, or the body
					// cannot be split into parts.
					conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
					// 首部信息
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					// The part header is the delimiter line, the disposition with field name file
					// and file name pic.jpg, the content type, then an empty line before the raw
					// bytes.
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINE_END);
					sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""
							+ "pic.jpg\""
							+ LINE_END);
					sb1.append("Content-Type: application/octet-stream; charset=UTF-8" + LINE_END);
					sb1.append(LINE_END);
					Log.i("NEW",sb1.toString());
					dos.write(sb1.toString().getBytes());
					byte[] headerImg = out.toByteArray();
					Log.i("NEW", headerImg.length+"");
					InputStream isBm = new ByteArrayInputStream(headerImg);
					byte[] bytes = new byte[1024];
					int len = 0;
					// Copies the JPEG bytes into the request in 1 KB chunks.
					while ((len = isBm.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
					isBm.close();
					out.flush();
					out.close();
					// 写入结束标识
					dos.write(LINE_END.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
							.getBytes();
					dos.write(end_data);
					dos.flush();
					// 关闭数据流
					dos.close();
					// 开始获取返回数据
					Log.i("NEW", "正在等待");
					// Blocks until the server answers, bounded by TIME_OUT (10 seconds) for both
					// connecting and reading.
					int res = conn.getResponseCode();
					Log.i("NEW", "response code:" + res);
					String msg = conn.getResponseMessage();
					Log.i("NEW", "response message:" + msg);
					
					if (res == 200) {
						Log.i("NEW", "request success");
						InputStream input = conn.getInputStream();
						InputStreamReader isr = new InputStreamReader(input, "UTF-8");
						char[] buff = new char[1024];
						StringBuffer sb2 = new StringBuffer();
						int ss;
						// The response is decoded as UTF-8 and collected whole before it goes to
						// the handler.
						while ((ss = (isr.read(buff)))!= -1) {
							sb2.append(new String(buff, 0, ss));
						}
						String result = sb2.toString();
						Log.i("NEW", "result : "+result);
						Message ms = new Message();
						ms.obj = result;
						ms.arg1 = i+1;
						ms.what = 0x123;
						handler.sendMessage(ms);
						
					} else {
						// Toast只能在主线程中显示
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, from opening the URL to reading the response, ends the chain
					// with a toast on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mc, "连接失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 // onAttach runs before onCreateView, so hs already holds the categories when the names
		 // list is built; the arguments must carry "catelist".
		 hs = (HashMap<String, String>) getArguments().getSerializable("catelist");
		mc = getActivity();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the list and the counter unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
				// The camera returns exactly one photo.
				remainingPicCount--;
				getPhoto(data,-1);
				break;
			case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
				if (resultCode==Activity.RESULT_OK) { 
					mSelectPath = data.getStringArrayListExtra("select_result");
					// The selector reports the chosen file paths under select_result, and the
					// limit drops by their count.
					remainingPicCount-=mSelectPath.size();
					getPhoto(data, -2);
				}
				break;
			}
		}
	}
	
	/**
	 * 获取照片并添加到GridView中
	 * 
	 * @param data
	 * @param flag
	 *            flag等于-2时从本地取图片，等于-1时为拍照
	 */
	public void getPhoto(Intent data,int flag) {
		if (flag==-2) {
			mSelectPath = data.getStringArrayListExtra("select_result");
			// Each selected file is turned into a thumbnail and passed through ImageFactory before
			// joining the grid; an exception on one path skips only that image.
			for (String str:mSelectPath) {
				try {
					File tempfile = new File(str);
					Uri mImageCaptureUri = Uri.fromFile(tempfile);
					Bitmap image = ImageFactory.getThumbnail(mc,mImageCaptureUri, 70);
					image = ImageFactory.storeInSD(ImageFactory.small(image), tempfile, true);
					initPhoto(image,str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} else if (flag==-1) {
			// With no output Uri in the capture intent, the camera app returns a small bitmap in
			// the data extra, which is read here.
			Bundle extras = data.getExtras();
			if (null != extras) {
				// 先拿到原图
				Bitmap orignalImage = (Bitmap) extras.getParcelable("data");
				// 做好缩略图
				Bitmap image = ImageFactory.small(orignalImage);
				// The camera bitmap has no file yet, so it is saved first to get a path for the
				// model.
				String filepath = saveImage(image);
				if (image != null) {
					initPhoto(image,filepath);
				}
			}
		}
		
	}
	

	/**
	 * 保存图片到本地，并完成压缩
	 * 
	 * @param image
	 * @return 图片路径
	 */
	private String saveImage(final Bitmap image) {
		File file = null;
		FileOutputStream out = null;
		try {
			// The file name joins MT, the year, month, day, seconds and milliseconds, and .jpg,
			// inside news/pic.
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMddssSSS");
			String filename = "MT" + (s.format(new Date())) + ".jpg";
			file = new File(getStorageDir(), filename);
			out = new FileOutputStream(file);
			// Saved at JPEG quality 60; uploads re-encode the bitmap at 100.
			image.compress(Bitmap.CompressFormat.JPEG, 60, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
		return file.getAbsolutePath();
	}
	

	/**
	 * 将图片存放到GridView中
	 * 
	 * @param bitmap
	 * @param paString
	 */
	private void initPhoto(final Bitmap bitmap, String paString) {
		MyPhotoModel myPhotoEntity = new MyPhotoModel();
		File file = new File(paString);
		myPhotoEntity.setBitmap(bitmap);
		myPhotoEntity.setFile(file);
		myPhotoEntity.setFileName(file.getName());
		myPhotoEntity.setFilePath(file.getPath());
		myPhotoEntity.setThumbnailFilePath(file.getPath());
		myPhotoEntity.setOrignalFile(file);
		// Inserting at index 0 keeps the placeholder at the end and shows the newest photos first.
		photo_list.add(0, myPhotoEntity);
		myPhotoGridViewAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onClick(int whichButton) {
		// Button indexes come from ActionSheet: 0 for the camera, 1 for the gallery.
		switch (whichButton) {// 根据点击取得请求码

			// 当点击的是拍照选项的时候
			case FLAG_CAMERA_BTN:    
				doPickPhotoFromCamera();
				break;
			// 当点击的是从相册中选取选项的时候
			case FLAG_GALLERY_BTN:
				doPickPhotoFromGallery();
				break;
			}
			
	}

	/**
	 * Returns the bitmap as an in-memory JPEG stream at quality 100.
	 */
	protected InputStream getStream(Bitmap bitmap) {
		ByteArrayOutputStream bye = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bye);
		byte[] imageBytes = bye.toByteArray();
		InputStream in = new ByteArrayInputStream(imageBytes);
		return in;
	}
	private void getcid(HashMap<String, String> hs, String c_name) {
		// Scans for the key whose value equals the chosen name. If two keys share that name, the
		// last one iterated wins; if none match, cid keeps its previous value.
		Set<String> keyset = hs.keySet();
		for (String key:keyset) {
			String value = hs.get(key);
			if (c_name.equals(value)) {
				cid  = key;
			}
		}
	}
	/**
	 * 判断输入是否为空
	 * 
	 * @return
	 */
	private int JudgeEmpty() {
		int flag = 0;
		// The category label keeps its prompt text until a category is chosen. The checks stop at
		// the first empty field, so only one toast shows.
		if("请选择一个栏目".equals(lanmu_name.getText().toString())){
			Toast.makeText(getActivity(), "请选择栏目", Toast.LENGTH_SHORT)
					.show();
			flag = 1;
		} else if ("".equals(lanmu_title.getText().toString())) {
			Toast.makeText(getActivity(), "请填写标题", Toast.LENGTH_SHORT).show();
			flag = 1;
		} else if ("".equals(lanmu_content.getText().toString())) {
			Toast.makeText(getActivity(), "请填写内容", Toast.LENGTH_SHORT).show();
			flag = 1;
		}
		return flag;
	}
	/*
	 * 从相机获取图片
	 */
	protected void doPickPhotoFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// No output extra is set, so the photo comes back as a bitmap in the result intent's
			// extras.
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		} catch (Exception e) {
			Toast.makeText(mc, "sd卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 前往多图选择
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(mc, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", false);
			// Limits a single gallery pick to the slots still free out of nine.
			intent.putExtra("max_select_count", remainingPicCount);
			intent.putExtra("select_count_mode", 1);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mc, "SD卡不存在", Toast.LENGTH_SHORT).show();
		}
		
		

	}

	private File getStorageDir() {
		// Folder under external storage, created together with any missing parents on first use.
		File file = new File(Environment.getExternalStorageDirectory(),"news/pic");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

}
